package stubserver;

import stubserver.Store.Album;
import stubserver.Store.Column;
import stubserver.Store.Fav;
import stubserver.Store.Flash;
import stubserver.Store.Item;
import stubserver.Store.Note;
import stubserver.Store.Post;
import stubserver.Store.Special;
import stubserver.Store.SpecialColumn;
import stubserver.Store.SysMsg;
import stubserver.Store.User;
import stubserver.Store.Vote;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubserver.Api.gone;
import static stubserver.Api.need;
import static stubserver.Api.ok;
import static stubserver.Store.fmt;
import static stubserver.Store.map;
import static stubserver.Store.ms;
import static stubserver.Store.toInt;
import static stubserver.Store.where;

/**
 * Content: the home feed, articles, audio, video, specials, columns, atlases, news flashes,
 * posts and vote topics, search; and the projections of stored records onto the reply classes.
 */
class Views {

    /** Page size of the pubTime/updateTime cursor lists. */
    static final int FEED = 6;

    private final Store s;
    private Api api;

    Views(Store store) {
        this.s = store;
    }

    void register(StubServer sv, Api api) {
        this.api = api;
        // ---- home, columns, originals ----
        sv.on("GET", "/jinba/mainpage/v5/head", r -> ok(feed(null)));
        sv.on("GET", "/jinba/mainpage/v6/head", r -> ok(feed(null)));
        sv.on("GET", "/jinba/mainpage/v3/page", r -> ok(feed(r.q("pubTime"))));
        sv.on("GET", "/jinba/origin/article/list", r -> ok(originals(r.q("pubTime"))));
        sv.on("GET", "/jinba/article/list/*", r -> ok(page(where(kind("article"), a -> a.section == r.pi(0)), r.q("pubTime"))));
        sv.on("GET", "/jinba/new/newsflash/mainpage", r -> map("code", 200, "retCode", 200, "message", "成功", "suc", true,
                "success", true, "imgUrl", s.d.flashImage, "body", Store.olderThan(s.d.flashes, f -> f.pubTime, null, 5).stream()
                        .map(f -> map("id", f.id, "title", f.title, "showTime", Store.showTime(f.pubTime), "topic", topics(f)))
                        .collect(Collectors.toList())));
        // ---- articles ----
        sv.on("GET", "/jinba/v2/article/*", r -> {
            Item a = s.item("article", r.pi(0));
            if (a == null) {
                Map<String, Object> m = gone();
                m.put("body", map());
                return m;
            }
            a.readCount++;
            return ok(article(a, api.me(r)));
        });
        sv.on("GET", "/jinba/datingarticle/*", r -> {
            Item a = need(s.item("article", r.pi(0)));
            a.readCount++;
            Map<String, Object> m = article(a, api.me(r));
            m.put("content", a.content);
            m.put("imageUrl", first(a.images));
            m.put("isFavorite", s.isFavorite(api.me(r), 0, "" + a.id) ? 1 : 0);
            return ok(m);
        });
        // ---- audio and video ----
        sv.on("GET", "/jinba/audio/detail/topic/*", r -> {
            Album al = s.album(r.pi(0));
            return al == null ? gone() : ok(map("topicId", "" + al.id, "topicName", al.name, "topicDesc", al.desc,
                    "coverImg", al.coverImg, "jumpTitle", "", "jumpUrl", "",
                    "totalCount", "" + where(kind("audio"), a -> a.topicId == al.id).size()));
        });
        sv.on("GET", "/jinba/audio/list", r -> ok(Store.olderThan(where(kind("audio"), a -> a.topicId == toInt(r.q("topicId"), -1)),
                a -> a.pubTime, r.q("pubTime"), Api.PAGE).stream().map(a -> map("id", a.id, "title", a.title,
                "readCount", "" + a.readCount, "duration", a.duration, "showTime", fmt(a.pubTime, "yyyy-MM-dd"),
                "pubTime", a.pubTime)).collect(Collectors.toList())));
        sv.on("GET", "/jinba/audio/detail/*", r -> {
            Item a = s.item("audio", r.pi(0));
            return a == null ? gone() : ok(media(a, api.me(r)));
        });
        sv.on("GET", "/jinba/video/detail/*", r -> {
            Item a = s.item("video", r.pi(0));
            return a == null ? gone() : ok(media(a, api.me(r)));
        });
        sv.on("GET", "/jinba/audio/recommends/*", r -> {
            Item a = s.item("audio", r.pi(0));
            return a == null ? gone() : ok(where(kind("audio"), x -> x.topicId == a.topicId && x.id != a.id).stream()
                    .map(x -> map("id", x.id, "title", x.title, "duration", x.duration)).collect(Collectors.toList()));
        });
        sv.on("GET", "/jinba/audio/incri_play/*/*", r -> "1".equals(r.p(0)) ? agree("audio", r) : play("audio", r.pi(1)));
        sv.on("GET", "/jinba/video/incri_play/*/*", r -> "1".equals(r.p(0)) ? agree("video", r) : play("video", r.pi(1)));
        sv.on("GET", "/jinba/audio/cancelAgree/*", r -> cancelAgree("audio", r));
        sv.on("GET", "/jinba/video/cancelAgree/*", r -> cancelAgree("video", r));
        // ---- specials ----
        sv.on("GET", "/jinba/special/list", r -> ok(Store.olderThan(s.d.specials, sp -> sp.updateTime, r.q("updateTime"), FEED)
                .stream().map(this::subject).collect(Collectors.toList())));
        sv.on("GET", "/jinba/special/index/*", r -> ok(where(s.d.specials, sp -> r.pi(0) == 0 || sp.id == r.pi(0)).stream()
                .map(sp -> map("id", "" + sp.id, "title", sp.title, "images", specialItems(sp).stream()
                        .map(i -> first(i.images)).limit(3).collect(Collectors.toList()))).collect(Collectors.toList())));
        sv.on("GET", "/jinba/special/v2/index/*", r -> {
            Special sp = need(s.special(r.pi(0)));
            sp.readCount++;
            List<Map<String, Object>> columns = new ArrayList<>();
            for (SpecialColumn c : sp.columns) {
                columns.add(map("title", c.title, "mainTitle", c.title, "contents", c.items.stream().map(s::item)
                        .filter(i -> i != null).map(i -> itemContent(i, c.title)).collect(Collectors.toList())));
            }
            Map<String, Object> detail = map("id", sp.id, "title", sp.title, "summary", sp.summary,
                    "topicHeadImageUrl", sp.headImage, "shareThumbnail", sp.headImage, "readCount", sp.readCount,
                    "isFavorite", s.isFavorite(api.me(r), 1, "" + sp.id) ? "1" : "0", "specialColumns", columns);
            List<Map<String, Object>> more = where(s.d.specials, o -> o.id != sp.id).stream().map(o -> map(
                    "id", "" + o.id, "type", 4, "title", o.title, "summary", o.summary, "img", list(o.headImage),
                    "topicHeadImageUrl", o.headImage, "topicName", o.topicName, "readCount", o.readCount,
                    "videoAndAudioFlag", "0", "mainTitle", "更多专题", "url", "")).collect(Collectors.toList());
            return ok(map("detail", detail, "recommend", more));
        });
        // ---- atlases ----
        sv.on("GET", "/jinba/atlasNews/page", r -> ok(map("shareInfo", map("shareTitle", "图集", "shareSummary",
                "精选图集", "shareImg", s.d.flashImage, "url", s.h5("atlas")),
                "data", Store.olderThan(kind("atlas"), a -> a.pubTime, r.q("pubTime"), FEED).stream().map(this::atlasItem)
                        .collect(Collectors.toList()))));
        sv.on("GET", "/jinba/atlasNews/more", r -> ok(Store.olderThan(kind("atlas"), a -> a.pubTime, null, FEED)
                .stream().map(this::atlasItem).collect(Collectors.toList())));
        sv.on("GET", "/jinba/atlasNews/detail/*", r -> {
            Item a = s.item("atlas", r.pi(0));
            return a == null ? gone() : ok(atlas(a));
        });
        sv.on("GET", "/jinba/atlasNews/incr/*", r -> play("atlas", r.pi(0)));
        // ---- news flashes ----
        sv.on("GET", "/jinba/new/newsflash/topic", r -> ok(map("sinaDesc", "快讯", "switch", true,
                "dataList", s.d.flashTopics.stream().map(t -> map("id", t.id, "title", t.title)).collect(Collectors.toList()))));
        sv.on("GET", "/jinba/new/newsflash/list", r -> ok(Store.olderThan(flashes(toInt(r.q("topicId"), 0)),
                f -> f.pubTime, r.q("pubTime"), Api.PAGE).stream().map(this::flash).collect(Collectors.toList())));
        sv.on("GET", "/jinba/new/newsflash/latest", r -> {
            long since = ms(r.q("currentLastTime"));
            int n = (int) flashes(toInt(r.q("topicId"), 0)).stream().filter(f -> ms(f.pubTime) > since).count();
            return ok(map("count", n, "desc", n > 0 ? "为你更新了" + n + "条快讯" : "暂无新快讯"));
        });
        sv.on("GET", "/jinba/new/newsflash/v2/detail", r -> {
            Flash f = need(s.flash(toInt(r.q("id"), -1)));
            f.readCount++;
            String url = s.h5("flash/" + f.id + ".html");
            return ok(map("title", f.title, "content", f.content, "showTime", fmt(f.pubTime, "yyyy-MM-dd HH:mm"),
                    "topicName", f.topics.isEmpty() ? "" : topicName(f.topics.get(0)),
                    "shareInfo", map("id", f.id, "title", f.title, "summary", f.content, "imageUrl", s.d.flashImage,
                            "h5Url", url, "bigImgUrl", s.d.flashImage, "smallImgUrl", s.d.flashImage),
                    "recommendArticles", Store.olderThan(kind("article"), a -> a.pubTime, null, 3).stream().map(a -> map(
                            "id", a.id, "title", a.title, "imageUrl", first(a.images), "topicName", a.topicName,
                            "readCount", a.readCount)).collect(Collectors.toList())));
        });
        // ---- posts and vote topics ----
        sv.on("GET", "/jinba/newsbrokes/v2/*", r -> {
            User u = api.me(r);
            Set<Integer> hidden = s.hidden.getOrDefault(api.who(r), Set.of());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Post p : where(s.d.posts, p -> !p.deleted)) {
                rows.add(disclose(p, u));
            }
            for (Vote vt : where(s.d.votes, vt -> !hidden.contains(vt.id))) {
                rows.add(disclose(vt, u));
            }
            List<Map<String, Object>> page = Store.olderThan(rows, m -> (String) m.get("pubTime"), r.q("pubTime"), FEED);
            if (ms(r.q("pubTime")) == 0) {
                page.sort(Comparator.comparingInt(m -> -(int) m.get("isTop")));
            }
            return ok(map("datas", page));
        });
        for (String path : new String[]{"/jinba/v3/newsbroke/*", "/jinba/v2/newsbroke/*"}) {
            sv.on("GET", path, r -> {
                Post p = need(s.post(r.pi(0)));
                p.readCount++;
                return ok(coffee(p, api.me(r)));
            });
        }
        sv.on("GET", "/jinba/speak/topic/detail/*", r -> {
            Vote vt = need(s.vote(r.pi(0)));
            User u = api.me(r);
            Map<String, Object> m = voteCounts(vt, u);
            m.putAll(map("id", vt.id, "title", vt.title, "description", vt.description, "imgUrl", vt.imgUrl,
                    "positive", vt.positive, "negative", vt.negative, "pubTime", vt.pubTime, "createTime", vt.pubTime,
                    "updateTime", vt.pubTime, "authorName", "编辑部", "deleted", false));
            return ok(m);
        });
        sv.on("GET", "/jinba/leave/message/list/*", r -> {
            User u = api.me(r);
            List<Note> l = where(s.d.notes, n -> n.objId == toInt(r.q("objId"), -1));
            l.sort(Comparator.comparingLong((Note n) -> ms(n.createTime)).reversed().thenComparing(n -> -n.id));
            return ok(map("datas", Store.page(l, r.pi(0), Api.PAGE).stream().map(n -> note(n, u))
                    .collect(Collectors.toList())));
        });
        // ---- search ----
        sv.on("GET", "/jinba/search/hotword", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < s.d.hotWords.size(); i++) {
                out.add(map("id", i + 1, "word", s.d.hotWords.get(i)));
            }
            return ok(out);
        });
        sv.on("GET", "/jinba/search/history", r -> ok(s.searches.getOrDefault(api.who(r), new ArrayList<>()).stream()
                .map(w -> map("word", w)).collect(Collectors.toList())));
        sv.on("GET", "/jinba/search/history/delete", r -> {
            s.searches.remove(api.who(r));
            return Api.okMsg("已清空", null);
        });
        sv.on("GET", "/jinba/search/autoComplete", r -> ok(search(r.q("word")).stream().limit(10).map(i -> map(
                "id", i.id, "type", searchType(i), "title", highlight(i.title, r.q("word")))).collect(Collectors.toList())));
        sv.on("GET", "/jinba/search", r -> {
            String word = r.q("word") == null ? "" : r.q("word").trim();
            if (!word.isEmpty()) {
                List<String> h = s.searches.computeIfAbsent(api.who(r), k -> new ArrayList<>());
                h.remove(word);
                h.add(0, word);
            }
            List<Item> all = search(word);
            List<Map<String, Object>> content = Store.page(all, toInt(r.q("currentPage"), 1), Api.PAGE).stream()
                    .map(i -> map("id", i.id, "type", searchType(i), "title", highlight(i.title, word),
                            "topicName", s.album(i.topicId) != null ? s.album(i.topicId).name : i.topicName,
                            "imageUrl", i.images, "createTime", i.pubTime,
                            "url", i.kind.equals("article") ? articleUrl(i.id) : i.media))
                    .collect(Collectors.toList());
            return ok(map("content", content, "haveContent", !all.isEmpty(), "count", all.size()));
        });
    }

    // ---- lists ----

    List<Item> kind(String kind) {
        return where(s.d.items, i -> i.kind.equals(kind));
    }

    List<Flash> flashes(int topicId) {
        return where(s.d.flashes, f -> topicId == 0 || f.topics.contains(topicId));
    }

    /** The home feed: articles, audio, video, atlases, specials, columns, originals and the tea room, newest first. */
    List<Map<String, Object>> feed(String cursor) {
        List<Map<String, Object>> all = s.d.items.stream().map(this::manuscript).collect(Collectors.toList());
        for (Special sp : s.d.specials) {
            all.add(map("id", "" + sp.id, "type", 4, "title", sp.title, "summary", sp.summary, "img", list(sp.headImage),
                    "imageCount", 1, "topicName", sp.topicName, "readCount", sp.readCount, "pubTime", sp.updateTime,
                    "updateTime", sp.updateTime, "createTime", sp.updateTime, "videoAndAudioFlag", "0",
                    "shareThumbnail", sp.headImage, "url", "", "subList", specialItems(sp).stream().map(this::manuscript)
                            .collect(Collectors.toList())));
        }
        for (Column c : s.d.columns) {
            all.add(map("id", "" + c.id, "mainId", c.id, "type", 11, "title", c.title, "img", list(c.image),
                    "imageCount", 1, "pubTime", c.pubTime, "updateTime", c.pubTime, "createTime", c.pubTime,
                    "videoAndAudioFlag", "0", "url", "", "summary", "", "topicName", c.title,
                    "subList", page(where(kind("article"), a -> a.section == c.id), null)));
        }
        // the originals strip: the newest original articles, placed with the newest of them
        List<Map<String, Object>> originals = originals(null);
        if (!originals.isEmpty()) {
            all.add(strip(8, (String) originals.get(0).get("pubTime"), originals));
        }
        if (s.d.teaRoom != null) {
            all.add(strip(6, s.d.teaRoom, where(s.d.posts, p -> !p.deleted).stream().map(this::teaRoomPage)
                    .collect(Collectors.toList())));
        }
        return Store.olderThan(all, m -> (String) m.get("pubTime"), cursor, FEED);
    }

    /** A feed row that is only a strip of other rows (type 8 originals, type 6 tea room), standing at this time. */
    Map<String, Object> strip(int type, String time, List<Map<String, Object>> subList) {
        return map("id", "0", "type", type, "title", "", "img", new ArrayList<>(), "imageCount", 0,
                "pubTime", time, "updateTime", time, "createTime", time, "videoAndAudioFlag", "0",
                "url", "", "summary", "", "topicName", "", "subList", subList);
    }

    /** A page of the original articles, older than the cursor. */
    List<Map<String, Object>> originals(String cursor) {
        return page(where(kind("article"), a -> a.origin), cursor);
    }

    /** A page of the tea-room carousel: a post with its author, cover ("" when it has no image) and text. */
    Map<String, Object> teaRoomPage(Post p) {
        return map("id", "" + p.id, "type", 6, "title", disclose(p, null).get("title"),
                "img", p.images.isEmpty() ? list("") : p.images, "topicHead", s.userHead(p.userId),
                "authorName", s.userName(p.userId), "createTime", p.pubTime, "pubTime", p.pubTime, "readCount", p.readCount);
    }

    List<Map<String, Object>> page(List<Item> items, String cursor) {
        return Store.olderThan(items, i -> i.pubTime, cursor, FEED).stream().map(this::manuscript).collect(Collectors.toList());
    }

    List<Item> specialItems(Special sp) {
        return sp.columns.stream().flatMap(c -> c.items.stream()).map(s::item).filter(i -> i != null)
                .collect(Collectors.toList());
    }

    List<Item> search(String word) {
        if (word == null || word.trim().isEmpty()) {
            return new ArrayList<>();
        }
        String w = word.trim().toLowerCase();
        return Store.olderThan(where(s.d.items, i -> !i.kind.equals("atlas") && (i.title + " " + i.summary + " "
                + (i.content == null ? "" : i.content)).toLowerCase().contains(w)), i -> i.pubTime, null, Integer.MAX_VALUE);
    }

    /** Search result types: 1 article, 2 audio, 3 video. */
    static int searchType(Item i) {
        return i.kind.equals("audio") ? 2 : i.kind.equals("video") ? 3 : 1;
    }

    static String highlight(String title, String word) {
        if (word == null || word.trim().isEmpty()) {
            return title;
        }
        return title.replaceAll("(?i)" + Pattern.quote(word.trim()), "<font color=\"#E84A4A\">$0</font>");
    }

    // ---- projections ----

    static String first(List<String> l) {
        return l == null || l.isEmpty() ? "" : l.get(0);
    }

    static List<String> list(String... xs) {
        return new ArrayList<>(List.of(xs));
    }

    String articleUrl(int id) {
        return s.h5("article/" + id + ".html");
    }

    /** Home feed row (Manuscript). Types: 0 article, 2 audio, 3 video, 5 dating, 7 atlas. */
    Map<String, Object> manuscript(Item i) {
        int type = i.kind.equals("audio") ? 2 : i.kind.equals("video") ? 3 : i.kind.equals("atlas") ? 7
                : i.feedType >= 0 ? i.feedType : 0;
        Album al = s.album(i.topicId);
        return map("id", "" + i.id, "type", type, "title", i.title, "summary", i.summary, "img", i.images,
                "imageCount", i.kind.equals("atlas") ? i.pages.size() : i.images.size(),
                "videoAndAudioFlag", i.kind.equals("video") ? "1" : i.kind.equals("audio") ? "2" : "0",
                "readCount", i.readCount, "topicName", al != null ? al.name : i.topicName,
                "topicHead", al != null ? al.headImg : "", "originTag", i.originTag, "color", i.color,
                "location", i.location, "bigPhoto", i.bigPhoto, "audioShareSwitch", true, "videoShareSwitch", true,
                "pubTime", i.pubTime, "updateTime", i.updateTime != null ? i.updateTime : i.pubTime, "createTime", i.pubTime,
                "authorName", i.author, "shareThumbnail", first(i.images), "duration", i.duration,
                "url", i.kind.equals("article") ? articleUrl(i.id) : i.media != null ? i.media : "",
                "subList", new ArrayList<>());
    }

    /** ArticleV2Info body (and the base of DatingarticleInfo's). */
    Map<String, Object> article(Item a, User u) {
        return map("id", a.id, "title", a.title, "summary", a.summary, "authorName", a.author,
                "shareThumbnail", first(a.images), "shareImgUrl", first(a.images), "readCount", "" + a.readCount,
                "commentCount", "" + s.commentCount("ARTICLE", "" + a.id), "shareCount", a.shareCount,
                "agreementCount", a.agreeCount, "isFavorite", s.isFavorite(u, 0, "" + a.id) ? "1" : "0",
                "articleCdnUrl", articleUrl(a.id), "pubTime", a.pubTime, "createTime", a.pubTime,
                "updateTime", a.updateTime != null ? a.updateTime : a.pubTime, "isOrigin", a.origin ? 1 : 0);
    }

    /** AudioDetailInfo / VideoDetailInfo body. */
    Map<String, Object> media(Item a, User u) {
        boolean audio = a.kind.equals("audio");
        Album al = s.album(a.topicId);
        Map<String, Object> topic = al == null ? null : map("id", al.id, "topicName", al.name, "coverImg", al.coverImg,
                "headImg", al.headImg, "creator", a.author, "type", audio ? 0 : 1, "deleted", false);
        Map<String, Object> m = map("id", audio ? (Object) a.id : "" + a.id, "title", a.title, "declaration", a.summary,
                "creator", a.author, "duration", a.duration, "pubTime", a.pubTime, "createTime", a.pubTime,
                "updateTime", a.pubTime, "readCount", audio ? (Object) ("" + a.readCount) : a.readCount,
                "playCount", a.playCount, "agreeCount", a.agreeCount + a.agreedBy.size(),
                "commentCount", s.commentCount(audio ? "AUDIO" : "VIDEO", "" + a.id), "shareCount", "" + a.shareCount,
                "belongTopicId", a.topicId, "shareImgUrl", first(a.images), "status", 1, "showMainPage", true,
                "isFavorite", s.isFavorite(u, audio ? 3 : 2, "" + a.id) ? "1" : "0",
                "image", map("url", first(a.images), "type", audio ? "0" : 0, "jump", false), "mediaTopic", topic);
        List<Item> related = a.related.stream().map(s::item).filter(x -> x != null).collect(Collectors.toList());
        if (audio) {
            m.put("audioUrl", a.media);
            m.put("relativeDatas", related.stream().map(x -> map("id", x.id, "title", x.title,
                    "type", x.kind.equals("audio") ? 1 : 0)).collect(Collectors.toList()));
            m.put("recommendAudios", where(kind("audio"), x -> x.topicId == a.topicId && x.id != a.id).stream()
                    .map(x -> x.id).collect(Collectors.toList()));
        } else {
            m.put("videoUrl", a.media);
            m.put("commendDatas", related.stream().map(x -> map("id", "" + x.id, "image", first(x.images), "title", x.title,
                    "playCount", x.playCount)).collect(Collectors.toList()));
        }
        return m;
    }

    /** SpecialIndexInfo.ItemContent. Types: 0 article, 2 audio, 3 video (7 atlas). */
    Map<String, Object> itemContent(Item i, String mainTitle) {
        Map<String, Object> m = manuscript(i);
        m.put("mainTitle", mainTitle);
        m.put("topicHeadImageUrl", m.get("topicHead"));
        m.remove("subList");
        m.put("duration", durationMs(i.duration));
        return m;
    }

    static long durationMs(String mmss) {
        if (mmss == null) {
            return 0;
        }
        long sec = 0;
        for (String part : mmss.split(":")) {
            sec = sec * 60 + toInt(part, 0);
        }
        return sec * 1000;
    }

    Map<String, Object> subject(Special sp) {
        return map("id", sp.id, "title", sp.title, "summary", sp.summary, "shareThumbnail", sp.headImage,
                "topicHeadImageUrl", sp.headImage, "topicName", sp.topicName, "readCount", sp.readCount,
                "showTime", fmt(sp.updateTime, "yyyy-MM-dd"), "updateTime", sp.updateTime);
    }

    Map<String, Object> atlasItem(Item a) {
        return map("id", "" + a.id, "title", a.title, "imgUrl", first(a.images), "topicName", a.topicName,
                "readCount", "" + a.readCount, "pubTime", a.pubTime, "showTime", fmt(a.pubTime, "yyyy-MM-dd"),
                "coverImgWidth", 4, "coverImgHeight", 5);
    }

    /** AtlasNewsInfo: the atlas and a few others. */
    Map<String, Object> atlas(Item a) {
        List<Map<String, Object>> contents = new ArrayList<>();
        for (int i = 0; i < a.pages.size(); i++) {
            Store.Page p = a.pages.get(i);
            contents.add(map("id", a.id + "-" + (i + 1), "title", p.title, "content", p.content, "atlasUrl", p.url,
                    "atlasWide", "64", "atlasHigh", "48", "shareImgUrl", p.url, "shareDesc", a.summary));
        }
        Map<String, Object> detail = map("id", "" + a.id, "title", a.title, "authorName", a.author,
                "coverImgUrl", first(a.images), "thumbnailImgUrl", first(a.images), "shareImgUrl", first(a.images),
                "shareDesc", a.summary, "pubTime", a.pubTime, "createTime", a.pubTime, "updateTime", a.pubTime,
                "realReadNumber", a.readCount, "waterReadNumber", a.readCount, "shareCount", a.shareCount,
                "commentsNumber", 0, "source", a.author, "originUrl", s.h5("atlas/" + a.id + ".html"),
                "contents", contents, "deleted", false);
        return map("detail", detail, "more", where(kind("atlas"), x -> x.id != a.id).stream().map(this::atlasItem)
                .collect(Collectors.toList()));
    }

    String topicName(int id) {
        return s.d.flashTopics.stream().filter(t -> t.id == id).map(t -> t.title).findFirst().orElse("");
    }

    List<Map<String, Object>> topics(Flash f) {
        return f.topics.stream().map(id -> map("id", id, "title", topicName(id))).collect(Collectors.toList());
    }

    /** NewsInfo. */
    Map<String, Object> flash(Flash f) {
        return map("id", "" + f.id, "content", f.content, "readCount", f.readCount, "isImportant", f.important,
                "isExplain", f.explain != null ? 1 : 0, "showTime", fmt(f.pubTime, "HH:mm"),
                "date", fmt(f.pubTime, "MM月dd日"), "fullShowTime", f.pubTime, "shareImgUrl", s.d.flashImage,
                "topic", topics(f), "explain", f.explain == null ? new ArrayList<>()
                        : List.of(map("objectId", "" + f.explain, "type", 0)));
    }

    /** DiscloseInfo for a post (type 0). */
    Map<String, Object> disclose(Post p, User u) {
        User a = s.user(p.userId);
        return map("id", "" + p.id, "type", 0, "user", a == null ? "匿名爆料" : a.nickName,
                "userHeadImgurl", a == null ? "" : a.headImgurl, "phoneProvince", a == null ? "" : a.province,
                "title", p.title == null || p.title.isEmpty() ? p.content.replaceAll("\\[IMG#\\d+]", "").trim() : p.title,
                "content", p.content, "images", p.images, "imgUrl", first(p.images),
                "readCount", p.readCount, "pubTime", p.pubTime, "agreementCount", p.likes.size(),
                "liked", u != null && p.likes.contains(u.id), "commentCount", s.commentCount("NEWS_BROKE", "" + p.id),
                "selfCommentCount", "" + s.commentCount("NEWS_BROKE", "" + p.id), "isTop", 0);
    }

    /** DiscloseInfo for a vote topic (type 1). */
    Map<String, Object> disclose(Vote vt, User u) {
        Map<String, Object> m = voteCounts(vt, u);
        m.putAll(map("id", "" + vt.id, "type", 1, "title", vt.title, "content", vt.description, "imgUrl", vt.imgUrl,
                "positive", vt.positive, "negative", vt.negative, "pubTime", vt.pubTime, "isTop", vt.top ? 1 : 0,
                "commentCount", (int) s.d.notes.stream().filter(n -> n.objId == vt.id).count(), "images", new ArrayList<>()));
        return m;
    }

    /** Counts and the user's own side: idea 0 positive, 1 negative, 2 not voted. */
    Map<String, Object> voteCounts(Vote vt, User u) {
        int pos = vt.positiveCount + (int) vt.ideas.values().stream().filter(x -> x == 0).count();
        int neg = vt.negativeCount + (int) vt.ideas.values().stream().filter(x -> x == 1).count();
        return map("positiveCount", pos, "negativeCount", neg,
                "idea", u != null && vt.ideas.containsKey(u.id) ? vt.ideas.get(u.id) : 2);
    }

    /** CoffeeInfo / NewsbrokeInfo body. */
    Map<String, Object> coffee(Post p, User u) {
        Map<String, Object> m = postTopic(p, u);
        User a = s.user(p.userId);
        m.putAll(map("agreementCount", p.likes.size(), "isSelf", u != null && u.id == p.userId ? 1 : 0,
                "uid", a == null ? "" : a.uid, "phoneProvince", a == null ? "" : a.province, "readCount", "" + p.readCount,
                "shareTitle", s.userName(p.userId) + "的爆料", "shareContent", p.content, "shareSmallImgUrl", first(p.images)));
        return m;
    }

    /** TopicInfo.Topic (a post of the user's own list). */
    Map<String, Object> postTopic(Post p, User u) {
        int comments = s.commentCount("NEWS_BROKE", "" + p.id);
        return map("id", p.id, "userId", p.userId, "user", s.userName(p.userId), "authorName", s.userName(p.userId),
                "userHeadImgurl", s.userHead(p.userId), "title", p.title, "content", p.content, "images", p.images,
                "createTime", p.pubTime, "updateTime", p.pubTime, "status", p.status, "verifyRemark", "",
                "hasMessage", comments > 0 ? 1 : 0, "commentCount", comments, "selfCommentCount", comments,
                "readCount", p.readCount, "currentSelfReadCount", p.readCount, "shareCount", p.shareCount,
                "deleted", p.deleted, "secret", false, "declarationContent", "");
    }

    /** NoteInfo. */
    Map<String, Object> note(Note n, User u) {
        User a = s.user(n.userId);
        return map("id", n.id, "objId", n.objId, "objType", 0, "userId", n.userId, "content", n.content,
                "imgUrl", n.imgUrl, "idea", n.idea == 0 ? "正方" : "反方", "agreementCount", n.likes.size(),
                "liked", u != null && n.likes.contains(u.id), "nickName", a == null ? "" : a.nickName,
                "authorName", a == null ? "" : a.nickName, "headImgurl", a == null ? "" : a.headImgurl,
                "phoneProvince", a == null ? "" : a.province, "createTime", Store.showTime(n.createTime),
                "updateTime", n.createTime, "deleted", false, "isHot", n.likes.size() >= 3);
    }

    /** What a comment is on (ReplyDetailsnfo.ObjectBean). */
    Map<String, Object> commentObject(Store.Comment c) {
        int type = java.util.Arrays.asList(Api.KINDS).indexOf(c.kind);
        int id = toInt(c.objectId, -1);
        Item i = s.item(id);
        Post p = s.post(id);
        Special sp = s.special(id);
        String img = i != null ? first(i.images) : p != null ? first(p.images) : sp != null ? sp.headImage : "";
        String summary = i != null ? i.title : p != null ? p.content : sp != null ? sp.title : "";
        return map("id", c.objectId, "type", Math.max(type, 0), "imageUrl", img, "summary", summary);
    }

    /** HistoryListInfo row; types 0 article, 1 special, 2 video, 3 audio, 4 post, 5 atlas. Null if gone. */
    Map<String, Object> historyRow(int type, String objectId, String time) {
        int id = toInt(objectId, -1);
        Special sp = type == 1 ? s.special(id) : null;
        Post p = type == 4 ? s.post(id) : null;
        Item i = type >= 0 && type <= 5 ? s.item(new String[]{"article", "", "video", "audio", "", "atlas"}[type], id) : null;
        if (sp == null && p == null && i == null) {
            return null;
        }
        return map("objectId", "" + id, "type", type, "title", sp != null ? sp.title : p != null ? p.content : i.title,
                "imgUrl", sp != null ? sp.headImage : first(p != null ? p.images : i.images),
                "showTime", fmt(time, "yyyy-MM-dd"), "createTime", time);
    }

    /** CollectionInfo row (article favourites). */
    Map<String, Object> collectionRow(Fav f) {
        Item a = s.item("article", toInt(f.objectId, -1));
        return a == null ? null : map("id", a.id, "articleId", "" + a.id, "title", a.title, "summary", a.summary,
                "imageUrl", first(a.images), "favoriteTime", f.time, "readCount", a.readCount, "shareCount", a.shareCount,
                "agreementCount", a.agreeCount, "articleCdnUrl", articleUrl(a.id), "deleted", false);
    }

    List<Map<String, Object>> banners() {
        return s.d.banners.stream().map(b -> map("title", b.title, "imgUrl", b.imgUrl, "imgType", b.imgType,
                "jumpType", b.jumpType, "type", b.type, "jumpId", b.jumpId,
                "cdnUrl", "art".equals(b.type) ? articleUrl(b.jumpId) : "")).collect(Collectors.toList());
    }

    /** SystemMessageInfo.SystemMessage (full = false) or SystemInfo.BodyBean (full = true). */
    Map<String, Object> sysMessage(SysMsg m, String who, boolean full) {
        Map<String, Object> r = map("id", m.id, "title", m.title, "description", m.description, "content", m.content,
                "refKey", m.refKey, "publishTime", m.publishTime, "publishTimeInMillis", full ? (Object) ms(m.publishTime)
                        : "" + ms(m.publishTime), "msgType", full ? "0" : (Object) 0,
                "msgSubType", full ? "" + m.subType : (Object) m.subType, "readed", m.readBy.contains(who),
                "createTime", m.publishTime, "updateTime", m.publishTime, "status", 1, "deleted", false);
        if (m.subType == 10) {
            Item a = s.item("atlas", toInt(m.refKey, -1));
            r.put("atlasNews", a == null ? null : atlas(a));
        }
        return r;
    }

    private Object play(String kind, int id) {
        Item i = need(s.item(kind, id));
        i.playCount++;
        i.readCount++;
        return ok(map("playCount", i.playCount));
    }

    /** incri_play type "1": a like, by the signed-in user or (signed out) counted alone. */
    private Object agree(String kind, StubServer.Req r) {
        Item i = need(s.item(kind, r.pi(1)));
        User u = api.me(r);
        if (u != null) {
            i.agreedBy.add(u.id);
        } else {
            i.agreeCount++;
        }
        return ok(map("agreeCount", i.agreeCount + i.agreedBy.size()));
    }

    private Object cancelAgree(String kind, StubServer.Req r) {
        User u = api.me(r);
        if (u == null) {
            return Api.LOGIN;
        }
        Item i = need(s.item(kind, r.pi(0)));
        i.agreedBy.remove(u.id);
        return ok(map("agreeCount", i.agreeCount + i.agreedBy.size()));
    }

    // ---- web pages ----

    /**
     * Small HTML pages for the WebViews and share links: base + "web/" (index), web/dating/{id},
     * web/message?messageId=.., web/h5/{kind}/{id}.html (article, audio, video, atlas, special,
     * disclose, vote, flash, protocol, activity); any other path ending in an id works too.
     */
    String page(StubServer.Req r, String[] segs) {
        String last = segs.length == 0 ? "" : segs[segs.length - 1].replaceAll("\\.html?$", "");
        String kind = segs.length > 1 ? segs[segs.length - 2] : "";
        if (r.q("messageId") != null) {
            int id = toInt(r.q("messageId"), -1);
            SysMsg m = s.d.systemMessages.stream().filter(x -> x.id == id).findFirst().orElse(null);
            return m == null ? html("消息", "<p>消息不存在</p>") : html(m.title, m.content);
        }
        if (kind.equals("protocol")) {
            Map<String, String> p = s.d.protocols.get(last);
            return p == null ? html("协议", "<p>不存在</p>") : html(p.get("title"), p.get("content"));
        }
        if (kind.equals("activity") && s.d.activityLink != null) {
            return html(s.d.activityLink.get("shareTitle").getAsString(), "<p>"
                    + s.d.activityLink.get("shareSummary").getAsString() + "</p>");
        }
        int id = toInt(last, -1);
        Item i = s.item(id);
        if (i != null) {
            String body = i.content != null ? i.content : "<p>" + i.summary + "</p>";
            for (String img : i.pages.isEmpty() ? i.images : List.<String>of()) {
                body += "<img src=\"" + img + "\" width=\"100%\">";
            }
            for (Store.Page pg : i.pages) {
                body += "<img src=\"" + pg.url + "\" width=\"100%\"><p>" + pg.content + "</p>";
            }
            if (i.media != null) {
                body += "<p><a href=\"" + i.media + "\">" + (i.kind.equals("video") ? "播放视频" : "收听音频") + "</a></p>";
            }
            return html(i.title, "<p class=\"meta\">" + i.author + " " + i.pubTime + "</p>" + body);
        }
        Flash f = s.flash(id);
        Post p = s.post(id);
        Special sp = s.special(id);
        Vote vt = s.vote(id);
        if (f != null) {
            return html(f.title, "<p>" + f.pubTime + "</p><p>" + f.content + "</p>");
        } else if (p != null) {
            return html(s.userName(p.userId), "<p>" + p.content + "</p>");
        } else if (sp != null) {
            return html(sp.title, "<p>" + sp.summary + "</p>" + links(specialItems(sp)));
        } else if (vt != null) {
            Map<String, Object> c = voteCounts(vt, null);
            return html(vt.title, "<p>" + vt.description + "</p><p>" + vt.positive + " " + c.get("positiveCount")
                    + " / " + vt.negative + " " + c.get("negativeCount") + "</p>");
        }
        return html("首页", links(Store.olderThan(kind("article"), x -> x.pubTime, null, Integer.MAX_VALUE)));
    }

    String links(List<Item> items) {
        StringBuilder sb = new StringBuilder("<ul>");
        for (Item i : items) {
            sb.append("<li><a href=\"").append(s.h5(i.kind + "/" + i.id + ".html")).append("\">").append(i.title).append("</a></li>");
        }
        return sb.append("</ul>").toString();
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }
}

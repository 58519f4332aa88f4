/*
 * Registers the app's HTTP endpoints on a StubServer and answers them from an in-memory Store.
 * Each handler reads the request, changes or queries Store lists and maps, and returns a reply map
 * made by ok, okMsg or err. Handlers stop early by throwing Fail through need, refuse or login,
 * and StubServer turns that into the carried reply. Content lists and detail rows come from Views,
 * which shares the same Store. web serves uploads, stored files and HTML pages for paths outside
 * the JSON API.
 */
package stubserver;

import stubserver.Store.Comment;
import stubserver.Store.Fav;
import stubserver.Store.Feedback;
import stubserver.Store.Flash;
import stubserver.Store.Hist;
import stubserver.Store.Item;
import stubserver.Store.Message;
import stubserver.Store.Note;
import stubserver.Store.Post;
import stubserver.Store.Special;
import stubserver.Store.SysMsg;
import stubserver.Store.User;
import stubserver.Store.Vote;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.Store.map;
import static stubserver.Store.ms;
import static stubserver.Store.now;
import static stubserver.Store.toInt;
import static stubserver.Store.where;

/**
 * The endpoints: user, comments, favourites, history, messages, feedback, posts, votes and
 * notes, uploads and web pages. Content lists and details are built by Views.
 */
class Api {

    /**
     * Page size for every paged list here; the totalPages fields use ceiling division with it, so
     * 23 rows give (23 + 9) / 10 = 3 pages.
     */
    static final int PAGE = 10;
    /** Comment kinds by the type code used in comment list paths and ReplyDetailsnfo.ObjectBean. */
    static final String[] KINDS = {"ARTICLE", "NEWS_BROKE", "ASKING", "VOTE", "VIDEO", "AUDIO", "SPECIALTOPIC"};

    private final StubServer server;
    private final Store s;
    private final Views v;

    Api(StubServer server, Store store) {
        this.server = server;
        this.s = store;
        // Views is built over the same Store, so changes made by these handlers show up in the
        // rows it builds.
        this.v = new Views(store);
    }

    /**
     * Puts the success status under several keys at once (code, retCode, suc, success) alongside
     * the body, so a client reading any one of them sees success.
     */
    static Map<String, Object> ok(Object body) {
        return map("code", 200, "retCode", 200, "message", "成功", "suc", true, "success", true, "body", body);
    }

    static Map<String, Object> okMsg(String message, Object body) {
        Map<String, Object> m = ok(body);
        m.put("message", message);
        return m;
    }

    /**
     * Error replies carry no body key, only the code and message under the same several keys as
     * ok.
     */
    static Map<String, Object> err(int code, String message) {
        return map("code", code, "retCode", code, "message", message, "suc", false, "success", false);
    }

    /**
     * One shared map is reused for every "please log in" reply.
     */
    static final Map<String, Object> LOGIN = err(300, "请先登录");

    static Map<String, Object> gone() {
        return err(505, "数据不存在");
    }

    /** Ends a handler early with an error reply (caught in StubServer). */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final Object reply;

        Fail(Object reply) {
            // No message and no cause; suppression is off and the stack trace is not writable,
            // which keeps throwing cheap for what is only control flow.
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** The value, or a 505 "no data" reply when it is null. */
    static <T> T need(T x) {
        if (x == null) {
            throw new Fail(gone());
        }
        return x;
    }

    /** Replies with the error when the condition holds. */
    static void refuse(boolean cond, int code, String message) {
        if (cond) {
            throw new Fail(err(code, message));
        }
    }

    /** The signed-in user, or a 300 "please log in" reply. */
    User login(StubServer.Req r) {
        User u = me(r);
        if (u == null) {
            throw new Fail(LOGIN);
        }
        return u;
    }

    /** The user the request's token names: the jrbgnv_user_token cookie, or the form field of that name. */
    User me(StubServer.Req r) {
        // The token field is tried first; the form field is only a fallback when it names no user.
        User u = s.userByToken(r.token);
        return u != null ? u : s.userByToken(r.f("jrbgnv_user_token"));
    }

    /** Who a device-level record (search history, hidden topics, read marks) belongs to. */
    String who(StubServer.Req r) {
        User u = me(r);
        // The prefixes keep the two key kinds apart in shared maps: user 5 becomes "u5" and device
        // abc becomes "dabc".
        return u != null ? "u" + u.id : "d" + r.device();
    }

    private static boolean empty(String x) {
        return x == null || x.trim().isEmpty();
    }

    /**
     * Binds each method and path to a handler; a "*" stands for one path value that handlers read
     * with r.p(i) or r.pi(i).
     */
    void register() {
        StubServer sv = server;
        // ---- user ----
        sv.on("POST", "/jinba/user/send_verify_code", this::sendCode);
        sv.on("POST", "/jinba/user/login", this::phoneLogin);
        sv.on("POST", "/jinba/user/create", this::createUser);
        sv.on("POST", "/jinba/user/getUser", r -> {
            User u = login(r);
            return ok(map("userId", u.id, "uid", u.uid, "nickName", u.nickName, "headImgurl", u.headImgurl));
        });
        sv.on("GET", "/jinba/user/userinfo", r -> {
            User u = login(r);
            return ok(map("id", u.id, "nickName", u.nickName, "headImgurl", u.headImgurl, "hasCustomAvatar",
                    u.customAvatar, "hasCustomNickName", u.customNick, "deviceType", 0, "sex", 0, "deleted", false));
        });
        sv.on("POST", "/jinba/user/setNickName", r -> {
            User u = login(r);
            refuse(empty(r.f("nickName")), 502, "昵称不能为空");
            u.nickName = r.f("nickName").trim();
            u.customNick = true;
            return okMsg("修改成功", null);
        });
        sv.on("POST", "/jinba/user/setAvatar", r -> {
            User u = login(r);
            refuse(empty(r.f("avatarUrl")), 502, "头像地址为空");
            u.headImgurl = r.f("avatarUrl");
            u.customAvatar = true;
            return okMsg("修改成功", null);
        });
        sv.on("POST", "/jinba/user/update/devicetoken", r -> {
            User u = me(r);
            if (u != null) {
                u.deviceToken = r.f("deviceToken");
            }
            // The device record gets the token even when nobody is signed in.
            s.devices.computeIfAbsent(r.device(), k -> new HashMap<>()).put("deviceToken", r.f("deviceToken"));
            return ok(null);
        });
        sv.on("POST", "/jinba/popu/save", r -> {
            // The record is keyed by the imei form field when it is given, else by the device, and
            // every form field is copied into it.
            s.devices.computeIfAbsent(empty(r.f("imei")) ? r.device() : r.f("imei"), k -> new HashMap<>()).putAll(r.form);
            return ok(null);
        });
        sv.on("POST", "/jinba/userCheck/mobileCheck", r -> ok(login(r).phoneBound));
        sv.on("POST", "/jinba/userCheck/send", r -> {
            User u = login(r);
            String mobile = r.f("mobile");
            refuse(empty(mobile), 501, "手机号为空");
            User other = s.userByPhone(mobile);
            // Only a number owned by a different account is refused, so a user may bind their own
            // number again.
            refuse(other != null && other.id != u.id, 502, "该手机号已绑定其他账号");
            issueCode(mobile);
            return ok("验证码已发送");
        });
        sv.on("POST", "/jinba/userCheck/verify", r -> {
            User u = login(r);
            String mobile = r.f("mobile");
            String issued = s.codes.get(mobile);
            // The code matches either as issued or after s.codec is applied to it; it is removed
            // on success, so each code works once.
            refuse(issued == null || empty(r.f("code")) || !(r.f("code").equals(issued) || r.f("code").equals(s.codec.apply(issued))), 501, "验证码错误");
            s.codes.remove(mobile);
            u.phone = mobile;
            u.phoneBound = true;
            return ok(true);
        });
        // ---- app ----
        sv.on("GET", "/jinba/common/check_version", this::checkVersion);
        sv.on("GET", "/jinba/common/uploadtoken", r -> {
            // Tokens handed out here are what web checks on POST /upload.
            String token = s.newToken();
            s.uploadTokens.add(token);
            return ok(token);
        });
        sv.on("POST", "/jinba/common/doshare", this::share);
        sv.on("GET", "/jinba/splashscreen", r -> s.d.splash == null ? gone() : ok(s.d.splash));
        // Unknown switch codes give a 505 reply rather than a default status.
        sv.on("GET", "/jinba/switch/detail/*", r -> s.d.switches.containsKey(r.p(0))
                ? ok(map("code", r.p(0), "status", s.d.switches.get(r.p(0)))) : gone());
        sv.on("GET", "/jinba/protocol/getProtocol/*", r -> s.d.protocols.containsKey(r.p(0))
                ? ok(map("protocolType", r.p(0), "title", s.d.protocols.get(r.p(0)).get("title"),
                "cdnUrl", s.h5("protocol/" + r.p(0) + ".html"))) : gone());
        sv.on("GET", "/jinba/activity/link/get", r -> s.d.activityLink == null ? gone() : ok(s.d.activityLink));
        sv.on("GET", "/jinba/ad/query", r -> s.d.ad == null ? gone() : ok(s.d.ad));
        sv.on("GET", "/jinba/mainpage/images", r -> ok(v.banners()));
        sv.on("GET", "/jinba/article/imageconfig/*", r -> ok(s.d.imageConfigs.getOrDefault(r.p(0), new ArrayList<>())));
        sv.on("GET", "/jinba/common/imageconfig/*", r -> ok(s.d.commonImageConfigs.getOrDefault(r.p(0), new ArrayList<>())));
        // ---- feedback ----
        sv.on("POST", "/jinba/feedback/send", r -> {
            User u = login(r);
            refuse(empty(r.f("content")), 502, "反馈内容为空");
            Feedback f = new Feedback();
            f.userId = u.id;
            f.type = 1;
            f.content = r.f("content");
            f.time = now();
            s.feedback.add(f);
            return okMsg("反馈成功", null);
        });
        sv.on("GET", "/jinba/feedback/list", r -> {
            User u = login(r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = s.feedback.size() - 1; i >= 0; i--) {
                Feedback f = s.feedback.get(i);
                if (f.userId == u.id) {
                    out.add(map("type", f.type, "content", f.content, "createTime", f.time));
                }
            }
            return ok(out);
        });
        // ---- content (Views) ----
        v.register(sv, this);
        // ---- comments ----
        sv.on("POST", "/jinba/comment/add", this::addComment);
        // Gives null for a missing comment, so like turns it into a 505 through need.
        Function<Integer, Set<Integer>> commentLikes = id -> s.comment(id) == null ? null : s.comment(id).likes;
        sv.on("POST", "/jinba/comment/agreement/*", r -> like(r, true, commentLikes, "agreementCount"));
        sv.on("POST", "/jinba/comment/cancel_agreement/*", r -> like(r, false, commentLikes, "agreementCount"));
        sv.on("GET", "/jinba/comment/del/*", this::deleteComment);
        sv.on("GET", "/jinba/comment/message/detail/*/*/*", this::messageDetail);
        sv.on("GET", "/jinba/comment/*/*/*", this::commentList);
        sv.on("GET", "/jinba/comment/*/*", this::replyList);
        // ---- favourites and history ----
        sv.on("POST", "/jinba/favorite/add/*", r -> favorite(r, true));
        sv.on("POST", "/jinba/favorite/cancel/*", r -> favorite(r, false));
        sv.on("GET", "/jinba/favorite/newlist/v2/*", r -> {
            User u = login(r);
            // Reversing the matches puts the latest additions first, since favs only grow by
            // appending.
            List<Fav> l = where(s.favs, f -> f.userId == u.id);
            Collections.reverse(l);
            // Favourites whose object no longer resolves to a row are dropped before paging, so
            // page sizes count only shown rows.
            return ok(Store.page(l.stream().map(f -> v.historyRow(f.type, f.objectId, f.time)).filter(m -> m != null)
                    .collect(Collectors.toList()), r.pi(0), PAGE));
        });
        sv.on("GET", "/jinba/favorite/list/*", r -> {
            User u = login(r);
            // Only type 0 (articles) entries appear in this older list.
            List<Fav> l = where(s.favs, f -> f.userId == u.id && f.type == 0);
            Collections.reverse(l);
            // Here a missing or unreadable page number defaults to page 1.
            return ok(Store.page(l.stream().map(v::collectionRow).filter(m -> m != null).collect(Collectors.toList()),
                    toInt(r.p(0), 1), PAGE));
        });
        sv.on("POST", "/jinba/history/add", r -> {
            Hist h = new Hist();
            h.device = r.device();
            h.type = toInt(r.f("browseType"), 0);
            // The id goes through toInt, so a non-numeric id is stored as "0".
            h.objectId = String.valueOf(toInt(r.f("objectId"), 0));
            h.time = now();
            // Dropping the earlier record of the same object before appending means a re-viewed
            // object moves to the end, and so to the top once the list is reversed.
            s.history.removeIf(o -> o.device.equals(h.device) && o.type == h.type && o.objectId.equals(h.objectId));
            s.history.add(h);
            return ok(null);
        });
        sv.on("GET", "/jinba/history/list/*", r -> {
            String device = r.device();
            List<Hist> l = where(s.history, h -> h.device.equals(device));
            Collections.reverse(l);
            return ok(Store.page(l.stream().map(h -> v.historyRow(h.type, h.objectId, h.time)).filter(m -> m != null)
                    .collect(Collectors.toList()), r.pi(0), PAGE));
        });
        // ---- messages ----
        sv.on("GET", "/jinba/message/user/v2/*", r -> {
            User u = login(r);
            List<Message> l = where(s.messages, m -> m.userId == u.id);
            // Highest id first.
            l.sort(Comparator.comparingInt((Message m) -> m.id).reversed());
            return ok(map("datas", Store.page(l, r.pi(0), PAGE).stream().map(this::messageRow)
                    .collect(Collectors.toList())));
        });
        sv.on("GET", "/jinba/message/user/setAllReaded", r -> {
            User u = login(r);
            s.messages.stream().filter(m -> m.userId == u.id).forEach(m -> m.read = true);
            return okMsg("已全部标记为已读", null);
        });
        sv.on("GET", "/jinba/message/allUnReadCount", r -> {
            User u = me(r);
            // Without a signed-in user, -1 is used as the owner id so the message counts below
            // stay zero unless an id is -1.
            int uid = u == null ? -1 : u.id;
            long since = ms(r.q("publishTimeInMillis"));
            String w = who(r);
            // A system message counts as unread when it was published after the given time and
            // this user or device has not marked it read.
            int sys = (int) s.d.systemMessages.stream().filter(m -> ms(m.publishTime) > since
                    && !m.readBy.contains(w)).count();
            int user = (int) s.messages.stream().filter(m -> m.userId == uid && !m.read).count();
            // Counts the user's unread messages whose comment is of kind NEWS_BROKE; a message
            // whose comment is gone does not count.
            int broke = (int) s.messages.stream().filter(m -> m.userId == uid && !m.read
                    && s.d.comments.stream().anyMatch(c -> c.id == m.commentId && c.kind.equals("NEWS_BROKE"))).count();
            // feedBack is always "0".
            return ok(map("feedBack", "0", "userUnReadCount", user, "systemUnReadCount", sys, "newsBrokeMsgCount", broke));
        });
        sv.on("GET", "/jinba/message/system/list", r -> {
            // olderThan gives one page of system messages relative to the given time.
            List<SysMsg> page = Store.olderThan(s.d.systemMessages, m -> m.publishTime, r.q("publishTimeInMillis"), PAGE);
            String w = who(r);
            return ok(map("datas", page.stream().map(m -> v.sysMessage(m, w, false)).collect(Collectors.toList()),
                    "pageSize", PAGE, "totalCount", s.d.systemMessages.size(),
                    "totalPages", (s.d.systemMessages.size() + PAGE - 1) / PAGE));
        });
        StubServer.Handler system = r -> {
            String w = who(r);
            // The /all route has no path value, so it lists every system message; the other route
            // lists only those published after the time in the path.
            long since = r.vars.isEmpty() ? 0 : ms(r.p(0));
            // A null start and Integer.MAX_VALUE ask olderThan for all messages, which are then
            // filtered by time.
            return ok(Store.olderThan(s.d.systemMessages, m -> m.publishTime, null, Integer.MAX_VALUE).stream()
                    .filter(m -> ms(m.publishTime) > since).map(m -> v.sysMessage(m, w, true)).collect(Collectors.toList()));
        };
        sv.on("GET", "/msgsystem/messages/system/all/jinba", system);
        sv.on("GET", "/msgsystem/messages/system/jinba/*", system);
        sv.on("GET", "/msgsystem/messages/read/*/*", r -> {
            int id = r.pi(0);
            String w = who(r);
            // The same id marks both a system message (per user or device) and a personal message
            // read.
            s.d.systemMessages.stream().filter(m -> m.id == id).forEach(m -> m.readBy.add(w));
            s.messages.stream().filter(m -> m.id == id).forEach(m -> m.read = true);
            return ok(null);
        });
        // ---- posts, vote topics, notes ----
        sv.on("POST", "/jinba/newsbroke/add", this::addPost);
        sv.on("POST", "/jinba/newsbroke/delete/*", r -> {
            User u = login(r);
            Post p = need(s.post(r.pi(0)));
            // Deletion only sets a flag; the post stays in the list, and lists here skip flagged
            // posts.
            refuse(p.userId != u.id, 403, "只能删除自己的内容");
            p.deleted = true;
            return okMsg("删除成功", null);
        });
        sv.on("POST", "/jinba/newsbroke/tipOff2/*", r -> {
            Post p = need(s.post(r.pi(0)));
            // No login is needed; each report is stored as "type:content", with an empty content
            // when none is sent.
            p.reports.add(r.f("type") + ":" + (r.f("content") == null ? "" : r.f("content")));
            return okMsg("举报成功", null);
        });
        Function<Integer, Set<Integer>> postLikes = id -> s.post(id) == null ? null : s.post(id).likes;
        sv.on("POST", "/jinba/newsbroke/agreement/*", r -> like(r, true, postLikes, "likeCount"));
        sv.on("POST", "/jinba/newsbroke/cancel_agreement/*", r -> like(r, false, postLikes, "likeCount"));
        sv.on("POST", "/jinba/speak/topic/unInterested/*", r -> {
            // Hidden topics are kept per user or per device, with no login required.
            s.hidden.computeIfAbsent(who(r), k -> new HashSet<>()).add(r.pi(0));
            return ok(null);
        });
        sv.on("POST", "/jinba/speak/topic/idea/*", r -> {
            User u = login(r);
            Vote vt = need(s.vote(r.pi(0)));
            int idea = toInt(r.f("status"), -1);
            // Only 0 and 1 are accepted, and a user's first vote is final: a second vote is
            // refused, not changed.
            refuse(idea != 0 && idea != 1, 502, "参数错误");
            refuse(vt.ideas.containsKey(u.id), 502, "已经投过票了");
            vt.ideas.put(u.id, idea);
            return okMsg("投票成功", null);
        });
        sv.on("POST", "/jinba/leave/message/add", r -> {
            User u = login(r);
            Vote vt = need(s.vote(toInt(r.f("objId"), -1)));
            refuse(empty(r.f("content")), 502, "内容为空");
            Note n = new Note();
            n.id = s.newId();
            n.objId = vt.id;
            n.userId = u.id;
            n.content = r.f("content");
            n.imgUrl = r.f("imgUrl");
            // The note's stance is the idea field when given, else the user's vote on the topic,
            // else 0.
            n.idea = toInt(r.f("idea"), vt.ideas.getOrDefault(u.id, 0));
            n.createTime = now();
            s.d.notes.add(n);
            return okMsg("发布成功", map("id", n.id));
        });
        Function<Integer, Set<Integer>> noteLikes = id -> s.note(id) == null ? null : s.note(id).likes;
        sv.on("POST", "/jinba/leave/message/agreement/*", r -> like(r, true, noteLikes, "agreementCount"));
        sv.on("POST", "/jinba/leave/message/cancelAgreement/*", r -> like(r, false, noteLikes, "agreementCount"));
        sv.on("GET", "/jinba/mynewsbrokes/v2/*", r -> {
            User u = login(r);
            List<Post> l = where(s.d.posts, p -> !p.deleted && p.userId == u.id);
            // Newest publish time first; equal times fall back to the higher id.
            l.sort(Comparator.comparingLong((Post p) -> ms(p.pubTime)).reversed().thenComparing(p -> -p.id));
            return ok(map("datas", Store.page(l, r.pi(0), PAGE).stream().map(p -> v.postTopic(p, u))
                    .collect(Collectors.toList())));
        });
    }

    // ---- user ----

    void issueCode(String phone) {
        // Six digits, zero-padded: 42 becomes "000042". A new code replaces any earlier one for
        // the same phone.
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(phone, code);
        System.out.println("[stub server] verification code for " + phone + ": " + code);
    }

    private Object sendCode(StubServer.Req r) {
        refuse(empty(r.f("phone")), 502, "手机号为空");
        issueCode(r.f("phone"));
        return okMsg("验证码已发送", null);
    }

    private Object phoneLogin(StubServer.Req r) {
        String phone = r.f("user_name");
        String code = r.f("verify_code");
        refuse(empty(phone) || empty(code), 502, "手机号或验证码为空");
        String issued = s.codes.get(phone);
        // A wrong or already-used code is refused with 501.
        refuse(issued == null || !(code.equals(issued) || code.equals(s.codec.apply(issued))), 501, "验证码错误");
        s.codes.remove(phone);
        User u = s.userByPhone(phone);
        // The first login with an unknown phone creates the account.
        if (u == null) {
            u = s.newUser(phone, null, null);
        }
        u.deviceToken = r.f("deviceId");
        return okMsg("登录成功", map("token", u.token, "userId", u.id, "uid", u.uid,
                "nickName", u.nickName, "headImgurl", u.headImgurl));
    }

    /** Third-party login: the account is keyed by the openId (as sent); the reply body is the token. */
    private Object createUser(StubServer.Req r) {
        // openId is preferred; unionId is used only when openId is empty, and either way it is
        // stored and looked up in openId.
        String key = !empty(r.f("openId")) ? r.f("openId") : r.f("unionId");
        refuse(empty(key), 502, "参数错误");
        // An existing account is reused as is; nickName and headImg from the form only apply to a
        // new one.
        User u = s.d.users.stream().filter(x -> key.equals(x.openId)).findFirst().orElse(null);
        if (u == null) {
            u = s.newUser(null, r.f("nickName"), empty(r.f("headImg")) ? null : r.f("headImg"));
            u.openId = key;
        }
        return ok(u.token);
    }

    private Object checkVersion(StubServer.Req r) {
        Store.Version ver = s.d.version;
        String cur = r.q("current_version");
        refuse(ver == null || empty(cur), 502, "参数错误");
        // Status -1 when the version is stopped, 0 when current is at or above the latest, 2 when
        // below minVersion, else 1. For latest V3.2.0, min V3.0.0 and current 3.1, neither the
        // first nor the second holds and 3.1 is above the minimum, so status is 1.
        int status = ver.stopped ? -1 : compare(cur, ver.version) >= 0 ? 0 : compare(cur, ver.minVersion) < 0 ? 2 : 1;
        // An up-to-date client gets empty message and link fields.
        return ok(map("status", status, "version", ver.version, "upgradeMessage", status == 0 ? "" : ver.message,
                "downloadUrl", status == 0 ? "" : ver.downloadUrl));
    }

    /** Compares versions like "V3.1.0" part by part. */
    static int compare(String a, String b) {
        // Everything but digits and dots is stripped before splitting, so "V3.1.0" gives 3, 1 and
        // 0.
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "3.1" and "V3.1.0" compare equal.
            int c = Integer.compare(i < x.length ? toInt(x[i], 0) : 0, i < y.length ? toInt(y[i], 0) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    private Object share(StubServer.Req r) {
        Map<String, Object> body;
        try {
            // Gson reads numbers into a Map as Double, so an id of 12 arrives as 12.0.
            body = StubServer.GSON.fromJson(new String(r.body, StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            // Bad JSON is returned as a reply directly rather than thrown.
            return err(502, "参数错误");
        }
        refuse(body == null, 502, "参数错误");
        Map<String, String> rec = new HashMap<>();
        // Each value is stored as text, so 12 is recorded as "12.0".
        body.forEach((k, val) -> rec.put(k, String.valueOf(val)));
        rec.put("who", who(r));
        rec.put("time", now());
        s.shares.add(rec);
        // Only the first of these keys that is present is used; the item and the post with that id
        // both get their share count raised when they exist.
        for (String k : new String[]{"objectId", "id", "articleId"}) {
            if (body.get(k) != null) {
                // Parsing as double and casting to int turns the Gson value 12.0 back into id 12.
                Item it = s.item((int) Double.parseDouble(String.valueOf(body.get(k))));
                if (it != null) {
                    it.shareCount++;
                }
                Post p = s.post((int) Double.parseDouble(String.valueOf(body.get(k))));
                if (p != null) {
                    p.shareCount++;
                }
                break;
            }
        }
        return okMsg("分享成功", null);
    }

    // ---- comments ----

    private Object addComment(StubServer.Req r) {
        User u = login(r);
        // The text may come in either "content" or "comment".
        String content = r.f("content") != null ? r.f("content") : r.f("comment");
        String kind = r.f("commentType");
        String objectId = r.f("uniqueObjectId");
        // The type and object are needed even for a reply, although a reply then takes both from
        // its parent.
        refuse(empty(content) || empty(kind) || empty(objectId), 502, "评论内容为空");
        Comment c = new Comment();
        c.id = s.newId();
        c.userId = u.id;
        c.kind = kind;
        c.objectId = objectId;
        c.content = content;
        c.createTime = now();
        int parentId = toInt(r.f("parentId") == null ? "0" : r.f("parentId"), 0);
        if (parentId != 0) {
            Comment parent = need(s.comment(parentId));
            c.parentId = parent.id;
            // Replies are flattened to one level: rootId always names the top comment, so a reply
            // to a reply shares the top comment's rootId.
            c.rootId = parent.rootId == 0 ? parent.id : parent.rootId;
            c.kind = parent.kind;
            c.objectId = parent.objectId;
            if (parent.rootId != 0) {
                // Replying to a reply appends the parent's name and text in grey, so "ok" to Ann's
                // "hi" becomes "ok//<font color=\"#999999\">@Ann</font>hi".
                c.content = content + "//<font color=\"#999999\">@" + s.userName(parent.userId) + "</font>" + parent.content;
            }
            // The parent's author gets a message unless they answer themselves; it points at the
            // new comment's id.
            if (parent.userId != u.id) {
                Message m = new Message();
                m.id = s.newId();
                m.userId = parent.userId;
                m.fromUserId = u.id;
                m.commentId = c.id;
                m.time = c.createTime;
                s.messages.add(m);
            }
        }
        s.d.comments.add(c);
        return okMsg("评论成功", map("commentId", String.valueOf(c.id), "nickName", u.nickName,
                "headImgurl", u.headImgurl, "content", c.content, "createTime", c.createTime));
    }

    /** Adds or removes the user's like in the set the id names (null: the target is gone). */
    private Object like(StubServer.Req r, boolean add, Function<Integer, Set<Integer>> likesOf, String countKey) {
        User u = login(r);
        Set<Integer> likes = need(likesOf.apply(r.pi(0)));
        // The likes are a set, so liking twice or cancelling a like that is not there changes
        // nothing; the reply reports the resulting set size.
        if (add) {
            likes.add(u.id);
        } else {
            likes.remove(u.id);
        }
        return okMsg(add ? "点赞成功" : "已取消点赞", map(countKey, likes.size()));
    }

    private Object deleteComment(StubServer.Req r) {
        User u = login(r);
        Comment c = need(s.comment(r.pi(0)));
        refuse(c.userId != u.id, 403, "只能删除自己的评论");
        c.deleted = true;
        // Replies under this comment are flagged too; this matches only when the deleted comment
        // is a top comment, since replies carry the top comment's id as rootId.
        s.d.comments.stream().filter(x -> x.rootId == c.id).forEach(x -> x.deleted = true);
        return okMsg("删除成功", null);
    }

    /** /comment/{type}/{objectId}/{page}: type "article"/"newsbroke" (CommentListInfo) or a type code. */
    private Object commentList(StubServer.Req r) {
        String type = r.p(0);
        String objectId = r.p(1);
        int page = Math.max(1, toInt(r.p(2), 1));
        User u = me(r);
        // These two types give a flat list of every matching comment, replies included, with
        // numbers sent as text and newest first.
        if (type.equals("article") || type.equals("newsbroke")) {
            List<Comment> all = where(s.d.comments, c -> !c.deleted && c.kind.equals(type.equals("article") ? "ARTICLE" : "NEWS_BROKE")
                    && c.objectId.equals(objectId));
            all.sort(Comparator.comparingLong((Comment c) -> ms(c.createTime)).reversed().thenComparing(c -> -c.id));
            List<Map<String, Object>> datas = Store.page(all, page, PAGE).stream().map(c -> map(
                    "id", String.valueOf(c.id), "userId", String.valueOf(c.userId), "content", c.content,
                    "createTime", String.valueOf(ms(c.createTime)), "agreementCount", String.valueOf(c.likes.size()),
                    "agreement", u != null && c.likes.contains(u.id),
                    "userInfo", map("nickName", s.userName(c.userId), "headImgurl", s.userHead(c.userId))))
                    .collect(Collectors.toList());
            return ok(map("totalCount", String.valueOf(all.size()), "pageSize", PAGE,
                    "totalPages", (all.size() + PAGE - 1) / PAGE, "datas", datas));
        }
        // Any other type must be a numeric code indexing KINDS; threads are built from
        // rootComments and replies.
        int code = toInt(type, -1);
        refuse(code < 0 || code >= KINDS.length, 502, "参数错误");
        List<Comment> roots = s.rootComments(KINDS[code], objectId);
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Comment c : Store.page(roots, page, PAGE)) {
            Map<String, Object> m = commentRow(c, u);
            List<Comment> replies = s.replies(c.id);
            // subCommentCount counts all replies, while subList shows at most the first three.
            m.put("subCommentCount", replies.size());
            m.put("subList", replies.stream().limit(3).map(x -> commentRow(x, u)).collect(Collectors.toList()));
            datas.add(m);
        }
        return ok(map("totalCount", roots.size(), "pageSize", PAGE, "totalPages", (roots.size() + PAGE - 1) / PAGE,
                "datas", datas));
    }

    /** /comment/{commentId}/{page}: the comment itself as row 0 of page 1, then the replies under it. */
    private Object replyList(StubServer.Req r) {
        Comment root = need(s.comment(r.pi(0)));
        User u = me(r);
        int page = Math.max(1, toInt(r.p(1), 1));
        List<Comment> replies = s.replies(root.id);
        List<Map<String, Object>> datas = new ArrayList<>();
        if (page == 1) {
            // Page 1 starts with the comment itself, so it can hold PAGE + 1 rows; totalCount
            // counts replies only.
            datas.add(commentRow(root, u));
        }
        Store.page(replies, page, PAGE).forEach(c -> datas.add(commentRow(c, u)));
        return ok(map("totalCount", replies.size(), "pageSize", PAGE, "totalPages", (replies.size() + PAGE - 1) / PAGE,
                "datas", datas));
    }

    Map<String, Object> commentRow(Comment c, User u) {
        return map("id", String.valueOf(c.id), "rootId", String.valueOf(c.rootId), "parentId", String.valueOf(c.parentId),
                "content", c.content, "createTime", Store.showTime(c.createTime),
                "nickName", s.userName(c.userId), "headImage", s.userHead(c.userId), "userId", c.userId,
                "agreementCount", c.likes.size(), "isAgreement", u != null && c.likes.contains(u.id),
                "deleteFlag", u != null && u.id == c.userId);
    }

    /** The thread a message points at: the root comment (with what it is on) first, then the replies. */
    private Object messageDetail(StubServer.Req r) {
        User u = login(r);
        int page = Math.max(1, toInt(r.p(2), 1));
        // Path values are the message id, the comment id and the page; the message is marked read
        // only when it belongs to the signed-in user.
        s.messages.stream().filter(m -> String.valueOf(m.id).equals(r.p(0)) && m.userId == u.id).forEach(m -> m.read = true);
        Comment c = need(s.comment(r.pi(1)));
        // When the message points at a reply, the thread is shown from its top comment.
        Comment root = need(c.rootId == 0 ? c : s.comment(c.rootId));
        List<Comment> replies = s.replies(root.id);
        List<Map<String, Object>> datas = new ArrayList<>();
        if (page == 1) {
            Map<String, Object> head = commentRow(root, u);
            head.put("object", v.commentObject(root));
            datas.add(head);
        }
        Store.page(replies, page, PAGE).forEach(x -> datas.add(commentRow(x, u)));
        // totalCount adds one for the top comment, while totalPages is computed from the replies
        // alone.
        return ok(map("totalCount", replies.size() + 1, "pageSize", PAGE, "totalPages", (replies.size() + PAGE - 1) / PAGE,
                "datas", datas));
    }

    Map<String, Object> messageRow(Message m) {
        Comment c = s.d.comments.stream().filter(x -> x.id == m.commentId).findFirst().orElse(null);
        // The commentId sent is the top comment's id, so opening the message shows the whole
        // thread; a missing comment falls back to the stored id.
        return map("id", String.valueOf(m.id), "commentId", String.valueOf(c == null ? m.commentId : c.rootId == 0 ? c.id : c.rootId),
                "msgType", "0", "readed", m.read, "nickName", s.userName(m.fromUserId), "headImage", s.userHead(m.fromUserId),
                "content", c == null || c.deleted ? "该评论已删除" : "回复了你：" + c.content, "pushTime", Store.showTime(m.time));
    }

    // ---- favourites ----

    /** Type: 0 article (none sent), 1 special, 2 video, 3 audio. */
    private Object favorite(StubServer.Req r, boolean add) {
        User u = login(r);
        // A request without a type field is treated as type 0, an article.
        int type = toInt(r.f("type") == null ? "0" : r.f("type"), 0);
        String id = String.valueOf(r.pi(0));
        // Refuses with 505 when the object cannot be shown as a row, so only existing objects can
        // be saved.
        need(v.historyRow(type, id, now()));
        boolean had = s.isFavorite(u, type, id);
        // Adding an existing favourite keeps the original entry and its time; cancelling removes
        // every matching entry.
        if (add && !had) {
            Fav f = new Fav();
            f.userId = u.id;
            f.type = type;
            f.objectId = id;
            f.time = now();
            s.favs.add(f);
        } else if (!add) {
            s.favs.removeIf(f -> f.userId == u.id && f.type == type && f.objectId.equals(id));
        }
        return okMsg(add ? "收藏成功" : "已取消收藏", null);
    }

    // ---- posts and notes ----

    private Object addPost(StubServer.Req r) {
        User u = login(r);
        refuse(empty(r.f("content")), 502, "内容为空");
        Post p = new Post();
        p.id = s.newId();
        p.userId = u.id;
        p.content = r.f("content");
        p.pubTime = now();
        if (!empty(r.f("images"))) {
            // Images come as one comma-separated field; blank entries and the literal text "null"
            // are skipped, so "a.jpg, ,null,b.jpg" keeps a.jpg and b.jpg.
            for (String img : r.f("images").split(",")) {
                if (!img.trim().isEmpty() && !img.trim().equals("null")) {
                    p.images.add(img.trim());
                }
            }
        }
        s.d.posts.add(p);
        return okMsg("发布成功", map("id", p.id));
    }

    // ---- upload, files, web pages ----

    /** Everything outside /jinba and /msgsystem: /upload, /files/..., and HTML pages. */
    Object web(StubServer.Req r, String[] segs) throws Exception {
        if (r.path.equals("/upload") && r.method.equals("POST")) {
            String token = r.q("token");
            // Only tokens issued by /jinba/common/uploadtoken pass; they are not removed, so a
            // token can be used again.
            if (token == null || !s.uploadTokens.contains(token)) {
                return new StubServer.Raw(401, "application/json; charset=utf-8",
                        StubServer.GSON.toJson(map("error", "bad token")).getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hash = new StringBuilder();
            // The SHA-1 of the body in lower-case hex serves as the default key, so uploading the
            // same bytes twice without a key stores them under one name.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(r.body)) {
                hash.append(String.format("%02x", b));
            }
            String key = empty(r.q("key")) ? hash.toString() : r.q("key");
            // An existing file under the same key is replaced.
            s.files.put(key, r.body);
            return map("key", key, "hash", hash.toString());
        }
        if (r.path.startsWith("/files/") && r.method.equals("GET")) {
            // The file key is whatever follows "/files/", the same key the upload returned.
            byte[] b = s.files.get(r.path.substring("/files/".length()));
            return b == null ? new StubServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : new StubServer.Raw(200, contentType(r.path), b);
        }
        // Any other path is answered as an HTML page built by Views.
        return new StubServer.Raw(200, "text/html; charset=utf-8", v.page(r, segs).getBytes(StandardCharsets.UTF_8));
    }

    static String contentType(String path) {
        // Case is ignored, so ".PNG" also maps to image/png; unknown endings get
        // application/octet-stream.
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".mp4") ? "video/mp4"
                : p.endsWith(".apk") ? "application/vnd.android.package-archive"
                : p.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
    }
}

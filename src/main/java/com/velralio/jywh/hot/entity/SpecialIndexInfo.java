/*
 * Response for a topic detail page, nested as body → detail (the topic itself and its columns) and
 * body → recommend (more topics). Column entries and recommended topics share the ItemContent
 * type, so one multi-type adapter can show both. ItemContent's type, mainTitle, readCount and
 * local playback fields have setters, so a caller can relabel entries and track progress after
 * parsing.
 */
package com.velralio.jywh.hot.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 专题详情：专题信息、各栏目内容，以及更多专题推荐
 */
public class SpecialIndexInfo extends BaseResponseEntity {

    /**
     * Null when the server returns no body.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The detail may be null, and its specialColumns and each column's contents are separate
         * lists, each of which may also be null.
         */
        private Detail detail;
        /**
         * Recommended topics use ItemContent, the same type as the column entries.
         */
        private List<ItemContent> recommend;

        public Detail getDetail() {
            return detail;
        }

        public List<ItemContent> getRecommend() {
            return recommend;
        }
    }

    /**
     * 专题本身
     */
    public static class Detail {
        private int id;
        private String title;
        private String summary;
        /**
         * The header image and the share thumbnail are separate addresses, so the shared picture
         * can differ from the header.
         */
        private String topicHeadImageUrl;
        private String shareThumbnail;
        /**
         * "1" 已收藏，"0" 未收藏
         */
        private String isFavorite;
        private List<Subject> specialColumns;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getTopicHeadImageUrl() {
            return topicHeadImageUrl;
        }

        public String getShareThumbnail() {
            return shareThumbnail;
        }

        public String getIsFavorite() {
            return isFavorite;
        }

        /**
         * Takes the same "1"/"0" strings, so toggling a favorite means writing the other string.
         */
        public void setIsFavorite(String isFavorite) {
            this.isFavorite = isFavorite;
        }

        public List<Subject> getSpecialColumns() {
            return specialColumns;
        }
    }

    /**
     * 专题下的一个栏目
     */
    public static class Subject {
        /**
         * A column only wraps its list of contents, with no fields of its own.
         */
        private List<ItemContent> contents;

        public List<ItemContent> getContents() {
            return contents;
        }
    }

    /**
     * 栏目中的一条内容。type：0 文章，1 快讯，2 音频，3 视频，4 推荐专题，6 其他
     */
    public static class ItemContent implements MultiItemEntity {
        private String id;
        /**
         * Also used as the adapter view type through getItemType.
         */
        private int type;
        /**
         * 所属栏目标题，同一栏目的第一条显示
         */
        private String mainTitle;
        private String title;
        private String summary;
        private String topicName;
        private String topicHeadImageUrl;
        private List<String> img;
        private String url;
        private int readCount;
        private String videoAndAudioFlag;
        /**
         * 音频时长（毫秒）
         */
        private long duration;
        /**
         * 以下为本地播放状态，不由服务端返回
         */
        private int mProgress;
        private int secondaryProgress;
        private boolean newsFlash;

        @Override
        public int getItemType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        /**
         * Changing type after parsing also changes the row layout the adapter picks for this
         * entry.
         */
        public void setType(int type) {
            this.type = type;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getTopicName() {
            return topicName;
        }

        public String getTopicHeadImageUrl() {
            return topicHeadImageUrl;
        }

        public List<String> getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getReadCount() {
            return readCount;
        }

        public void setReadCount(int readCount) {
            this.readCount = readCount;
        }

        public String getVideoAndAudioFlag() {
            return videoAndAudioFlag;
        }

        /**
         * In milliseconds. For example, 320000 is 5 minutes 20 seconds.
         */
        public long getDuration() {
            return duration;
        }

        public int getmProgress() {
            return mProgress;
        }

        /**
         * Stores whatever progress the caller passes. No range is enforced here.
         */
        public void setmProgress(int mProgress) {
            this.mProgress = mProgress;
        }

        public int getSecondaryProgress() {
            return secondaryProgress;
        }

        public void setSecondaryProgress(int secondaryProgress) {
            this.secondaryProgress = secondaryProgress;
        }

        public void setNewsFlash(boolean newsFlash) {
            this.newsFlash = newsFlash;
        }
    }
}

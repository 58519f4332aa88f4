/*
 * Carries one row of the news list, which is either a date header or a news item. getItemType
 * reports which one, and NewsListAdapter picks the layout from it. Item rows also hold display
 * state beyond the data: a line limit for the content and two flags stored as ints and read as
 * booleans. Topics and explain entries hang off each item as nested lists.
 */
package com.velralio.jywh.alerts.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewsInfo implements MultiItemEntity {

    /**
     * Must match the types registered in NewsListAdapter's constructor; a row left at the default
     * viewType of 0 matches neither.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_DATA = 2;

    private String id;
    private String showTime;
    private String shareImgUrl;
    private String content;
    private int readCount;

    /**
     * The starting limit for the content text. The adapter applies it on every bind, so changing
     * it and refreshing the row expands or collapses the text.
     */
    private int maxLines = 3;
    /**
     * Stored as an int, and only exactly 1 counts as important, so 2 or -1 read as false.
     */
    private int isImportant = 0;
    /**
     * Same rule as isImportant: isShowExplain is true only for 1, and in that case the adapter
     * shows the explain icon.
     */
    private int isExplain = 0;

    /**
     * Set on header rows, which show only this value.
     */
    private String date;
    private String fullShowTime;
    private List<Topic> topic;
    private List<Explain> explain;

    // RecyclerView item type: TYPE_HEAD or TYPE_DATA
    private int viewType;
    @Override
    public int getItemType() {
        return viewType;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public List<Explain> getExplain() {
        return explain;
    }

    public String getFullShowTime() {
        return fullShowTime;
    }

    public String getId() {
        return id;
    }

    public int getIsExplain() {
        return isExplain;
    }

    public int getIsImportant() {
        return isImportant;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getShowTime() {
        return showTime;
    }

    public List<Topic> getTopic() {
        return topic;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * For example, isImportant of 1 gives true and switches the adapter to the highlight color.
     */
    public boolean isImportant() {
        return isImportant == 1;
    }

    public boolean isShowExplain() {
        return isExplain == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExplain(List<Explain> explain) {
        this.explain = explain;
    }

    public void setFullShowTime(String fullShowTime) {
        this.fullShowTime = fullShowTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExplain(int isExplain) {
        this.isExplain = isExplain;
    }

    public void setIsImportant(int isImportant) {
        this.isImportant = isImportant;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTopic(List<Topic> topic) {
        this.topic = topic;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * One explain entry: the id of the object it refers to, plus an int type.
     */
    public static class Explain {

        private String objectId;
        private int type;

        public String getObjectId() {
            return objectId;
        }

        public int getType() {
            return type;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A topic the item belongs to; when topics are enabled, the adapter shows the title of the
     * first one.
     */
    public static class Topic {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}

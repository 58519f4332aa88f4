/*
 * Models one page of a paged message list: the entries plus page size, total count and total pages
 * as the caller sets them. Each entry is a getter-and-setter bean. Its only logic is in
 * getAtlasNews, which creates an empty AtlasNewsInfo on first read so that getter never returns
 * null. The paging counts are stored as given and are not checked against the size of the entry
 * list.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jywh.hot.entity.AtlasNewsInfo;

import java.util.List;

/**
 * 消息列表
 */

public class SystemMessageInfo {
    /**
     * Entries of this page; null until setDatas is called, and the list passed in is kept as the
     * same object.
     */
    private List<SystemMessage> datas;
    /**
     * The paging numbers default to 0 when never set, and nothing derives totalPages from
     * totalCount and pageSize, so code that pages further relies on the stored values.
     */
    private int pageSize;
    private int totalCount;
    private int totalPages;

    public List<SystemMessage> getDatas() {
        return datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setDatas(List<SystemMessage> datas) {
        this.datas = datas;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * One message entry. Unlike SystemInfo.BodyBean, id, msgType and msgSubType are ints and
     * publishTimeInMillis is a string, so values from the two classes need conversion before they
     * can be compared.
     */
    public static class SystemMessage {

        private int id;
        private String uname;
        private int msgPushType;
        private int msgType;
        private int msgSubType = 0;
        private String refKey;
        /**
         * Starts as the string "0", so Long.parseLong on an unset entry gives 0; a null stored
         * through the setter would make that parse throw.
         */
        private String publishTimeInMillis = "0";
        private String title;
        /**
         * Content and push data are Object, so their runtime type depends on what was set and
         * callers must check before casting.
         */
        private Object content;
        private Object pushData;
        private String publishTime;
        private boolean schedulePublish;
        private Object scheduleTime;
        private String createTime;
        private String updateTime;
        private int status;
        private boolean deleted;
        private String description;

        private boolean readed;

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        /**
         * Related atlas data. The field itself may be null, but getAtlasNews never returns null.
         */
        private AtlasNewsInfo atlasNews;

        public AtlasNewsInfo getAtlasNews() {
            // Lazy creation: the first read on a null field stores a new empty AtlasNewsInfo, and
            // later reads return that same instance, so edits made through it persist in this
            // entry. A read can therefore change the entry, and setAtlasNews(null) lasts only
            // until the next read.
            if (atlasNews == null) {
                atlasNews = new AtlasNewsInfo();
            }
            return atlasNews;
        }

        public void setAtlasNews(AtlasNewsInfo atlasNews) {
            this.atlasNews = atlasNews;
        }

        public Object getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public int getMsgPushType() {
            return msgPushType;
        }

        public int getMsgSubType() {
            return msgSubType;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getPublishTimeInMillis() {
            return publishTimeInMillis;
        }

        public Object getPushData() {
            return pushData;
        }

        public String getRefKey() {
            return refKey;
        }

        public Object getScheduleTime() {
            return scheduleTime;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUname() {
            return uname;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public boolean isSchedulePublish() {
            return schedulePublish;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMsgPushType(int msgPushType) {
            this.msgPushType = msgPushType;
        }

        public void setMsgSubType(int msgSubType) {
            this.msgSubType = msgSubType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setPublishTimeInMillis(String publishTimeInMillis) {
            this.publishTimeInMillis = publishTimeInMillis;
        }

        public void setPushData(Object pushData) {
            this.pushData = pushData;
        }

        public void setRefKey(String refKey) {
            this.refKey = refKey;
        }

        public void setSchedulePublish(boolean schedulePublish) {
            this.schedulePublish = schedulePublish;
        }

        public void setScheduleTime(Object scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}

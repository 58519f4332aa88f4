/*
 * Holds a message-list response: the fields inherited from BaseResponseEntity plus a list of
 * message entries. Each entry is a plain bean with one getter and setter per field and no logic
 * between them. Nothing here validates or converts values, so a caller reads exactly what was last
 * set.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * The entries live in body, which is null until setBody is called; getBody hands back the stored
 * list itself, so a caller that changes it changes this response's entries.
 */
public class SystemInfo  extends BaseResponseEntity{

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One message entry. The string fields with initializers start as "0" or as a non-null string
     * for a bean built through its constructor, but any setter may still store null over them.
     */
    public static class BodyBean {

        private boolean readed;
        /**
         * Boxed Long, so getId returns null when no id was set, and unboxing that into a long
         * throws a NullPointerException.
         */
        private Long id;
        /**
         * The message type and subtype are strings here, defaulting to "0", unlike the int fields
         * of SystemMessageInfo.SystemMessage.
         */
        private String msgType = "0";
        private String msgSubType = "0";
        private String refKey = "";
        /**
         * Typed as Object, so the stored value keeps whatever runtime type was set and callers
         * must check it before casting; scheduleTime is declared the same way.
         */
        private Object uname;
        private int msgPushType;
        /**
         * Primitive long defaulting to 0; publishTime holds a separate string form, and the two
         * are set independently with nothing keeping them in step.
         */
        private long publishTimeInMillis;
        private String title = "";
        private String description = "";
        private String content = "";
        private String pushData;
        private String publishTime;
        private boolean schedulePublish;
        private Object scheduleTime;
        private String createTime;
        private String updateTime;
        private int status;
        private boolean deleted;


        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public Long getId() {
            return id;
        }

        public int getMsgPushType() {
            return msgPushType;
        }

        public String getMsgSubType() {
            return msgSubType;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public long getPublishTimeInMillis() {
            return publishTimeInMillis;
        }

        public String getPushData() {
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

        public Object getUname() {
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

        public void setContent(String content) {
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

        public void setId(Long id) {
            this.id = id;
        }

        public void setMsgPushType(int msgPushType) {
            this.msgPushType = msgPushType;
        }

        public void setMsgSubType(String msgSubType) {
            this.msgSubType = msgSubType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setPublishTimeInMillis(long publishTimeInMillis) {
            this.publishTimeInMillis = publishTimeInMillis;
        }

        public void setPushData(String pushData) {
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

        public void setUname(Object uname) {
            this.uname = uname;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}

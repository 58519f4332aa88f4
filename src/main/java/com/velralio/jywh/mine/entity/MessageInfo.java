/*
 * One page of reply messages, each with the sender's name and avatar, text, push time and a read
 * flag. The class does not extend BaseResponseEntity, so it carries no response code of its own.
 * readed is the only field with a setter, letting a message be marked read locally.
 */
package com.velralio.jywh.mine.entity;

import java.util.List;

/**
 * 回复消息分页
 */
public class MessageInfo {

    private List<Message> datas;

    public List<Message> getDatas() {
        return datas;
    }

    public static class Message {
        private String id;
        /**
         * Kept apart from the message's own id and holds the id of the related comment.
         */
        private String commentId;
        /**
         * "0" 为评论回复
         */
        private String msgType;
        private boolean readed;
        private String headImage;
        private String nickName;
        private String content;
        private String pushTime;

        public String getId() {
            return id;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getMsgType() {
            return msgType;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getNickName() {
            return nickName;
        }

        public String getContent() {
            return content;
        }

        public String getPushTime() {
            return pushTime;
        }
    }
}

/*
 * Response wrapper holding unread counts for user messages, system messages and news flashes, plus
 * a feedback string, each with a plain getter and setter.
 */
package com.velralio.jywh.mine.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

public class AllUnReadCountInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * Has no default, so it stays null unless set.
         */
        private String feedBack;
        //用户消息数
        private int userUnReadCount = 0;
        //系统消息数
        private int systemUnReadCount = 0;

        //快讯消息数
        private int newsBrokeMsgCount = 0;

        public String getFeedBack() {
            return feedBack;
        }

        public int getNewsBrokeMsgCount() {
            return newsBrokeMsgCount;
        }

        public int getSystemUnReadCount() {
            return systemUnReadCount;
        }

        public int getUserUnReadCount() {
            return userUnReadCount;
        }

        public void setFeedBack(String feedBack) {
            this.feedBack = feedBack;
        }

        public void setNewsBrokeMsgCount(int newsBrokeMsgCount) {
            this.newsBrokeMsgCount = newsBrokeMsgCount;
        }

        public void setSystemUnReadCount(int systemUnReadCount) {
            this.systemUnReadCount = systemUnReadCount;
        }

        public void setUserUnReadCount(int userUnReadCount) {
            this.userUnReadCount = userUnReadCount;
        }
    }
}

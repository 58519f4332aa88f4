/*
 * Holds a small set of string settings inside a data body. The two host fields and https start
 * with built-in values, which their getters return until a setter replaces them; the remaining
 * string fields start null.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

public class DynamicInfo extends BaseResponseEntity {

    /**
     * Null until setData is called, so the built-in defaults are only reachable after a DataBean
     * is created and set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * https is a String, not a boolean, so callers must compare text; its default is the text
         * true.
         */
        private String https = "true";
        private String jinba_host = "https://www.news-portal.example";
        private String jinba_mhost = "https://m.news-portal.example";
        /**
         * These five values start null and are returned as stored; nothing here checks or parses
         * them.
         */
        private String oneapm;
        private String fraudmetrix;
        private String umeng;
        private String talkingdata;
        private String tingyunapm;

        public String getFraudmetrix() {
            return fraudmetrix;
        }

        public String getHttps() {
            return https;
        }

        public String getJinba_host() {
            return jinba_host;
        }

        public String getJinba_mhost() {
            return jinba_mhost;
        }

        public String getOneapm() {
            return oneapm;
        }

        public String getTalkingdata() {
            return talkingdata;
        }

        public String getTingyunapm() {
            return tingyunapm;
        }

        public String getUmeng() {
            return umeng;
        }

        public void setFraudmetrix(String fraudmetrix) {
            this.fraudmetrix = fraudmetrix;
        }

        public void setHttps(String https) {
            this.https = https;
        }

        public void setJinba_host(String jinba_host) {
            this.jinba_host = jinba_host;
        }

        public void setJinba_mhost(String jinba_mhost) {
            this.jinba_mhost = jinba_mhost;
        }

        public void setOneapm(String oneapm) {
            this.oneapm = oneapm;
        }

        public void setTalkingdata(String talkingdata) {
            this.talkingdata = talkingdata;
        }

        public void setTingyunapm(String tingyunapm) {
            this.tingyunapm = tingyunapm;
        }

        public void setUmeng(String umeng) {
            this.umeng = umeng;
        }
    }
}

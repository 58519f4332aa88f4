/*
 * Carries one user record as the body of a BaseResponseEntity subclass. BodyBean only stores each
 * field as given, through getters and setters. nickName and headImgurl start with non-null
 * defaults, while the many Object-typed fields start null and keep whatever value and type a
 * setter supplies.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

public class ImUserInfo extends BaseResponseEntity {

    /**
     * Null until setBody runs, so callers of getBody must check before reading user fields.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * Both flags default to false, and nothing ties them to whether nickName or headImgurl
         * still hold their defaults.
         */
        private boolean hasCustomAvatar;
        private boolean hasCustomNickName;
        /**
         * Starts as the literal text name, so an unset nickname reads as that placeholder rather
         * than null; setNickName(null) removes it.
         */
        private String nickName = "name";
        /**
         * id, deviceType and sex are ints defaulting to 0; this class gives no meaning to any
         * value.
         */
        private int id;
        private int deviceType;
        /**
         * Starts as an empty string, so getHeadImgurl returns non-null until a setter stores null.
         */
        private String headImgurl = "";
        private int sex;
        /**
         * Every Object-typed field is stored with no conversion, so readers must check the stored
         * value's type before using it as text or a number; each reads null until set.
         */
        private Object authorName;
        private Object deviceToken;
        private boolean deleted;
        private Object userName;
        private Object updateTime;
        private Object createTime;
        private Object city;
        private Object province;
        private Object country;
        private Object openId;
        private Object passWord;
        private Object token;
        private Object platForm;

        public Object getAuthorName() {
            return authorName;
        }

        public Object getCity() {
            return city;
        }

        public Object getCountry() {
            return country;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getDeviceToken() {
            return deviceToken;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getHeadImgurl() {
            return headImgurl;
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public Object getOpenId() {
            return openId;
        }

        public Object getPassWord() {
            return passWord;
        }

        public Object getPlatForm() {
            return platForm;
        }

        public Object getProvince() {
            return province;
        }

        public int getSex() {
            return sex;
        }

        public Object getToken() {
            return token;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public Object getUserName() {
            return userName;
        }

        public boolean isDeleted() {
            return deleted;
        }

        /**
         * Returns the stored flag only; it is not derived from headImgurl.
         */
        public boolean isHasCustomAvatar() {
            return hasCustomAvatar;
        }

        public boolean isHasCustomNickName() {
            return hasCustomNickName;
        }

        public void setAuthorName(Object authorName) {
            this.authorName = authorName;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setCountry(Object country) {
            this.country = country;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public void setDeviceToken(Object deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setHasCustomAvatar(boolean hasCustomAvatar) {
            this.hasCustomAvatar = hasCustomAvatar;
        }

        public void setHasCustomNickName(boolean hasCustomNickName) {
            this.hasCustomNickName = hasCustomNickName;
        }

        public void setHeadImgurl(String headImgurl) {
            this.headImgurl = headImgurl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }

        public void setPassWord(Object passWord) {
            this.passWord = passWord;
        }

        public void setPlatForm(Object platForm) {
            this.platForm = platForm;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }
    }
}

/*
 * Plain holder for the user profile and token that SocialLoginManager copies out of a WeChat or
 * Weibo login. Every field is a public String that stays null unless the login sets it.
 */
package com.velralio.jywh.analytics;

public class UmLoginInfo {
    public String  unionId;
    public String openId;
    public String nickname;
    public String headImgUrl;
    public String sex;
    public String country;
    public String province;
    public String city;
    public String accessToken;
    public String platform;

    /**
     * Prints all ten fields, accessToken included. The printed keys headimgurl, openid, unionid
     * and platForm are spelled differently from the field names.
     */
    @Override public String toString() {
        return "UmLoginInfo{"
                + "nickname='"
                + nickname
                + '\''
                + ", headimgurl='"
                + headImgUrl
                + '\''
                + ", openid='"
                + openId
                + '\''
                + ", unionid='"
                + unionId
                + '\''
                + ", accessToken='"
                + accessToken
                + '\''
                + ", city='"
                + city
                + '\''
                + ", province='"
                + province
                + '\''
                + ", country='"
                + country
                + '\''
                + ", platForm='"
                + platform
                + '\''
                + ", sex='"
                + sex
                + '\''
                + '}';
    }
}

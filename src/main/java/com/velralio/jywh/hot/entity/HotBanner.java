/*
 * One home carousel slide: what it shows (title, image, corner badge) and where a tap leads (jump
 * type, target id, page type), plus an article address for preloading.
 */
package com.velralio.jywh.hot.entity;

/**
 * 首页轮播图
 */
public class HotBanner {

    private String title;
    private String imgUrl;
    /**
     * 角标类型，0 不显示，1..11 对应不同角标
     */
    private int imgType;
    /**
     * 0 不跳转
     */
    private int jumpType;
    private int jumpId;
    /**
     * 跳转页面类型，见 ActivityRouter（如 "art"）
     */
    private String type;
    /**
     * 文章页地址，用于预加载
     */
    private String cdnUrl;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getJumpId() {
        return jumpId;
    }

    public String getType() {
        return type;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    /**
     * The only setter, so cdnUrl is the one field that can be replaced after the object is built.
     */
    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }
}

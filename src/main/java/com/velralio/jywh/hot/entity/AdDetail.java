/*
 * Mutable holder for one advertisement entry: an id, a status, an image and a URL, plus jump
 * fields that describe where a tap should lead. Every field is read and written only through its
 * plain accessor.
 */
package com.velralio.jywh.hot.entity;

public class AdDetail {

    private int id;
    /**
     * Jump type and jump id start at -1 rather than 0, so a value that was never assigned can be
     * told apart from a real zero.
     */
    private int jumpType = -1;
    private int jumpId = -1;
    private int appSubJumpType=1;
    private int status;
    private String img;
    private String url;


    public int getAppSubJumpType() {
        return appSubJumpType;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getJumpId() {
        return jumpId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setAppSubJumpType(int appSubJumpType) {
        this.appSubJumpType = appSubJumpType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setJumpId(int jumpId) {
        this.jumpId = jumpId;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

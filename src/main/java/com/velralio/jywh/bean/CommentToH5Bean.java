/*
 * Plain bean with a getter and setter per field. Every value is a String, including the id and the
 * type.
 */
package com.velralio.jywh.bean;

/**
 * 评论成功后推送给 H5 页面的评论内容，由 fastjson 序列化后传入 details.addComment
 */
public class CommentToH5Bean {

    /**
     * All four fields start as null until their setters are called, and getters return them
     * unchanged.
     */
    private String avatarUrl;
    private String commentId;
    private String content;
    private String nickName;
    //评论的类型 "0" 沙发 "1" 回复
    private String commentType;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }
}

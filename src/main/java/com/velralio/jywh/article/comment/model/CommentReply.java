/*
 * Mutable description of a reply being sent. It holds its text and comment type, the target
 * object, the parent and root comment ids, and a nesting level. It also holds a list position,
 * subName, subContent and a token, each read and written through plain getters and setters.
 */
package com.velralio.jywh.article.comment.model;

public class CommentReply {
    /**
     * Three reply depths; a new CommentReply defaults to sendReplyLevel1 unless a constructor sets
     * another.
     */
    public enum ReplyLevel {
        sendReplyLevel1,
        sendReplySubLevel1,
        sendReplySubLeve2
    }

    String comment;
    String commentType;
    /**
     * objectId, parentId and rootId default to "0". A reply built with the one-argument
     * constructor carries "0" for all three until set.
     */
    String objectId = "0";
    ReplyLevel levelType = ReplyLevel.sendReplyLevel1;
    String parentId = "0";
    String rootId = "0";
    /**
     * Defaults to 0 when the one-argument constructor is used.
     */
    int position;
    String subName;
    String subContent;
    String token;

    /**
     * Leaves comment, commentType, subName, subContent and token null, so callers must set
     * whichever of these they later read.
     */
    public CommentReply(ReplyLevel levelType) {
        this.levelType = levelType;
    }


    /**
     * Targets an existing comment. objectId stays "0", and comment, commentType and token stay
     * null until set.
     */
    public CommentReply(ReplyLevel levelType, String parentId, String rootId, String subName,String subContent, int position) {
        this.levelType = levelType;
        this.parentId = parentId;
        this.rootId = rootId;
        this.subName = subName;
        this.subContent = subContent;
        this.position = position;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public ReplyLevel getLevelType() {
        return levelType;
    }

    public void setLevelType(ReplyLevel levelType) {
        this.levelType = levelType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

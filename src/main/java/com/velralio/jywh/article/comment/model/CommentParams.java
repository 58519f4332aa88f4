/*
 * Serializable holder for the identifiers a comment request uses: a type code, a comment-type
 * keyword, the object being commented on, and an id that is set separately. The class constants
 * give the keyword strings and the numeric type codes.
 */
package com.velralio.jywh.article.comment.model;

import java.io.Serializable;

public class CommentParams implements Serializable{

    /**
     * Fixed string keywords, one per kind of content.
     */
    public static final String WENZHANG_COMMENT = "ARTICLE";
    public static final String SHIPIN_COMMENT = "VIDEO";
    public static final String CHASHUIJIAN_COMMENT = "NEWS_BROKE";
    public static final String YINPIN_COMMENT = "AUDIO";
    public static final String ZHUANTI_COMMENT = "SPECIALTOPIC";

    /**
     * These type codes are public and not final, so any code may reassign them globally.
     */
    public static String WENZHANG_TYPE = "0";
    public static String CHANGSHUIJIAN_TYPE = "1";
    public static String SHIPIN_TYPE = "4";
    public static String YINPIN_TYPE = "5";
    public static String ZHUANTI_TYPE = "6";

    /**
     * Fields start empty rather than null. id stays empty unless setId is called, because the
     * constructor does not take it.
     */
    private String type = "";
    private String commentType = "";
    private String objectId = "";
    private String id = "";

    public CommentParams(String type, String commentType, String objectId) {
        this.type = type;
        this.commentType = commentType;
        this.objectId = objectId;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

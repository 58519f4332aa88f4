/*
 * Response entity for posting a comment. The body carries the new comment's id and the nickname to
 * show with it, both as text, and is null when unset.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

/**
 * 发表评论的结果
 */
public class CommentAddInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String commentId;
        private String nickName;

        public String getCommentId() {
            return commentId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}

/*
 * Response entity for one page of replies under a comment. Its items reuse the
 * CommentSystemListInfo.SubList type, so replies read here match those nested in the comment list.
 */
package com.velralio.jywh.common.entity;

import com.velralio.jinrong.common.http.retrofit.BaseResponseEntity;

import java.util.List;

/**
 * 某条评论下的回复分页
 */
public class ReplyCommentDetailInfo extends BaseResponseEntity {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Unlike CommentListInfo, the total here is an int, 0 when absent.
         */
        private int totalCount;
        private List<CommentSystemListInfo.SubList> datas;

        public int getTotalCount() {
            return totalCount;
        }

        public List<CommentSystemListInfo.SubList> getDatas() {
            return datas;
        }
    }
}

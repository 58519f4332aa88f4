/*
 * Comment-screen contract: DataLoader loading and paging, plus sending a reply and deleting a
 * sub-comment at a list position.
 */
package com.velralio.jywh.article.comment;

import com.velralio.jywh.common.entity.CommentSystemListInfo;
import com.velralio.jywh.article.comment.model.CommentReply;

public interface CommentView extends DataLoader {



    /*******对数据进行操作***********/
    /**回复**/
    void sendReply(CommentReply commentReply);
    /**删除评论**/
    void delComment(String subId, CommentSystemListInfo.SubList sub, int position);
}

/*
 * Callbacks the comment presenter uses to push results into the list view, plus access to the list
 * parameters; bindToLife and the paging callbacks come from PagedDataView.
 */
package com.velralio.jywh.hot.comment.view;

import android.content.Intent;

import com.velralio.jywh.article.comment.PagedDataView;
import com.velralio.jywh.article.comment.model.CommentParams;
import com.velralio.jywh.article.comment.model.CommentReply;
import com.velralio.jywh.common.entity.CommentAddInfo;
import com.velralio.jywh.common.entity.CommentSystemListInfo;

import java.util.List;

public interface CommentView extends PagedDataView<List<CommentSystemListInfo.DatasBean>> {

    CommentParams getCommentRecyclerViewInfo();

    /**
     * A null subList means a parent row was deleted. position is the row's index in the adapter.
     */
    void delCommentFinish(boolean isFinish, CommentSystemListInfo.SubList subList, int position);

    void loadNetError();

    /**
     * isFirst is true when no page has loaded yet.
     */
    void loadNoData(boolean isFirst);

    void sendReplyFinish(CommentAddInfo commentAddInfo, CommentReply replyRequest);

    /**
     * Forwarded by the host activity; picks up the result of the reply-detail screen.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Binds search results into a list of article-style rows and opens the matching detail screen when
 * a row is tapped. convert fills each row from one result item, using its type to choose which
 * media icon flag is set and how the image is loaded. The adapter registers itself as its own
 * click listener in the constructor. onItemClick asks ActivityRouter for an Intent keyed by the
 * item's type and fills it with extras before starting it.
 */
package com.velralio.jywh.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.velralio.jywh.R;
import com.velralio.jywh.article.ArticleHelper;
import com.velralio.jywh.search.entity.SearchResultInfo;
import com.velralio.jywh.utils.ActivityRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchResultInfo.BodyBean.ContentBean, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Type codes compared with ContentBean.getType(); the same value, turned into a string, is the
     * key passed to ActivityRouter.
     */
    public final int TYPE_ARTICLE = 1;
    public final int TYPE_AUDIO = 2;
    public final int TYPE_VIDEO = 3;
    Activity activity;

    public SearchResultAdapter(Activity mActivity) {
        super(R.layout.item_hot_push_article);
        this.activity = mActivity;
        // Registering itself here means onItemClick needs no outside wiring.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultInfo.BodyBean.ContentBean item) {
        // A topic name that already holds a '#' is shown as is; otherwise it is wrapped, so
        // "travel" becomes "#travel#".
        helper.setText(R.id.tv_topictitle, item.getTopicName().contains("#") ? item.getTopicName() : String.format("#%s#", item.getTopicName()))
                .setText(R.id.tv_title, Html.fromHtml(item.getTitle()));
        helper.setGone(R.id.video_icon, item.getType() == TYPE_VIDEO);
        helper.setGone(R.id.audio_icon, item.getType() == TYPE_AUDIO);
        helper.setVisible(R.id.ll_read, false);
        // Uses the first image URL, or "" when the list is null or empty; the last argument is
        // true only for articles.
        ArticleHelper.setArticleImageView(activity, String.valueOf(item.getId()), helper.getView(R.id.img_one), item.getImageUrl() == null || item.getImageUrl().isEmpty() ? "" : item.getImageUrl().get(0), item.getType() == TYPE_ARTICLE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchResultInfo.BodyBean.ContentBean item = (SearchResultInfo.BodyBean.ContentBean) adapter.getItem(position);
        // A null Intent means no screen is routed for this type, and the tap does nothing.
        Intent intent = ActivityRouter.getintent(activity, item.getType() + "");
        if (intent != null) {
            // The same id goes under several keys, as a String or as the raw value, so whichever
            // screen opens finds it under the key it reads.
            intent.putExtra("video_id", String.valueOf(item.getId()));
            intent.putExtra("article_id", String.valueOf(item.getId()));
            intent.putExtra("ID", item.getId());
            intent.putExtra("audio_id", item.getId());
            if (!TextUtils.isEmpty(item.getCreateTime())) {
                intent.putExtra("article_updateTime", item.getCreateTime());
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                // Adds "?v=0" only once, so "a.html" becomes "a.html?v=0" and a URL already
                // holding it is passed unchanged.
                if (item.getUrl().contains("?v=0")) {
                    intent.putExtra("article_cdn_url", item.getUrl());
                } else {
                    intent.putExtra("article_cdn_url", item.getUrl() + "?v=0");
                }
            }
            activity.startActivity(intent);
        }
    }

}

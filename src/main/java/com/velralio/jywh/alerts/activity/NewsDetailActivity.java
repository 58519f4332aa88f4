/*
 * Shows one newsflash item loaded by id and lets the user share it as plain text. onCreate reads
 * the id, binds the views and starts loadData. The response reaches showDetail on the main thread,
 * which stores it in detail and fills the texts and a list of recommended-article rows. share
 * reads that stored detail, so it does nothing until a response has arrived. Each recommended row
 * opens ArticleActivity for its own article.
 */
package com.velralio.jywh.alerts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.alerts.entity.NewsDetailInfo;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 快讯详情：显示一条快讯，可分享，下方列出推荐文章
 */
public class NewsDetailActivity extends BaseActivity {

    /**
     * Extra key written by start and read back in onCreate.
     */
    private static final String EXTRA_ID = "ID";

    private int newsId;
    /**
     * Null until showDetail runs; share checks it so taps made before loading are ignored.
     */
    private NewsDetailInfo detail;
    private TextView mTvTime;
    private TextView mTvTopic;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvRecommendTitle;
    private LinearLayout mLytRecommend;

    public static void start(Context context, int newsId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(EXTRA_ID, newsId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        if (tv_Logo != null) {
            tv_Logo.setText("快讯");
        }
        // Falls back to 0 when the activity is started without the extra.
        newsId = getIntent().getIntExtra(EXTRA_ID, 0);
        mTvTime = findViewById(R.id.tv_news_time);
        mTvTopic = findViewById(R.id.tv_news_topic);
        mTvTitle = findViewById(R.id.tv_news_title);
        mTvContent = findViewById(R.id.tv_news_content);
        mTvRecommendTitle = findViewById(R.id.tv_recommend_title);
        mLytRecommend = findViewById(R.id.lyt_recommend);
        findViewById(R.id.tv_news_share).setOnClickListener(v -> share());
        loadData();
    }

    /**
     * The request runs on the io scheduler and is delivered on the main thread, and
     * bindToLifecycle ties it to this activity. A null response or null body is dropped by the
     * filter, so the screen simply stays blank. Network errors are only logged.
     */
    private void loadData() {
        MainApplication.apiService.newsflashDetail(newsId)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> response != null && response.getBody() != null)
                .subscribe(new BaseObserver<ResponseEntity<NewsDetailInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "newsflashDetail");
                    }

                    @Override
                    public void onNext(ResponseEntity<NewsDetailInfo> response) {
                        showDetail(response.getBody());
                    }
                });
    }

    private void showDetail(NewsDetailInfo info) {
        detail = info;
        mTvTime.setText(info.getShowTime());
        mTvTopic.setText(info.getTopicName());
        mTvTitle.setText(info.getTitle());
        mTvTitle.setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
        mTvContent.setText(info.getContent());

        // Removes old rows first, so filling the screen again cannot duplicate the list.
        mLytRecommend.removeAllViews();
        // A null list and an empty list both hide the heading and add no rows.
        boolean hasRecommend = info.getRecommendArticles() != null && !info.getRecommendArticles().isEmpty();
        mTvRecommendTitle.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
        if (hasRecommend) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (NewsDetailInfo.NewsRecommend article : info.getRecommendArticles()) {
                // Inflated against the container without attaching, so the row gets the
                // container's layout params and addView adds it exactly once. Its info line is the
                // topic name (empty when null), two spaces, then the read count: topic "Macro"
                // with 120 reads gives "Macro  120阅读".
                View row = inflater.inflate(R.layout.item_news_recommend, mLytRecommend, false);
                ((TextView) row.findViewById(R.id.tv_recommend_name)).setText(article.getTitle());
                ((TextView) row.findViewById(R.id.tv_recommend_info)).setText(
                        String.format("%s  %s阅读", article.getTopicName() == null ? "" : article.getTopicName(), article.getReadCount()));
                // article is a fresh variable each iteration, so every row opens its own id.
                row.setOnClickListener(v -> openArticle(article.getId()));
                mLytRecommend.addView(row);
            }
        }
    }

    private void openArticle(int articleId) {
        Intent intent = new Intent(this, ArticleActivity.class);
        // The int id is sent as a String extra.
        intent.putExtra("article_id", String.valueOf(articleId));
        startActivity(intent);
    }

    /**
     * Shares the flash as text (title, summary and its page link) through the system chooser.
     * Nothing happens before the detail has loaded.
     */
    private void share() {
        if (detail == null) {
            return;
        }
        NewsDetailInfo.NewsShare shareInfo = detail.getShareInfo();
        StringBuilder text = new StringBuilder();
        // Prefers a non-empty share title and otherwise uses the detail's own title.
        String title = shareInfo != null && !TextUtils.isEmpty(shareInfo.getTitle()) ? shareInfo.getTitle() : detail.getTitle();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        // The summary falls back to the content in the same way. With title T, no summary, content
        // C and link U, the text becomes "T\nC\nU".
        text.append(shareInfo != null && !TextUtils.isEmpty(shareInfo.getSummary()) ? shareInfo.getSummary() : detail.getContent());
        // The link line is added only when a link is present.
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getH5Url())) {
            text.append('\n').append(shareInfo.getH5Url());
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject can be null when both titles are missing; the body text is still sent.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}

/*
 * Shows a vertical pager of newsflash items that advances on its own every two seconds, next to an
 * image that opens the newsflash tab. A single-thread scheduler runs AutoPlayTask, which only
 * posts a message. The handler, bound to the thread that built the view, then moves the pager, so
 * page changes happen on that thread. The constructor lays out the views and starts playback.
 * release stops the scheduler and drops the pager and list. Lists with zero or one item never
 * autoplay.
 */
package com.velralio.jywh.hot.view.verticalView;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.hot.entity.HotNewsflashInfo;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.WeakContextHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import org.simple.eventbus.EventBus;

public class VerticalSlideShowView extends FrameLayout {
    private ScheduledExecutorService scheduler;
    /**
     * Advances one page per message. With three items at index 2, the next position is 3, which
     * equals the size. The pager is then set back to page 0 without animation to restart the
     * cycle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (bodyBeans != null) {
                // A single item has no other page to move to.
                if (bodyBeans.size() == 1) {
                    return;
                }

                int prePosition = viewPager.getCurrentItem();

                int currentPosition = prePosition + 1;

                // 表示触底
                if (currentPosition == bodyBeans.size()) {

                    viewPager.setCurrentItem(currentPosition);
                    viewPager.setCurrentItem(0, false);

                } else { // 其它
                    viewPager.setCurrentItem(currentPosition);

                }
            }
        }
    };
    private List<HotNewsflashInfo.BodyBean> bodyBeans;
    private VerticalViewPager viewPager;
    public ContentPagerAdapter adapter;
    private String imageUrl = "";
    private AppCompatActivity activity;

    /**
     * The context must be an AppCompatActivity, since it is cast to one to get the support
     * fragment manager.
     */
    public VerticalSlideShowView(Activity context, AttributeSet attrs, int defStyleAttr, List<HotNewsflashInfo.BodyBean> bodyBeans, String imageUrl) {
        super(context, attrs, defStyleAttr);
        activity = (AppCompatActivity) context;
        this.imageUrl = imageUrl;
        this.bodyBeans = bodyBeans;
        initLayout();
        startPlay();
    }

    private void initLayout() {
        // With a null list nothing is inflated, so viewPager stays null.
        if (bodyBeans == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.layout_vertical, this, true);
        setupViews();
    }

    private void setupViews() {
        viewPager = findViewById(R.id.vertical_viewpager);
        ImageView mImageView = findViewById(R.id.mImage);
        // Returning true consumes the touch events the pager receives, so it cannot be swiped by
        // hand, while its parent may still intercept them.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        });

        adapter = new ContentPagerAdapter(activity, activity.getSupportFragmentManager(), bodyBeans);

        viewPager.setAdapter(adapter);
        // The offscreen limit equals the item count, so the pager keeps every page's fragment
        // around while autoplay cycles through them.
        viewPager.setOffscreenPageLimit(bodyBeans.size());
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(0);
        // 点击跳转到新闻快讯
        mImageView.setOnClickListener(view -> {
            onQuickNewsClick(view);
        });

        // The image is loaded only while the activity still exists. The placeholder and the error
        // image use the same local icon.
        if (CommonUtils.isActivityExist(activity)) {
            Glide.with(activity).load(imageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.kuaixun72)
                            .error(R.drawable.kuaixun72))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(mImageView);
        }
    }

    /**
     * Handles the image click. The analytics label counts from 1, so page index 0 is reported as
     * 第1条.
     */
    private void onQuickNewsClick(View view) {
        // 找到顶部 activity
        Activity activity = MainApplication.getInstance().getActivityStack().lastElement();
        if (activity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) activity;
            // 跳转到新闻快讯fragment
            homeActivity.runOnUiThread(() -> {
                homeActivity.tabSelector(1);
            });
        }

        // Runs 200 ms later, after the tab switch posted above.
        WeakContextHandler.getInstance(this.activity).postDelayed(() -> {
            jumpToNewsTab();
        }, 200);
        // 发送埋点
        AnalyticsEvents.sendEvent("HomePage_QuickNews",
                String.format("第%s条", viewPager.getCurrentItem() + 1));
    }

    private void jumpToNewsTab() {
        // 发送消息，跳转到某一tab
        HotNewsflashInfo.BodyBean bodyBean = bodyBeans.get(viewPager.getCurrentItem());
        if(!bodyBean.getTopic().isEmpty()){
            EventBus.getDefault().post(bodyBean.getTopic().get(0).getId(), "SELECT_NEWS_TAB");
        }else{
            EventBus.getDefault().post(0, "SELECT_NEWS_TAB");
        }
    }

    public void release() {
        if (CommonUtils.isActivityExist(activity)) {
        }

        // Stopping first halts further scheduled ticks before the fields they use are cleared.
        stopPlay();
        handler = null;
        viewPager = null;
        scheduler = null;
        bodyBeans = null;
    }

    public void startPlay() {
        if (bodyBeans == null || bodyBeans.size() <= 1) {
            return; // 一张或没有图片的时候，不播放了
        }

        // Each call creates a new scheduler. The first tick comes after 2 s and then every 2 s,
        // and shutdown in stopPlay ends the periodic task.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔2秒钟切换一张图片
        scheduler.scheduleAtFixedRate(new AutoPlayTask(), 2, 2, TimeUnit.SECONDS);
    }

    public void stopPlay() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    private class AutoPlayTask implements Runnable {
        @Override
        public void run() {
            // Runs on the scheduler thread. It locks the pager, checks the list and the activity,
            // and only posts a message, so the pager is changed on the handler's thread.
            synchronized (viewPager) {
                if (bodyBeans != null) { // 由于是异步定时任务，所以要防止在切换的时候出现问题
                    if (activity.isFinishing()) {
                        return;
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }
}

/*
 * Full-screen, swipeable viewer for a list of image URLs, with a "current/total" counter and a
 * button that saves the current image. The URL list and start index come from intent extras, or
 * are parsed from a JSON string extra when those are absent. A save starts ImageSaveTask on a new
 * thread. Its callback posts a delayed message to ResultHandler, which runs on the thread that
 * built the activity. There it hides the loading animation and shows a result dialog that a Timer
 * dismisses after DISMISS_DELAY_MS. onPause dismisses the most recent dialog.
 */
package com.velralio.jywh.widgets.ImageViewpagerView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.utils.dialog.PromptDialog;
import com.velralio.jywh.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewPagerShowActivity extends BaseActivity  implements ViewPager.OnPageChangeListener {

    private ExtendedViewPager viewPager;
    private TextView tvAccount;
    private String snapshot;
    private String imageSource;
    //保存图片按钮
    private Button btnImage;
    private ImageView image;
    private List<String> imgArr;
    private int index = 0;

    /**
     * Keeps the latest result dialog's builder so onPause can dismiss it. Each new result replaces
     * it.
     */
    PromptDialog.PromptDialogBuilder dialogBuilder;
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;
    /**
     * Made during field initialization with the no-argument Handler constructor, so it is bound to
     * the constructing thread's Looper. Callbacks from the worker thread therefore land there.
     */
    private ResultHandler myHandler = new ResultHandler();

    /**
     * Used twice: as the delay before a result message is handled and as the lifetime of the
     * result dialog.
     */
    private static final int DISMISS_DELAY_MS = 1000;

    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message arrives at least a second after the save ends, so the activity may be
            // gone by then. Its views and dialogs must not be touched in that case.
            if (!CommonUtils.isActivityExist(ImageViewPagerShowActivity.this)) {
                return;
            }
            switch (msg.what){
                case MSG_SUCCESS:
                    // Hides the loading animation that onClickEvent made visible.
                    image.setVisibility(View.GONE);
                    dialogBuilder = new PromptDialog.PromptDialogBuilder(ImageViewPagerShowActivity.this);
                    dialogBuilder.setResult("已保存到相册");
                    dialogBuilder.setDialogImg(R.drawable.icon_succed);
                    dialogBuilder.setCanTouchOut(true);
                    dialogBuilder.create().show();
                    final Timer timerSuccess = new Timer();
                    final PromptDialog.PromptDialogBuilder successBuilder = dialogBuilder;
                    // TimerTask runs on the Timer's own thread, not the UI thread; it dismisses
                    // the builder captured here, even if a newer result has replaced dialogBuilder.
                    timerSuccess.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            successBuilder.getDialog().dismiss();
                            // Cancelling after the single run lets the Timer's thread end.
                            timerSuccess.cancel();
                        }
                    }, DISMISS_DELAY_MS);
                    break;
                case MSG_FAILURE:
                    image.setVisibility(View.GONE);
                    dialogBuilder = new PromptDialog.PromptDialogBuilder(ImageViewPagerShowActivity.this);
                    dialogBuilder.setResult("保存失败");
                    dialogBuilder.setDialogImg(R.drawable.icon_failed_gray);
                    dialogBuilder.setCanTouchOut(true);
                    dialogBuilder.create().show();
                    final Timer timerFailure = new Timer();
                    final PromptDialog.PromptDialogBuilder failureBuilder = dialogBuilder;
                    // Same one-shot dismissal as the success case, bound to this failure dialog's
                    // builder.
                    timerFailure.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            failureBuilder.getDialog().dismiss();
                            timerFailure.cancel();
                        }
                    }, DISMISS_DELAY_MS);

                    break;

            }
        }
    }


    /**
     * Receives the URL of the current image, not an index.
     */
    private void savePicture(String position) {
        ImageSaveTask imageSaveTask = new ImageSaveTask(this.getApplicationContext(), position, new ImageDownloadCallback() {
            @Override
            public void onDownLoadSuccess(File file) {

            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                Message message = new Message();
                message.what = MSG_SUCCESS;
                // Queued for DISMISS_DELAY_MS, so the dialog shows about one second after the save
                // finishes.
                myHandler.sendMessageDelayed(message, DISMISS_DELAY_MS);
            }


            @Override
            public void onDownLoadFailed() {
                Message message = new Message();
                message.what = MSG_FAILURE;
                myHandler.sendMessageDelayed(message, DISMISS_DELAY_MS);
            }
        });
        // A separate thread is required because ImageSaveTask blocks on Glide's get().
        new Thread(imageSaveTask).start();
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        // 通过ImageView对象拿到背景显示的AnimationDrawable
        AnimationDrawable animationDrawable = (AnimationDrawable)image.getBackground();
        animationDrawable.start();
        tvAccount = (TextView) findViewById(R.id.tv_account);
        //保存图片
        btnImage = (Button) findViewById(R.id.btn_image);
        btnImage.setOnClickListener(this);
        imgArr = new ArrayList<>();
        snapshot = getIntent().getStringExtra("imageList");
        imageSource = getIntent().getStringExtra("image_source");
        // The "imageUrlList" and "imageIndex" extras take precedence. The JSON snapshot is only
        // parsed when the list is missing or the index is -1.
        imgArr = getIntent().getStringArrayListExtra("imageUrlList");
        index = getIntent().getIntExtra("imageIndex", -1);
        if (imgArr == null || index == -1) {
            imgArr = new ArrayList<>();
            try {
                // For example {"index":2,"imgArr":["a","b","c"]} gives index 2 and three URLs. If
                // "index" is missing, it stays -1. If parsing fails, the list stays empty.
                JSONObject jsonObject = new JSONObject(snapshot);
                if (jsonObject.has("index"))
                    index = jsonObject.getInt("index");
                if (jsonObject.has("imgArr")) {
                    JSONArray array = jsonObject.getJSONArray("imgArr");
                    for (int i = 0; i < array.length(); i++) {
                        imgArr.add(array.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The counter is 1-based: index 2 of 3 shows "3/3", and index -1 shows "0/n".
        tvAccount.setText(index + 1 + "/" + imgArr.size());
        viewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager_image);

        initView();
        viewPager.setAdapter(new PhotoPagerAdapter(this, imgArr));
        // ViewPager clamps a negative item to 0, so a missing index opens the first page.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClickEvent(View v) {



        switch (v.getId()) {
            case R.id.btn_image:
                if (!CommonUtils.isFastDoubleClick()) {
                    // The analytics event is only sent when the source is exactly "from_article".
                    if (!TextUtils.equals(imageSource, "from_disclose") && TextUtils.equals(imageSource, "from_article")) {
                        AnalyticsEvents.sendEvent("Article_DownloadPicture");
                    }
                    // With no images there is nothing to save, so no animation or dialog appears.
                    if (imgArr.isEmpty()) {
                        break;
                    }
                    // Shows the loading animation. ResultHandler hides it once the result message
                    // is handled.
                    image.setVisibility(View.VISIBLE);
                    // The list is non-empty here, so the current item can be indexed.
                    String position = imgArr.get(viewPager.getCurrentItem());
                    savePicture(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the same 1-based counter as initView whenever a page is selected.
        String total = position + 1 + "/" + imgArr.size();
        tvAccount.setText(total);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    //ViewPager 的适配器
    class PhotoPagerAdapter extends PagerAdapter {

        /**
         * Reassigned on every instantiateItem. It holds the most recently created page, which may
         * be a neighbor rather than the visible page.
         */
        public PhotoView currentView;
        private List<String> imgArr;
        private Context context;

        public PhotoPagerAdapter(Context context, List<String> imgArr) {
            this.context = context;
            this.imgArr = imgArr;
        }

        @Override
        public int getCount() {
            return imgArr.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            currentView = new PhotoView(container.getContext());
            //此处指定 PhotoView 的大小
            currentView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            currentView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    ((Activity) context).finish();
                }

                public void onOutsidePhotoTap() {
                }
            });
            // If the activity is already gone, the view is returned without loading an image or
            // being added to the container.
            if (!CommonUtils.isActivityExist(ImageViewPagerShowActivity.this))
                return currentView;
            GlideWrapper.with(context)
                    .load(imgArr.get(position))
                    .error(R.drawable.image_load_lose)
                    .into(currentView);
            // The view is added here and removed in destroyItem. isViewFromObject compares
            // identity because the returned key is this same view.
            container.addView(currentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            return currentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the PhotoView from instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the newest dialog is dismissed here. An older one is still closed by its own Timer.
        if (dialogBuilder != null && dialogBuilder.getDialog() != null) {
            dialogBuilder.getDialog().dismiss();
        }
    }
}

/*
 * Shows the user's avatar in a square area sized to the screen width. Tapping the image or its
 * background closes the screen. Tapping the modify text records an analytics event, opens the
 * image selector and finishes. The intent extra head_load_mode picks the image source: 0 loads the
 * clipped local file whose path is stored in preferences, and 1, the default, loads the profile
 * image URL. Both sources go through Glide with a random placeholder and error image, center crop
 * and a cross-fade.
 */
package com.velralio.jywh.mine.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.utils.AppPrefs;
import com.velralio.jywh.utils.CommonUtils;
import com.velralio.jywh.utils.imageselector.view.ImageSelectorActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AvatarModifyActivity extends BaseActivity {

    private ImageView avatarView;
    private ImageView avatarBgView;
    private TextView modifyText;

    private String clipPath;
    /**
     * 0 loads the clipped local file and 1 loads the remote URL; any other value loads no image at
     * all.
     */
    private int headLoadMode;

    /**
     * Deletes the file at clipPath only when it exists, so calling it for a missing file does
     * nothing.
     */
    private void deleteClipFile() {
        File file = new File(clipPath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void loadAvatar() {
        if (headLoadMode == 0) {
            // The stored value is treated as a local file path and wrapped into a file Uri, not
            // loaded as a web URL.
            String url = AppPrefs.getCLipHeadImgurl(this);
            // Glide.with rejects an activity that is already destroyed, so the load is skipped in
            // that case.
            if (CommonUtils.isActivityExist(this))
                Glide.with(this)
                        .load(Uri.fromFile(new File(url)))
                        .apply(new RequestOptions()
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(BitmapUtils.getRandomImg())
                                .centerCrop())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(avatarView);
        } else if (headLoadMode == 1) {
            String url = AppPrefs.getHeadImgurl(this);
            if (CommonUtils.isActivityExist(this))
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions()
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(BitmapUtils.getRandomImg())
                                .centerCrop())
                        .transition(new DrawableTransitionOptions().crossFade())
                        .into(avatarView);
        }
    }

    private void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        // The screen width becomes the view height, so the avatar area is square; for example, a
        // 1080 px wide display gives a 1080 px tall image.
        int height = getResources().getDisplayMetrics().widthPixels;
        // The cast requires the avatar's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
        lp.height = height;
        avatarView.setLayoutParams(lp);
        avatarBgView = (ImageView) findViewById(R.id.iv_avatar_bg);
        modifyText = (TextView) findViewById(R.id.tv_avatar_modify);
        // Loading happens only after avatarView is found, because the Glide request targets it.
        loadAvatar();
        avatarView.setOnClickListener(this);
        avatarBgView.setOnClickListener(this);
        modifyText.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.iv_avatar_bg:
                finish();
                break;
            case R.id.tv_avatar_modify:
                AnalyticsEvents.sendEvent("Setting_ChangeAvatar");
                // The selector is started before finish(), so it opens while this screen leaves
                // the back stack.
                ImageSelectorActivity.start(AvatarModifyActivity.this, 1, 1, true, true, false, "head_pic", "user_center_enter");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_modify);
        MainApplication.getInstance().addActivity(this);
        // When the caller passes no mode, this falls back to 1, the remote profile URL.
        headLoadMode = getIntent().getIntExtra("head_load_mode", 1);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

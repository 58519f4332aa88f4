/*
 * Base for activities that can be closed by a swipe gesture. It carries the same optional toolbar
 * binding, click forwarding, page and session analytics, default-configuration resources and
 * teardown by activityName as BaseActivity. setContentView inflates, binds, records the name and
 * caches the swipe layout, in that order. Unlike BaseActivity, its click hook is abstract, its
 * toolbar setup can be overridden, and onCreate logs the class name instead of starting the push
 * agent.
 */
package com.velralio.jywh.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jinrong.common.swipeBack.SwipeBackLayout;
import com.velralio.jinrong.common.swipeBack.app.SwipeBackActivity;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public abstract class BaseSwipeBackActivity extends SwipeBackActivity implements View.OnClickListener {
    private Unbinder unbinder;
    public String activityName="";
    /**
     * Null until setContentView runs, so subclasses can read it only after their layout is set.
     */
    public SwipeBackLayout mSwipeBackLayout;

    @Nullable
    @BindView(R.id.widget_toolbar)
    public Toolbar widget_toolbar;
    @Nullable
    @BindView(R.id.title_image)
    public ImageView title_image;
    @Nullable
    @BindView(R.id.tv_Logo)
    public TextView tv_Logo;
    @Nullable
    @BindView(R.id.toolbar_back_image)
    public ImageView toolbar_back_image;
    @Nullable
    @BindView(R.id.v_line)
    public View v_line;

    /**
     * Binding looks up views in the window, so it must follow super.setContentView; fields for
     * absent ids stay null.
     */
    private void bindViews() {
        unbinder = ButterKnife.bind(this);
        initToolbar();
    }

    /**
     * Runs right after binding, inside setContentView. It is protected so a subclass can replace
     * it; an override that skips setSupportActionBar leaves the toolbar detached from the action
     * bar.
     */
    protected void initToolbar() {
        if(widget_toolbar!=null) {
            widget_toolbar.setTitle("");
            if(v_line!=null){
                v_line.setVisibility(View.GONE);
            }
            setSupportActionBar(widget_toolbar);
        }
    }

    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }

    /**
     * Subclasses must implement it; it receives every click delivered to this activity as an
     * OnClickListener.
     */
    public abstract void onClickEvent(View v);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features can only be requested before content is added, so this precedes
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Logger.e("yong", "当前Activity === " + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        // Requests and the loading dialog are keyed by activityName, which setContentView took
        // from the local class name. After that, the activity leaves the application's activity
        // stack.
        NetWorkRequest.getInstance().cancelTagCall(activityName);
        LoadingDialog.dismissDialog(activityName,null);
        MainApplication.getInstance().getActivityStack().remove(this);
    }

    /**
     * Optional binding lets layouts without a back image bind without error; a tap on the image
     * finishes the activity.
     */
    @OnClick({R.id.toolbar_back_image })
    @Optional
    public void back() {
        finish();
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A class named HomeActivity gets no page events here, but every activity reports session
        // pause and resume.
        if (!TextUtils.equals(getClass().getSimpleName(), "HomeActivity")){
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.equals(getClass().getSimpleName(), "HomeActivity")){
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        // On each call, the resources are updated to a default configuration, so settings such as
        // the user's font scale are replaced with defaults like fontScale 1.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
        activityName = getLocalClassName();
        // Read after super.setContentView, from the swipe-back superclass.
        mSwipeBackLayout = getSwipeBackLayout();
    }

    /**
     * Sets the window translucent, then on every layout pass hides the first decor view whose text
     * contains the given string. Each call adds another listener.
     */
    public void hiddenX5() {
        //腾讯浏览器QQ X5
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                ArrayList<View> outView = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outView, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                int count = outView.size();
                if(outView != null && outView.size() > 0){
                    outView.get(0).setVisibility(View.GONE);
                }
            }
        });
    }
}

/*
 * Base for activities that binds optional toolbar views once a layout is set, forwards clicks to
 * an overridable hook, and reports page and session analytics on resume and pause. setContentView
 * drives the setup: it inflates the layout, binds the annotated fields, configures the toolbar and
 * records activityName. That name then tags network calls and the loading dialog, so onDestroy can
 * cancel and dismiss them while also unbinding and leaving the application's activity stack.
 * Resources are served with a default configuration every time they are requested.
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
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.article.comment.LifecycleBindable;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.noober.background.BackgroundLibrary;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener, LifecycleBindable {
    private Unbinder unbinder;
    /**
     * Key shared with NetWorkRequest and LoadingDialog. setContentView overwrites it with the
     * local class name, so a value given to setActivityName before that call is lost.
     */
    public String activityName="";


    @Nullable
    @BindView(R.id.widget_toolbar)
    public Toolbar widget_toolbar;
    @Nullable
    @BindView(R.id.title_image)
    public ImageView title_image;
    @Nullable
    @BindView(R.id.toolbar_search_image)
    public ImageView toolbar_search_image;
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
     * Final, so every subclass hands out the same transformer. It delegates to the Rx lifecycle
     * base, which ends the stream at the lifecycle event opposite to the one in which it was
     * subscribed.
     */
    @Override
    public final <T> LifecycleTransformer<T> bindToLife() {
        return bindToLifecycle();
    }

    private void bindViews() {
        // Needs the layout already set, since the binding looks up views in the window's decor
        // view; fields whose ids are absent stay null.
        unbinder = ButterKnife.bind(this);
        initToolbar();
    }

    /**
     * Every toolbar view is optional, and without widget_toolbar nothing is set up. Private:
     * FriendsActivity, CommentListActivity and ReplyDetailsActivity have their own private
     * initToolbar, which they call after setContentView.
     */
    private void initToolbar() {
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
        // Subclasses register this activity as a listener and handle clicks by overriding
        // onClickEvent; the default does nothing.
        onClickEvent(v);
    }

    public void onClickEvent(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate and any content, because the window rejects feature requests
        // once content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called before super.onCreate and setContentView, so it is in place before this activity
        // inflates any layout.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null when setContentView(int) was never called, since only that override
        // binds.
        if (unbinder != null)
            unbinder.unbind();
        // Requests and the loading dialog are keyed by activityName, so only those filed under
        // this activity are cancelled and dismissed.
        NetWorkRequest.getInstance().cancelTagCall(activityName);
        LoadingDialog.dismissDialog(activityName,null);
        if (MainApplication.getInstance().getActivityStack()!=null){
            MainApplication.getInstance().getActivityStack().remove(this);
        }

    }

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
        // Page tracking uses the simple class name and skips any class named HomeActivity, while
        // session tracking runs for every activity. This check and the one in onResume must match
        // so that each page start gets an end.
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
        // A fresh Configuration after setToDefaults has settings such as fontScale reset to 1, and
        // updateConfiguration applies it on every call. As a result, text sizes ignore the user's
        // system font scale.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the views exist before binding. Only this int overload binds, so
        // setContentView(View) leaves the fields null.
        super.setContentView(layoutResID);
        bindViews();
        activityName = getLocalClassName();
    }


    /**
     * Makes the window translucent and, after every layout pass, hides the first view in the decor
     * tree whose text contains the given string. Views added later are caught by the next layout
     * change, and each call registers one more listener.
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

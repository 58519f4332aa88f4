package com.velralio.jinrong.common.swipeBack.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.velralio.jinrong.common.swipeBack.SwipeBackLayout;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity whose content can be swiped away (see SwipeBackLayout). The layout exists from onCreate
 * on, so it can be configured right after setContentView; it takes over the content in
 * onPostCreate. For the activity below to show through, the theme must be translucent.
 */
public class SwipeBackActivity extends RxAppCompatActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackground(null);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    /**
     * Slides the content away and finishes the activity when it has left the screen.
     */
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}

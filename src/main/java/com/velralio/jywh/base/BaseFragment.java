/*
 * Base for fragments that reuse a root view prepared by the subclass, bind optional toolbar views
 * into it, and call lazyLoad once, guarded by mIsFirstVisible, when the fragment is first both
 * created and visible. Visibility arrives from two sources, show/hide through onHiddenChanged and
 * pager selection through setUserVisibleHint, and both route to onVisible and onInVisible.
 * fragmentName is set when the view is created and tags network calls and the loading dialog,
 * which onDestroyView cancels and dismisses. Page analytics start on resume or show and end on
 * pause or hide.
 */
package com.velralio.jywh.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velralio.jinrong.common.http.retrofit.NetWorkRequest;
import com.velralio.jywh.R;
import com.velralio.jywh.callback.DownListener;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import com.orhanobut.logger.Logger;

public abstract class BaseFragment extends RxFragment {
    private Unbinder unbinder;
    public LayoutInflater inflater;
    public String fragmentName="";
    private boolean isBaseViewpageFragment = false;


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
    @BindView(R.id.v_line)
    public View v_line;
    protected Activity mActivity;
    private DownListener mCallback;
    /**
     * Subclasses must assign this before super.onCreateView runs. It is returned as the fragment's
     * view, and it is kept after the view is destroyed.
     */
    public View mRootView;
    private int lastVisibleItemPosition = 0;

    /**
     * 标志是否尚未执行首次加载
     */
    protected boolean mIsFirstVisible = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // When mRootView is null, nothing is bound and null is returned, leaving the fragment
        // without a view. Detaching the root from its old parent lets the same view be returned
        // again after an earlier view was destroyed, since a view can have only one parent.
        if (mRootView != null) {
            bindViews();
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Uses the full class name, unlike the simple name used for analytics; onDestroyView keys
        // cancellation on it.
        fragmentName = this.getClass().getName();
        return mRootView;
    }

    /**
     * 所有数据加载方法写在这个里面
     */
    protected void lazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Page start comes before onVisible, and onInVisible comes before page end, so analytics
        // bracket the visible work.
        if (!hidden) {
            umengPageStart();
            onVisible();
        } else {
            onInVisible();
            umengPageEnd();
        }
    }

    public void umengPageStart(){
        MobclickAgent.onPageStart(getClass().getSimpleName());
        Logger.e("tongji", "onResume--" + getClass().getSimpleName());
    }
    public void umengPageEnd(){
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        Logger.e("tongji", "onPause--" + getClass().getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    /**
     * 当前Fragment变得可见
     */
    protected void onVisible() {
        // Requires isResumed, so a visible hint delivered before resume does not load here. If the
        // hint is already true when the view is created, onViewCreated loads instead.
        if (mIsFirstVisible && isResumed()) {
            lazyLoad();
            mIsFirstVisible = false;
        }
    }

    /**
     * 当前Fragment变得不可见
     */
    protected void onInVisible() {
    }

    protected void processLogic() {
    }


    protected void bindViews() {
        // Binds against mRootView; each onCreateView replaces the previous unbinder with a new
        // one.
        unbinder = ButterKnife.bind(this,mRootView);
        initToolbar();
    }

    protected void initToolbar() {
        if(widget_toolbar!=null) {
            widget_toolbar.setTitle("");
            if(v_line!=null){
                v_line.setVisibility(View.GONE);
            }
            // The host is cast to AppCompatActivity and must be one. mActivity is set in onCreate,
            // which runs before onCreateView. setHasOptionsMenu lets this fragment take part in
            // that action bar's options menu.
            setHasOptionsMenu(true);
            ((AppCompatActivity) mActivity).setSupportActionBar(widget_toolbar);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement DownListener only logs, leaving mCallback null, so
            // setScrollListener then registers nothing.
            mCallback = (DownListener) context;
        } catch (ClassCastException e) {
            Logger.e(context.getClass().toString()+" need implements RollCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        Logger.e("yong", "当前Fragment === " + getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on each view teardown, not only when the fragment is destroyed. It is keyed by the
        // same fragmentName used when requests were sent.
        NetWorkRequest.getInstance().cancelTagCall(fragmentName);
        LoadingDialog.dismissDialog(fragmentName,null);
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment's page was already ended in onHiddenChanged, so pausing it must not
        // end it again.
        if (!isHidden() && !isBaseViewpageFragment){
            umengPageEnd();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !isBaseViewpageFragment){
            umengPageStart();
        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // processLogic runs on every view creation, before the first-load check. lazyLoad is
        // skipped only when the fragment is shown but its user-visible hint is false, as for a
        // pager page not yet selected; that page loads later through setUserVisibleHint.
        // Otherwise, for example a plain added fragment with its default hint of true, it loads
        // now.
        processLogic();
        if ((!isHidden() && !getUserVisibleHint())) {
        } else {
            if (mIsFirstVisible) {
                lazyLoad();
                mIsFirstVisible = false;
            }
        }

    }

    public void setScrollListener(RecyclerView mRecyclerView ){
        // The listener is added only if the host callback already exists, so this must be called
        // after onAttach.
        if (mCallback != null){

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Negative dy, meaning the content is moving toward its start, reports true;
                    // positive dy reports false; zero reports nothing.
                    if (dy < 0) {
                        mCallback.isOnDown(true);
                    } if(dy>0){
                        mCallback.isOnDown(false);

                    }
                }
            });

        }
    }

}

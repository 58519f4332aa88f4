/*
 * Shows a paged list of either saved items or viewing history, chosen by the flag string passed to
 * newInstance and read back in onCreate. onActivityCreated builds the adapter in initView and then
 * calls requestData. requestData picks the endpoint and page, runs each response through
 * filterResponse on the main thread, and lets onNext replace or extend the adapter's rows. The
 * page counter, the adapter and the flag are shared by these methods, and initView must run before
 * any request because the response handling writes into the adapter it creates. Tapping a row
 * opens a screen chosen by the row's type number.
 */
package com.velralio.jywh.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jinrong.common.utils.PhoneUtils2;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.atlas.AtlasNavigator;
import com.velralio.jywh.hot.atlas.AtlasUserFragment;
import com.velralio.jywh.hot.atlas.CustomActivity;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.mine.entity.HistoryListInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.rl_no_login_alert)
    RelativeLayout mLytNoLoginView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_default)
    RelativeLayout rl_default;
    @BindView(R.id.tv_default)
    TextView tvDefault;

    /**
     * Set once in onCreate from the arguments; "CollectionFragment" selects saved items and any
     * other value selects history. It must not be null, because several methods call
     * equalsIgnoreCase on it.
     */
    private String fragmentFlag;

    // icons indexed by the history item type
    int[] typeIcons = new int[]{R.drawable.icon_wenzhang, R.drawable.icon_zhuanti, R.drawable.icon_shipin,
            R.drawable.icon_yinpin, R.drawable.icon_chashuijian, R.drawable.icon_tuji};
    /**
     * Created in initView and null before that, so requestData and filterResponse depend on
     * initView having run.
     */
    private BaseQuickAdapter adapter;
    /**
     * Page last requested: refresh resets it to 1, load-more advances it before the call, and a
     * failed load-more moves it back.
     */
    private int page = 1;


    /**
     * Reloads from page one; used as the login callback.
     */
    private void refresh() {
        requestData(true);
    }

    private void openAtlas(AtlasNewsInfo atlasNewsInfo) {
        // A null result from the atlas lookup opens nothing; otherwise the viewer starts at the
        // first image.
        if (atlasNewsInfo != null) {
            AtlasNavigator
                    .from(HistoryFragment.this)
                    .setBean(atlasNewsInfo)
                    .to(CustomActivity.class)
                    .setUserFragment(AtlasUserFragment.class)
                    .setDrag(true)
                    .setSingleShowType(false)
                    .setSingleFling(true)
                    .setCurrentIndex(0)
                    .start();
        }
    }

    // decides whether a response reaches the observer and updates the login/empty views
    private boolean filterResponse(boolean isFresh, HistoryListInfo historyListInfo) throws Exception {
        // Gates each response, case by case. A null response is dropped, and on refresh the empty
        // view is shown. A refresh with code or retCode 300 shows the login prompt, calls
        // AppPrefs.removeAll and is dropped. A refresh with a non-empty body passes, and so does
        // every other load-more response. A refresh with a null or empty body clears the list,
        // shows the empty view and is dropped.
        if (historyListInfo != null) {
            if (isFresh && (historyListInfo.getCode() == 300 || historyListInfo.getRetCode() == 300)) {
                mLytNoLoginView.setVisibility(View.VISIBLE);
                AppPrefs.removeAll(mActivity);
            } else if (!isFresh || (historyListInfo.getBody() != null && !historyListInfo.getBody().isEmpty())) {
                // Inside this branch the test fails only for a load-more with no entries, which
                // ends the load-more indicator here and still passes the response on to onNext.
                if (isFresh || (historyListInfo.getBody() != null && !historyListInfo.getBody().isEmpty())) {
                    mLytNoLoginView.setVisibility(View.GONE);
                    showDefaultView(false);
                    return true;
                } else {
                    mRefreshLayout.finishLoadMore(true);
                    return true;
                }
            } else {
                // Drops rows from earlier loads so the empty view is not shown over stale entries.
                adapter.setNewData(null);
                showDefaultView(true);
            }
        } else if (isFresh) {
            showDefaultView(true);
        }
        return false;
    }

    private void initView() {

        // The adapter is assigned inside the call, so the field and the RecyclerView share one
        // instance.
        mRecyclerView.setAdapter(adapter = new BaseQuickAdapter<HistoryListInfo.BodyBean, BaseViewHolder>(R.layout.item_history_list) {
            @Override
            protected void convert(BaseViewHolder helper, HistoryListInfo.BodyBean item) {
                // Rows are compared with the row above by adapter position, so the header grouping
                // below follows the order the adapter holds.
                int position = helper.getAdapterPosition();
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.main_title, item.getShowTime());
                ImageView control = (ImageView) helper.getView(R.id.control);
                // The item type indexes typeIcons directly, so a type outside 0 to 5 throws
                // ArrayIndexOutOfBoundsException while binding; the same numbers drive the switch
                // in onItemClick.
                control.setImageResource(typeIcons[item.getType()]);
                // A null or empty image URL falls back to a bundled drawable, and a random image
                // fills the placeholder and error states. The image is center-cropped with 5-pixel
                // rounded corners and cached on disk in all forms.
                GlideWrapper.with(mActivity)
                        .load(!TextUtils.isEmpty(item.getImgUrl()) ? (Object) item.getImgUrl() : (Object) R.drawable.pic_huati)
                        .apply(new RequestOptions()
                                .placeholder(BitmapUtils.getRandomImg())
                                .error(BitmapUtils.getRandomImg())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .transform(new RoundedCorners(5)))
                        .into((ImageView) helper.getView(R.id.img_one));

                /**
                 * 时间不一样的，顶部分割线显示
                 */
                if (position ==0){
                    // The first row passes false and every later row passes true for the separator
                    // line.
                    helper.setGone(R.id.type_line,false);
                }else {
                    helper.setGone(R.id.type_line,true);
                }
                LinearLayout top_view = helper.getView(R.id.top_view);
                // A row shows its time header only when its showTime differs, ignoring case, from
                // the row above. For showTime values A, A, B the headers appear at rows 0 and 2
                // only. A null showTime on any row after the first throws here.
                if (position != 0 && item.getShowTime().equalsIgnoreCase(getItem(position - 1).getShowTime())) {
                    top_view.setVisibility(View.GONE);
                } else {
                    top_view.setVisibility(View.VISIBLE);
                }
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Load-more fetches the next page and refresh fetches page one; refresh is disabled just
        // below, which leaves load-more as the gesture this listener serves.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestData(true);
            }
        });
        mRefreshLayout.setEnableRefresh(false);
        // For saved items, a missing user token shows the login prompt without requesting; with a
        // token the prompt is hidden and page one is requested.
        if (TextUtils.equals(fragmentFlag, "CollectionFragment")) {
            if (TextUtils.isEmpty(CommonPreference.getUserToken(mActivity))) {
                mLytNoLoginView.setVisibility(View.VISIBLE);
                mRefreshLayout.setEnableRefresh(false);

            } else {
                mLytNoLoginView.setVisibility(View.GONE);
                mRefreshLayout.setEnableRefresh(false);
                requestData(true);
            }
        }
    }


    /**
     * The flag is stored under the "FragmentFlag" key that onCreate reads; a fragment created
     * without these arguments has getArguments return null and fails in onCreate.
     */
    public static HistoryFragment newInstance(String flag) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FragmentFlag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // For saved items, the empty view starts visible when no user token is stored.
        if (fragmentFlag.equalsIgnoreCase("CollectionFragment"))
            showDefaultView(TextUtils.isEmpty(CommonPreference.getUserToken(mActivity)));
        // initView has to come first because it creates the adapter that the response handling
        // writes into.
        initView();
        requestData(true);
    }

    @OnClick(R.id.bt_login)
    public void onClick(View v) {
        // The lambda passed to loginCheck reloads page one.
        switch (v.getId()) {
            case R.id.bt_login:
                LoginActivity.loginCheck(mActivity, () -> {
                    refresh();
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentFlag = getArguments().getString("FragmentFlag");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once, with no parent, and reused on later view creations;
        // the returned view comes from the base class.
        if (mRootView == null)
            mRootView = inflater.inflate(R.layout.fragment_history, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Which analytics event is sent depends on the flag, using the same case-insensitive check
        // as requestData.
        if (fragmentFlag.equalsIgnoreCase("CollectionFragment")) {
            AnalyticsEvents.sendEvent("MyCollectionListCount");
        } else {
            AnalyticsEvents.sendEvent("BrowsingHistory_Count");
        }
        HistoryListInfo.BodyBean historyListInfo = (HistoryListInfo.BodyBean) adapter.getItem(position);
        // Routes by type: 0 opens ArticleActivity, 1 ProjectDetailActivity, 2 VideoActivity, 3
        // AudioActivity, 4 CoffeeActivity and 5 an atlas lookup; any other value does nothing.
        switch (historyListInfo.getType()) {
            case 0: {
                Intent intent = new Intent(mActivity, ArticleActivity.class);
                intent.putExtra("article_id", historyListInfo.getObjectId());
                mActivity.startActivity(intent);
            }
            break;
            case 1: {
                Intent intent = new Intent(mActivity, ProjectDetailActivity.class);
                // Types 1, 3 and 4 convert the object id to an int, so a non-numeric id throws
                // NumberFormatException; types 0 and 2 pass the string as it is.
                intent.putExtra("project_id", Integer.valueOf(historyListInfo.getObjectId()));
                mActivity.startActivity(intent);
            }
            break;
            case 2: {
                Intent intent = new Intent(mActivity, VideoActivity.class);
                intent.putExtra("video_id", historyListInfo.getObjectId());
                mActivity.startActivity(intent);
            }
            break;
            case 3: {
                Intent intent = new Intent(mActivity, AudioActivity.class);
                intent.putExtra("audio_id", Integer.valueOf(historyListInfo.getObjectId()));
                mActivity.startActivity(intent);
            }
            break;
            case 4: {
                CoffeeActivity.start(mActivity, Integer.parseInt(historyListInfo.getObjectId()));
            }
            break;
            case 5: {
                // The atlas screen opens only when the lookup's callback delivers the data.
                CustomActivity.atlasNewsRequest(historyListInfo.getObjectId(), atlasNewsInfo -> openAtlas(atlasNewsInfo));
            }
            break;
            default:
                break;
        }
    }

    public void requestData(boolean isFresh) {
        Observable<HistoryListInfo> serverCall;
        // The page moves before the call: a load-more from page 3 requests 4, and if that fails
        // onError returns it to 3 so the next attempt asks for 4 again. Refresh always asks for 1.
        if(!isFresh) {
            page ++;
        }else {
            page = 1;
        }

        if (fragmentFlag.equalsIgnoreCase("CollectionFragment")) {
            serverCall = MainApplication.apiService.collectionList(page);
            // The empty-state text is set for the chosen source before the call, so whichever path
            // shows the empty view shows the right text.
            tvDefault.setText("您还没有收藏的内容哦~");
        } else {
            // History requests also send 0 and the value from PhoneUtils2.getSpIMEI.
            serverCall = MainApplication.apiService.hisitoryList(page, 0, PhoneUtils2.getSpIMEI());
            tvDefault.setText("您还没有浏览记录哦~");
        }
        // The call runs on an io thread and observeOn comes before filter, so filterResponse
        // touches views on the main thread; a response the filter drops never reaches onNext.
        serverCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(historyListInfo -> filterResponse(isFresh, historyListInfo))
                .subscribe(new BaseObserver<HistoryListInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "requestData");
                        // A failed refresh keeps the current rows, and a failed load-more undoes
                        // the page advance.
                        if (isFresh) {
                            mRefreshLayout.finishRefresh(false);
                        } else {
                            page--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onNext(HistoryListInfo historyListInfo) {
                        // Refresh replaces all rows with the body, while load-more appends to
                        // them.
                        if (isFresh) {
                            adapter.setNewData(historyListInfo.getBody());
                            mRefreshLayout.finishRefresh();
                        } else {
                            if (historyListInfo.getBody() != null) {
                                adapter.addData(historyListInfo.getBody());
                            }
                            // A load-more body that passed the filter may be null; a null body
                            // adds nothing.
                            mRefreshLayout.finishLoadMore(historyListInfo.getBody() != null && historyListInfo.getBody().size() > 0);
                        }
                        // The empty view follows the adapter's row count after the update, and any
                        // response that reaches here hides the login prompt.
                        showDefaultView(adapter.getData().size() == 0 ? true : false);
                        mLytNoLoginView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden empty-state layout takes no space.
     */
    public void showDefaultView(boolean isShow) {
        if (isShow) {
            rl_default.setVisibility(View.VISIBLE);
        } else {
            rl_default.setVisibility(View.GONE);
        }
    }
}

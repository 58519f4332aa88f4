/*
 * Shows system notifications in a list that pages by cursor: a null cursor reloads, and load-more
 * passes the publish time of the last row shown. Each response is handled in onNext, which
 * replaces or appends the list, or in finishFailedLoad. A reload that returns no items shows an
 * inflated error layout as the adapter's empty view, and the retry button in that layout reloads.
 * Tapping a row picks a screen from the message's sub-type, and the refKey field carries the id
 * that screen needs. While this fragment is shown, it hides the host activity's tv_all_readed
 * view.
 */
package com.velralio.jywh.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.circle.activity.CoffeeActivity;
import com.velralio.jywh.common.activity.ArticleActivity;
import com.velralio.jywh.common.activity.H5Activity;
import com.velralio.jywh.common.activity.HomeActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.config.AppConfig;
import com.velralio.jywh.hot.activity.AudioActivity;
import com.velralio.jywh.hot.activity.ProjectDetailActivity;
import com.velralio.jywh.hot.activity.VideoActivity;
import com.velralio.jywh.hot.atlas.CustomActivity;
import com.velralio.jywh.hot.atlas.AtlasNavigator;
import com.velralio.jywh.hot.atlas.AtlasUserFragment;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.velralio.jywh.mine.entity.SystemMessageInfo;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;

public class SysMessageFragment extends BaseFragment implements OnRefreshLoadMoreListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
				View.OnClickListener {

  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

  private SystemMessageAdapter adapter;
	/**
	 * Inflated anew on each onViewCreated and attached to the adapter only when a reload comes
	 * back empty.
	 */
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.fragment_system_message2, container, false);
		}
	return super.onCreateView(inflater, container, savedInstanceState);
}

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

	  // The empty view is inflated without a parent, and its retry button uses this fragment as
	  // its listener, so the button leads to onClick.
	  emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.webviewerror, null, false);
	  emptyView.findViewById(R.id.tv_refresh).setOnClickListener(this);

    mRefreshLayout.setOnRefreshLoadMoreListener(this);

    adapter = new SystemMessageAdapter();
    adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    adapter.setOnItemChildClickListener(this);
    adapter.setOnItemClickListener(this);
	  adapter.setHasStableIds(true);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);

    mRecyclerView.setAdapter(adapter);

    // The first load passes a null cursor, so it is treated as a reload.
    loadMessages(null);

    // The host activity must contain tv_all_readed; otherwise findViewById returns null and this
    // call throws.
    View tv_all_readed = getActivity().findViewById(R.id.tv_all_readed);
    tv_all_readed.setVisibility(View.GONE);
  }

	@Override
	public void onClick(View v) {
		loadMessages(null);
	}

	@Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    loadMessages(null);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    // The cursor is the publish time of the last row. With no rows there is no cursor, so the
    // gesture ends at once without a request.
    if (!adapter.getData().isEmpty()) {
      SystemMessageInfo.SystemMessage systemMessage = adapter.getItem(adapter.getData().size() - 1);
      loadMessages(systemMessage.getPublishTimeInMillis());
    } else {
      refreshLayout.finishLoadMore();
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

      SystemMessageInfo.SystemMessage msg = this.adapter.getItem(position);
      // The analytics event is sent for every tap, before the sub-type is checked.
      AnalyticsEvents.sendEvent("MyNews_NotifyListCount");
    switch (msg.getMsgSubType()) {
      case 0:
        Intent intent = new Intent(getActivity(), H5Activity.class);
        // The message id and a fixed serviceName are appended to AppConfig.MSG_URL as query
        // parameters, so id 42 adds "messageId=42&serviceName=jinba".
        intent.putExtra("messageUrl", AppConfig.MSG_URL + "messageId=" + String.valueOf(msg.getId()) + "&" + "serviceName=jinba");
        intent.putExtra("h5_titlebar_name", getActivity().getResources().getString(R.string.message_details));
        startActivity(intent);
        break;
      case 1:
        intent = new Intent(getActivity(), ArticleActivity.class);
        // For sub-types 1, 6 and 7 nothing opens when refKey is empty.
        if (!TextUtils.isEmpty(msg.getRefKey())) {
          intent.putExtra("article_id", msg.getRefKey());
          startActivity(intent);
        }
        break;
			case 7:
				intent = new Intent(getActivity(), AudioActivity.class);
				if (!TextUtils.isEmpty(msg.getRefKey())) {
					// Sub-types 7, 9, 2 and 8 parse refKey as an integer, and a refKey that is not
					// numeric throws NumberFormatException.
					intent.putExtra("audio_id", Integer.valueOf(msg.getRefKey()));
					startActivity(intent);
				}
				break;
			case 6:
				intent = new Intent(getActivity(), VideoActivity.class);
				intent.putExtra("video_id", msg.getRefKey());
				if (!TextUtils.isEmpty(msg.getRefKey())) {
					startActivity(intent);
				}
				break;
			case 8:
				// Sub-type 8 finishes the host activity and looks at the top of the application's
				// activity stack. If that activity is a HomeActivity, it switches to tab 1.
				getActivity().finish();
				Activity currentActivity = MainApplication.getInstance().getActivityStack().lastElement();
				if (currentActivity instanceof HomeActivity) {
					((HomeActivity) currentActivity).tabSelector(1);
					// The tapped row's view is used only as a handler, to post the tab event 200
					// ms after the tab switch.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(Integer.valueOf(msg.getRefKey()), "SELECT_NEWS_TAB");
						}
					}, 200);
				}
				break;
			case 9:
				intent = new Intent(getActivity(), ProjectDetailActivity.class);
				intent.putExtra("project_id", Integer.valueOf(msg.getRefKey()));
				startActivity(intent);
				break;
			case 2:
				CoffeeActivity.start(getActivity(), Integer.parseInt(msg.getRefKey()));
				break;
			case 10:
				// With no atlas data attached, a toast is shown and nothing opens.
				if (msg.getAtlasNews() == null) {
					ToastUtils.showLong(R.string.fragment_system_message_photo_offline_toast);
					return;
				}
				// The request is keyed by refKey, the atlas id, like the other sub-types; openAtlas
				// ignores a null result.
				CustomActivity.atlasNewsRequest(msg.getRefKey(),
								info -> openAtlas(info));

				break;
			default:
				break;
		}

  }

	/**
	 * Opens the atlas viewer at its first image; nothing opens when the request yielded null.
	 */
	private void openAtlas(AtlasNewsInfo info) {
		if (info == null) {
			return;
		}
		AtlasNavigator.from(this)
						.setBean(info)
						.to(CustomActivity.class)
						.setUserFragment(AtlasUserFragment.class)
						.setDrag(true)
						.setSingleShowType(false)
						.setSingleFling(true)
						.setCurrentIndex(0)
						.start();
	}

	/**
	 * A null or empty recent means a reload that replaces the list, and any other value means
	 * load-more after that cursor.
	 */
	private void loadMessages(String recent) {
    MainApplication.apiService.getSystemList(recent)
        .subscribeOn(Schedulers.io())
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<ResponseEntity<SystemMessageInfo>>() {
          @Override
          public void onError(Throwable e) {
            Logger.e(getClass().getName(), "loadData", e);
            finishFailedLoad(recent);
          }

          @Override
          public void onNext(ResponseEntity<SystemMessageInfo> systemMessageInfoResponse) {
            if (systemMessageInfoResponse != null && systemMessageInfoResponse.getBody() != null
                && systemMessageInfoResponse.getBody().getDatas() != null) {
              if (TextUtils.isEmpty(recent)) {
                adapter.setNewData(systemMessageInfoResponse.getBody().getDatas());
                // mRefreshLayout is checked for null because unbind clears it.
                if (null != mRefreshLayout) {
                  mRefreshLayout.finishRefresh();
                }
	              // The empty view is set only after an empty reload; a reload that finds items
	              // leaves the adapter's current empty view as it is.
	              if (systemMessageInfoResponse.getBody().getDatas().isEmpty()) {
		              adapter.setEmptyView(emptyView);
	              }
              } else {
                adapter.addData(systemMessageInfoResponse.getBody().getDatas());
                // Load-more is reported as successful only when the page held items, and an empty
                // page is reported as a failed load.
                mRefreshLayout.finishLoadMore(!systemMessageInfoResponse.getBody().getDatas().isEmpty());
              }
            } else {
              // A missing response, body or data list is handled like an error.
              finishFailedLoad(recent);
            }
          }
        });
  }

  /** Ends a failed reload (no cursor) or load-more, while the view is bound. */
  private void finishFailedLoad(String recent) {
    if (null != mRefreshLayout) {
      if (TextUtils.isEmpty(recent)) {
        mRefreshLayout.finishRefresh(false);
      } else {
        mRefreshLayout.finishLoadMore(false);
      }
    }
  }

  /**
   * Binds one SystemMessageInfo.SystemMessage to an item_message_center2 row.
   */
  private static class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageInfo.SystemMessage, BaseViewHolder> {
    public SystemMessageAdapter() {
      super(R.layout.item_message_center2);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageInfo.SystemMessage item) {
      helper.setText(R.id.tv_bamei_nikename, item.getUname());
      helper.setText(R.id.tv_publish_time, item.getPublishTime());
      // Rows of sub-type 8, which onItemClick handles by switching tabs, show the description
      // instead of the title.
      if(item.getMsgSubType() == 8) {
	      helper.setText(R.id.tv_title, item.getDescription());
      } else {
	      helper.setText(R.id.tv_title, item.getTitle());
      }
    }
  }
}

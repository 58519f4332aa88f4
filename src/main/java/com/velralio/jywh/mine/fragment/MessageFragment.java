/*
 * Shows the signed-in user's messages in a list that pages by number, with pull-to-refresh and
 * load-more. A reload requests page 1, and load-more requests the page after the last one that
 * returned data. Every response first passes through checkResponse, which on a reload handles the
 * not-signed-in, empty and missing-response cases by changing the overlay views. Only responses
 * that pass reach onNext, which replaces or appends the list. The fragment stays registered with
 * EventBus from onCreate to onDestroy, so a READ_ALL_MESSAGE event can trigger a reload. Tapping a
 * message of type "0" opens its reply details and marks it as read.
 */
package com.velralio.jywh.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velralio.jinrong.common.http.CommonPreference;
import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.common.activity.LoginActivity;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.mine.activity.ReplyDetailsActivity;
import com.velralio.jywh.mine.entity.MessageInfo;
import com.velralio.jywh.utils.AppPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageFragment extends BaseFragment implements OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

  /**
   * These fields are filled in and cleared by MessageFragment_ViewBinding, which also routes the
   * tv_refresh and bt_login taps to onClick.
   */
  @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

	@BindView(R.id.rl_no_login_alert) RelativeLayout mLytNoLoginView;
	@BindView(R.id.webviewerror) RelativeLayout mLytErrorView;
	@BindView(R.id.tv_error) TextView mTvErrorMessage;
	@BindView(R.id.tv_refresh) TextView mTvRefresh;

  private MessageAdapter messageAdapter;

  /**
   * One-based number of the page last loaded.
   */
  private int page;

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The fragment handles both gestures, and each gesture leads to a fetchMessages call.
    mRefreshLayout.setOnRefreshLoadMoreListener(this);

    messageAdapter = new MessageAdapter();
    messageAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    messageAdapter.setOnItemChildClickListener(this);
    messageAdapter.setOnItemClickListener(this);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);

    mRecyclerView.setAdapter(messageAdapter);

    // A missing or empty token counts as signed out: the login prompt is shown and no request is
    // made.
    String token = CommonPreference.getUserToken(mActivity);
    if (!TextUtils.isEmpty(token)) {
      fetchMessages(true);
      mLytNoLoginView.setVisibility(View.GONE);
    } else {
      mLytNoLoginView.setVisibility(View.VISIBLE);
    }
  }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	// The view is inflated only while mRootView is null, so a second onCreateView reuses the view
	// that was inflated first.
	if (null == mRootView) {
		mRootView = inflater.inflate(R.layout.fragment_user_message, null);
	}

	return super.onCreateView(inflater, container, savedInstanceState);
}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registration here is paired with unregistration in onDestroy, so onReadAllMessages can
    // receive events for the fragment's whole lifetime.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);

    super.onDestroy();
  }

  @Override
  public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    fetchMessages(true);
  }

  @Override
  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    fetchMessages(false);
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    // The message type is compared as a string, and only "0" is handled; a tap on any other type
    // does nothing.
    MessageInfo.Message message = messageAdapter.getItem(position);

    switch (message.getMsgType()) {
      case "0":
        AnalyticsEvents.sendEvent("MyNews_NotifyListCount");

        Intent intent = new Intent(mActivity, ReplyDetailsActivity.class);
        intent.putExtra("messageId", message.getId());
        intent.putExtra("commentId", message.getCommentId());
        startActivity(intent);

        // Marks the message as read only in the local list. setData rebinds the row, so convert
        // switches its name and content to the read color.
        message.setReaded(true);
        messageAdapter.setData(position, message);
        break;
    }
  }

  private void fetchMessages(boolean reload) {
    // Example: when page is 3, a load-more requests page 4 and leaves page unchanged until data
    // arrives, while a reload requests page 1 and resets page at once.
    final int requestPage = reload ? 1 : page + 1;
    if (reload) page = 1;

    // The request runs on the io scheduler and is tied to the fragment lifecycle. Results are
    // handled on the main thread, and filter drops any response that checkResponse rejects, so
    // onNext sees only usable responses.
    MainApplication.apiService.getUserMessages(requestPage)
        .subscribeOn(Schedulers.io())
        .compose(bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(messageResponse -> checkResponse(reload, messageResponse))
        .subscribe(new BaseObserver<ResponseEntity<MessageInfo>>() {
          @Override
          public void onError(Throwable e) {
            Logger.e(getClass().getName(), "loadData", e);
            // A failed reload shows the error panel with its retry button; a failed load-more only
            // ends the load-more gesture as unsuccessful.
            if (reload) {
              mRefreshLayout.finishRefresh(false);
              mLytErrorView.setVisibility(View.VISIBLE);
              mTvRefresh.setVisibility(View.VISIBLE);
            } else {
              mRefreshLayout.finishLoadMore(false);
            }
          }

          @Override
          public void onNext(ResponseEntity<MessageInfo> entity) {
            if (reload) {
              // The list is replaced only when the body has a data list; the refresh ends either
              // way.
              if (entity.getBody() != null && entity.getBody().getDatas() != null) {
                messageAdapter.setNewData(entity.getBody().getDatas());
              }
              mRefreshLayout.finishRefresh();
            } else {
              if (entity.getBody() != null && entity.getBody().getDatas() != null) {
                messageAdapter.addData(entity.getBody().getDatas());
                page = requestPage;
              }
              // Load-more is reported as successful only when the page held at least one item. A
              // missing or empty page is reported as a failed load.
              mRefreshLayout.finishLoadMore(entity.getBody() != null && entity.getBody().getDatas() != null
                  && !entity.getBody().getDatas().isEmpty());
            }
          }
        });
  }

	@OnClick({R.id.tv_refresh, R.id.bt_login})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_login:
				// The callback passed to loginCheck reloads the first page through reloadMessages.
				LoginActivity.loginCheck(mActivity, () -> reloadMessages());
				break;
			case R.id.tv_refresh:
				// The retry button simply starts a new reload from page 1.
				fetchMessages(true);
				break;
		}
	}

  private void reloadMessages() {
    fetchMessages(true);
  }

  /**
   * Any post with this tag reloads the first page; the String payload is not used.
   */
  @Subscriber(tag = "READ_ALL_MESSAGE")
  public void onReadAllMessages(String event) {
    fetchMessages(true);
  }

	/**
	 * Returns true only for a non-null response that is not rejected. A load-more response passes
	 * whenever it is non-null, while a reload is rejected for code 300 or for an empty or missing
	 * data list. Only reloads change the overlay views.
	 */
	private boolean checkResponse(boolean isrefresh, ResponseEntity response) throws Exception {
		boolean isok = false;
		if (null != response) {
			// A value of 300 in either code field is treated as signed out: the login prompt is
			// shown and AppPrefs.removeAll clears the stored preferences.
			if (isrefresh && (300 == response.getCode() || 300 == response.getRetCode())) {
				mLytNoLoginView.setVisibility(View.VISIBLE);
				AppPrefs.removeAll(mActivity);
			} else if (isrefresh && (null == response.getBody() || null == ((MessageInfo) response.getBody()).getDatas()
					|| ((MessageInfo) response.getBody()).getDatas().isEmpty())) {
				// An empty reload shows the error panel with a fixed no-messages text and hides
				// its retry button.
				mLytErrorView.setVisibility(View.VISIBLE);
				mTvErrorMessage.setText("还没消息呢，去其他界面界面溜溜吧~");
				mTvRefresh.setVisibility(View.GONE);
			} else {
				mLytNoLoginView.setVisibility(View.GONE);
				mLytErrorView.setVisibility(View.GONE);
				isok = true;
			}
		} else if (isrefresh) {
			mLytErrorView.setVisibility(View.VISIBLE);
			mTvRefresh.setVisibility(View.VISIBLE);
		}

		// Every rejected reload ends the refresh and empties the adapter, so old rows are not left
		// under the overlay.
		if (isrefresh && !isok) {
			mRefreshLayout.finishRefresh();
			messageAdapter.setNewData(null);
		}

		return isok;
	}

  /**
   * Binds one MessageInfo.Message to an item_message row.
   */
  private static class MessageAdapter extends BaseQuickAdapter<MessageInfo.Message, BaseViewHolder> {
    public MessageAdapter() {
      super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfo.Message item) {
      // The avatar is loaded as a circle; a random head image shows while it loads, and a default
      // head shows if loading fails.
      GlideWrapper.with(mContext).load(item.getHeadImage())
          .placeholder(BitmapUtils.getRandomHead())
          .error(R.drawable.disclose_default_user_head)
          .circleCrop()
          .into((ImageView) helper.getView(R.id.user_head));
      helper.setText(R.id.tv_name, item.getNickName());

      // Message content is rendered from HTML, so markup in it appears as styled text.
      helper.setText(R.id.tv_comment_content, Html.fromHtml(item.getContent()));
      helper.setText(R.id.tv_comment_addtime, item.getPushTime());

      // Both colors are set on every bind because rows are recycled, so a read row must not keep
      // the unread color or the other way round.
      int readColor = mContext.getResources().getColor(R.color.c_99);
      int unreadColor = mContext.getResources().getColor(R.color.c_33);

      helper.setTextColor(R.id.tv_name, item.isReaded() ? readColor : unreadColor);
      helper.setTextColor(R.id.tv_comment_content, item.isReaded() ? readColor : unreadColor);
    }
  }
}

/*
 * Shows one newsflash item as a page. processLogic fills in the title, the first topic's title and
 * the show time, and clicking the page opens the news detail screen for the item's id. The item
 * arrives through setData, which ContentPagerAdapter calls on each instantiateItem.
 */
package com.velralio.jywh.hot.view.verticalView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.velralio.jywh.R;
import com.velralio.jywh.alerts.activity.NewsDetailActivity;
import com.velralio.jywh.base.BaseFragment;
import com.velralio.jywh.hot.entity.HotNewsflashInfo;

public class ContentFragment extends BaseFragment {
    HotNewsflashInfo.BodyBean bodyBean;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Stores the item in the fragment arguments under the key bodyBean.
     */
    public static ContentFragment newInstance(HotNewsflashInfo.BodyBean bodyBean) {
        Bundle args = new Bundle();
        args.putSerializable("bodyBean", bodyBean);
        ContentFragment contentFragment = new ContentFragment();
        contentFragment.setArguments(args);

        return contentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and kept in mRootView, so a recreated view reuses
        // it. The base class then handles the rest.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_content, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Without an item, the views keep their layout text and the page gets no click action.
        if (bodyBean == null) {
            return;
        }
        tv_title.setText(bodyBean.getTitle());

        // Only the first topic's title is shown; when there are no topics, tv_type is left
        // unchanged.
        if(!bodyBean.getTopic().isEmpty()){
            tv_type.setText(bodyBean.getTopic().get(0).getTitle());
        }

        tv_time.setText(bodyBean.getShowTime());

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener reads bodyBean at click time, so a later setData changes which item
                // opens.
                NewsDetailActivity.start(getActivity(), bodyBean.getId());
            }
        });
    }

    public void setData(HotNewsflashInfo.BodyBean dataList) {
        this.bodyBean = dataList;
    }
}

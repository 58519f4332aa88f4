/*
 * Shows a fixed list of picture sets in a two-column staggered grid, with no network listing or
 * paging. newInstance stores the list as a Serializable argument under "more". onCreate reads it
 * back, and initView hands it to the adapter once the view exists. The view binding is created in
 * onCreateView and released in onDestroyView. Tapping an item fetches that set's details and opens
 * CustomActivity, but only while the host activity is still present and not finishing.
 */
package com.velralio.jywh.hot.atlas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velralio.jinrong.common.utils.BitmapUtils;
import com.velralio.jywh.R;
import com.velralio.jywh.analytics.AnalyticsEvents;
import com.velralio.jywh.glide.GlideWrapper;
import com.velralio.jywh.hot.entity.AtlasItemNews;
import com.velralio.jywh.hot.entity.AtlasNewsInfo;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.io.Serializable;
import java.util.List;

public class AtlasNewsMoreFragment extends RxFragment implements BaseQuickAdapter.OnItemClickListener{
    private Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyleView;
    BaseQuickAdapter adapter;

    /**
     * Read from the arguments in onCreate; it may be null if the argument was null.
     */
    List<AtlasItemNews> items;


    private void openPreview(AtlasNewsInfo atlasNewsInfo) {
        // The detail request is asynchronous, so by the time it returns the fragment may be
        // detached or its activity may be finishing; in that case nothing opens.
        if (atlasNewsInfo != null && getActivity()!=null&&!getActivity().isFinishing()) {
            AtlasNavigator.from(this)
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

    private void initView(){
        mRecyleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyleView.setAdapter(adapter = new BaseQuickAdapter<AtlasItemNews, BaseViewHolder>(R.layout.item_more_picture) {
            @Override
            protected void convert(BaseViewHolder helper, AtlasItemNews s) {

                helper.setText(R.id.tvResult, s.getTitle());
                ViewGroup.LayoutParams params = helper.getView(R.id.image).getLayoutParams();
                // Uses the same sizing as the full list: half of the screen width minus 24dp,
                // scaled by the cover's height/width ratio.
                params.height = ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(24f)) / 2) * s.getCoverImgHeight() / s.getCoverImgWidth();
                helper.getView(R.id.image).setLayoutParams(params);
                GlideWrapper
                        .with(mContext)
                        .load(s.getImgUrl())
                        .placeholder(BitmapUtils.getRandomImg())
                        .error(BitmapUtils.getRandomImg())
                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        .into((ImageView) helper.getView(R.id.image));
            }
        });
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setOnItemClickListener(this);
        // Applied only after the adapter has been created in initView.
        if (items!=null){
            adapter.setNewData(items);
        }
    }

    public static AtlasNewsMoreFragment newInstance(List<AtlasItemNews> items){
        AtlasNewsMoreFragment fragment = new AtlasNewsMoreFragment();
        Bundle bundle = new Bundle();
        // The cast requires the passed list to implement Serializable (for example ArrayList);
        // otherwise it throws ClassCastException.
        bundle.putSerializable("more",(Serializable) items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fragments created through newInstance have arguments here; getArguments() is null
        // for any other fragment.
        items=(List<AtlasItemNews>) getArguments().getSerializable("more");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_atlas_more, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reports the 1-based position of the tapped item.
        AnalyticsEvents.sendEvent("RecommendPhotos_List",String.valueOf(position+1));
        CustomActivity.atlasNewsRequest(((AtlasItemNews) adapter.getItem(position)).getId(),atlasNewsInfo -> openPreview(atlasNewsInfo));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound mRecyleView, which initView needs.
        initView();
    }
}

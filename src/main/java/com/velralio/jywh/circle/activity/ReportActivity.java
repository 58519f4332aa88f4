/*
 * Reports one item by id with a chosen reason and optional text. onCreate builds one ReportInfo
 * per REASONS entry and shows them in a list. The click handler keeps at most one of them
 * selected. submitReport finds the selected entry and sends its name, the trimmed text and the id
 * through coffeeReport, then closes on a successful reply. The selection state lives on the
 * ReportInfo objects in the adapter's list, not in the activity.
 */
package com.velralio.jywh.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.MainApplication;
import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.circle.adapter.ReportAdapter;
import com.velralio.jywh.circle.entity.ReportInfo;
import com.velralio.jywh.common.entity.ResponseEntity;
import com.velralio.jywh.glide.BaseObserver;
import com.velralio.jywh.utils.dialog.LoadingDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报吃瓜动态：选一个原因，可补充说明，提交后关闭
 */
public class ReportActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Extra key written by start and read in onCreate.
     */
    private static final String EXTRA_ID = "ID";
    /**
     * The chosen reason's text is sent as the report type.
     */
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "政治敏感", "违法犯罪", "谣言或不实信息", "人身攻击", "其他"};

    /**
     * 0 when the activity is started without the extra.
     */
    private int newsbrokeId;
    private ReportAdapter adapter;
    private EditText mEdtContent;

    public static void start(Context context, int newsbrokeId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_ID, newsbrokeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        if (tv_Logo != null) {
            tv_Logo.setText("举报");
        }
        newsbrokeId = getIntent().getIntExtra(EXTRA_ID, 0);
        mEdtContent = findViewById(R.id.et_report_content);

        // A new list is built on every onCreate, and each entry starts unselected.
        List<ReportInfo> reasons = new ArrayList<>();
        for (String reason : REASONS) {
            reasons.add(new ReportInfo(reason));
        }
        adapter = new ReportAdapter();
        adapter.setNewData(reasons);
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.rcy_reason);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_report_submit).setOnClickListener(v -> submitReport());
    }

    /**
     * Only one reason can be chosen: tapping a row selects it and clears the others.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sets every row's flag, so tapping position 2 leaves only the third reason selected.
        // notifyDataSetChanged redraws all rows because the previous selection could be anywhere.
        List<ReportInfo> reasons = this.adapter.getData();
        for (int i = 0; i < reasons.size(); i++) {
            reasons.get(i).setSelected(i == position);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns the first selected entry, or null when none is chosen; submitReport treats null as
     * nothing chosen.
     */
    private ReportInfo selectedReason() {
        for (ReportInfo info : adapter.getData()) {
            if (info.isSelected()) {
                return info;
            }
        }
        return null;
    }

    private void submitReport() {
        ReportInfo reason = selectedReason();
        if (reason == null) {
            ToastUtils.showShort("请选择举报原因");
            return;
        }
        // The extra text is optional, so an empty string is sent as-is.
        String content = mEdtContent.getText().toString().trim();
        // Shown under activityName and id 1; both callbacks dismiss the same pair.
        LoadingDialog.showDialog(this, activityName, 1, "提交中……");
        MainApplication.apiService.coffeeReport(newsbrokeId, reason.getName(), content)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e, "coffeeReport");
                        LoadingDialog.dismissDialog(activityName, 1);
                        ToastUtils.showShort("举报失败,请重试!");
                    }

                    @Override
                    public void onNext(ResponseEntity data) {
                        LoadingDialog.dismissDialog(activityName, 1);
                        // On failure the screen stays open with the reason and text kept, and only
                        // the message is shown.
                        if (data.isSuc()) {
                            ToastUtils.showShort(TextUtils.isEmpty(data.getMessage()) ? "举报成功" : data.getMessage());
                            finish();
                        } else {
                            ToastUtils.showShort(data.getMessage());
                        }
                    }
                });
    }
}

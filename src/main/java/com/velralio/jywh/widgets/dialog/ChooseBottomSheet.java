/*
 * Builds a bottom sheet menu in code each time it is shown: one 50dp row per item with a 1px
 * divider under each, then an 8dp gap and a cancel row. setItems and setOnChooseListener return
 * this, so the calls chain before show(). Clicking a row dismisses the sheet first, then reports
 * that row's index in the item list.
 */
package com.velralio.jywh.widgets.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择菜单：每项一行，最后是“取消”；点中某项后关闭并回调它的位置
 */
public class ChooseBottomSheet extends BottomSheetDialog {

    public interface OnChooseListener {
        void onChoose(int position);
    }

    private static final int ITEM_HEIGHT_DP = 50;

    /**
     * Never null, because setItems swaps a null list for an empty one; show() with no items shows
     * only the cancel row.
     */
    private List<CharSequence> items = new ArrayList<>();
    private OnChooseListener onChooseListener;

    public ChooseBottomSheet(@NonNull Context context) {
        super(context);
    }

    public ChooseBottomSheet setItems(List<CharSequence> items) {
        this.items = items == null ? new ArrayList<CharSequence>() : items;
        return this;
    }

    public ChooseBottomSheet setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
        return this;
    }

    @Override
    public void show() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            TextView item = createItem(items.get(i));
            item.setOnClickListener(v -> {
                dismiss();
                if (onChooseListener != null) {
                    onChooseListener.onChoose(position);
                }
            });
            content.addView(item);
            // Divider height is given in pixels, so this divider is 1 pixel at every density.
            content.addView(createDivider(1));
        }
        // 取消和菜单项之间用粗一点的分隔
        content.addView(createDivider(dp2px(8)));
        TextView cancel = createItem("取消");
        cancel.setOnClickListener(v -> dismiss());
        content.addView(cancel);
        // The content is rebuilt on every show(), so items set after one show appear on the next.
        setContentView(content);
        super.show();
    }

    private TextView createItem(CharSequence text) {
        TextView item = new TextView(getContext());
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(ITEM_HEIGHT_DP)));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        return item;
    }

    private View createDivider(int heightPx) {
        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        divider.setBackgroundColor(Color.parseColor("#F0F0F0"));
        return divider;
    }

    /**
     * Converts dp to pixels by display density and truncates, e.g. 50dp at density 3.0 gives 150.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}

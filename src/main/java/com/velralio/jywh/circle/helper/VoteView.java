/*
 * Shows two slanted labels side by side whose widths reflect a positive count and a reverse count.
 * setPositiveAndreverseSize stores the counts and calls updateSizes. updateSizes gives each side
 * at least a fifth of availableWidth and splits the rest in proportion to the counts. It then
 * writes the widths into the layout params of both labels and of the right-side ShadowLayout. The
 * constructor takes all three views from layout_vote, so these ids must exist there.
 */
package com.velralio.jywh.circle.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.velralio.jywh.R;
import com.velralio.jywh.common.view.ShadowLayout;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class VoteView extends FrameLayout {

    CustomTextView positiveText, reverseText;
    ShadowLayout shadowLayout;
    private Context context;
    /**
     * Screen width minus 52dp, read once when the view is constructed.
     */
    int availableWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(52);
    /**
     * Both counts start at 1, so a fresh view splits evenly and totalCount is never zero.
     */
    int positiveCount = 1, reverseCount = 1;
    int totalCount = 2;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_vote, this, true);
        positiveText = (CustomTextView) findViewById(R.id.tv_topic_left);
        reverseText = (CustomTextView) findViewById(R.id.tv_topic_right);
        shadowLayout = (ShadowLayout) findViewById(R.id.sl_right);
        // The right label is cut on its left edge so the two slants face each other.
        reverseText.setClipRight(false);
    }

    /**
     * 更新尺寸
     */
    private void updateSizes() {
        totalCount = positiveCount + reverseCount;
        // 每方至少占五分之一宽度，剩余部分按人数比例分配
        int minWidth = availableWidth / 5;
        // Example: availableWidth 1000 gives minWidth 200 and sharedWidth 600. Counts 3 and 1 give
        // total 4, left 3*600/4+200=650 and right 200+600/4=350. Integer division can leave a
        // pixel or two unassigned.
        int sharedWidth = availableWidth - minWidth * 2;

        int leftWidth = positiveCount * sharedWidth / totalCount + minWidth;
        int rightWidth = minWidth + reverseCount * sharedWidth / totalCount;
        ViewGroup.LayoutParams params = positiveText.getLayoutParams();
        // Each label is 8dp narrower than its share, while the ShadowLayout below gets the full
        // rightWidth.
        params.width = leftWidth - SizeUtils.dp2px(8);
        positiveText.setLayoutParams(params);
        positiveText.setText(String.format("正方%s人", positiveCount));

        params = reverseText.getLayoutParams();
        params.width = rightWidth - SizeUtils.dp2px(8);
        reverseText.setLayoutParams(params);
        reverseText.setText(String.format("反方%s人", reverseCount));

        params = shadowLayout.getLayoutParams();
        params.width = rightWidth;
        shadowLayout.setLayoutParams(params);
    }

    /**
     * 设置正反方人数
     */
    public void setPositiveAndreverseSize(int positive, int reverse) {
        // When both are zero the previous counts are kept (1 and 1 at first), so updateSizes never
        // divides by zero. When only one is zero, that side gets exactly minWidth.
        if (positive != 0 || reverse != 0) {
            positiveCount = positive;
            reverseCount = reverse;
        }
        updateSizes();
    }


}

/*
 * Shows a two-sided vote as labelled bars on a FrameLayout. Construction inflates
 * view_vote_layout, binds the child views via ButterKnife and disables the seek bar. Callers set
 * both text formats, then call setVoteNum, which stores counts and weights and posts
 * refreshLayout. The post runs refreshLayout after layout, when getMeasuredWidth is known.
 * refreshLayout writes the labels, sizes the two shadow images in proportion to the weights and
 * sets the seek bar to the same split.
 */
package com.velralio.jywh.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.jywh.R;
import com.blankj.utilcode.util.ConvertUtils;

public class VoteView extends FrameLayout {

    @BindView(R.id.lyt_shadow)
    LinearLayout mLytShadow;
    @BindView(R.id.img_shadow_left)
    ImageView mImgShadowLeft;
    @BindView(R.id.img_shadow_right)
    ImageView mImgShadowRight;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.skb_vote)
    SeekBar mSkbVote;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    private boolean showPercent; //是否显示百分比
    private float leftVoteNum;
    private float rightVoteNum;
    private String positiveTextFormat; //赞成方文字样式
    private String negativeTextFormat; //反对方文字样式

    /**
     * Each weight is that side's count plus a shared base of at least 1, so neither side's bar or
     * share drops to zero.
     */
    private int leftWeight;
    private int rightWeight;

    public VoteView(@NonNull Context context) {
        this(context, null);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void refreshLayout(){
        if(showPercent){
            //显示百分比
            if(leftVoteNum == 0 && rightVoteNum == 0){
                // A zero total shows 50/50, which also keeps the division below away from a zero
                // total. Both formats must already be set and take one integer argument.
                mTvLeft.setText(String.format(positiveTextFormat,50));
                mTvRight.setText(String.format(negativeTextFormat,50));
            }else{
                // For example, 3 and 1 votes give round(300 / 4) = 75 and 25. Because the right
                // side is computed as 100 - leftPer, the two always sum to 100.
                int leftPer = Math.round(leftVoteNum * 100 / (leftVoteNum + rightVoteNum));
                mTvLeft.setText(String.format(positiveTextFormat,leftPer));
                mTvRight.setText(String.format(negativeTextFormat, 100 - leftPer));
            }
        }else{
            //显示个数
            mTvLeft.setText(String.format(positiveTextFormat, (int)leftVoteNum));
            mTvRight.setText(String.format(negativeTextFormat, (int)rightVoteNum));
        }

        Paint p = new Paint();
        p.setTextSize(ConvertUtils.sp2px(14));
        // Estimated label width: 5dp + 6dp of spacing plus the text measured at 14sp.
        int leftTextWidth = (int) (ConvertUtils.dp2px(5) + ConvertUtils.dp2px(6) + p.measureText(mTvLeft.getText().toString()));
        int rightTextWidth = (int) (ConvertUtils.dp2px(5) + ConvertUtils.dp2px(6) + p.measureText(mTvRight.getText().toString()));
        int shadowLeftAndRightMargin = ConvertUtils.dp2px(22);
        // Width left for the bars after a 22dp margin and both labels.
        int shadowMaxWidth = this.getMeasuredWidth() - shadowLeftAndRightMargin - leftTextWidth - rightTextWidth;
        LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) mImgShadowLeft.getLayoutParams();
        // Integer math splits the space by weight. With 600px and weights 46 and 26, the left
        // image gets 600 * 46 / 72 = 383 plus its label width. Weight 0 makes LinearLayout honour
        // this fixed width.
        leftLayoutParams.width = shadowMaxWidth * leftWeight / (leftWeight + rightWeight) + leftTextWidth;
        leftLayoutParams.weight = 0;
        mImgShadowLeft.setLayoutParams(leftLayoutParams);

        LinearLayout.LayoutParams rightLayoutParams = (LinearLayout.LayoutParams) mImgShadowRight.getLayoutParams();
        rightLayoutParams.width = shadowMaxWidth * rightWeight / (leftWeight + rightWeight) + rightTextWidth;
        rightLayoutParams.weight = 0;
        mImgShadowRight.setLayoutParams(rightLayoutParams);

        // Max is the total weight and progress the left weight, so the thumb shows the same split
        // as the bars.
        mSkbVote.setMax(leftWeight + rightWeight);
        mSkbVote.setProgress(leftWeight);
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view, and the ids are then
        // bound on it.
        ButterKnife.bind(inflate(getContext(), R.layout.view_vote_layout,this));
        // Disabled so the bar only displays the result and cannot be dragged.
        mSkbVote.setEnabled(false);
    }

    /**
     * 设置赞成方的文字显示模板
     * @return
     */
    public VoteView setPositiveTextFormat(String format) {
        positiveTextFormat = format;

        return this;
    }

    /**
     * 设置反对方的文字显示模板
     * @return
     */
    public VoteView setNegativeTextFormat(String format) {
        negativeTextFormat = format;

        return this;
    }

    /**
     * 设置更新投票数据
     * @param leftVoteNum 赞成方投票个数
     * @param rightVoteNum 反对方投票个数
     * @return
     */
    public VoteView setVoteNum(int leftVoteNum, int rightVoteNum) {
        // Defaults to showing counts rather than percentages.
        setVoteNum(leftVoteNum, rightVoteNum, false);

        return this;
    }

    /**
     * 设置更新投票数据
     * @param leftVoteNum 赞成方投票个数
     * @param rightVoteNum 反对方投票个数
     * @param showPercent 是否显示百分比
     * @return
     */
    public VoteView setVoteNum(int leftVoteNum, int rightVoteNum, boolean showPercent) {

        int VoteNum = leftVoteNum + rightVoteNum;
        // VoteNum / 10 is integer division, so 57 votes give base 5 and anything under 15 gives 1.
        int base = Math.max(Math.round(VoteNum / 10), 1);
        this.leftVoteNum = leftVoteNum;
        this.rightVoteNum = rightVoteNum;
        // For example, 40 and 20 give base 6 and weights 46 and 26.
        this.leftWeight = leftVoteNum + base;
        this.rightWeight = rightVoteNum + base;
        this.showPercent = showPercent;
        // Deferred so the measured width is available. Each call posts its own refresh, and that
        // refresh reads the fields as they are when it runs.
        post(() -> refreshLayout());

        return this;
    }
}

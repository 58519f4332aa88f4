/*
 * A top-aligned dialog with a transparent window that shows a cover image, a message, positive and
 * negative buttons and a close icon. Callers configure it with chained setters, each of which
 * returns the dialog, and then show it. Views are bound once in the constructor, so every setter
 * can touch them at once. Tapping any of the three clickable views dismisses the dialog; a button
 * then calls its listener if one was set.
 */
package com.velralio.jywh.circle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.jywh.R;

public class VoteDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.btn_positive)
    Button mBtnPositive;
    @BindView(R.id.btn_negative)
    Button mBtnNegative;
    @BindView(R.id.space)
    View mSpaceView;
    @BindView(R.id.img_cover)
    ImageView mImgCover;
    @BindView(R.id.img_close)
    ImageView mImgClose;
    private PositiveClickListener positiveListener;
    private NegativeClickListener negativeListener;

    public VoteDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public VoteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Window setup and setContentView must come before binding, since the views are looked up
        // in the window's decor view.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_vote);
        ButterKnife.bind(this);
    }

    public VoteDialog canceledOnTouchOutside(boolean b) {
        setCanceledOnTouchOutside(b);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, as do the other
     * visibility setters.
     */
    public VoteDialog closeVisibility(int visibility) {
        mImgClose.setVisibility(visibility);
        return this;
    }

    public VoteDialog content(String content) {
        mTvContent.setText(content);
        return this;
    }

    public VoteDialog coverImageRes(int resId) {
        mImgCover.setImageResource(resId);
        return this;
    }

    public VoteDialog negativeClick(NegativeClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public VoteDialog negativeText(String content) {
        mBtnNegative.setText(content);
        return this;
    }

    public VoteDialog negativeVisibility(int visibility) {
        mBtnNegative.setVisibility(visibility);
        // The spacer follows the button, so hiding one button also removes the gap.
        // positiveVisibility sets the same spacer, and the later call wins.
        mSpaceView.setVisibility(visibility);
        return this;
    }

    @OnClick({R.id.img_close, R.id.btn_negative, R.id.btn_positive})
    public void onViewClicked(View view) {
        // Every tapped view dismisses the dialog first. A null listener means the button only
        // closes it.
        dismiss();
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.btn_negative:
                if (negativeListener != null)
                    negativeListener.onClick();
                break;
            case R.id.btn_positive:
                if (positiveListener != null)
                    positiveListener.onClick();
                break;
        }
    }

    public VoteDialog positiveClick(PositiveClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public VoteDialog positiveText(String text) {
        mBtnPositive.setText(text);
        return this;
    }

    public VoteDialog positiveVisibility(int visibility) {
        mBtnPositive.setVisibility(visibility);
        mSpaceView.setVisibility(visibility);
        return this;
    }

    /**
     * The callbacks carry no arguments, so the host decides what each button means.
     */
    public interface PositiveClickListener {
        void onClick();
    }

    public interface NegativeClickListener {
        void onClick();
    }
}

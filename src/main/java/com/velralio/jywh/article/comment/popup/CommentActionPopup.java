/*
 * Wrap-content popup offering copy, reply and report actions on a comment. Each button forwards to
 * the CommentActionListener given at construction and then closes the popup. setTop picks which of
 * the two arrows in the layout is visible, so callers can show the bubble above or below its
 * anchor.
 */
package com.velralio.jywh.article.comment.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.jywh.R;

public class CommentActionPopup extends PopupWindow {
    private View contentView;
    TextView copyView;
    TextView replyView;
    TextView reportView;
    View upArrow;
    View downArrow;

    private CommentActionListener listener;

    public CommentActionPopup(Context context, CommentActionListener listener) {
        super(context);
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.window_sub, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.WindowStyle);
        // Not focusable, but outside touches dismiss it. The ColorDrawable background matters
        // because PopupWindow on older Android versions handles outside-touch dismissal only when
        // a background is set.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        update();

        // initView must follow setContentView, since it looks up every view inside contentView.
        initView();
    }

    private void initArrows() {
        upArrow = contentView.findViewById(R.id.up_arrow);
        downArrow = contentView.findViewById(R.id.down_arrow);
        // Only the up arrow is hidden here; the down arrow keeps its layout visibility until
        // setTop is called.
        upArrow.setVisibility(View.GONE);
    }

    public TextView getHuifu() {
        return replyView;
    }

    /**
     * Each click calls the listener first and dismisses second, so the listener runs while the
     * popup is still showing. listener must be non-null, or a click throws.
     */
    public void initView() {
        copyView = (TextView) contentView.findViewById(R.id.copy);
        replyView = (TextView) contentView.findViewById(R.id.huifu);
        reportView = (TextView) contentView.findViewById(R.id.jvbao);

        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCopy();
                dismiss();
            }
        });
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onHuifu();
                dismiss();
            }
        });
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onJvbao();
                dismiss();

            }
        });

        // Arrows are looked up last, after the three buttons are wired.
        initArrows();
    }

    public interface CommentActionListener {
        /**回复**/
        void onHuifu();

        /**举报**/
        void onJvbao();

        /**复制**/
        void onCopy();
    }

    /**
     * true shows only the up arrow; false shows only the down arrow.
     */
    public void setTop(boolean isTop) {
        if (isTop) {
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.GONE);
        } else {
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.VISIBLE);
        }
    }
}

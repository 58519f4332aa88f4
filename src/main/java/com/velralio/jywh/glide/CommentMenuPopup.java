package com.velralio.jywh.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velralio.jywh.R;
import com.velralio.jywh.comment.CommentMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dimmed menu whose item list slides up from the bottom. The menu tag picks the items
 * and is handed back with every item click: "user_diff_state" (someone else's comment) offers
 * report, "user_same_state" (the user's own comment) offers delete. The listener decides what an
 * item does and dismisses the menu itself.
 */
public class CommentMenuPopup extends PopupWindow {
    public static final String USER_DIFF_STATE = "user_diff_state";
    public static final String USER_SAME_STATE = "user_same_state";

    private Context context;
    private LinearLayout menuLayout;
    private CommentMenuAdapter adapter;
    private boolean dismissing = false;

    public CommentMenuPopup(Context context, String menuTag) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.window_comment_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.WindowStyle);
        // Not focusable: the back key stays with the activity, which closes an open menu itself.
        setFocusable(false);
        setOutsideTouchable(false);
        // Alpha 180 of 255 dims what lies under the menu.
        setBackgroundDrawable(new ColorDrawable(Color.argb(180, 0, 0, 0)));

        menuLayout = (LinearLayout) contentView.findViewById(R.id.rl_comment_menu);
        RecyclerView menuList = (RecyclerView) contentView.findViewById(R.id.menu_recycler);
        TextView cancelText = (TextView) contentView.findViewById(R.id.tv_cancle);

        adapter = new CommentMenuAdapter(context, menuItems(menuTag), menuTag);
        menuList.setLayoutManager(new LinearLayoutManager(context));
        menuList.setAdapter(adapter);

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        cancelText.setOnClickListener(closeListener);
        // A tap on the dimmed area above the menu closes it too.
        contentView.setOnClickListener(closeListener);
    }

    private static List<String> menuItems(String menuTag) {
        List<String> items = new ArrayList<>();
        if (USER_DIFF_STATE.equals(menuTag)) {
            items.add("举报");
        } else if (USER_SAME_STATE.equals(menuTag)) {
            items.add("删除");
        }
        return items;
    }

    public void setOnItemClickListener(CommentMenuAdapter.OnMenuItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dismissing = false;
        super.showAtLocation(parent, gravity, x, y);
        menuLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tab_enter));
    }

    /**
     * Slides the menu down first and closes the window when the animation ends; calls made while
     * it is closing are ignored.
     */
    @Override
    public void dismiss() {
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tab_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                CommentMenuPopup.super.dismiss();
            }
        });
        menuLayout.startAnimation(animation);
    }
}

/*
 * Full-screen dimmed popup that lists the given strings in a ListView with a cancel button. It
 * slides the menu in with down_in when shown and out with up_out before closing. A dismissing flag
 * keeps the window open until the exit animation ends and ignores repeated dismiss calls during
 * it. getListView exposes the list built in initView.
 */
package com.velralio.jywh.article.comment.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.jywh.R;
import com.blankj.utilcode.util.ScreenUtils;

import java.lang.reflect.Method;

public class CommentMenuPopup extends PopupWindow {
    private Context context;

    private View contentView;

    private LinearLayout menuLayout;

    private TextView cancelText;

    ListView listView;

    private boolean dismissing = false;

    /**
     * Single-entry default, replaced by the constructor's argument before initView builds the
     * adapter, so it is never shown.
     */
    private String items[] = new String[]{"举报"};


    public CommentMenuPopup(Context context, String items[]) {
        super(context);
        this.context = context;
        this.items = items;
        contentView = LayoutInflater.from(context).inflate(R.layout.window_comment_menu2, null);
        setContentView(contentView);
        // Covers the whole screen with a translucent black background of alpha 180 out of 255.
        // Outside touches do not dismiss it, so closing goes through the cancel text or an
        // explicit dismiss call.
        setWidth(ScreenUtils.getScreenWidth());
        setHeight(ScreenUtils.getScreenHeight());
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.argb(180, 0, 0, 0)));
        setOutsideTouchable(false);
        update();

        initView();
    }

    /**
     * Calls PopupWindow's non-public setTouchModal through reflection. A null window returns at
     * once. Any failure, such as the method not being found, is printed and otherwise ignored,
     * which leaves the window's touch mode as it was.
     */
    public static void setPopupWindowTouchModal(PopupWindow popupWindow, boolean touchModal) {
        if(null == popupWindow) {
            return;
        }

        try {
            Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, touchModal);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the up_out animation on menuLayout and defers the real close to onAnimationEnd, which
     * clears dismissing and runs PopupWindow's own dismiss. Until then, every further call stops
     * at the guard.
     */
    @Override
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_out);
        menuLayout.startAnimation(animation);

        // This nested call returns straight away because dismissing is already true.
        dismiss();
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
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Must run after contentView is inflated. The cancel text goes through the animated dismiss,
     * and the adapter shows each items string with the simple_list_item_1 layout.
     */
    public void initView() {
        menuLayout = (LinearLayout) contentView.findViewById(R.id.rl_comment_menu);
        cancelText = (TextView) contentView.findViewById(R.id.tv_cancle);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);

        // Turns touch modality off through the reflective helper.
        setPopupWindowTouchModal(this,false);

    }

    /**
     * Plays down_in on the menu after the base class has shown the window.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_in);
        menuLayout.startAnimation(animation);
    }

}

/*
 * Connects a user-center fragment to its inflated layout. The constructor looks up each required
 * view under the given root and stores seven of them in the fragment's fields. It also attaches a
 * debounced click listener to ten views, and all ten forward to the fragment's single
 * onClick(View). Those ten views are kept in this object's own fields so that unbind() can detach
 * their listeners later. The expected lifecycle is one construction followed by one unbind(),
 * which clears the fragment's fields and the listeners and then hands over to the base binding.
 */
package com.velralio.jywh.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseFragment_ViewBinding;

public class UserCenterFragmentSecond_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Held until unbind() and null afterwards, which is how a second unbind() is detected.
     */
    private UserCenterFragmentSecond target;

    /**
     * Each of these fields keeps a clickable view only so that unbind() can remove its listener.
     * None of them is read anywhere else here.
     */
    private View photoView;
    private View messageInfoView;
    private View settingView;
    private View feedbackView;
    private View settingAgreementView;
    private View privacyAgreementView;
    private View discloseView;
    private View historyView;
    private View collectView;
    private View aboutView;

    @UiThread
    public UserCenterFragmentSecond_ViewBinding(UserCenterFragmentSecond target, View source) {
        // The base binding runs first, binding whatever the base fragment class declares before
        // this subclass binds its own views.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the description string, when the
        // id is absent from source. A layout without iv_photo therefore fails here at bind time,
        // not later as a null field.
        view = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
        // The photo view is both a field and a click target, so it is looked up once and then cast
        // with a type check rather than searched for twice.
        target.mIvPhoto = Utils.castView(view, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        photoView = view;
        // DebouncingOnClickListener drops repeat taps that arrive before the previous click has
        // been handled. The tapped view is passed on, so the fragment's shared onClick can tell
        // which of the ten views fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These fields are display-only: each is found and type-checked in one call with no
        // listener, so unbind() only needs to null them.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvBaby = Utils.findRequiredViewAsType(source, R.id.tv_baby, "field 'mTvBaby'", TextView.class);
        target.tvNewsBrokeMsgCount = Utils.findRequiredViewAsType(source, R.id.tvNewsBrokeMsgCount, "field 'tvNewsBrokeMsgCount'", TextView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
        target.mTvUnReadedCount = Utils.findRequiredViewAsType(source, R.id.tv_unreaded_message_count, "field 'mTvUnReadedCount'", TextView.class);

        target.activity_link = Utils.findRequiredViewAsType(source, R.id.activity_link, "field 'activity_link'", TextView.class);
        // From here on the views are click targets only. They are stored in this binding, not on
        // the fragment.
        view = Utils.findRequiredView(source, R.id.rl_message_info, "method 'onClick'");
        messageInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    view = Utils.findRequiredView(source, R.id.tv_setting_agreement, "method 'onClick'");
        settingAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onClick'");
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disclose, "method 'onClick'");
        discloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        
        view = Utils.findRequiredView(source, R.id.tv_history, "method 'onClick'");
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "method 'onClick'");
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local lets the null check and the clearing use one reference while
        // the field itself is set to null.
        UserCenterFragmentSecond target = this.target;
        if (target == null) {
            // A second call finds target already null and throws, so callers must unbind exactly
            // once.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvPhoto = null;
            target.mTvName = null;
            target.mTvBaby = null;
            target.tvNewsBrokeMsgCount = null;
            target.mTvLogin = null;
            target.mTvUnReadedCount = null;

            target.activity_link = null;
            // Each listener is removed before its reference is dropped, so the views no longer
            // hold anonymous listeners that reach back to the fragment.
            this.photoView.setOnClickListener(null);
            this.photoView = null;
            this.messageInfoView.setOnClickListener(null);
            this.messageInfoView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            this.feedbackView.setOnClickListener(null);
            this.feedbackView = null;
            this.settingAgreementView.setOnClickListener(null);
            this.settingAgreementView = null;
            this.privacyAgreementView.setOnClickListener(null);
            this.privacyAgreementView = null;
            this.discloseView.setOnClickListener(null);
            this.discloseView = null;
            this.historyView.setOnClickListener(null);
            this.historyView = null;
            this.collectView.setOnClickListener(null);
            this.collectView = null;
            this.aboutView.setOnClickListener(null);
            this.aboutView = null;
            // The base class is unbound last, after every subclass field has been cleared.
            super.unbind();
        }
    }
}

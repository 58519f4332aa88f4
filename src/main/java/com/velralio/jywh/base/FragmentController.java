/*
 * Keeps one static controller that owns the four tab fragments of a container and switches between
 * them. getInstance with arguments builds it on first use, filling the list either with new
 * fragments or, without reload, with those the manager restored under tags "0" to "3".
 * showFragment hides every added fragment, then adds the chosen one under its position tag if
 * needed, shows it, and runs both transactions at once. onDestroy clears the static reference so
 * the next host builds a new controller.
 */
package com.velralio.jywh.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velralio.jywh.alerts.fragment.NewsFragment;
import com.velralio.jywh.circle.fragment.DiscloseFragment;
import com.velralio.jywh.hot.fragment.HotpushFragment;
import com.velralio.jywh.mine.fragment.UserCenterFragmentSecond;

import java.util.ArrayList;

public class FragmentController {
    /**
     * Last position passed to showFragment; starts at 0.
     */
    int position;
    private static FragmentController controller;
    private int containerId;
    private FragmentManager fm;
    private ArrayList<Fragment> fragments;
    /**
     * Static and overwritten on every getInstance call, but read only by initFragment during
     * construction.
     */
    private static boolean isReload;

    private FragmentController(FragmentActivity activity,int containerId) {
        this.containerId = containerId;
        fm = activity.getSupportFragmentManager();
        initFragment();
    }

    /**
     * reload matters only on first creation; once an instance exists, the activity, container and
     * flag arguments are ignored.
     */
    public static FragmentController getInstance(FragmentActivity activity, int containerId, boolean reload) {
        isReload=reload;
        if (controller == null) {
            controller = new FragmentController(activity,containerId);
        }
        return controller;
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        if (isReload){
            fragments.add(new HotpushFragment());
            fragments.add(new NewsFragment());
            fragments.add(new DiscloseFragment());
            fragments.add(new UserCenterFragmentSecond());
        }else {
            // Without reload, the fragments restored by the manager are looked up by tag, and any
            // slot not restored gets a new fragment.
            for (int i=0;i<4;i++){
                Fragment restored = fm.findFragmentByTag("" + i);
                fragments.add(restored != null ? restored : createFragment(i));
            }

        }

    }

    /**
     * Any index other than 0 to 2 yields the last fragment type; the loop passes only 0 to 3.
     */
    private Fragment createFragment(int i) {
        switch (i) {
            case 0: return new HotpushFragment();
            case 1: return new NewsFragment();
            case 2: return new DiscloseFragment();
            default: return new UserCenterFragmentSecond();
        }
    }

    /**
     * Valid positions are 0 to 3; any other position throws IndexOutOfBoundsException.
     */
    public Fragment getFragment(int position){
        return fragments.get(position);
    }

    /**
     * Returns null until the getInstance overload with arguments has run, and again after
     * onDestroy.
     */
    public static FragmentController getInstance() {
        if(controller!=null){
            return controller;

        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    public void hideFragments() {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null&&fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets the switch run even after the host saved its state, at the
        // cost that the change can be missing after restoration.
        ft.commitAllowingStateLoss();
    }
    public void onDestroy() {
        controller = null;
    }
    public void showFragment(int position) {
        this.position = position;
        hideFragments();
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = fm.beginTransaction();
        // Both checks are needed to avoid adding a second fragment under the same tag.
        if(!fragment.isAdded() && fm.findFragmentByTag(String.valueOf(position))==null) {
            // The tag is the position as text, for example "2" for the third tab, which is the tag
            // initFragment looks up after a restore.
            ft.add(containerId, fragments.get(position), String.valueOf(position));
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        // Runs the hide transaction and the add/show transaction now, so isAdded is current on the
        // next call.
        fm.executePendingTransactions();
    }

}

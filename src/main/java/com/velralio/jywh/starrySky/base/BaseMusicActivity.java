/*
 * Base activity for screens that react to the music player and may show a bottom playback bar.
 * onCreate registers the activity as a player event listener, and onDestroy removes it, so both
 * super calls must stay in subclasses that override them. onStart connects the media session each
 * time the activity becomes visible. Start, pause, stop, completion and error events all funnel
 * into onStateChange, an empty hook for subclasses, while song switches and buffering are ignored.
 * showQuickControl adds the bar fragment on first use and afterwards only shows or hides it.
 */
package com.velralio.jywh.starrySky.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.velralio.jywh.R;
import com.velralio.jywh.base.BaseActivity;
import com.velralio.jywh.playbar.AudioControlBarFragment;
import com.lzx.starrysky.manager.MediaSessionConnection;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;

public class BaseMusicActivity extends BaseActivity implements OnPlayerEventListener {
    /**
     * Both fields are filled from MusicManager.getInstance(); playerManager is the one used for
     * listener registration.
     */
    public MusicManager musicManager;
    public MusicManager playerManager;
    public AudioControlBarFragment quickControlFragment;
    /**
     * Records the last value passed to showQuickControl, whether or not a fragment existed to
     * hide.
     */
    public boolean quickControlVisible = false;

    /**
     * 将 2180毫秒 转成 时间
     **/
    public static String formatMusicTime(long ms) {

        // Seconds within the current minute and whole minutes: 2180 ms gives 2 seconds and 0
        // minutes, so the result is "00:02"; 125000 ms gives "02:05".
        int miao = (int) (ms % 60000) / 1000;
        long fen = ms / 60000;

        long min = fen;

        long sec = Math.round(miao);

        String time = "";

        // Minutes are padded to two digits but never wrapped into hours, so 3600000 ms gives
        // "60:00".
        if (min < 10)

            time += "0";

        time += min + ":";

        if (sec < 10)

            time += "0";

        time += sec;

        return time;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicManager = MusicManager.getInstance();
        playerManager = MusicManager.getInstance();
        // Must pair with removePlayerEventListener in onDestroy.
        playerManager.addPlayerEventListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaSessionConnection.getInstance().connect();
    }

    /**
     * Override to refresh the UI when playback state changes; called from the player event
     * callbacks below.
     */
    public void onStateChange() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMusicSwitch(SongInfo songInfo) {

    }

    @Override
    public void onPlayerStart() {
        onStateChange();
    }

    @Override
    public void onPlayerPause() {
        onStateChange();
    }

    @Override
    public void onPlayerStop() {
        onStateChange();
    }

    @Override
    public void onPlayCompletion(SongInfo songInfo) {
        onStateChange();
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        onStateChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.removePlayerEventListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * The layout must contain R.id.bottom_container for the first call with true to succeed.
     */
    public void showQuickControl(boolean isShow) {
        quickControlVisible = isShow;
        FragmentTransaction quickControlTransaction = getSupportFragmentManager().beginTransaction();
        if (isShow) {
            //Fragment show
            if (quickControlFragment == null) {
                quickControlFragment = AudioControlBarFragment.newInstance();
                // commitAllowingStateLoss lets the change go through even after the activity's
                // state has been saved.
                quickControlTransaction.add(R.id.bottom_container, quickControlFragment)
                        .commitAllowingStateLoss();
            } else {
                quickControlTransaction.show(quickControlFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            //Fragment hide
            if (quickControlFragment != null) {
                quickControlTransaction.hide(quickControlFragment)
                        .commitAllowingStateLoss();
            }
        }
    }
}

/*
 * Base fragment for views that react to music player events. It mirrors the activity base:
 * onCreate registers the fragment as a player listener and onDestroy removes it, so subclasses
 * overriding either must call super. Start, pause, stop, completion and error events all call
 * onStateChange, an empty hook for subclasses; song switches and buffering are ignored. Unlike the
 * activity, it does not connect the media session itself.
 */
package com.velralio.jywh.starrySky.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velralio.jywh.base.BaseFragment;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.SongInfo;

public class BaseMusicFragment extends BaseFragment implements OnPlayerEventListener {
    public MusicManager musicManager;
    public MusicManager playerManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicManager = MusicManager.getInstance();
        playerManager = MusicManager.getInstance();
        // Registered against playerManager; onDestroy removes it from the same field.
        playerManager.addPlayerEventListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Override to update the fragment when playback state changes.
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


}

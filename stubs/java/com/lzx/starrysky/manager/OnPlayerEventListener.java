// Stand-in for StarrySky's OnPlayerEventListener (com.lzx:StarrySkyJava), which no registry serves
// under this package: the player events MusicManager reports, on the main thread.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.model.SongInfo;

public interface OnPlayerEventListener {
    /** Another song became the current one. */
    void onMusicSwitch(SongInfo songInfo);

    void onPlayerStart();

    void onPlayerPause();

    void onPlayerStop();

    /** The current song played to its end. */
    void onPlayCompletion(SongInfo songInfo);

    /** The player is loading data and cannot play yet. */
    void onBuffering();

    void onError(int errorCode, String errorMsg);
}

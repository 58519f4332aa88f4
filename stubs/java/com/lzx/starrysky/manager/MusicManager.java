// Stand-in for StarrySky's MusicManager (com.lzx:StarrySkyJava), which no registry serves under this
// package: a playlist played in-process through android.media.MediaPlayer, reporting to
// OnPlayerEventListeners. Call everything on the main thread; the events arrive there too, posted after the call.
package com.lzx.starrysky.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.lzx.starrysky.utils.imageloader.ILoaderStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MusicManager {
    // 播放状态，取值同 android.media.session.PlaybackState
    public static final int STATE_NONE = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_ERROR = 7;

    private static MusicManager instance;
    /** Album-art loader for a player notification; this stand-in shows none, so it is only kept. */
    private static ILoaderStrategy imageLoader;

    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SongInfo> playList = new ArrayList<>();
    private Context context;
    private MediaPlayer player;
    private SongInfo current;
    private int state = STATE_NONE;
    private boolean prepared;
    /** Whether the song starts once prepared; a pause while loading clears it. */
    private boolean playWhenReady;
    private int bufferPercent;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    public static void initMusicManager(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static void setImageLoader(ILoaderStrategy loader) {
        imageLoader = loader;
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Plays this song: the current one is resumed (or restarted after a stop), any other is put
     * in the playlist (replacing an entry with the same id) and switched to.
     */
    public void playMusicByInfo(SongInfo info) {
        if (info == null) {
            return;
        }
        if (current != null && TextUtils.equals(current.getSongId(), info.getSongId())) {
            playMusic();
            return;
        }
        int index = indexOf(info.getSongId());
        if (index >= 0) {
            playList.set(index, info);
        } else {
            playList.add(info);
        }
        switchTo(info);
    }

    /**
     * Resumes the current song, plays it again after completion, a stop or an error, or starts the
     * first song of the playlist when none is current.
     */
    public void playMusic() {
        if (current == null) {
            if (!playList.isEmpty()) {
                switchTo(playList.get(0));
            }
            return;
        }
        if (state == STATE_PLAYING || state == STATE_BUFFERING) {
            return;
        }
        if (player == null) {
            prepare(current);
        } else if (prepared) {
            start();
        } else {
            // paused while still loading: start as soon as it is prepared
            playWhenReady = true;
            state = STATE_BUFFERING;
            emit(l -> l.onBuffering());
        }
    }

    public void pauseMusic() {
        if (state == STATE_PLAYING) {
            player.pause();
        } else if (state == STATE_BUFFERING) {
            playWhenReady = false;
        } else {
            return;
        }
        state = STATE_PAUSED;
        emit(l -> l.onPlayerPause());
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public int getState() {
        return state;
    }

    /** Whether this song is the current one, whatever its state. */
    public boolean isCurrMusicIsPlayingMusic(String songId) {
        return current != null && TextUtils.equals(current.getSongId(), songId);
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isCurrMusicIsPlayingMusic(songId) && isPlaying();
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isCurrMusicIsPlayingMusic(songId) && isPaused();
    }

    public List<SongInfo> getPlayList() {
        return Collections.unmodifiableList(playList);
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    public String getNowPlayingSongId() {
        return current == null ? "" : current.getSongId();
    }

    /** Position in ms; 0 until the song is prepared. */
    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** Length in ms; 0 until the song is prepared or when the stream has no known length. */
    public long getDuration() {
        return prepared ? Math.max(0, player.getDuration()) : 0;
    }

    /** How far (ms) the stream has been loaded, from the player's buffering percentage. */
    public long getBufferedPosition() {
        return getDuration() * bufferPercent / 100;
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    private int indexOf(String songId) {
        for (int i = 0; i < playList.size(); i++) {
            if (TextUtils.equals(playList.get(i).getSongId(), songId)) {
                return i;
            }
        }
        return -1;
    }

    private void switchTo(SongInfo info) {
        boolean active = state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_BUFFERING;
        releasePlayer();
        if (active) {
            state = STATE_STOPPED;
            emit(l -> l.onPlayerStop());
        }
        current = info;
        emit(l -> l.onMusicSwitch(info));
        prepare(info);
    }

    private void prepare(SongInfo info) {
        releasePlayer();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playWhenReady = true;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            if (playWhenReady) {
                start();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            state = STATE_STOPPED;
            SongInfo done = current;
            emit(l -> l.onPlayCompletion(done));
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player) {
                bufferPercent = percent;
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                emit(l -> l.onBuffering());
            }
            return false;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail(what, "MediaPlayer error " + what + "/" + extra);
            }
            return true;
        });
        state = STATE_BUFFERING;
        emit(l -> l.onBuffering());
        try {
            if (context != null) {
                mp.setDataSource(context, Uri.parse(info.getSongUrl()));
            } else {
                mp.setDataSource(info.getSongUrl());
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail(-1, String.valueOf(e.getMessage()));
        }
    }

    private void start() {
        player.start();
        state = STATE_PLAYING;
        emit(l -> l.onPlayerStart());
    }

    private void fail(int code, String message) {
        releasePlayer();
        state = STATE_ERROR;
        emit(l -> l.onError(code, message));
    }

    /**
     * Tells the listeners on the main thread after the call has returned, as the player's media session does, so a
     * listener added right after the call still hears of it.
     */
    private void emit(Consumer<OnPlayerEventListener> event) {
        main.post(() -> {
            for (OnPlayerEventListener l : listeners) {
                event.accept(l);
            }
        });
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercent = 0;
    }
}

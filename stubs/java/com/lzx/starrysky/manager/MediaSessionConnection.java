// Stand-in for StarrySky's MediaSessionConnection (com.lzx:StarrySkyJava), which no registry serves
// under this package. The library connects the UI to its playback service; here the player
// (MusicManager) runs in the app's own process, so connecting means handing it the context.
package com.lzx.starrysky.manager;

import android.content.Context;

public class MediaSessionConnection {
    private static MediaSessionConnection instance;
    private Context context;

    public static synchronized MediaSessionConnection getInstance() {
        if (instance == null) {
            instance = new MediaSessionConnection();
        }
        return instance;
    }

    public static void initConnection(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    /** Makes sure the player has the context it opens song URIs with. */
    public void connect() {
        if (context != null) {
            MusicManager.initMusicManager(context);
        }
    }
}

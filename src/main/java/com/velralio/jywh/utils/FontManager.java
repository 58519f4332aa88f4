/*
 * Lazily builds one shared icon Typeface and returns the same object on every later call, through
 * a lazily created singleton.
 */
package com.velralio.jywh.utils;

import android.graphics.Typeface;

import com.velralio.jywh.MainApplication;

public class FontManager {
    private static FontManager instance;
    private Typeface typeface;

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /**
     * Loads font/iconfont.ttf from MainApplication's assets on first use, so the application
     * instance must already exist by then.
     */
    public Typeface getTypeFace() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "font/iconfont.ttf");
        }
        return typeface;
    }
}

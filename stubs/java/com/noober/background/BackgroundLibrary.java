// Stand-in for BackgroundLibrary (com.noober.background), which no registry serves under this
// package. The library builds view backgrounds from custom bl_* layout attributes through a
// LayoutInflater factory. The app's layouts use no bl_* attribute, so there is nothing for a
// factory to do, and inject() installs none: that also leaves the LayoutInflater free for
// AppCompat's own factory, which super.onCreate installs right after.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    private BackgroundLibrary() {
    }

    /** Installs nothing: no layout of the app uses bl_* attributes. */
    public static void inject(Context context) {
    }
}

/*
 * Tells whether a context can still be used for UI work. A null context counts as dead and a
 * non-Activity context is always treated as alive. An Activity counts as alive unless it is
 * finishing or destroyed.
 */
package com.velralio.jywh.playbar.artwork;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class ActivityUtils {
    public static boolean activityIsAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            return activityIsAlive((Activity) context);
        } else {
            return true;
        }
    }

    public static boolean activityIsAlive(Activity ctx) {
        if (ctx == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !ctx.isDestroyed() && !ctx.isFinishing();
        } else {
            return !ctx.isFinishing();
        }

    }
}

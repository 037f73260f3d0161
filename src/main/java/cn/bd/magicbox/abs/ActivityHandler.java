/*
 * Handler on the main looper, so posted work runs on the UI thread whichever thread creates it.
 */
package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * Activity所用的主线程Handler
 */
final class ActivityHandler extends Handler {
    ActivityHandler(AbsActivity owner) {
        super(Looper.getMainLooper());
    }
}

/*
 * Handler on the main looper for fragments, so posted work runs on the UI thread.
 */
package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * Fragment所用的主线程Handler
 */
final class FragmentHandler extends Handler {
    FragmentHandler(AbsFragment owner) {
        super(Looper.getMainLooper());
    }
}

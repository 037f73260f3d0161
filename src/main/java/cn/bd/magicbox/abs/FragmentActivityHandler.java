/*
 * Handler on the main looper for fragment activities, so posted work runs on the UI thread.
 */
package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

/**
 * FragmentActivity所用的主线程Handler
 */
final class FragmentActivityHandler extends Handler {
    FragmentActivityHandler(AbsFragmentActivity owner) {
        super(Looper.getMainLooper());
    }
}

package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Activity所用的主线程Handler，只弱引用其所有者
 */
final class ActivityHandler extends Handler {
    private final WeakReference owner;

    ActivityHandler(AbsActivity owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference(owner);
    }
}

package cn.bd.magicbox.abs;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * FragmentActivity所用的主线程Handler，只弱引用其所有者
 */
final class FragmentActivityHandler extends Handler {
    private final WeakReference owner;

    FragmentActivityHandler(AbsFragmentActivity owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference(owner);
    }
}

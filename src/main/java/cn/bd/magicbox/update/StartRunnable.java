/*
 * Reports the start of a download to the owner's listener when run, if one is set.
 */
package cn.bd.magicbox.update;

/**
 * 在主线程通知下载开始<br>
 */
final class StartRunnable implements Runnable {
    final Downloader owner;

    StartRunnable(final Downloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (null != owner.listener) {
            owner.listener.onStart();
        }
    }
}

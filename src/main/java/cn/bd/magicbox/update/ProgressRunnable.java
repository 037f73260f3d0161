/*
 * Carries one progress snapshot, the bytes done and the total captured at construction, and hands
 * it to the owner's listener when run, doing nothing if no listener is set.
 */
package cn.bd.magicbox.update;

/**
 * 在主线程通知下载进度<br>
 */
final class ProgressRunnable implements Runnable {
    final Downloader owner;
    private final long current;
    private final long total;

    ProgressRunnable(final Downloader owner, final long current, final long total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public final void run() {
        if (null != owner.listener) {
            owner.listener.onProgress(current, total);
        }
    }
}

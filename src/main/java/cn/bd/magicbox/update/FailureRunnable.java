/*
 * Reports a failed download by calling onFailure and then onComplete on the owner's listener,
 * skipping both when none is set.
 */
package cn.bd.magicbox.update;

/**
 * 在主线程通知下载失败<br>
 */
final class FailureRunnable implements Runnable {
    final Downloader owner;

    FailureRunnable(final Downloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (null != owner.listener) {
            owner.listener.onFailure();
            owner.listener.onComplete();
        }
    }
}

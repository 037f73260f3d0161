/*
 * Reports a finished download by calling onSuccess and then onComplete on the owner's listener,
 * skipping both when none is set.
 */
package cn.bd.magicbox.update;

/**
 * 在主线程通知下载成功<br>
 */
final class SuccessRunnable implements Runnable {
    final Downloader owner;

    SuccessRunnable(final Downloader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (null != owner.listener) {
            owner.listener.onSuccess();
            owner.listener.onComplete();
        }
    }
}

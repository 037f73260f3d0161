/*
 * Called back when the update check finishes; counting down the single-count latch lets
 * LatchWaitTask go on to onLoadFinished.
 */
package cn.bd.magicbox;

import cn.bd.magicbox.update.LoadingCallback;

final class LoadingReadyListener implements LoadingCallback {
    final LoadingActivity loadingActivity;

    LoadingReadyListener(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public final void done() {
        loadingActivity.readyLatch.countDown();
    }
}

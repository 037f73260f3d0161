/*
 * Waits off the main thread until the LoadingActivity's readyLatch is released, then calls
 * onLoadFinished on the main thread.
 */
package cn.bd.magicbox;

import android.os.AsyncTask;

final class LatchWaitTask extends AsyncTask {
    final LoadingActivity loadingActivity;

    LatchWaitTask(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return awaitLatch();
    }

    private Void awaitLatch() {
        try {
            // Blocks until LoadingReadyListener.done counts the latch down; an interrupt is only
            // printed, and onLoadFinished still follows.
            loadingActivity.readyLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        super.onPostExecute(o);
        loadingActivity.onLoadFinished();
    }
}

/*
 * Calls launchNext on the held splash activity when run.
 */
package cn.bd.magicbox;

/**
 * 广告展示时间到后进入下一页
 */
final class SplashTimeoutRunnable implements Runnable {
    final AdSplashActivity activity;

    SplashTimeoutRunnable(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.launchNext();
    }
}

/*
 * Calls goToMain on the held LoadingActivity when run, keeping a strong reference to it until
 * then.
 */
package cn.bd.magicbox;

/**
 * 启动页停留时间到后进入下一页
 */
final class StartMainRunnable implements Runnable {
    final LoadingActivity loadingActivity;

    StartMainRunnable(LoadingActivity loadingActivity) {
        this.loadingActivity = loadingActivity;
    }

    @Override
    public final void run() {
        loadingActivity.goToMain();
    }
}

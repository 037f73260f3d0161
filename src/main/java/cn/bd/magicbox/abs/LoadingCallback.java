/*
 * Loading-view listener that calls the activity's loadData for all three taps (no network, empty
 * data or message), so each tap retries the same load.
 */
package cn.bd.magicbox.abs;

import cn.bd.magicbox.view.LoadingListener;

/**
 * 点击无网络、空数据或提示信息时重新加载
 */
final class LoadingCallback implements LoadingListener {
    final AbsTitleLoadingActivity activity;

    LoadingCallback(final AbsTitleLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoNetworkClick() {
        activity.loadData();
    }

    @Override
    public final void onEmptyClick() {
        activity.loadData();
    }

    @Override
    public final void onMessageClick() {
        activity.loadData();
    }
}

/*
 * Loading-view listener that calls the controller's showContent for all three taps (no network,
 * empty data or message), so each of them is handled the same way.
 */
package cn.bd.magicbox.abs;

import cn.bd.magicbox.view.LoadingListener;

/**
 * 点击无网络、空数据或提示信息时重新加载列表
 */
final class LoadingRetryListener implements LoadingListener {
    private final DragListController controller;

    LoadingRetryListener(DragListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onNoNetworkClick() {
        controller.showContent();
    }

    @Override
    public final void onEmptyClick() {
        controller.showContent();
    }

    @Override
    public final void onMessageClick() {
        controller.showContent();
    }
}

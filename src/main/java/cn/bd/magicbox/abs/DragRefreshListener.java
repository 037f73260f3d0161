/*
 * Maps the drag list's pull-to-refresh to the controller's refreshData and its bottom-reached
 * event to loadMoreData.
 */
package cn.bd.magicbox.abs;

import cn.bd.magicbox.view.listview.DragListView;

/**
 * 下拉刷新、滑到底部加载更多
 */
final class DragRefreshListener implements DragListView.DragListener {
    private final DragListController controller;

    DragRefreshListener(DragListController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRefresh() {
        controller.refreshData();
    }

    @Override
    public final void onLoadMore() {
        controller.loadMoreData();
    }
}

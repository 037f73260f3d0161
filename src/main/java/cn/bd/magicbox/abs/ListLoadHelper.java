/*
 * Page listener that a DragListController installs on its PagedListAdapter; PageResponseHandler
 * calls it as each page request completes. It ends the list view's refresh or load-more indicator.
 * It then picks the controller's error, empty or list state from the adapter's item count, the
 * network state and showEmptyView.
 */
package cn.bd.magicbox.abs;

import android.text.TextUtils;

import cn.bd.magicbox.util.NetworkUtil;
import cn.bd.magicbox.util.ToastUtil;

final class ListLoadHelper implements ListStateListener {
    final ListLoadCallback pageListener;

    final DragListController         controller;

    ListLoadHelper(DragListController controller) {
        this.controller = controller;
        pageListener = null;
    }

    /**
     * With refreshing false, as it starts, this turns the footer loading state off;
     * onRefreshStarted turns the same one on.
     */
    public final void onRefreshFinished() {
        if (!controller.refreshing) {
            controller.listView.setFooterState(false);
        } else {
            controller.listView.setHeaderState(false);
        }
    }

    @Override public final void onDataLoaded(LoadType type) {
        // With refreshing false, a refresh completes the pull indicator and a load-more completes
        // the load-more one; refreshing true swaps the two.
        switch (type) {
            case onRefresh:
                if (controller.refreshing) {
                    controller.listView.onLoadMoreComplete();
                } else {
                    controller.listView.onRefreshComplete();
                }
                break;
            case onLoadMore:
                if (!controller.refreshing) {
                    controller.listView.onLoadMoreComplete();
                } else {
                    controller.listView.onRefreshComplete();
                }
                break;
            default:
                break;
        }

        // No items gives the no-network view when offline and the empty view otherwise; any items,
        // or showEmptyView false, shows the list.
        if (controller.adapter.items.size() == 0 && controller.showEmptyView) {
            if (!NetworkUtil.isConnected(controller.context)) {
                controller.showErrorView();
            } else {
                controller.showEmpty();
            }
        } else {
            if (pageListener != null) {
                controller.adapter.getPage();
            }
            controller.showList();
        }
    }

    @Override public final void onLoadError(String message) {
        // PageResponseHandler calls onDataLoaded just before this, so the state chosen there is
        // replaced here when there are no items. Offline gives the no-network view; an empty
        // message gives the empty view if allowed; otherwise the message itself is shown. With
        // items already listed, the message is only toasted.
        if (controller.adapter.items.size() == 0) {
            if (!NetworkUtil.isConnected(controller.context)) {
                controller.showErrorView();
            } else if (TextUtils.isEmpty(message) && controller.showEmptyView) {
                controller.showEmpty();
            } else {
                controller.showError(message);
            }
        } else {
            ToastUtil.showToast(controller.context, message);
        }
    }

    @Override public final void onRefreshStarted() {
        if (!controller.refreshing) {
            controller.listView.setFooterState(true);
        } else {
            controller.listView.setHeaderState(true);
        }
    }
}

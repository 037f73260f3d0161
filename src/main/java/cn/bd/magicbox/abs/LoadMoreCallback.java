/*
 * Appends a loaded page to the adapter's items; a null page appends nothing, but the list is still
 * told to redraw.
 */
package cn.bd.magicbox.abs;

import java.util.List;

/**
 * 加载更多：把新一页追加到列表数据后
 */
final class LoadMoreCallback implements DataCallback {
    private final PagedListAdapter adapter;

    LoadMoreCallback(PagedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onData(List list) {
        if (list != null) {
            adapter.items.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }
}

/*
 * Replaces the adapter's items with the new page through setData, so a null page empties the list.
 */
package cn.bd.magicbox.abs;

import java.util.List;

/**
 * 刷新：用新一页替换列表数据
 */
final class RefreshCallback implements DataCallback {
    private final PagedListAdapter adapter;

    RefreshCallback(PagedListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onData(List list) {
        adapter.setData(list);
    }
}

/*
 * Listener for one page request of a PagedListAdapter; it carries the load type and the callback
 * that applies the parsed list. If the adapter was cancelled it delivers null. Otherwise it either
 * reports an error message, or stores and parses the data, tells the page listener whether more
 * pages exist, passes the list to the callback and reports the load done.
 */
package cn.bd.magicbox.abs;

import java.util.List;

import cn.bd.magicbox.net.BaseRequest;
import cn.bd.magicbox.net.ResponseData;
import cn.bd.magicbox.net.ResponseListener;
import cn.bd.magicbox.util.ResourceUtil;

final class PageResponseHandler implements ResponseListener {
    final PagedListAdapter adapter;
    private DataCallback callback;

    private LoadType       loadType;

    public PageResponseHandler(PagedListAdapter adapter, DataCallback callback, LoadType loadType) {
        this.adapter = adapter;
        this.callback = callback;
        this.loadType = loadType;
    }

    @Override public final void onResult(int statusCode, ResponseData rsp) {
        // The response is ignored: the callback gets null, but the page listener still hears the
        // load is done so its indicators stop.
        if (adapter.cancelled) {
            adapter.getEmptyList();
            callback.onData(null);
            adapter.pageListener.onDataLoaded(loadType);
        } else {
            String message = BaseRequest.getErrorMessage(adapter.context, statusCode, rsp,
                    ResourceUtil.getStringId(adapter.context, "listview_load_fail"));
            // A null message is taken as a usable response; listview_load_fail is passed as the
            // fallback text.
            if (message != null) {
                // 错误，通知失败；加载更多失败时页码退回
                if (loadType == LoadType.onLoadMore) {
                    // Example: a load-more of page 3 fails, so page drops back to 2 and the next
                    // loadMore asks for 3 again.
                    adapter.page--;
                }
                adapter.pageListener.onDataLoaded(loadType);
                adapter.pageListener.onLoadError(message);
            } else {
                // The raw data is kept on the adapter; hasMore reads this same raw data.
                adapter.data = rsp.data;
                List dataList = adapter.parseList(rsp.data);

                if (adapter.hasMore(rsp.data)) {
                    // 有数据
                    adapter.pageListener.onRefreshFinished();
                } else {
                    // 无数据
                    adapter.pageListener.onRefreshStarted();
                }

                callback.onData(dataList);
                adapter.pageListener.onDataLoaded(loadType);
            }
        }
    }
}

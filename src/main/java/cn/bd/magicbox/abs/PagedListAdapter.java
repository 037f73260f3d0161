/*
 * Adapter base for paged lists: subclasses build the request for a page number, parse a response
 * into a list and tell whether more pages follow. refresh restarts at page 1 and loadMore moves on
 * one page. Each executes its request with a PageResponseHandler and hands the returned
 * SparseArray to the request listener.
 */
package cn.bd.magicbox.abs;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import cn.bd.magicbox.net.DataListener;
import cn.bd.magicbox.net.Executable;
import cn.bd.magicbox.net.ResponseListener;

public abstract class PagedListAdapter extends BaseListAdapter {

	private DataListener requestListener;
	ListStateListener pageListener;
	/** 表示网络操作是否已取消 **/
	boolean cancelled = false;
	boolean loading = false;
	
	Object data;
	/**
	 * Current page: 0 until the first refresh, counted from 1 after it.
	 */
	int page = 0;
	
	public PagedListAdapter(Context c) {
		super(c);
	}

	public abstract Executable createRequest(int page);
	
	public abstract List parseList(Object data);
	
	public final void setPageListener(ListStateListener pageListener) {
        this.pageListener = pageListener;
    }
	
	public final void setRequestListener(DataListener requestListener) {
		this.requestListener = requestListener;
	}
	
	/** 是否还有更多的后页数据 **/
	public abstract boolean hasMore(Object data);
	
	public static List getEmptyList(){
		return null;
	}
	
	/**
	 * setRequestListener must have been called first, since the SparseArray the request returns is
	 * passed to it.
	 */
	public final void refresh() {
		page = 1;
		Executable request = createRequest(page);
		ResponseListener handler = new PageResponseHandler(this, new RefreshCallback(this), LoadType.onRefresh);
        SparseArray s = request.execute(handler);
        requestListener.onData(s);
	}
	
	public final void loadMore() {
		// Raised before the request is made; PageResponseHandler lowers it again if this load
		// fails.
		page++;
		Executable request = createRequest(page);
		ResponseListener handler = new PageResponseHandler(this, new LoadMoreCallback(this), LoadType.onLoadMore);
        SparseArray s = request.execute(handler);
        requestListener.onData(s);
	}
	
	public final int getPage() {
		return this.page;
	}
}

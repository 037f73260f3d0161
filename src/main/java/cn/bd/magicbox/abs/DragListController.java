/*
 * Controller for a pull-to-refresh list page. It inflates a layout with a LoadingView and a
 * DragListView and switches between loading, empty, error and list states. A PagedListAdapter
 * bound through bindAdapter gets a ListLoadHelper as its page listener; when each page request
 * finishes, that helper calls back into this controller's show methods and list-view states.
 * attachTo places the layout in a container and starts the first refresh through showContent.
 */
package cn.bd.magicbox.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.LoadingView;
import cn.bd.magicbox.view.listview.DragListView;

public final class DragListController {
    protected Context          context;
    protected View             rootView;

    protected DragListView listView;
    protected BaseListAdapter  listAdapter;
    protected PagedListAdapter adapter;

    protected LoadingView      loadingView;

    protected FooterHelper     footerHelper;

    /**
     * Starts false; startLoading and ListLoadHelper choose between header and footer state calls
     * from it.
     */
    boolean                    refreshing    = false;
    /**
     * When true, having no items shows the empty view instead of the list.
     */
    boolean                    showEmptyView = true;

    public DragListController(Context c) {
        context = c;
        rootView = LayoutInflater.from(context).inflate(
                ResourceUtil.getLayoutId(context, "draglistview_controller_layout"), null);

        loadingView = (LoadingView) rootView.findViewById(ResourceUtil
                .getIdId(context, "loading_view"));
        // The retry listener is given this controller, so a retry from the loading view can act on
        // it.
        loadingView.setListener(new LoadingRetryListener(this));

        listView = (DragListView) rootView.findViewById(ResourceUtil.getIdId(context, "listview"));
        if (refreshing) {
            listView.setRefreshing(refreshing);
        }
    }

    /**
     * With refreshing false, as it starts, this turns on the header loading state; otherwise the
     * footer one.
     */
    public final void startLoading() {
        if (!refreshing) {
            listView.setHeaderState(true);
        } else {
            listView.setFooterState(true);
        }
    }

    public final void addHeaderView(View headerView, int height) {
        listView.addHeader(headerView, height);
    }

    public final void attachTo(ViewGroup container) {
        if (container != null && rootView != null) {
            // 避免controller被添加入container多次
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Every call ends in showContent, which starts a refresh, so attaching again also
            // reloads the data.
            container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            showContent();
        }
    }

    /**
     * For a plain adapter without paging: the footer is turned off, and the empty view shows at
     * once when the adapter has no items; items must not be null.
     */
    public final void setListAdapter(BaseListAdapter newAdapter) {
        listAdapter = newAdapter;
        listView.setAdapter(newAdapter);
        listView.setFooterState(false);
        if (listAdapter.items.size() == 0 && showEmptyView) {
            showEmpty();
        } else {
            showList();
        }
    }

    /**
     * Must come before attachTo, since refreshData does nothing while adapter is null. The adapter
     * also needs its request listener set separately, because refresh passes the request result to
     * it.
     */
    public final void bindAdapter(PagedListAdapter newAdapter) {
        adapter = newAdapter;
        listView.setAdapter(newAdapter);
        listView.setDragListener(new DragRefreshListener(this));

        newAdapter.setPageListener(new ListLoadHelper(this));
    }

    protected final void showError(String msg) {
        loadingView.showMessage(msg);
        listView.setVisibility(View.INVISIBLE);
    }

    public final void refreshData() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    protected final void loadMoreData() {
        if (adapter != null) {
            adapter.loadMore();
        }
    }

    /**
     * Shows the loading state with the list hidden and starts a refresh; ListLoadHelper later
     * reveals the list or an empty or error view.
     */
    public final void showContent() {
        loadingView.showLoading();
        listView.setVisibility(View.INVISIBLE);
        refreshData();
    }

    public final void showEmpty() {
        loadingView.showEmpty();
        listView.setVisibility(View.INVISIBLE);
    }

    public final void showList() {
        // Hides the whole LoadingView instead of switching its state.
        loadingView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    protected final void showErrorView() {
        loadingView.showNoNetwork();
        listView.setVisibility(View.INVISIBLE);
    }
}

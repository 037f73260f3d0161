/*
 * ListView with a text header for pull-to-refresh and a text footer for load-more, both switched
 * on by the caller. onTouchEvent follows a drag that begins at the top, swaps the header text at
 * the threshold and starts a refresh on release. onScroll starts loading more once the last item
 * is visible. refreshing and loadingMore block each other and stay set until onRefreshComplete or
 * onLoadMoreComplete. Touch events always reach ListView, so the list still scrolls during a pull.
 */
package cn.bd.magicbox.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部自动加载更多的ListView。
 * 在顶部按下后下拉超过PULL_DISTANCE dp再松开：调用DragListener.onRefresh()，直到onRefreshComplete()；
 * 可加载更多(setFooterState(true))时滚动到最后一项：调用DragListener.onLoadMore()一次，直到onLoadMoreComplete()。
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

    /** 下拉刷新与加载更多的接收者 **/
    public interface DragListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 触发刷新的下拉距离(dp) **/
    static final int PULL_DISTANCE = 60;

    private static final String TEXT_PULL = "\u4e0b\u62c9\u5237\u65b0";          // 下拉刷新
    private static final String TEXT_RELEASE = "\u677e\u5f00\u5237\u65b0";       // 松开刷新
    private static final String TEXT_REFRESHING = "\u6b63\u5728\u5237\u65b0";    // 正在刷新
    private static final String TEXT_MORE = "\u52a0\u8f7d\u66f4\u591a\u2026";    // 加载更多…

    private TextView headerText;
    private TextView footerText;
    private DragListener listener;

    /**
     * Both start off, so pull and load-more do nothing until the caller enables them.
     */
    private boolean headerEnabled = false;
    private boolean footerEnabled = false;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /** 顶部按下时的y，-1表示未在下拉 **/
    private float downY = -1;

    public DragListView(Context context) {
        super(context);
        init(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 文字放在容器中，隐藏文字时容器高度为0
        headerText = createText(context, TEXT_PULL);
        // Added as non-selectable items with null data; because it is added first, it stays above
        // any view from addHeader.
        addHeaderView(wrap(context, headerText), null, false);
        footerText = createText(context, TEXT_MORE);
        // The footer always counts in totalItemCount, even while its text is hidden, which
        // onScroll relies on to detect the end.
        addFooterView(wrap(context, footerText), null, false);
        // A later setOnScrollListener call by a caller replaces this listener and disables
        // load-more.
        setOnScrollListener(this);
    }

    private static TextView createText(Context context, String text) {
        TextView view = new TextView(context);
        // Ten dp of vertical padding, for example 20 pixels at density 2.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setVisibility(View.GONE);
        return view;
    }

    private static View wrap(Context context, View child) {
        LinearLayout layout = new LinearLayout(context);
        layout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public final void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    /** 是否允许下拉刷新 **/
    public final void setHeaderState(boolean enabled) {
        headerEnabled = enabled;
    }

    /** 是否还有更多页：显示或隐藏底部“加载更多” **/
    public final void setFooterState(boolean more) {
        footerEnabled = more;
        // Hiding the footer stops onScroll from triggering but does not reset loadingMore.
        footerText.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    /** 显示或隐藏“正在刷新” **/
    public final void setRefreshing(boolean refreshing) {
        // Also used when a pull is released short of the threshold, to restore the pull text and
        // hide the header.
        this.refreshing = refreshing;
        headerText.setText(refreshing ? TEXT_REFRESHING : TEXT_PULL);
        headerText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public final void addHeader(View view, int height) {
        // The height is in pixels, and AbsListView.LayoutParams is the type list children need.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        addHeaderView(view);
    }

    public final void onRefreshComplete() {
        // Clearing refreshing lets both pulling and load-more trigger again.
        setRefreshing(false);
    }

    public final void onLoadMoreComplete() {
        // Until this is called, both further load-more and pulling stay blocked.
        loadingMore = false;
    }

    private boolean isAtTop() {
        // Position 0 is the built-in header wrapper; the list counts as at the top when it is
        // first visible and has not scrolled above the top padding.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, without a listener or busy, the event goes straight to ListView with no
        // header change.
        if (headerEnabled && listener != null && !refreshing && !loadingMore) {
            // dy is taken before the switch, so on UP it still measures the whole pull from the
            // stored downY.
            float dy = downY < 0 ? 0 : ev.getY() - downY;
            int distance = (int) (PULL_DISTANCE * getResources().getDisplayMetrics().density);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press below the top leaves downY at -1; the pull can still begin later
                    // during MOVE.
                    downY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Starting at the first MOVE that finds the list at the top means scrolling
                    // back up and then pulling counts only the pull.
                    if (downY < 0 && isAtTop()) {
                        downY = ev.getY();
                    } else if (downY >= 0) {
                        // At density 2 the threshold is 120 px: dy 150 shows the release text, dy
                        // 50 the pull text, and dy 0 or less hides the header.
                        headerText.setText(dy > distance ? TEXT_RELEASE : TEXT_PULL);
                        headerText.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // CANCEL never refreshes, even past the threshold; a refresh sets refreshing,
                    // which blocks touches and load-more until onRefreshComplete.
                    if (dy > distance && ev.getAction() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        listener.onRefresh();
                    } else {
                        // Hides the header and restores the pull text.
                        setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
        // Always forwarded, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last position, footer included, is visible: first 8 plus 5 visible
        // reaches a total of 13. If all items fit on screen, the first onScroll call already meets
        // this.
        if (footerEnabled && !loadingMore && !refreshing && listener != null
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call so repeated scroll callbacks do not call onLoadMore again.
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}

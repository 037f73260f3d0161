/*
 * Title activity whose content is a LoadingView. It fixes the content layout, finds the loading
 * view, attaches a LoadingCallback, and places the subclass's inner layout inside it before
 * calling onContentInflated. The show and hide helpers switch the LoadingView between its loading
 * and content states, and do nothing before it is found.
 */
package cn.bd.magicbox.abs;

import android.view.LayoutInflater;
import android.view.View;

import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.LoadingView;

public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {

    protected LoadingView loadingView;

    @Override protected final int getContentLayoutId() {
        return ResourceUtil.getLayoutId(this, "activity_title_loading_layout");
    }

    protected abstract int getInnerLayoutId();

    /**
     * Runs from AbsTitleActivity.initViews, so loadingView is set before onContentInflated and
     * before any later helper call.
     */
    @Override protected final void initContent(View contentView) {
        loadingView = (LoadingView) contentView.findViewById(ResourceUtil.getIdId(this, "loading"));
        loadingView.setListener(new LoadingCallback(this));
        View innerView = LayoutInflater.from(this).inflate(getInnerLayoutId(), null);
        loadingView.addContent(innerView); //添加loading视图的主要内容
        onContentInflated(innerView);
    }

    protected final void setLoadingText(String text) {
        if (loadingView != null) {
            loadingView.showMessage(text);
        }
    }

    protected abstract void loadData();

    protected abstract void onContentInflated(View innerView);

    protected final void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Leaving the loading state means showing the inner content.
     */
    protected final void hideLoading() {
        if (loadingView != null) {
            loadingView.showContent();
        }
    }
}

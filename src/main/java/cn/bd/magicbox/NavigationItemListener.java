/*
 * Routes a side-menu click by the item's page type. Type 3 opens the item's url in WebViewActivity
 * with a formatted title and url, and type 2 opens ArticleListActivity for the item's type id. Any
 * other type, including the type-1 pages already shown in MainActivity, just closes the drawer.
 */
package cn.bd.magicbox;

import android.content.Context;

import cn.bd.magicbox.abs.ItemClickListener;
import cn.bd.magicbox.common.ArticleListActivity;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.config.ConfigItem;
import cn.bd.magicbox.util.UrlUtil;

final class NavigationItemListener implements ItemClickListener {

    private final MainActivity mainActivity;

    NavigationItemListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onItemClick(Context context, Object object) {

        // The clicked object must be a ConfigItem; anything else throws ClassCastException.
        ConfigItem ci = (ConfigItem) object;
        switch (ci.getPageType()) {
            case 3: {
                WebViewActivity.start(mainActivity, UrlUtil.formatTitle(ci.getHeadTitle()), UrlUtil.formatUrl(ci.getUrl()));
            }
            break;
            case 2: {
                ArticleListActivity.start(context, ci.getItemTitle(), String.valueOf(ci.getTypeId()));
            }
            break;
            default:
                mainActivity.closeDrawer();
                break;
        }
    }
}

/*
 * Screen that shows a paged list of articles for one type id under a title. start passes the title
 * and type id as intent extras, and onPreInit reads them back into fields. initContent builds a
 * DragListController, puts it in its loading state, binds an ArticleListLoader as its adapter and
 * attaches it to the listview_group container. typeId must already be read when initContent runs,
 * because the loader is given its value there.
 */
package cn.bd.magicbox.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.magicbox.abs.AbsTitleActivity;
import cn.bd.magicbox.abs.DragListController;
import cn.bd.magicbox.loader.ArticleListLoader;
import cn.bd.magicbox.util.ActivityUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

import org.apache.http.message.BasicNameValuePair;

public class ArticleListActivity extends AbsTitleActivity {
    private String title;
    private String typeId;
    private ArticleListLoader loader;
    private DragListController listController;

    /**
     * The extra keys "title" and "typeid" must match the keys onPreInit reads.
     */
    public static void start(Context context, String title, String typeId) {
        ActivityUtil.startActivityWithParams(context, ArticleListActivity.class,
                new BasicNameValuePair("title", title),
                new BasicNameValuePair("typeid", typeId));
    }

    @Override
    protected final void initContent(View contentView) {
        ViewGroup contentLayout = (ViewGroup) contentView.findViewById(ResourceUtil.getIdId(
                this, "listview_group"));
        listController = new DragListController(this);
        listController.startLoading();

        this.loader = new ArticleListLoader(this);
        loader.setTypeId(typeId);
        // The activity itself receives the loader's request callbacks.
        loader.setRequestListener(this);
        // The loader is bound as the adapter before attachTo, so the list has its data source when
        // it goes into the layout.
        listController.bindAdapter(this.loader);
        // 内容设置
        listController.attachTo(contentLayout);
    }

    @Override
    protected final String getTitleText() {
        return UrlUtil.trimText(title);
    }

    @Override
    protected final int getContentLayoutId() {
        return ResourceUtil.getLayoutId(this, "activity_listview_layout");
    }

    @Override
    protected final void onPreInit() {
        super.onPreInit();
        // With no intent, title and typeId stay null; title is then passed through trimText in
        // getTitleText.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            typeId = intent.getStringExtra("typeid");
        }
    }

}

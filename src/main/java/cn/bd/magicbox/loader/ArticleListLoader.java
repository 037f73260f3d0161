/*
 * Paged list source for the articles of one type id. It builds a timeline request for each page,
 * creates items through ArticleAdapter, and reads the article list out of each ArticleParser
 * result. setTypeId must be called before the first request, because createRequest reads the field
 * each time it is called.
 */
package cn.bd.magicbox.loader;

import android.content.Context;

import cn.bd.magicbox.api.TimelineRequest;
import cn.bd.magicbox.abs.ItemFactory;
import cn.bd.magicbox.abs.PagedListAdapter;
import cn.bd.magicbox.article.ArticleParser;
import cn.bd.magicbox.adapter.ArticleAdapter;
import cn.bd.magicbox.net.Executable;

import java.util.List;

public final class ArticleListLoader extends PagedListAdapter {
    private String typeId;

    public ArticleListLoader(Context context) {
        super(context);
    }

    @Override
    public final ItemFactory createFactory() {
        return new ArticleAdapter();
    }

    @Override
    public final Executable createRequest(int page) {
        // The page number is passed through as given; typeId is whatever was last set, or null if
        // it was never set.
        return TimelineRequest.create(context, typeId, page);
    }

    @Override
    public final List parseList(Object object) {
        // The result must be an ArticleParser, and any other type throws ClassCastException; a
        // null result gives a null list.
        ArticleParser parser = (ArticleParser) object;
        if (parser != null) {
            return parser.articles;
        }
        return null;
    }

    public final void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public final boolean hasMore(Object object) {
        ArticleParser parser = (ArticleParser) object;
        // Returns true when the result is null or holds fewer than 20 articles: 19 articles give
        // true, while 20 or more give false.
        return (parser == null || parser.articles.size() < 20);
    }
}

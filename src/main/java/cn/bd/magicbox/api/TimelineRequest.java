/*
 * Request for one page of a typed timeline list. The constructor sets the type, a time value from
 * DateUtil.futureTime, an access token and the paging parameters. parseData turns the response
 * into an ArticleParser that holds the parsed articles.
 */
package cn.bd.magicbox.api;

import android.content.Context;

import cn.bd.magicbox.article.ArticleParser;
import cn.bd.magicbox.net.BaseRequest;
import cn.bd.magicbox.net.DeviceInfo;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.Md5Util;

public final class TimelineRequest extends BaseRequest {
    private TimelineRequest(Context context, String typeId, int page) {
        super(context, "http://www.portal.example/api/statuses/list_timeline.php");

        putParam("typeid", typeId);
        String tsd = DateUtil.futureTime();
        putParam("tsd", tsd);
        // The token is the md5 of the type id, the same tsd value and the session token joined in
        // that order, so it matches the typeid and tsd sent with it.
        putParam("accesstoken", Md5Util.md5(typeId + tsd + DeviceInfo.getSessionToken()));
        putParam("page", page);
        // Asks for 20 items per page.
        putParam("reqnum", 20);
    }

    public static TimelineRequest create(Context context, String typeId, int page) {
        return new TimelineRequest(context, typeId, page);
    }

    @Override protected final Object parseData(Object data) {
        ArticleParser parser = new ArticleParser();
        parser.parseArticles(data);
        return parser;
    }
}

package cn.bd.magicbox.net;

import static org.junit.Assert.*;

import android.content.Context;
import cn.bd.magicbox.TestSupport;
import cn.bd.magicbox.api.TimelineRequest;
import cn.bd.magicbox.article.ArticleParser;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.config.ConfigItem;
import cn.bd.magicbox.model.Article;
import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.update.request.UpdateRequest;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Requests through BaseRequest to the portal stand-in, their error paths, and the app's configuration. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.device();
        AppConfig.load(app);
    }

    /** Runs the request; returns {error, ResponseData}. */
    Object[] run(BaseRequest request) throws Exception {
        final Object[] got = new Object[2];
        request.execute(new ResponseListener() {
            public void onResult(int error, ResponseData response) {
                got[0] = error;
                got[1] = response;
            }
        });
        assertTrue("no answer", TestSupport.until(() -> got[1] != null));
        return got;
    }

    String log() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("BaseRequest")) sb.append(i.msg).append('\n');
        return sb.toString();
    }

    @Test
    public void timelineGivesPageTwo() throws Exception {
        Object[] got = run(TimelineRequest.create(app, "1", 2));
        assertEquals(0, got[0]);
        List articles = ((ArticleParser) ((ResponseData) got[1]).data).articles;
        assertEquals(5, articles.size());
        Article a = (Article) articles.get(2);
        assertEquals("23", a.arcId);
        assertEquals("记账应用推荐", a.title);
        assertEquals("g", a.flag);
        assertEquals("1717917200", a.dateline);
        assertEquals("http://www.portal.example/files/a1.html", a.arcUrl);
        assertEquals(2, a.images.size());
        assertTrue("the parse thread ends", TestSupport.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof ParseThread)));
        String log = log();
        assertTrue(log, log.contains("request url：http://www.portal.example/api/statuses/list_timeline.php"));
        assertTrue(log, log.matches("(?s).*\nimei:\\w{8,}\n.*"));
        assertTrue(log, log.matches("(?s).*request params：typeid=1&tsd=\\d{12}&accesstoken=[0-9a-f]{32}"
                + "&page=2&reqnum=20&ware=[^&]+&apilevel=35&openid=10086&format=json\n.*"));
    }

    @Test
    public void updateCheckFindsNewerVersion() throws Exception {
        Object[] got = run(UpdateRequest.create(app));
        assertEquals(0, got[0]);
        UpdateInfo info = (UpdateInfo) ((ResponseData) got[1]).data;
        assertEquals("1.1", info.version);
        assertEquals(1, info.needUpdate);
        assertEquals("https://www.portal.example/files/magicbox-update.apk", info.url);
        assertTrue(log(), log().contains("request url：https://www.portal.example/api/statuses/appse.php"));
        assertTrue(log(), log().contains("aid=2001&tsd="));
    }

    static class Raw extends BaseRequest {
        Raw(Context c, String url, boolean badToken) {
            super(c, url);
            if (badToken) {
                putParam("typeid", "1");
                putParam("tsd", "201501010000");
                putParam("accesstoken", "0123");
            }
        }

        protected Object parseData(Object o) {
            return o;
        }
    }

    @Test
    public void errorsReachTheListener() throws Exception {
        Object[] down = run(new Raw(app, "http://www.portal.example:1/api/statuses/list_timeline.php", false));
        assertEquals(1, down[0]);
        assertEquals("网络连接失败，请检查网络设置", BaseRequest.getErrorMessage(app, 1, (ResponseData) down[1], 0));
        Object[] html = run(new Raw(app, "http://www.portal.example/files/a1.html", false));
        assertEquals(2, html[0]);
        assertEquals("数据解析出错", BaseRequest.getErrorMessage(app, 2, (ResponseData) html[1], 0));
        Object[] bad = run(new Raw(app, "http://www.portal.example/api/statuses/list_timeline.php", true));
        assertEquals(0, bad[0]);
        assertEquals(1, ((ResponseData) bad[1]).code);
        assertEquals("accesstoken 校验失败", BaseRequest.getErrorMessage(app, 0, (ResponseData) bad[1], 0));
    }

    @Test
    public void configLoadsItemsAndKeys() {
        AppConfig c = AppConfig.getInstance();
        assertEquals("魔盒资讯", c.getAppName());
        StringBuilder items = new StringBuilder();
        for (Object o : c.getItems()) {
            ConfigItem i = (ConfigItem) o;
            items.append(i.getPageType()).append(i.getItemTitle()).append(i.getIndex()).append(' ');
        }
        assertEquals("1首页0 2新闻1 2图片2 2攻略3 3关于我们4 4收起菜单5 ", items.toString());
        assertEquals("10086", DeviceInfo.getOpenId());
        assertEquals("2001", DeviceInfo.getUserId());
        assertEquals("k3y4magicbox", DeviceInfo.getSessionToken());
    }
}

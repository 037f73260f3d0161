/*
 * Checks the main screen: the side menu's rows and where they lead, opening and closing the
 * drawer, pressing back twice to exit, and the home list's paging, errors and row styles. The
 * portal is called on real threads, so tests wait with TestSupport.until and then read which pages
 * were requested from the BaseRequest log. The static helpers v, rows, pages, appKey, next and
 * idle are also used by other test classes through static import. setUp loads the configuration,
 * builds MainActivity and keeps its home list for the paging tests.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import cn.bd.magicbox.common.ArticleListActivity;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.imageview.SmartImageView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity a;
    ListView home;

    @Before
    public void setUp() {
        TestSupport.device();
        AppConfig.load(RuntimeEnvironment.getApplication());
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (ListView) v(v(a, "index_root"), "listview");
    }

    public static View v(Object in, String name) {
        int id = ResourceUtil.getIdId(RuntimeEnvironment.getApplication(), name);
        // Resolves the id by name on each call, then searches an Activity's window or a View's
        // subtree, depending on what in is.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    public static int rows(ListView l) {
        // Counts data rows only: with one header and one footer, a count of 22 gives 20 rows.
        return l.getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Pages asked of the portal so far, e.g. "1,1,2". */
    public static String pages() {
        String s = "";
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("BaseRequest")) {
            if (i.msg.startsWith("request params")) {
                // Each request params message is cut down to the digits after page=, in log order;
                // requests for pages 1, 1 and 2 give 1,1,2. A message with no page= in it is kept
                // whole by replaceAll.
                s += (s.isEmpty() ? "" : ",") + i.msg.replaceAll(".*page=(\\d+).*", "$1");
            }
        }
        return s;
    }

    public static void appKey(String key) throws Exception {
        java.lang.reflect.Field f = AppConfig.class.getDeclaredField("appKey");
        f.setAccessible(true);
        // Sets the private appKey of the configuration singleton, so later requests use this key
        // until it is set back.
        f.set(AppConfig.getInstance(), key);
    }

    public static Intent next() {
        // Takes the next start off the application's queue, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, so computeScroll is driven here. */
    boolean drawerOpen() {
        DrawerLayout d = (DrawerLayout) v(a, "drawer_main_layout");
        // Twenty 50 ms steps cover 1 s of looper time, each followed by a scroll computation so
        // the drawer's slide moves on; the last short idle runs any task still due.
        for (int i = 0; i < 20; i++) {
            idle(50);
            d.computeScroll();
        }
        idle(10);
        return d.isDrawerOpen(Gravity.LEFT);
    }

    static View row(ListView l, int position) {
        // Turns a data position into a child index: headers come before the data, and children
        // start at the first visible position. With one header and first visible 0, position 3 is
        // child 4; a row off screen gives null.
        return l.getChildAt(l.getHeaderViewsCount() + position - l.getFirstVisiblePosition());
    }

    void touch(int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Every event is at x 100 and uses the current uptime as both its down time and its event
        // time.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
    }

    void toEnd() {
        // Selecting the last item, the footer, scrolls the list to its end.
        home.setSelection(home.getCount() - 1);
        idle(100);
    }

    @Test
    @Config(instrumentedPackages = "cn.bd.magicbox.abs") // app code reads the fake clock only when instrumented
    public void drawerAndBack() {
        assertEquals("首页", ((TextView) v(a, "item_title")).getText().toString());
        ListView menu = (ListView) v(v(a, "main_left_menu_layout"), "listview");
        // Six menu rows, each checked for its title and for the resource its icon drawable was
        // made from.
        assertEquals(6, rows(menu));
        String[] icons = {"chanel_home", "chanel_news", "chanel_pic", "chanel_gl", "chanel_ask", "chanel_down"};
        String[] titles = {"首页", "新闻", "图片", "攻略", "关于我们", "收起菜单"};
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) v(row(menu, i), "menu_title")).getText().toString());
            ImageView icon = (ImageView) v(row(menu, i), "menu_icon");
            assertEquals(icons[i], ResourceUtil.getDrawableId(a, icons[i]), shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The left header button toggles the drawer: open, closed, then open again.
        v(a, "head_left_btn").performClick();
        assertTrue(drawerOpen());
        v(a, "head_left_btn").performClick();
        assertFalse(drawerOpen());
        v(a, "head_left_btn").performClick();
        assertTrue(drawerOpen());
        // With the drawer open, back only closes it and shows no toast.
        a.onBackPressed();
        assertFalse(drawerOpen());
        assertNull(ShadowToast.getLatestToast());
        // The first back on the closed drawer shows the press-again toast.
        a.onBackPressed();
        assertEquals(a.getString(ResourceUtil.getStringId(a, "press_back_again_for_exit")), ShadowToast.getTextOfLatestToast());
        idle(2100);
        // This back comes more than 2 s after the warning, so it only warns again.
        a.onBackPressed();
        assertFalse("a back after 2 s only warns again", a.isFinishing());
        idle(1900);
        // This one comes within 2 s of the second warning and finishes the screen, with two toasts
        // in all.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void menuRowsByPageType() throws Exception {
        ListView menu = (ListView) v(v(a, "main_left_menu_layout"), "listview");
        // Row 1 opens the article list with its title and typeid; a list built from that intent
        // then loads the three articles of typeid 2.
        row(menu, 1).performClick();
        Intent list = next();
        assertEquals(ArticleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("新闻", list.getStringExtra("title"));
        assertEquals("2", list.getStringExtra("typeid"));
        Activity news = Robolectric.buildActivity(ArticleListActivity.class, list).setup().get();
        assertEquals("新闻", ((TextView) v(news, "head_title")).getText().toString());
        ListView l = (ListView) v(news, "listview");
        assertTrue("typeid 2 has 3 articles", TestSupport.until(() -> rows(l) == 3));
        // Row 4 opens the web screen at the about page instead of a list.
        row(menu, 4).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.portal.example/files/about.html", web.getStringExtra("flag_url"));
        v(a, "head_left_btn").performClick();
        assertTrue(drawerOpen());
        // Row 5 only collapses the drawer and starts nothing.
        row(menu, 5).performClick();
        assertFalse(drawerOpen());
        assertNull(next());
    }

    @Test
    public void homeListPullAndLoadMore() throws Exception {
        assertNotNull(v(home, "head_image"));
        // The first page fills 20 rows and is the only request so far.
        assertTrue(TestSupport.until(() -> rows(home) == 20));
        assertEquals("1", pages());
        // A drag from y 10 to y 200 pulls the list down and asks for page 1 again; the list still
        // holds 20 rows after the refresh.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 100);
        touch(MotionEvent.ACTION_UP, 200);
        assertTrue(TestSupport.until(() -> pages().equals("1,1")));
        idle(100);
        assertEquals(20, rows(home));
        // Reaching the end loads page 2 with 5 more rows; the footer's first child is then hidden,
        // and another scroll to the end requests nothing more.
        toEnd();
        assertTrue(TestSupport.until(() -> rows(home) == 25));
        View footer = home.getAdapter().getView(home.getCount() - 1, null, home);
        assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
        toEnd();
        assertEquals("1,1,2", pages());
    }

    @Test
    public void loadMoreFailureToastsAndKeepsList() throws Exception {
        assertTrue(TestSupport.until(() -> rows(home) == 20));
        // With a wrong key the next page fails: one toast with the portal's message, the 20 rows
        // kept, and the list shown rather than the loading view.
        appKey("wrong");
        toEnd();
        assertTrue(TestSupport.until(() -> ShadowToast.shownToastCount() == 1));
        assertEquals("accesstoken 校验失败", ShadowToast.getTextOfLatestToast());
        assertEquals(20, rows(home));
        assertTrue(home.isShown());
        assertFalse(v(a, "loading_view").isShown());
        appKey("k3y4magicbox");
        // a late row image can lay the list out and ask again with the wrong key first: scroll until it loads
        assertTrue("the failed page is asked again", TestSupport.until(() -> {
            toEnd();
            return rows(home) == 25;
        }));
        // Page 2 may have been requested one or more times before it loaded, so the log must read
        // 1 followed by one or more 2s.
        assertTrue(pages(), pages().matches("1(,2)+"));
    }

    @Test
    public void rowStylesImagesAndTap() throws Exception {
        assertTrue(TestSupport.until(() -> rows(home) == 20));
        int gray = ResourceUtil.getDrawableId(a, "ic_gray");
        // An image view given an address that does not load keeps the gray placeholder it was
        // given.
        SmartImageView missing = new SmartImageView(a);
        missing.setImageUrl("http://www.portal.example/files/missing.png", gray);
        // Row 0 uses style 1 with time, title, description and a thumbnail; row 1 uses style 2.
        View p = row(home, 0), g = row(home, 1);
        assertEquals(View.VISIBLE, v(p, "layout_style_1").getVisibility());
        assertEquals(View.GONE, v(p, "layout_style_2").getVisibility());
        assertEquals(DateUtil.formatMillis(1717996400000L), ((TextView) v(p, "article_time")).getText().toString());
        assertEquals("魔盒新版上线", ((TextView) v(p, "article_title")).getText().toString());
        assertEquals("魔盒新版上线，简要介绍。", ((TextView) v(p, "article_desc")).getText().toString());
        ImageView pic = (ImageView) v(p, "article_litpic");
        assertEquals(View.VISIBLE, pic.getVisibility());
        // The thumbnail counts as loaded once a bitmap that was not made from the gray placeholder
        // is set.
        assertTrue(TestSupport.until(() -> pic.getDrawable() instanceof BitmapDrawable
                && shadowOf(pic.getDrawable()).getCreatedFromResId() != gray));
        assertEquals(gray, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, v(g, "layout_style_1").getVisibility());
        assertEquals(View.VISIBLE, v(g, "layout_style_2").getVisibility());
        // Scrolls row 2 into view so that row can find it among the children.
        home.setSelection(home.getHeaderViewsCount() + 2);
        idle(100);
        View plain = row(home, 2);
        assertEquals(View.VISIBLE, v(plain, "layout_style_1").getVisibility());
        assertEquals("no p in the flag, no thumbnail", View.GONE, v(plain, "article_litpic").getVisibility());
        // Empties the start queue so the next start read is the one caused by this tap.
        while (next() != null) { }
        // Row 3 opens its page in the web screen with sharing turned on.
        row(home, 3).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1", web.getStringExtra("flag_share"));
        assertEquals("http://www.portal.example/files/a2.html", web.getStringExtra("flag_url"));
    }
}

/*
 * Checks the article list's load panels, empty result, no network and a portal error, and that a
 * tap on each loads again. It borrows v, rows, pages and appKey from MainScreenTest; setUp
 * restores the device state and configuration before each test.
 */
package cn.bd.magicbox.common;

import static cn.bd.magicbox.MainScreenTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import cn.bd.magicbox.TestSupport;
import cn.bd.magicbox.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Before
    public void setUp() {
        TestSupport.device();
        AppConfig.load(RuntimeEnvironment.getApplication());
    }

    static Activity open(String typeId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class);
        // Builds the list with title T and the given typeid, using the same extras as the menu.
        return Robolectric.buildActivity(ArticleListActivity.class, i.putExtra("title", "T").putExtra("typeid", typeId)).setup().get();
    }

    @Test
    public void emptyAndNoNetworkPanelsLoadAgainOnTap() throws Exception {
        // typeid 9 has no articles, so the empty panel shows and the list is hidden.
        Activity empty = open("9");
        assertTrue(TestSupport.until(() -> v(empty, "load_layout_empty").isShown()));
        assertFalse(v(empty, "listview").isShown());
        // Offline, the second list shows the no-network panel; tapping it once the network is back
        // loads again and reaches the empty panel, with three page-1 requests logged across both
        // screens.
        TestSupport.network(false);
        Activity offline = open("9");
        assertTrue(TestSupport.until(() -> v(offline, "load_layout_nonetwork").isShown()));
        TestSupport.network(true);
        v(offline, "load_layout_nonetwork").performClick();
        assertTrue(TestSupport.until(() -> v(offline, "load_layout_empty").isShown()));
        assertEquals("1,1,1", pages());
    }

    @Test
    public void portalErrorShowsItsMessageAndTapLoadsAgain() throws Exception {
        // A wrong key makes the portal reply with an error shown in the message panel; once the
        // key is set back, a tap loads the three articles with the loading view hidden.
        appKey("wrong");
        Activity a = open("2");
        assertTrue(TestSupport.until(() -> v(a, "load_message_layout").isShown()));
        assertEquals("accesstoken 校验失败", ((TextView) v(a, "message_text")).getText().toString());
        appKey("k3y4magicbox");
        v(a, "load_message_layout").performClick();
        ListView l = (ListView) v(a, "listview");
        assertTrue(TestSupport.until(() -> l.isShown() && rows(l) == 3));
        assertFalse(v(a, "loading_view").isShown());
    }
}

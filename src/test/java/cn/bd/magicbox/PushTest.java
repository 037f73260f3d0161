/*
 * Tests the push path: a JSON message handed to UmengPushIntentService posts a notification, and
 * tapping it starts the loading screen, which passes the message bundles to the ad splash as
 * start_info. The splash then opens a page or the main screen, depending on the message's pushtype
 * and weburl and on whether the main screen is marked active. LaunchTest's helpers are reused to
 * wait for ad loaders, build the splash and read the started screens. The main-active flag is
 * cleared before and after each test.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import cn.bd.magicbox.util.ResourceUtil;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String PAGE = "http://www.portal.example/files/a1.html";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used only for its helpers; this class calls loadersDone itself from clean.
     */
    final LaunchTest launch = new LaunchTest();

    @Before @After
    public void clean() throws Exception {
        launch.loadersDone();
        // The flag is set through a static call, so it is cleared here to keep one test's value
        // from reaching the next.
        AppContext.setMainActive(false);
    }

    static String msg(String id, String extra) {
        // The message has a msg_id, a body with ticker, title, text and all three play flags true,
        // and the given extra as raw JSON, e.g. the text null for no extra.
        return "{\"msg_id\":\"" + id + "\",\"body\":{\"ticker\":\"tick\",\"title\":\"News\",\"text\":\"Read it\","
                + "\"play_vibrate\":\"true\",\"play_lights\":\"true\",\"play_sound\":\"true\",\"builder_id\":1},\"extra\":" + extra + "}";
    }

    /** Delivers the message as the SDK does and returns the notification it posts. */
    Notification push(String json) throws Exception {
        Intent in = new Intent().putExtra("body", json);
        // The service is created and started by hand with the body extra.
        Robolectric.buildService(UmengPushIntentService.class, in).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification is posted under the hash code of msg_id, so each message has its own id
        // and can be looked up.
        int id = new JSONObject(json).getString("msg_id").hashCode();
        assertTrue(TestSupport.until(() -> shadowOf(nm).getNotification(id) != null));
        return shadowOf(nm).getNotification(id);
    }

    /** The splash started with these bundles as start_info, main screen (in)active. */
    String splash(boolean mainActive, ArrayList bundles) {
        // Marks the main screen active or not, builds the splash with these bundles and returns
        // the screens it started.
        AppContext.setMainActive(mainActive);
        LaunchTest.splash(new Intent().putExtra("start_info", bundles));
        return launch.started();
    }

    @Test
    public void pushNotifiesAndItsTapOpensThePageThroughLoading() throws Exception {
        Notification n = push(msg("m1", "{\"pushtype\":\"1\",\"weburl\":\"" + PAGE + "\"}"));
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("tick", n.tickerText.toString());
        // All three play flags true give DEFAULT_ALL.
        assertEquals(Notification.DEFAULT_ALL, n.defaults);

        // Sending the tap's intent starts the loading screen; goToMain is called directly, and the
        // splash intent it starts carries the bundles.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(LoadingActivity.class, start).create().get().goToMain();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
        ArrayList info = (ArrayList) next.getSerializableExtra("start_info");

        // With the app not running, the main screen is started before the page.
        assertEquals("app not running", ".MainActivity web:" + PAGE, splash(false, info));
        launch.loadersDone();
        // The ad image is deleted so the second splash goes on at once instead of showing the ad.
        assertTrue(LaunchTest.adImage().delete());
        // With the app running, only the page is started.
        assertEquals("app running", "web:" + PAGE, splash(true, info));
    }

    @Test
    public void pushWithoutAWebPageOpensTheMainScreen() throws Exception {
        ArrayList bundles = new ArrayList();
        // pushtype 2 with a page, pushtype 1 without a weburl, and no extra at all each lead only
        // to the main screen, once per bundle.
        String[] extras = {"{\"pushtype\":\"2\",\"weburl\":\"" + PAGE + "\"}", "{\"pushtype\":\"1\"}", "null"};
        for (int i = 0; i < 3; i++) {
            Notification n = push(msg("m" + i, extras[i]));
            // The bundle extra of the intent behind each notification's tap is what reaches the
            // splash.
            bundles.add(shadowOf(n.contentIntent).getSavedIntent().getBundleExtra("bundle"));
        }
        assertEquals(".MainActivity .MainActivity .MainActivity", splash(true, bundles));
    }

    @Test
    public void notificationCombinesTheSoundVibrateAndLightsAskedFor() throws Exception {
        String[] off = {"play_lights", "play_vibrate", "play_sound"};
        int[] want = {Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS};
        for (int i = 0; i < 3; i++) {
            // Each round turns one play flag to false and its default bit drops out; lights off
            // leaves DEFAULT_SOUND | DEFAULT_VIBRATE.
            String json = msg("d" + i, "{}").replace("\"" + off[i] + "\":\"true\"", "\"" + off[i] + "\":\"false\"");
            assertEquals(off[i] + " off", want[i], push(json).defaults);
        }
    }

    @Test
    public void handlerBuildsCustomLayoutAndToastsCustomMessage() throws Exception {
        // The handler is used directly: its notification uses the notification_view layout, and a
        // custom message shows its body text as a toast once the main looper runs.
        PushMessageHandler h = new PushMessageHandler((AppContext) app);
        UMessage m = new UMessage(new JSONObject(msg("m9", "{}")));
        assertEquals(ResourceUtil.getLayoutId(app, "notification_view"), h.getNotification(app, m).contentView.getLayoutId());
        h.dealWithCustomMessage(app, m);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Read it", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the app's launch path under Robolectric: the loading screen, the ad splash and the
 * hand-off to the main screen, plus the splash's timer helpers and the floating ad's close button.
 * Each test starts and ends by waiting until no AdLoader thread is alive, because loaders run on
 * real threads and write the shared database and image folder. Tests move the main looper's clock
 * with idleFor, read the screens started since the last check with started, and read ad reports
 * logged under the tag magicbox.
 */
package cn.bd.magicbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.bd.magicbox.abs.AbsActivity;
import cn.bd.magicbox.abs.AbsApplication;
import cn.bd.magicbox.ads.FloatingAdView;
import cn.bd.magicbox.db.AdTable;
import cn.bd.magicbox.db.TableHelper;
import cn.bd.magicbox.load.AdLoader;
import cn.bd.magicbox.util.DisplayUtil;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.ResourceUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;

/** Instrumented, so that System.currentTimeMillis() in the app's code follows the fake clock. */
@Config(instrumentedPackages = "cn.bd.magicbox")
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Base address of the test ad: the ad row's URL is this plus .html, and the image file name
     * comes from this plus .png (see adImage).
     */
    static final String AD = "http://www.portal.example/files/ad1";
    final Application app = RuntimeEnvironment.getApplication();

    /** No AdLoader of this or an earlier test may write into this test's database. */
    @Before @After
    public void loadersDone() throws Exception {
        // The device shadows are set again each time so that the app's background jobs find a
        // device id, a network and mounted storage.
        TestSupport.device();
        // Polls for up to 20 s, running the main looper between checks, until no live thread is an
        // AdLoader; the assertion fails the test if one is still running.
        assertTrue(TestSupport.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof AdLoader && t.isAlive())));
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs each task that falls due, so a
        // delayed post can be checked just before and just after its deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Screens started since the last call, in order, a web page with its address. */
    String started() {
        String s = "";
        // Each intent taken is placed before the text built so far, which reverses the order in
        // which getNextStartedActivity hands them out.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            s = i.getComponent().getShortClassName().replace(".common.WebViewActivity", "web:" + i.getStringExtra("flag_url")) + " " + s;
        // trim drops the space left after the first intent taken; with no starts the result is the
        // empty string.
        return s.trim();
    }

    /**
     * Creates the splash while the database is held, so that the AdLoader it starts cannot change
     * the ads or the image before the splash has decided.
     */
    static AdSplashActivity splash(Intent intent) {
        SQLiteDatabase db = AbsApplication.getInstance().getHelper().getWritableDatabase();
        // While this thread holds the write transaction, writes from other threads wait until
        // endTransaction.
        db.beginTransaction();
        try {
            // setup runs create, start and resume, so the splash has chosen to show the ad or to
            // finish before the transaction ends.
            return Robolectric.buildActivity(AdSplashActivity.class, intent).setup().get();
        } finally {
            // Ended without setTransactionSuccessful, so anything written on this thread inside it
            // is rolled back; in finally so a failing setup does not leave the database held.
            db.endTransaction();
        }
    }

    static String log(String prefix) {
        // Returns the earliest magicbox message in this test that starts with prefix, or null when
        // none does.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("magicbox"))
            if (l.msg.startsWith(prefix)) return l.msg;
        return null;
    }

    @Test
    public void launchShowsLoadingTwoSecondsThenSplashThenMain() throws Exception {
        // Read before the loading screen is built: the 2 s delay is measured from this moment.
        long created = SystemClock.uptimeMillis();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Back on the loading screen is consumed and does not finish it.
        assertTrue(loading.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(loading.isFinishing());
        assertTrue("update dialog", TestSupport.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog d = ShadowDialog.getLatestDialog();
        // Declining the update dialog lets the launch go on.
        d.findViewById(ResourceUtil.getIdId(app, "btn_no")).performClick();
        // loaded at once: the next screen is put off until 2 s after the start
        assertTrue(TestSupport.until(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= created + 2000));
        // 1900 ms in, nothing is started yet; 200 ms more passes the 2000 ms mark and the splash
        // is started.
        idleFor(1900);
        assertEquals("", started());
        idleFor(200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        // a fresh app has no ad yet: the splash goes straight on
        assertTrue(splash(next).isFinishing());
        assertEquals(".MainActivity", started());
    }

    @Test
    public void splashShowsLoadedAdReportsItThenMainAfterItsDuration() throws Exception {
        // loadAd waits until a loader has stored the ad image, by which time the ads table holds
        // exactly one row.
        File img = loadAd();
        Cursor c = app.getContentResolver().query(TableHelper.forTable(AdTable.class).getUri(), null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(AD + ".html", c.getString(c.getColumnIndex(AdTable.URL)));
        c.close();

        // A null intent gives the splash no start_info, so it only shows the ad and then goes on.
        AdSplashActivity a = splash(null);
        assertNotNull(((ImageView) a.findViewById(ResourceUtil.getIdId(a, "ad_splash"))).getDrawable());
        String pin = log("AD-PIN:");
        // The pin report must carry a=10086, the screen size as width x height, and no placeholder
        // left in braces.
        assertTrue(pin, pin.startsWith("AD-PIN:http://www.portal.example/ad/pin?") && pin.contains("&a=10086&r="
                + DisplayUtil.getWidth(app) + "x" + DisplayUtil.getHeight(app) + "&") && !pin.contains("{"));
        // The ad stays for 3 s: nothing is started at 2900 ms, and the main screen is started by
        // 3100 ms.
        idleFor(2900);
        assertEquals("", started());
        idleFor(200);
        assertEquals(".MainActivity", started());
        assertTrue(a.isFinishing());
    }

    static File adImage() {
        // The image is stored in the loading-image folder under the String hashCode of its address
        // plus .dat, with a leading minus sign when the hash is negative.
        return new File(FileUtil.loadingImageFile(RuntimeEnvironment.getApplication()), (AD + ".png").hashCode() + ".dat");
    }

    File loadAd() throws Exception {
        // init starts the loader on its own thread; the wait ends once the image file exists, or
        // after 20 s.
        AdLoader.init(app);
        assertTrue(TestSupport.until(adImage()::exists));
        return adImage();
    }

    @Test
    public void splashSkipTapAndMissingImage() throws Exception {
        File img = loadAd();
        AdSplashActivity a = splash(null);
        // Skip opens the main screen at once and drops the pending timer, which the 4 s idle below
        // confirms.
        a.findViewById(ResourceUtil.getIdId(a, "skip")).performClick();
        assertEquals("skip", ".MainActivity", started());
        idleFor(4000);
        assertEquals("skip stops the timer", "", started());
        loadersDone(); // the first splash's loader replaces the ads: let it finish before the next splash reads them

        a = splash(null);
        // Enter logs a click report and then opens the main screen and the ad's page, in that
        // order.
        a.findViewById(ResourceUtil.getIdId(a, "enter")).performClick();
        String click = log("AD-CLICK:");
        assertTrue(click, click.startsWith("AD-CLICK:http://www.portal.example/ad/click?") && click.contains("&a=10086&"));
        assertEquals(".MainActivity web:" + AD + ".html", started());
        loadersDone();

        // With the image file gone but the ad row kept, the splash finishes at once.
        assertTrue(img.delete());
        assertTrue("no image: straight on", splash(null).isFinishing());
        assertEquals(".MainActivity", started());
    }

    @Test
    public void splashTimerPostedAndRemovedFromAWorkerThread() throws Exception {
        AdSplashActivity a = splash(null);
        int[] ran = new int[2];
        // The private removeCallbacksSafely is reached through reflection so the worker thread can
        // call it directly.
        Method remove = AbsActivity.class.getDeclaredMethod("removeCallbacksSafely", Runnable.class);
        remove.setAccessible(true);
        // Both tasks are posted off the main thread, and the second is removed there before it is
        // due, so only the first may run once the main looper is idled.
        Thread worker = new Thread(() -> {
            a.postDelayedSafely(() -> ran[0]++, 10);
            Runnable second = () -> ran[1]++;
            a.postDelayedSafely(second, 10);
            try {
                remove.invoke(a, second);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        worker.start();
        // The join is bounded so a post that blocks cannot hang the test; the assertion then
        // reports it.
        worker.join(5000);
        assertFalse("the worker goes on", worker.isAlive());
        idleFor(100);
        // ran[0] counts runs of the kept task and ran[1] runs of the removed one.
        assertArrayEquals(new int[] {1, 0}, ran);
    }

    @Test
    public void floatingAdCloses() {
        // The floating ad view is built from an empty attribute set, with the application as its
        // context.
        FloatingAdView v = new FloatingAdView(app, Robolectric.buildAttributeSet().build());
        v.findViewById(ResourceUtil.getIdId(app, "close")).performClick();
        assertEquals(View.GONE, v.getVisibility());
    }
}

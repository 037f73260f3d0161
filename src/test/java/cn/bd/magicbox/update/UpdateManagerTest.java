package cn.bd.magicbox.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import cn.bd.magicbox.TestSupport;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.view.dialog.ConfirmDialog;
import cn.bd.magicbox.view.dialog.UpdateDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Update check, download and install, started as LoadingActivity starts it, against the portal's appse.php. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    static final String URL = "https://www.portal.example/files/magicbox-update.apk";
    final Application app = RuntimeEnvironment.getApplication();
    final AtomicInteger done = new AtomicInteger();
    Activity activity;

    @Before
    public void setUp() {
        TestSupport.device();
        AppConfig.load(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    void startUpdate() {
        UpdateManager.create(activity).startUpdate(new LoadingCallback() {
            public void done() {
                done.incrementAndGet();
            }
        });
    }

    static Dialog shown(Class<?> type) throws Exception {
        assertTrue(TestSupport.until(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    TextView v(Dialog d, String id) {
        return (TextView) d.findViewById(ResourceUtil.getIdId(app, id));
    }

    boolean doneIs(int n) throws Exception {
        return TestSupport.until(() -> done.get() == n) && done.get() == n;
    }

    static byte[] portalPackage() throws Exception {
        try (InputStream in = new URL(URL).openStream()) {
            return in.readAllBytes();
        }
    }

    File apk() {
        return new File(UpdateManager.getApkPath(app, false));
    }

    /** Waits for the installer and checks it opens the downloaded package, equal to the portal's. */
    void assertInstallerStarted() throws Exception {
        assertTrue(TestSupport.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertEquals(Uri.fromFile(apk()), i.getData());
        assertArrayEquals(portalPackage(), Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void noNewerVersion_nothingShowsAndLoadingGoesOn() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "9.9";
        startUpdate();
        assertTrue(doneIs(1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newerVersion_laterClosesDialogAndAsksNoMoreToday() throws Exception {
        startUpdate();
        Dialog d = shown(UpdateDialog.class);
        assertTrue(v(d, "content_dialog").getText().toString().contains("1.1"));
        assertTrue(v(d, "info_dialog").getText().toString().contains("新增广告页"));
        assertEquals(0, done.get());
        v(d, "btn_no").performClick();
        assertFalse(d.isShowing());
        assertEquals(1, done.get());

        startUpdate();
        assertTrue(doneIs(2));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backOnUpdateDialog_keepsItShowingUntilAnswered() throws Exception {
        startUpdate();
        Dialog d = shown(UpdateDialog.class);
        d.onBackPressed();
        assertTrue(d.isShowing());
        v(d, "btn_no").performClick();
        assertEquals(1, done.get());
    }

    @Test
    public void newerVersion_nowDownloadsPackageAndStartsInstaller() throws Exception {
        startUpdate();
        Dialog d = shown(UpdateDialog.class);
        v(d, "btn_yes").performClick();
        assertFalse(d.isShowing());
        assertEquals(1, done.get());
        assertInstallerStarted();
        assertFalse(new File(UpdateManager.getDownloadPath(app)).exists());
    }

    /** A partial download resumes: the last byte is trimmed and the rest asked for with Range. */
    @Test
    public void partialDownload_resumesWithRange() throws Exception {
        byte[] all = portalPackage();
        File part = new File(UpdateManager.getDownloadPath(app));
        Files.write(part.toPath(), Arrays.copyOf(all, 10001));
        new Downloader(activity, URL, part.getPath(), false).start();
        assertInstallerStarted();
    }

    @Test
    public void downloadedPackage_confirmInstallOrLater() throws Exception {
        Files.write(apk().toPath(), portalPackage());
        startUpdate();
        Dialog d = shown(ConfirmDialog.class);
        v(d, "btn_yes").performClick();
        assertFalse(d.isShowing());
        assertEquals(1, done.get());
        assertInstallerStarted();

        startUpdate();
        d = shown(ConfirmDialog.class);
        v(d, "btn_no").performClick();
        assertFalse(d.isShowing());
        assertEquals(2, done.get());
    }

    @Test
    public void foreignOrOlderPackage_deletedAndCheckRuns() throws Exception {
        Files.write(apk().toPath(), "not a package".getBytes());
        startUpdate();
        v(shown(UpdateDialog.class), "btn_no").performClick();
        assertFalse(apk().exists());

        Files.write(apk().toPath(), portalPackage());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(5);
        startUpdate();
        assertTrue(doneIs(2));
        assertFalse(apk().exists());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void portalError_toastAndLoadingGoesOn() throws Exception {
        Field key = AppConfig.class.getDeclaredField("appKey");
        key.setAccessible(true);
        key.set(AppConfig.getInstance(), "wrong");
        startUpdate();
        assertTrue(doneIs(1));
        assertEquals("accesstoken 校验失败", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void needUpdate_onlyForNewerVersionWithValidUrl() throws Exception {
        assertEquals(1, info("1.1", URL));
        assertEquals(0, info("0.9", URL));
        assertEquals(0, info("1.0", URL));
        assertEquals(0, info("1.1", "not a url"));
        assertEquals(0, info("1.1", ""));
    }

    static int info(String version, String url) throws Exception {
        UpdateInfo i = new UpdateInfo();
        i.parse(new JSONObject().put("version", version).put("url", url));
        return i.needUpdate;
    }
}

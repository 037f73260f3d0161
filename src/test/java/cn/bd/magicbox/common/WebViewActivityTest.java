/*
 * Tests the web screen: loading panel and cookie, load errors with retry, the back and close
 * buttons, pause and resume, the share chooser, the file chooser for uploads, and downloads. open
 * starts the screen through WebViewActivity.start from a plain activity and builds it from the
 * started intent, so each test sees the extras start sets. The page's WebView is driven through
 * its shadow's client callbacks, and got holds the last value the file chooser handed back.
 */
package cn.bd.magicbox.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;

import cn.bd.magicbox.AppContext;
import cn.bd.magicbox.TestSupport;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.util.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    static final String URL = "http://www.portal.example/files/page.html";
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<WebViewActivity> screen;
    WebViewActivity act;
    WebView web;
    /**
     * Set to an empty array before each chooser request and then replaced by the callback's value,
     * which is null on cancel.
     */
    Uri[] got;

    void open(String title, boolean share) {
        TestSupport.device();
        AppConfig.load(app);
        // The intent that start sends is taken off the queue and used to build the screen.
        WebViewActivity.start(Robolectric.setupActivity(Activity.class), title, URL, share);
        screen = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        act = screen.get();
        web = (WebView) v("act_webview");
    }

    View v(String name) {
        return act.findViewById(ResourceUtil.getIdId(act, name));
    }

    boolean shown(String name) {
        return v(name).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTitleLoadingThenLoadsPageWithCookie() {
        open("Hello", false);
        assertEquals("Hello", ((TextView) v("head_title")).getText().toString());
        assertTrue(shown("load_layout_load"));
        assertFalse(web.isShown());
        // The page is loaded at the address actualUrl makes from the given one, and a
        // srctype=android cookie is set for it.
        assertEquals(AppContext.actualUrl(URL), shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("srctype=android"));
        // The loading panel stays until the client reports that the page has finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertFalse(shown("load_layout_load"));
        assertTrue(web.isShown());
    }

    @Test
    public void loadErrorShowsMessageAndTapRetriesFailedAddress() {
        open("Hello", false);
        String failed = "http://www.portal.example/files/other.html";
        // An error for another address, followed by that page finishing, still leaves the error
        // panel; tapping it reloads the failed address, not URL.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", failed);
        shadowOf(web).getWebViewClient().onPageFinished(web, failed);
        assertTrue("error stays after the page finishes", shown("load_message_layout"));
        assertEquals(ResourceUtil.getStringByName(act, "load_network_error"),
                ((TextView) v("message_text")).getText().toString());
        v("load_message_layout").performClick();
        assertEquals(failed, shadowOf(web).getLastLoadedUrl());
        assertTrue(shown("load_layout_load"));
    }

    @Test
    public void backGoesBackInPageElseCloses() {
        open("Hello", false);
        // When the page can go back, the back button steps back once; when it cannot, it finishes
        // the screen.
        shadowOf(web).setCanGoBack(true);
        v("head_back_btn").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(act.isFinishing());
        shadowOf(web).setCanGoBack(false);
        v("head_back_btn").performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepThePage() {
        open("Hello", false);
        // Pause and resume reach the WebView without reloading the page.
        screen.pause().resume();
        assertTrue(shadowOf(web).wasOnPauseCalled() && shadowOf(web).wasOnResumeCalled());
        assertEquals(0, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void closeFinishesEvenWithPageHistory() {
        open("Hello", false);
        // The close option shows once the page has finished and finishes the screen even when the
        // page could go back.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        shadowOf(web).setCanGoBack(true);
        assertTrue(v("act_actionbar_title_option").isShown());
        v("act_actionbar_title_option").performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void shareSendsTitleOrAppNameAndAddressThroughChooser() {
        open("Hello", true);
        // With a title, the shared text uses share_title_content with the app name and the title;
        // with an empty title it still holds the app name; both end with the page address. Without
        // share, the action button is hidden.
        String name = AppConfig.getInstance().getAppName();
        String text = sharedText();
        assertTrue(text, text.contains(act.getString(ResourceUtil.getStringId(act, "share_title_content"), name, "Hello")));
        assertTrue(text, text.endsWith(URL));
        open("", true);
        text = sharedText();
        assertTrue(text, text.contains(name) && text.endsWith(URL));
        open("Hello", false);
        assertFalse(shown("head_action_btn"));
    }

    String sharedText() {
        // Taps share and unwraps the chooser to its ACTION_SEND plain-text intent, returning that
        // text.
        assertTrue(shown("head_action_btn"));
        v("head_action_btn").performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fileInputChoosesFileOrCancels() throws Exception {
        open("Hello", false);
        // the system media provider, which file:// camera outputs are offered to (targetSdk 22)
        ContentProvider media = new ContentProvider() {
            public boolean onCreate() { return true; }
            // Whatever method is called, the reply holds the file named by the argument as a file
            // URI under EXTRA_STREAM; the other operations do nothing.
            public Bundle call(String m, String a, Bundle e) {
                Bundle b = new Bundle();
                b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
                return b;
            }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        // Registered under the media authority so that resolver calls to media reach this
        // provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        media.attachInfo(app, info);
        ShadowContentResolver.registerProviderInternal("media", media);
        Uri file = Uri.parse("content://docs/file1");
        Intent req = choose("*/*", false);
        assertEquals(Intent.ACTION_CHOOSER, req.getAction());
        assertEquals("*/*", ((Intent) req.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, got);
        shadowOf(act).receiveResult(choose("*/*", false), Activity.RESULT_CANCELED, null);
        assertNull(got);
        req = choose("image/*", true);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
        Uri photo = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(photo.getPath()).createNewFile(); // the camera wrote the photo
        shadowOf(act).receiveResult(req, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {photo}, got);
        // For an audio capture, an OK with no data hands back null.
        shadowOf(act).receiveResult(choose("audio/*", true), Activity.RESULT_OK, null); // a recorder's answer, no photo taken
        assertNull(got);
    }

    Intent choose(final String type, final boolean capture) {
        got = new Uri[0];
        // The params give only the requested accept type and capture flag, with MODE_OPEN for a
        // single file.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                got = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {type}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        // Every request is started for a result with request code 1024.
        assertEquals(1024, r.requestCode);
        return r.intent;
    }

    @Test
    public void downloadLinkOpensSystemViewer() {
        open("Hello", false);
        String file = "http://www.portal.example/files/app.apk";
        // A download from the page opens its address with ACTION_VIEW.
        shadowOf(web).getDownloadListener().onDownloadStart(file, "ua", "", "application/octet-stream", 10);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(file), view.getData());
    }
}

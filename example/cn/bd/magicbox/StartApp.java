/*
 * Runs the app's launch flow under Robolectric as one test. It first fakes a connected Wi‑Fi
 * network and mounted external storage, then builds LoadingActivity from a MAIN intent. After that
 * it repeatedly sleeps and advances the main looper. In each round it clicks the btn_no view of
 * any showing dialog and builds the activity that was last started, printing each screen it
 * reaches. The loop ends when a MainActivity lists at least one row, or after 400 rounds, and the
 * last screen is then printed with its list rows.
 */
package cn.bd.magicbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import cn.bd.magicbox.util.ResourceUtil;

/**
 * The start of the app on this machine: plays the launcher in Robolectric. It starts LoadingActivity
 * (the portal stand-in must be up), lets time pass, answers an update dialog with "later" as a user
 * would, and prints each screen it reaches until the main screen shows its article list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any ConnectivityManager query made during start-up sees a connected Wi‑Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total blocks, 50000 free and 50000 available for the external storage
        // directory, so free-space checks on it see a non-zero figure.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        Activity screen = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        print(screen, false);
        // Each round waits 50 ms of real time for background threads, then moves the shadowed main
        // looper ahead by 100 ms; 400 rounds cap the sleeping at 20 s.
        for (int i = 0; i < 400 && !(screen instanceof MainActivity && articleRows(screen) > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only the latest dialog is checked, so an older dialog left showing is never tapped.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                // Clicks the view with id btn_no, which the printed line calls "later".
                dialog.findViewById(ResourceUtil.getIdId(app, "btn_no")).performClick();
                System.out.println("  tapped: later");
            }
            // Under Robolectric a started activity is only recorded, not launched, so it is built
            // and set up here by hand; only one is taken per round.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The intent must name an explicit component, because the class is loaded by that
                // component's name.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                print(screen, false);
            }
        }
        print(screen, true);
    }

    /**
     * Counts adapter items minus header and footer views: 12 items with one header and one footer
     * give 10. It gives 0 when the screen has no view with id listview.
     */
    private static int articleRows(Activity screen) {
        ListView list = (ListView) screen.findViewById(ResourceUtil.getIdId(screen, "listview"));
        return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Prints the activity's simple class name and the text of any item_title or head_title
     * TextView; rows adds the visible rows of every ListView in the window.
     */
    private static void print(Activity screen, boolean rows) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (String name : new String[] {"item_title", "head_title"}) {
            View title = screen.findViewById(ResourceUtil.getIdId(screen, name));
            if (title instanceof TextView) {
                System.out.println("  title: " + ((TextView) title).getText());
            }
        }
        if (rows) {
            printLists(screen.getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth-first and does not descend into a ListView. Only its attached children
     * are printed, so rows not currently laid out are left out.
     */
    private static void printLists(View view) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                String row = texts(list.getChildAt(i));
                if (row.length() > 0) {
                    System.out.println("  row: " + row);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Joins the trimmed texts of visible TextViews in child order with " | ". Hidden subtrees and
     * empty texts are dropped, so a title "A" beside an empty subtitle gives just "A".
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                if (t.length() > 0) {
                    sb.append(sb.length() > 0 ? " | " : "").append(t);
                }
            }
        }
        return sb.toString();
    }
}

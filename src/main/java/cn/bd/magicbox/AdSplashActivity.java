/*
 * Shows a cached splash ad image for a set time, then forwards to the next screens. initViews
 * collects the Bundles passed under "start_info" and loads the ad record from AdDatabase. If the
 * ad's image file is on disk, it shows the image, reports an impression and posts skipRunnable
 * after the ad's duration; otherwise it moves on at once. The enter button reports a click and
 * opens the ad page, skip cancels the timer, and launchNext navigates and finishes. onPause and
 * onResume cancel and repost the timer so it only counts down while the activity is in the
 * foreground.
 */
package cn.bd.magicbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.magicbox.abs.AbsActivity;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.db.AdDatabase;
import cn.bd.magicbox.load.AdInfo;
import cn.bd.magicbox.ads.track.AdTracker;
import cn.bd.magicbox.util.FileUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;
import cn.bd.magicbox.load.AdLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdSplashActivity extends AbsActivity {

    /**
     * Navigation Bundles received from the launching screen; launchNext replays them through
     * Navigator in the order they were received.
     */
    private List startInfos = new ArrayList();

    private AdInfo adInfo;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * With no queued Bundles, navigates with null and finishes. Otherwise it navigates with null
     * first only when AppContext reports the main screen is not active, then replays each queued
     * Bundle, so two queued entries give up to three navigate calls.
     */
    final void launchNext() {

        if (startInfos.size() <= 0) {
            Navigator.navigate(this, null);
            finish();
        } else {
            if (!AppContext.isMainActive()) {
                Navigator.navigate(this, null);
            }
            for (int i = 0; i < startInfos.size(); i++) {
                Navigator.navigate(this, (Bundle) startInfos.get(i));
            }
            finish();
        }
    }

    @Override
    protected final void initViews() {
        setContentView(ResourceUtil.getLayoutId(this, "activity_ad_splash_layout"));
        splashImage = (ImageView) findViewById(ResourceUtil.getIdId(this, "ad_splash"));
        setClickListeners(this,
                ResourceUtil.getIdId(this, "enter"),
                ResourceUtil.getIdId(this, "skip"));

        // Only an ArrayList is accepted; null elements are dropped and the non-null ones are cast
        // to Bundle.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Serializable obj = getIntent().getExtras().getSerializable("start_info");
            if (obj != null && obj instanceof ArrayList) {
                ArrayList _otherInfos = (ArrayList) obj;
                if (_otherInfos != null) {
                    for (Object o : _otherInfos) {
                        if (o != null) {
                            startInfos.add((Bundle) o);
                        }
                    }
                }
            }
        }

        AdLoader.init(this);
        // load ad info
        AdDatabase.getInstance();
        // A null result means there is no usable ad, and the activity moves on without showing
        // anything.
        adInfo = AdDatabase.queryAdvert(this);
        //是否有检测到有效的广告数据
        if (adInfo != null) {
            //读取资源文件
            File imageFile = new File(FileUtil.loadingImageFile(this).getAbsolutePath()
                    + File.separator + adInfo.img.hashCode() + ".dat");
            // The image is expected at the loading-image directory plus img.hashCode() and ".dat";
            // if it has not been downloaded there, the ad is skipped.
            if (imageFile.exists()) {
                splashImage.setImageURI(Uri.fromFile(imageFile));
                //上报展示数据
                if (!UrlUtil.isEmpty(this.adInfo.pinUrl)) {
                    AdTracker.reportImpression(this.adInfo.pinUrl);
                }
                // duration is in seconds, so a duration of 5 posts the timer 5000 ms ahead.
                postDelayedSafely(skipRunnable, this.adInfo.duration * 1000);
            } else {
                launchNext();
            }
        } else {
            launchNext();
        }
    }


    /**
     * Created with the activity instance, so it already exists when initViews posts it.
     */
    private Runnable skipRunnable = new SplashTimeoutRunnable(this);

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Reports the click, leaves the splash and then opens the ad's url in WebViewActivity; a
        // tap does nothing when no ad was loaded.
        if (id == ResourceUtil.getIdId(this, "enter")) {
            if (adInfo != null) {
                //上报点击数据
                AdTracker.reportClick(adInfo.clickPingUrl);

                launchNext();
                //打开web页面
                WebViewActivity.start(this, adInfo.subject, adInfo.url, true);
            }
        } else if (id == ResourceUtil.getIdId(this, "skip")) {
            // Cancelled first so the pending timer cannot run after the user has already skipped.
            removeCallbacksSafely(skipRunnable);
            launchNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the countdown while the activity is not visible.
        removeCallbacksSafely(skipRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps only one pending timer; the countdown restarts from the
        // full duration on each resume, e.g. 3 s again after returning from another app.
        if (adInfo != null && !isFinishing()) {
            removeCallbacksSafely(skipRunnable);
            postDelayedSafely(skipRunnable, adInfo.duration * 1000);
        }
    }
}

/*
 * Startup screen that waits for an update check and stays visible for at least two seconds.
 * initViews records the start time, creates a one-count latch and loads AppConfig. The first
 * onResume starts LatchWaitTask and the update check, whose LoadingReadyListener releases the
 * latch. onLoadFinished then opens AdSplashActivity and passes along any Bundles received under
 * "bundle".
 */
package cn.bd.magicbox;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.bd.magicbox.abs.AbsActivity;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.update.UpdateManager;
import cn.bd.magicbox.util.ResourceUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LoadingActivity extends AbsActivity {
    /**
     * Count of one, released by LoadingReadyListener; it must be created in initViews before
     * onResume starts the task.
     */
    CountDownLatch readyLatch;
    long startTime = 0;

    public static boolean isStarted = false;

    /**
     * Passed to AdSplashActivity as "start_info"; null Bundles are never added.
     */
    private ArrayList startInfos = new ArrayList(2);
    private int unusedCounter = 0;

    @Override
    protected final void initViews() {
        setContentView(ResourceUtil.getLayoutId(this, "activity_loading"));
        addStartInfo(getIntent().getBundleExtra("bundle"));
        startTime = System.currentTimeMillis();
        readyLatch = new CountDownLatch(1);
        AppConfig.load(this);
    }

    private void addStartInfo(Bundle bundle) {
        if (bundle != null) {
            startInfos.add(bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Bundles from later intents are queued too, so a navigation request that arrives during
        // loading is kept.
        Bundle b = intent.getBundleExtra("bundle");
        if (b != null) {
            addStartInfo(b);
        }
    }

    private boolean loadStarted = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Guard so a second onResume does not start another waiting task or update check.
        if (!loadStarted) {
            loadStarted = true;
            //任务锁
            LatchWaitTask task = new LatchWaitTask(this);
            // From Honeycomb on, plain execute runs tasks one at a time, so the blocking wait runs
            // on the thread pool instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                task.execute(new Void[0]);
            }
            //开启更新检查
            UpdateManager.create(this).startUpdate(new LoadingReadyListener(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the loading screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 加载完成后，保证启动页至少显示2秒再进入主页
    final void onLoadFinished() {
        Navigator.prepare(this);
        // The remaining wait is 2000 ms minus the time already spent. If loading took 1200 ms,
        // StartMainRunnable is posted 800 ms later; if it took 2500 ms, the value is negative and
        // goToMain runs at once.
        long l = System.currentTimeMillis()
                - startTime;
        l = 2000l - l;
        if (l <= 0) {
            goToMain();
        } else {
            postDelayedSafely(new StartMainRunnable(this)
                    , l);
        }
    }

    final void goToMain() {
        Intent i = new Intent(this, AdSplashActivity.class);
        // The extra is only added when something was queued; AdSplashActivity treats its absence
        // as an empty list.
        if (startInfos.size() > 0) {
            i.putExtra("start_info", startInfos);
        }
        startActivity(i);
        finish();
    }

}

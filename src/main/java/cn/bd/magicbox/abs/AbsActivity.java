/*
 * Base activity that hides the title bar, leaves layout setup to subclasses through initViews, and
 * reports page start and end to the analytics agent on resume and pause. It also keeps each
 * SparseArray that a request hands back through onData. In onDestroy it calls isValid on the
 * Checkable each one holds at key 0, then drops the list. The two Handler helpers prepare a Looper
 * for a calling thread that has none, act on the shared handler, then quit that Looper.
 */
package cn.bd.magicbox.abs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import cn.bd.magicbox.net.Checkable;

import com.umeng.analytics.MobclickAgent;
import cn.bd.magicbox.net.DataListener;

/**
 * 封装setContentView和setOnclickListener
 * 子类在initViews中setContentView，根据资源Id加载监听器[setClickListeners(activity,int[])]
 */
public abstract class AbsActivity extends Activity implements View.OnClickListener, DataListener{
    /**
     * Shared by postDelayedSafely and removeCallbacksSafely; built when the field is initialized,
     * so it exists before onCreate runs.
     */
    protected Handler handler = new ActivityHandler(this);

    /**
     * Raw list of SparseArray results from onData, created on first arrival; it stays null if no
     * request ever reports.
     */
    private List callbacks;

    protected abstract void initViews();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // disable title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs after the no-title feature is requested, because requestWindowFeature must come
        // before the setContentView that subclasses call here.
        initViews();
    }

    @Override protected void onPause() {
        super.onPause();

        // The simple class name is the page name, so each subclass is tracked as its own page;
        // this ends what onResume started.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Ids with no matching view in act are skipped, so a layout may leave any of them out; each
     * view found sends its clicks to this activity's onClick.
     */
    protected final void setClickListeners(Activity act, int... ids) {
        for (int id : ids) {
            View view = act.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override public void onClick(View view) {
    }

    @Override public final void onData(SparseArray data) {
        if (callbacks == null) {
            callbacks = new ArrayList();
        }
        callbacks.add(data);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // For each stored result, the entry at key 0 is cast to Checkable and checked, then
        // removed; results without one are left as they are, and the list is emptied afterwards.
        if (callbacks != null) {
            SparseArray data;
            for (int i = 0; i < callbacks.size(); i++) {
                data = (SparseArray) callbacks.get(i);
                Checkable check = (Checkable) data.get(0);
                if (check != null) {
                    check.isValid();
                    data.remove(0);
                }
            }
            callbacks.clear();
        }
    }

    /**
     * A null Runnable is ignored; a Looper prepared here exists only for the length of this call.
     */
    protected final void removeCallbacksSafely(Runnable r) {
        boolean prepared = false;
        if (Looper.myLooper() == null) {
            Looper.prepare();
            prepared = true;
        }

        if (r != null) {
            this.handler.removeCallbacks(r);
        }
        if (prepared) {
            Looper.myLooper().quit();
        }

    }

    public final void postDelayedSafely(Runnable r, long delaytime) {
        boolean prepared = false;
        if (Looper.myLooper() == null) {
            Looper.prepare();
            prepared = true;
        }

        if (r != null) {
            this.handler.postDelayed(r, delaytime);
        }
        if (prepared) {
            Looper.myLooper().quit();
        }
    }
}

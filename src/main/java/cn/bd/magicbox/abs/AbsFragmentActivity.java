/*
 * Base FragmentActivity that hides the title bar and reports page start and end to the analytics
 * agent. On destroy it runs the same sweep as the other base classes: isValid on the Checkable at
 * key 0 of each stored SparseArray. A finished flag is set in onPause when the activity is
 * finishing, and at the latest in onDestroy.
 */
package cn.bd.magicbox.abs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;

import java.util.List;

import cn.bd.magicbox.net.Checkable;

import com.umeng.analytics.MobclickAgent;

public class AbsFragmentActivity extends FragmentActivity implements View.OnClickListener {
	protected Handler handler = new FragmentActivityHandler(this);
	
	private List callbacks;
	/**
	 * Becomes true once the activity is known to be going away: in onPause when isFinishing
	 * reports so, otherwise in onDestroy.
	 */
	private boolean finished = false;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View view) {

	}

	protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any subclass calls setContentView, since
        // window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();
		if (callbacks != null) {
            SparseArray data;
            for (int i = 0; i < callbacks.size(); i++) {
                data = (SparseArray) callbacks.get(i);
                if (data != null) {
                	Checkable check = (Checkable) data.get(0);
                    if (check != null) {
                        check.isValid();
                        data.remove(0);
                    }
				}
            }
            callbacks.clear();
        }
		if(!finished) {
			finished = true;
		}
	}

	protected void onPause() {
		super.onPause();
		// isFinishing is true once finish was called, so in that case the flag is set before
		// onDestroy runs.
		if(isFinishing()) {
			finished = true;
		}
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}

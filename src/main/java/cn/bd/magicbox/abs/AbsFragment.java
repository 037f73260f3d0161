/*
 * Base fragment that builds its view in two steps, createContentView then setupViews. It also
 * gathers the SparseArray results of requests through onData, so that onDestroy can call isValid
 * on the Checkable each one holds at key 0. Subclasses supply the layout and its wiring; if
 * neither is overridden the fragment has no view.
 */
package cn.bd.magicbox.abs;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.bd.magicbox.net.Checkable;
import cn.bd.magicbox.net.DataListener;

public class AbsFragment extends FragmentItem implements View.OnClickListener, DataListener {
	protected Handler handler = new FragmentHandler(this);
	
	/** 统计网络请求的返回接口 **/
	private List callbacks;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = createContentView(inflater, container);
		// createContentView returns null unless overridden, and setupViews still receives that
		// null, so an override of setupViews alone must allow for it.
		setupViews(view);
		return view;
	}
	
	/** 由子类实现具体的该fragment页面布局，默认返回null **/
	protected View createContentView(LayoutInflater inflater, ViewGroup container){
		return null; 
	}
	
	/** 由子类实现具体的页面布局在fragment的呈现 **/
	protected void setupViews(View view){
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	}
	
	@Override
    public void onClick(View v) {
	    
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
    }
	
	@Override
    public final void onData(SparseArray data) {
		if (callbacks == null) {
            callbacks = new ArrayList();
        }
        callbacks.add(data);
    }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		// Null entries are skipped; each Checkable found at key 0 is checked and its entry
		// removed, then the whole list is cleared.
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
    }
}

/*
 * Base for a main screen with a left drawer. onCreate sets a shared layout holding a DrawerLayout,
 * a content area, a menu area and a title, then inflates the subclass's content and menu layouts
 * into those areas and calls initContent and initMenu. The header's left button toggles the
 * drawer. Back closes an open drawer, or else needs a second press within BACK_EXIT_INTERVAL
 * before the activity finishes. All layouts and ids are looked up by name through ResourceUtil.
 */
package cn.bd.magicbox.abs;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

public abstract class AbsSlidingMainActivity extends AbsFragmentActivity {
    
	protected abstract int getContentLayoutId();
	
	protected abstract int getMenuLayoutId();
	
	protected abstract void initContent();
	
	protected abstract void initMenu(View menuView);
	
	/**
	 * Works only after onCreate has found titleView; the text passes through UrlUtil.format before
	 * it is shown.
	 */
	protected final void setTitleText(String title){
	    titleView.setText(UrlUtil.format(title));
	}
	
	private ViewGroup menuLayout;
	private ViewGroup contentLayout;
    private DrawerLayout drawerLayout;
    private TextView titleView;
    
    /**
     * Checks only the drawer on the left edge, the one the header button opens.
     */
    private boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }
    
    public final void closeDrawer(){
        drawerLayout.closeDrawers();
    }
    
    @Override public void onBackPressed() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawers();
        } else {
            // Example: a first press at 10000 ms shows the toast and records 10000; a second at
            // 11500 is 1500 ms later, within 2000, so the activity finishes; a second at 12500
            // would show the toast again and restart the window.
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > BACK_EXIT_INTERVAL) {
                Toast.makeText(this, ResourceUtil.getStringId(this, "press_back_again_for_exit"),
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
            } else {
                finish();
            }
        }
    }
    

	@Override public void onClick(View v) {
		// The base onClick runs first; only the header's left button is handled, compared against
		// an id resolved by name on each click.
		super.onClick(v);
		int id = v.getId();
        if (id == ResourceUtil.getIdId(this, "head_left_btn")) {
            if (isDrawerOpen()) {
                drawerLayout.closeDrawers();
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        } 
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the title bar is already off; the drawer, content, menu and
        // title views must exist in this layout, since they are used without null checks.
        setContentView(ResourceUtil.getLayoutId(this, "activity_main_sliding_content"));
        drawerLayout = (DrawerLayout) findViewById(ResourceUtil.getIdId(this, "drawer_main_layout"));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        contentLayout = (ViewGroup) findViewById(ResourceUtil.getIdId(this, "content_layout"));
        menuLayout = (ViewGroup) findViewById(ResourceUtil.getIdId(this, "main_left_menu_layout"));
        titleView = (TextView) findViewById(ResourceUtil.getIdId(this, "item_title"));
        
        // Only the header's left button is wired here; a missing view is skipped.
        int[] onClickIds = new int[] {
                ResourceUtil.getIdId(this, "head_left_btn")
                };
        for (int i = 0; i < onClickIds.length; i++) {
            View view = findViewById(onClickIds[i]);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        
        int resID = getContentLayoutId();
        // An id of 0 or less means no content: nothing is inflated and initContent is not called.
        // The menu below follows the same rule and passes the inflated menu view to initMenu.
        if(resID > 0){
        	LayoutInflater inflater = LayoutInflater.from(this);
        	// Inflated with no parent, so the fill-parent params passed to addView decide its
        	// size, not any set on the layout's root.
        	View contentView = inflater.inflate(resID, null);
        	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            contentLayout.addView(contentView, params);
            initContent();
        }
        
        resID = getMenuLayoutId();
        if(resID > 0){
        	LayoutInflater inflater = LayoutInflater.from(this);
        	View contentView = inflater.inflate(resID, null);
        	LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            menuLayout.addView(contentView, params);
            initMenu(contentView);
        }
        
    }
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;

    /**
     * Milliseconds within which a second back press exits.
     */
    private static long BACK_EXIT_INTERVAL = 2000;
}

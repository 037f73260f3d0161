/*
 * Main screen with a sliding side menu built from AppConfig items. onCreate starts the push agent
 * and marks the main screen active for AdSplashActivity. It also turns each config item of page
 * type 1 into a HomeFragment before calling super.onCreate. initContent shows the first of those
 * fragments, and initMenu fills the draggable menu list, whose clicks go to
 * NavigationItemListener. onDestroy clears the active flag.
 */
package cn.bd.magicbox;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.magicbox.abs.AbsSlidingMainActivity;
import cn.bd.magicbox.abs.FragmentItem;
import cn.bd.magicbox.abs.DragListController;
import cn.bd.magicbox.adapter.MenuAdapter;
import cn.bd.magicbox.config.ConfigItem;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.fragment.HomeFragment;
import cn.bd.magicbox.util.ResourceUtil;

import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbsSlidingMainActivity {

    private FragmentManager fragmentManager;
    //fragment fragmentList
    private List fragmentList = new ArrayList();

    public static boolean sLaunched = false;

    @Override
    protected final int getContentLayoutId() {
        return ResourceUtil.getLayoutId(this, "activity_main_content");
    }

    @Override
    protected final int getMenuLayoutId() {
        return ResourceUtil.getLayoutId(this, "menu_left_layout");
    }

    @Override
    protected final void initMenu(View menuView) {
        //侧滑栏list刷新

        ViewGroup draggableList = (ViewGroup) menuView.findViewById(ResourceUtil.getIdId(this, "listview_group"));
        // The controller is attached to the menu's list container and then given the adapter,
        // which is fed by the same AppConfig items used for the fragments.
        DragListController dlc = new DragListController(this);
        dlc.attachTo(draggableList);
        MenuAdapter ma = new MenuAdapter(this, new NavigationItemListener(this));
        ma.setData(AppConfig.getInstance().getItems());
        dlc.setListAdapter(ma);
    }

    @Override
    protected final void initContent() {
        // With no type-1 items, nothing is placed in index_root and the title is left unset.
        if (fragmentList.size() > 0) {
            FragmentItem fragmentItem = (FragmentItem) fragmentList.get(0);
            setTitleText(fragmentItem.getTitle());
            // replace swaps out whatever fragment is in index_root; only the first fragment in the
            // list is shown here.
            fragmentManager.beginTransaction().replace(ResourceUtil.getIdId(this, "index_root"), fragmentItem)
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push setup failures are printed and ignored so the main screen still opens.
        try {
            pushAgent = PushAgent.getInstance(this);
            pushAgent.onAppStart();
            pushAgent.enable();
            pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AdSplashActivity reads this flag to decide whether to navigate to the main screen before
        // replaying its queued Bundles.
        AppContext.setMainActive(true);

        fragmentManager = getSupportFragmentManager();

        List configItems = AppConfig.getInstance().getItems();
        for (int i = 0; i < configItems.size(); i++) {
            ConfigItem ci = (ConfigItem) configItems.get(i);
            FragmentItem fragmentItem = null;
            // Only page type 1 yields a fragment, with the type id passed as the string argument
            // "typeid"; other types get no fragment here and are handled by NavigationItemListener
            // when clicked in the menu.
            switch (ci.getPageType()) {
                case 1: {
                    HomeFragment hf = new HomeFragment();
                    hf.setTitle(ci.getHeadTitle());
                    Bundle bd = new Bundle();
                    bd.putString("typeid", String.valueOf(ci.getTypeId()));
                    hf.setArguments(bd);
                    fragmentItem = hf;
                }
                break;
            }
            if (fragmentItem != null) {
                fragmentList.add(fragmentItem);
            }
        }
        // fragmentManager and fragmentList are both set before super.onCreate, so they are ready
        // if initContent runs during it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared on destruction so a later splash navigates to the main screen again.
        AppContext.setMainActive(false);
    }

    private PushAgent pushAgent;
}

/*
 * Fragment holding a title string that callers set and read; the title is null until setTitle is
 * called.
 */
package cn.bd.magicbox.abs;

import android.support.v4.app.Fragment;

/**
 * 带标题的Fragment，主界面用标题设置顶栏文字
 */
public class FragmentItem extends Fragment {
    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Callback for a click on a list item, given a context and the item object.
 */
package cn.bd.magicbox.abs;

import android.content.Context;

/**
 * 列表项点击
 */
public interface ItemClickListener {

    void onItemClick(Context context, Object item);
}

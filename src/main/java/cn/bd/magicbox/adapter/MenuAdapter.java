/*
 * Adapter for the side menu's channel rows; each row gets its own ChannelMenuItem, and all of them
 * share the one click listener given at construction.
 */
package cn.bd.magicbox.adapter;

import android.content.Context;

import cn.bd.magicbox.abs.BaseListAdapter;
import cn.bd.magicbox.abs.ItemClickListener;
import cn.bd.magicbox.abs.ItemFactory;
import cn.bd.magicbox.item.ChannelMenuItem;

/**
 * 侧滑菜单的频道列表
 */
public final class MenuAdapter extends BaseListAdapter {
    private final ItemClickListener listener;

    public MenuAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final ItemFactory createFactory() {
        return new ChannelMenuItem(listener);
    }
}

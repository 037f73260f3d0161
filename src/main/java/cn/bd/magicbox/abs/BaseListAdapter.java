/*
 * Adapter base that holds a list of items and leaves row creation and binding to ItemFactory
 * objects made by createFactory. Each new row view gets its own factory stored as its tag. A
 * recycled view brings its factory back through that tag, and bindData fills the row with the item
 * at its position.
 */
package cn.bd.magicbox.abs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：每行由createFactory()的ItemFactory创建和绑定，ItemFactory存为行视图的tag
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    /**
     * Protected so subclasses can change it in place; such changes appear only after
     * notifyDataSetChanged.
     */
    protected List items = new ArrayList();

    public BaseListAdapter(Context c) {
        context = c;
    }

    public abstract ItemFactory createFactory();

    /** 替换列表数据，null为空列表 **/
    public final void setData(List data) {
        // A fresh list is made on each call, so later changes to the caller's list do not reach
        // the adapter.
        items = new ArrayList();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemFactory factory;
        if (view == null) {
            factory = createFactory();
            view = factory.createView(context);
            view.setTag(factory);
        } else {
            // Every recycled view must have been made here; a view whose tag is not an ItemFactory
            // throws ClassCastException.
            factory = (ItemFactory) view.getTag();
        }
        factory.bindData(context, items.get(position), view);
        return view;
    }
}

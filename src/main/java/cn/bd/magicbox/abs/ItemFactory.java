/*
 * Per-row object that builds a row view, binds data into it, handles its clicks and can release
 * what it holds.
 */
package cn.bd.magicbox.abs;

import android.content.Context;
import android.view.View;

/**
 * 列表项：创建行视图并绑定数据，点击由自身处理
 */
public interface ItemFactory extends View.OnClickListener {

    View createView(Context context);

    void release();

    void bindData(Context context, Object data, View view);
}

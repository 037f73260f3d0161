/*
 * Dialog base with no title bar that back presses and outside touches cannot dismiss. Its view is
 * built lazily: the first show calls createView, sets the result as content and then calls
 * bindViews. Subclass setters that touch bound views therefore only work after that first show.
 */
package cn.bd.magicbox.abs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类: 第一次show时创建并绑定视图(同步), 之后即可调用子类的setter; 只由按钮作答, 返回键不关闭
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    private View contentView;

    public BaseDialog(final Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only code, such as a button's click handler, can close the dialog.
        setCancelable(false);
    }

    /**
     * 创建对话框的视图
     */
    protected abstract View createView(LayoutInflater layoutInflater);

    /**
     * 绑定视图, 子类先调用super.bindViews
     */
    protected void bindViews(final View view) {
    }

    /**
     * 子类先调用super.onClick
     */
    @Override
    public void onClick(final View v) {
    }

    @Override
    public void show() {
        // The null check makes later shows reuse the same view and bindings.
        if (contentView == null) {
            contentView = createView(getLayoutInflater());
            setContentView(contentView);
            bindViews(contentView);
        }
        super.show();
    }
}

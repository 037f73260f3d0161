/*
 * One-button alert built on BaseDialog. The constructor stores title and content and calls show;
 * bindViews copies them into the dialog_alert views and keeps the yes button. cancelable is set
 * false and never changed, so the back key is ignored. The dialog closes only through whatever the
 * yes listener does.
 */
package cn.bd.magicbox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bd.magicbox.abs.BaseDialog;
import cn.bd.magicbox.util.ResourceUtil;

/**
 * 普通的消息弹框
 *
 */
public final class MessageDialog extends BaseDialog {
    /**
     * 标题
     */
    private String title;

    /**
     * 消息
     */
    private String content;

    private Button yesButton;

    /**
     * Always false in this class; onBackPressed passes the key on only when it is true.
     */
    private boolean cancelable;

    public MessageDialog(final Context context, final String title, final String content) {
        super(context);

        this.title = title;
        this.content = content;

        this.cancelable = false;

        show();
    }

    @Override
    protected final View createView(final LayoutInflater layoutInflater) {
        return layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(), "dialog_alert"), null);
    }

    @Override
    protected final void bindViews(final View view) {
        super.bindViews(view);

        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "title_dialog")))
                .setText(title);
        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "content_dialog")))
                .setText(content);
        yesButton = (Button) view.findViewById(ResourceUtil.getIdId(getContext(), "btn_yes"));
    }

    /**
     * 设置"是"按钮监听事件
     * 
     * @param clickListener
     *            点击事件
     */
    public final void setYesListener(final View.OnClickListener clickListener) {
        // yesButton is assigned only in bindViews, so this must run after bindViews has run;
        // before that the button is null.
        yesButton.setOnClickListener(clickListener);
    }

    /**
     * 屏蔽返回键
     * 
     * @see android.app.Dialog#onBackPressed()
     */
    @Override
    public final void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }
}

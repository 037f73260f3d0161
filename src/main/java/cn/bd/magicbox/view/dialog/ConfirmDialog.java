/*
 * Two-button confirmation built on BaseDialog. The constructor stores title and message and calls
 * show, and bindViews writes them into the dialog_confirm layout and keeps the yes and no buttons.
 * Callers add behavior through setYesListener and setNoListener; the dialog adds no click handling
 * of its own.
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
 * 
 * 普通的确认弹框
 *
 */
public final class ConfirmDialog extends BaseDialog {
    /**
     * 标题
     */
    private String title;

    /**
     * 消息
     */
    private CharSequence message;

    private Button yesButton;
    private Button noButton;

    /**
     * message is a CharSequence, so styled text keeps its spans when it is passed to setText.
     */
    public ConfirmDialog(final Context context, final String title, final CharSequence message) {
        super(context);

        this.title = title;
        this.message = message;
        show();
    }

    @Override
    protected final View createView(final LayoutInflater layoutInflater) {
        return layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(), "dialog_confirm"), null);
    }

    @Override
    protected final void bindViews(final View view) {
        super.bindViews(view);

        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "title_dialog")))
                .setText(title);
        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "content_dialog")))
                .setText(message);
        yesButton = (Button) view.findViewById(ResourceUtil.getIdId(getContext(), "btn_yes"));
        noButton = (Button) view.findViewById(ResourceUtil.getIdId(getContext(), "btn_no"));
    }

    /**
     * 设置"是"按钮监听事件
     * 
     * @param clickListener
     *            点击事件
     */
    public final void setYesListener(final View.OnClickListener clickListener) {
        // Both buttons are assigned only in bindViews, so these setters must be called after it.
        yesButton.setOnClickListener(clickListener);
    }

    public final void setNoListener(final View.OnClickListener clickListener) {
        noButton.setOnClickListener(clickListener);
    }

}

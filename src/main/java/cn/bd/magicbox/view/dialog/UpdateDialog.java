/*
 * Optional-update dialog with yes and no buttons. The constructor stores the title, content and
 * update notes and calls show, and bindViews fills the dialog_normalupdate layout. The notes'
 * scroll view is shown only when UrlUtil.isEmpty reports the notes as non-empty; otherwise it is
 * hidden. Callers set the buttons' click listeners and labels through the setters.
 */
package cn.bd.magicbox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.magicbox.abs.BaseDialog;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

/**
 * 普通的更新
 * 
 */
public final class UpdateDialog extends BaseDialog {
    /**
     * 标题
     */
    private String title;

    /**
     * 消息
     */
    private String content;
    /**
     * Update notes, written into info_dialog only when they are non-empty.
     */
    private String info;

    private Button yesButton;
    private Button noButton;

    public UpdateDialog(final Context context, final String title, final String content,
            final String updateinfo) {
        super(context);

        this.title = title;
        this.content = content;
        this.info = updateinfo;
        show();
    }

    @Override
    protected final View createView(final LayoutInflater layoutInflater) {
        return layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(),"dialog_normalupdate"), null);
    }

    @Override
    protected final void bindViews(final View view) {
        super.bindViews(view);

        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "title_dialog")))
                .setText(title);
        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "content_dialog")))
                .setText(content);
        ScrollView infoScroll = (ScrollView) view.findViewById(ResourceUtil.getIdId(getContext(), "sv_info"));
        // With empty notes, info_dialog is never set and its scroll view stays GONE.
        if (!UrlUtil.isEmpty(info)) {
            infoScroll.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "info_dialog")))
                    .setText(info);
        } else {
            infoScroll.setVisibility(View.GONE);
        }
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
        // These setters use buttons assigned only in bindViews, so they must be called after it.
        yesButton.setOnClickListener(clickListener);
    }

    /**
     * 设置yes按钮的文本值
     * 
     * @param value
     *            String
     */
    public final void setYesText(final String value) {
        yesButton.setText(value);
    }

    public final void setNoListener(final View.OnClickListener clickListener) {
        noButton.setOnClickListener(clickListener);
    }

    /**
     * 设置no按钮的文本值
     * 
     * @param value
     *            String
     */
    public final void setNoText(final String value) {
        // Changes only the label; the no button's behavior still comes from setNoListener.
        noButton.setText(value);
    }

}

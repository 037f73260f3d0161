/*
 * Update dialog that the back key cannot dismiss and cancel is turned off for; it downloads the
 * new package itself. It shows the title, the message and the optional description from
 * UpdateInfo. The yes button deletes the old package and starts a Downloader with this dialog as
 * its listener, and the exit button ends the process. As a DownloadListener it passes every event
 * to the listener given at construction, then updates its own views. onStart and onProgress show
 * the bar and the percentage, and onFailure hides them and brings back the yes button so the
 * download can be retried.
 */
package cn.bd.magicbox.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.magicbox.abs.BaseDialog;
import cn.bd.magicbox.update.DownloadListener;
import cn.bd.magicbox.update.Downloader;
import cn.bd.magicbox.update.UpdateManager;
import cn.bd.magicbox.update.model.UpdateInfo;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

/**
 * 强制更新或任意更新
 * 如果是强制更新的话应该有取消退出应用的按钮
 * 
 */
public final class ForceUpdateDialog extends BaseDialog implements DownloadListener {
    /**
     * 标题
     */
    private String title;

    /**
     * 消息内容
     */
    private String content;

    private UpdateInfo info;

    private View yesButton;
    private View exitButton;

    private TextView contentText;
    private TextView infoText;

    private ProgressBar progressBar;
    private TextView progressText;

    private ScrollView infoScroll;

    /**
     * Receives every download event before this dialog updates its own views. It is called without
     * a null check.
     */
    private DownloadListener listener;

    public ForceUpdateDialog(final Context context, final String title, final String content,
            final UpdateInfo info, DownloadListener downloadListener) {
        super(context);

        this.title = title;
        this.content = content;
        this.info = info;
        this.listener = downloadListener;
        // Together with the empty onBackPressed, this keeps the dialog on screen until one of its
        // buttons acts.
        setCancelable(false);
        show();
    }

    @Override
    protected final View createView(final LayoutInflater layoutInflater) {
        return layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(),"dialog_forceupdate"), null);
    }

    @Override
    public void onStart() {
        listener.onStart();
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("");
        progressBar.setProgress(0);
        yesButton.setVisibility(View.GONE);
        infoScroll.setVisibility(View.GONE);
        exitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgress(long cur, long total) {
        listener.onProgress(cur, total);
        // Percentage by integer division on longs: cur 3500000 of total 7000000 gives 350000000 /
        // 7000000 = 50. Values above 100 are clamped on the next line.
        long progress = cur * 100l / total;
        progress = progress > 100 ? 100l : progress;
        progressBar.setProgress((int) progress);
        progressText.setText(progress + "%");
    }

    @Override
    protected final void bindViews(final View view) {
        super.bindViews(view);

        ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "title_dialog")))
                .setText(title);
        contentText = (TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "content_dialog"));
        contentText.setText(content);
        infoScroll = (ScrollView) view.findViewById(ResourceUtil.getIdId(getContext(), "sv_info"));
        infoText = ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "info_dialog")));

        // The description scroll view is shown only when info exists and UrlUtil.isEmpty reports
        // its desc as non-empty.
        if (info != null && !UrlUtil.isEmpty(info.desc)) {
            infoScroll.setVisibility(View.VISIBLE);
            infoText.setText(info.desc);
        } else {
            infoScroll.setVisibility(View.GONE);
        }

        yesButton = view.findViewById(ResourceUtil.getIdId(getContext(), "btn_yes"));
        yesButton.setOnClickListener(this);
        exitButton = view.findViewById(ResourceUtil.getIdId(getContext(), "btn_exit"));
        exitButton.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(ResourceUtil.getIdId(getContext(), "pb_forceupdate"));
        progressText = ((TextView) view.findViewById(ResourceUtil.getIdId(getContext(), "tv_curValue")));

    }

    @Override
    public void onSuccess() {

        listener.onSuccess();
    }

    @Override
    public void onFailure() {
        listener.onFailure();
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        // The yes button and, where there is one, the description come back so the user can start
        // the download again, and the exit button is hidden again.
        yesButton.setVisibility(View.VISIBLE);
        infoScroll.setVisibility(info != null && !UrlUtil.isEmpty(info.desc) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onComplete() {

        listener.onComplete();
    }

    /**
     * 屏蔽返回键
     * 
     * @see android.app.Dialog#onBackPressed()
     */
    @Override
    public final void onBackPressed() {
        // do nothing
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        int viewId = v.getId();
        // Ids are looked up by name on each click. When info is null, a yes click changes nothing.
        if (viewId == ResourceUtil.getIdId(getContext(), "btn_yes")) { // 更新
            if (info != null) {
                yesButton.setVisibility(View.GONE);
                infoScroll.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                contentText.setText(ResourceUtil.getStringId(getContext(),"download_updating"));
                // The old package is deleted before a new Downloader is created for the same
                // download path.
                UpdateManager.deleteApk(context);
                Downloader downloader = new Downloader(context, info.url,
                        UpdateManager.getDownloadPath(context), true);
                downloader.setListener(this);
                downloader.start();

                return;
            }
        } else if (viewId == ResourceUtil.getIdId(getContext(), "btn_exit")) {
            // System.exit ends the whole process, not just this dialog.
            System.exit(0);
        }

    }
}

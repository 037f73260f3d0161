/*
 * Shows one web page in a WebExtendView under a title, optionally with a share action. start
 * passes the title, the URL and a "1"/"0" share flag as extras, and onPreInit reads them.
 * onContentInflated wires the view and loads the page. currentUrl is what loadData loads and is
 * replaced by the failing URL on error, while sharing always uses originalUrl. Back steps through
 * web history first, and pause, resume, destroy and activity results are passed on to the web
 * view.
 */
package cn.bd.magicbox.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;

import cn.bd.magicbox.abs.AbsTitleLoadingActivity;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.share.ShareHelper;
import cn.bd.magicbox.util.ActivityUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;
import cn.bd.magicbox.view.WebExtendView;
import cn.bd.magicbox.view.WebStatusListener;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网页
 */
public class WebViewActivity extends AbsTitleLoadingActivity implements WebStatusListener {

	private String originalUrl = "";
	/**
	 * Set equal to originalUrl in onContentInflated before the first load.
	 */
	private String currentUrl = "";
	private WebExtendView webView;
	private String title = "";
	private ProgressBar progressBar;
	private boolean isShareEnable = false;

    public static void start(Context context, String title, String url) {
        start(context, title, url, false);
    }

	/**
	 * @param showShare 是否支持分享
	 */
	public static void start(Context context, String title, String url, boolean showShare) {
		BasicNameValuePair titleArg = new BasicNameValuePair("flag_title", title);
		BasicNameValuePair urlArg = new BasicNameValuePair("flag_url", url);
		// The share flag travels as the string "1" or "0"; onPreInit treats only "1" as enabled.
		String showArgValue = "0";
		if (showShare) {
			showArgValue = "1";
		}

		BasicNameValuePair showArg = new BasicNameValuePair("flag_share",
				showArgValue);
		ActivityUtil.startActivityWithParams(context, WebViewActivity.class,
				titleArg, urlArg, showArg);
	}

    @Override
    protected final void onPreInit() {
        super.onPreInit();
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give null for the URL and title, which replaces the "" defaults.
            originalUrl = intent.getStringExtra("flag_url");
            title = intent.getStringExtra("flag_title");
            isShareEnable = "1".equals(intent.getStringExtra("flag_share"));
        }
    }

	@Override
	protected final void onContentInflated(View contentView) {
		if (isShareEnable) {
			// The share button is shown, and onActionClick acts, only when the flag was "1".
			showActionButton(ResourceUtil.getDrawableId(this, "share"));
		}

		progressBar = (ProgressBar) contentView.findViewById(ResourceUtil
				.getIdId(this, "progressbar_layout"));
		webView = (WebExtendView) contentView.findViewById(ResourceUtil.getIdId(this, "act_webview"));
		webView.initViewListener(this);
		webView.setOnWebViewStatusListener(this);
		// currentUrl must be set before loadData, which loads currentUrl rather than originalUrl.
		currentUrl = originalUrl;
		// 单击事件
		setClickListeners(this,
				ResourceUtil.getIdId(this, "act_actionbar_title_option"));
		loadData();
	}

	@Override
	protected final String getTitleText() {
		return UrlUtil.trimText(title);
	}

	@Override
	protected final void onActionClick() {
		super.onActionClick();
		if (isShareEnable) {
			// Without a title, the share text uses a template that takes only the app name; with a
			// title, the template also gets the trimmed title. Both share the encoded original
			// URL.
			if (UrlUtil.isEmpty(title)) {
				String content = getString(
						ResourceUtil.getStringId(this, "share_content"),
						AppConfig.getInstance().getAppName());
				ShareHelper.shareText(this, UrlUtil.trimText(title), content,
						UrlUtil.encodeUrl(originalUrl));
			} else {
				String content = getString(
						ResourceUtil.getStringId(this, "share_title_content"),
						AppConfig.getInstance().getAppName(),
						UrlUtil.trimText(title));
				ShareHelper.shareText(this, UrlUtil.trimText(title), content,
						UrlUtil.encodeUrl(originalUrl));
			}
		}
	}

	@Override
	protected final void onBackClick() {
		// Back moves through the page history first and leaves the screen only when there is no
		// page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackClick();
		}
	}

	@Override
	protected final int getInnerLayoutId() {
		return ResourceUtil.getLayoutId(this, "act_webview");
	}

	@Override
	protected final void loadData() {
		showLoading();
		webView.loadUrl(currentUrl);
	}

	@Override
	public final void onRetry() {
		// Hides the loading layer unless the activity is already finishing.
		if (!isFinishing()) {
			hideLoading();
		}
	}


	@Override
	public final void onReceivedError(String url) {
		// Kept so the next loadData loads the page that failed, not the start URL.
		this.currentUrl = url;
		if (!isFinishing()) {
			setLoadingText(ResourceUtil.getStringByName(this, "load_network_error"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		webView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title option control closes the screen outright, with no step back through page
		// history.
		if (v.getId() == ResourceUtil.getIdId(this,
				"act_actionbar_title_option")) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Releases the web view before the activity's own teardown.
		webView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (webView != null) {
			// On Honeycomb and later the web view is paused; on older versions it is reloaded
			// instead. pauseTimers runs in both cases.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			} else {
				webView.reload();
			}
			webView.pauseTimers();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// Timers resume before the view's own onResume, the reverse of the order used in
			// onPause.
			webView.resumeTimers();
			webView.onResume();
		}
	}

}

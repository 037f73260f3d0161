/*
 * Wraps one inflated layout that holds several state panels (no network, loading, empty, message,
 * not found) plus a content container, and switches between them. initViews inflates the layout
 * once, finds each panel by resource name through ResourceUtil, hides them all and routes clicks
 * to this class. Each show method makes this view visible, shows exactly one panel and hides the
 * others, so the last show call decides what is seen. Clicks on the no-network, empty and message
 * panels go to the LoadingListener given to setListener. When no listener is set, those clicks are
 * ignored.
 */
package cn.bd.magicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.magicbox.util.ResourceUtil;

/**
 * 该View共包括5个不同状态种View，
 * 整个逻辑控制由本类实现
 * 使用方法：
 * 注意必须添加以下监听器才会有相应点击事件
 *  loadingView.setListener(listener)
 */

public class LoadingView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Panel shown by showNoNetwork; a click on it calls listener.onNoNetworkClick.
	 */
	private View noNetworkLayout;

	private View loadingLayout;

	private View emptyLayout;

	private View messageLayout;

    private View noFoundLayout ;

	/**
	 * Text view inside messageLayout that showMessage fills.
	 */
	private TextView messageText;

	/**
	 * Null until setListener is called, and onClick checks it before every callback.
	 */
	private LoadingListener listener;
	/**
	 * Holds caller views added through addContent; it is visible only after showContent.
	 */
	private ViewGroup contentLayout;

    public LoadingView(Context context) {
        super(context);
        initViews();
    }
    
    public LoadingView(Context context,AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

	/**
	 * Both constructors call this, so each instance holds exactly one copy of loading_layout.
	 * Every panel starts GONE, so only an empty frame shows until a show method runs.
	 */
	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflated with a null parent so it can be added below with explicit fill-parent layout
		// params.
		View view = layoutInflater.inflate(ResourceUtil.getLayoutId(getContext(), "loading_layout"), null);
		// 状态一：没有网络
		noNetworkLayout = view.findViewById(ResourceUtil.getIdId(getContext(), "load_layout_nonetwork"));
        // Only the no-network, empty and message panels get this class as click listener, so the
        // loading and not-found panels never reach onClick.
        noNetworkLayout.setOnClickListener(this);
        noNetworkLayout.setVisibility(View.GONE);
        // 状态二：正在加载
		loadingLayout = view.findViewById(ResourceUtil.getIdId(getContext(), "load_layout_load"));
        loadingLayout.setVisibility(View.GONE);
        // 状态三：加载为空
        emptyLayout = view.findViewById(ResourceUtil.getIdId(getContext(), "load_layout_empty"));
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        // 状态四：提示信息
        messageLayout = view.findViewById(ResourceUtil.getIdId(getContext(), "load_message_layout"));
        messageLayout.setOnClickListener(this);
        messageText = (TextView) messageLayout.findViewById(ResourceUtil.getIdId(getContext(), "message_text"));
        messageLayout.setVisibility(View.GONE);
        // 状态五：未搜到
        noFoundLayout = view.findViewById(ResourceUtil.getIdId(getContext(), "load_layout_no_found"));
        noFoundLayout.setVisibility(View.GONE);
        messageText = (TextView) messageLayout.findViewById(ResourceUtil.getIdId(getContext(), "message_text"));

		contentLayout = (ViewGroup) view.findViewById(ResourceUtil.getIdId(getContext(), "content_layout"));
		contentLayout.setVisibility(View.GONE);

		// Removing any existing children first leaves the inflated layout as this view's only
		// child.
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Each show method sets all six panels explicitly instead of tracking the current one, so the
	 * methods can be called in any order, or repeated, without leaving two panels visible.
	 */
	public final void showNoNetwork() {
		setVisibility(View.VISIBLE);
		
		noNetworkLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
        noFoundLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
	}

	/**
	 * Appends to contentLayout and keeps the children added before. The content stays hidden until
	 * showContent is called.
	 */
	public final void addContent(final View contentView) {

		contentLayout.addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public final void setListener(final LoadingListener listener) {
		this.listener = listener;
	}

	/**
	 * Switches to the message panel and puts text into messageText. A later click on this panel
	 * reports onMessageClick without passing the text.
	 */
	public final void showMessage(final String text) {
		setVisibility(View.VISIBLE);
		
		noNetworkLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
        noFoundLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
		
		messageText.setText(text);
	}
	
    public final void showLoading() {
        setVisibility(View.VISIBLE);
        
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        noFoundLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
		
	}
    
    public final void showEmpty() {
        setVisibility(View.VISIBLE);
        
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageLayout.setVisibility(View.GONE);
        noFoundLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        
    }
    
    /**
     * The only method that reveals views added through addContent.
     */
    public final void showContent() {
        setVisibility(View.VISIBLE);
        
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        noFoundLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        
    }
    
    @Override
	public void onClick(View v) {
		// Panels are told apart by comparing the clicked view's id with ids looked up from the
		// same resource names used in initViews. If a layout id is renamed, it must be changed in
		// both places.
		int vid = v.getId();
		if (vid == ResourceUtil.getIdId(getContext(), "load_layout_nonetwork")) {
			if (listener != null) {
				listener.onNoNetworkClick();
			}
		} else if (vid == ResourceUtil.getIdId(getContext(), "load_layout_empty")) {
			if (listener != null) {
				listener.onEmptyClick();
			}
		} else if (vid == ResourceUtil.getIdId(getContext(), "load_message_layout")) {
			messageText.getText().toString();
			if (listener != null) {
				listener.onMessageClick();
			}
		}
	}
}

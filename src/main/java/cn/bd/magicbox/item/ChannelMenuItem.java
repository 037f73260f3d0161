/*
 * Builds and fills one row of a channel menu. createView inflates the row, keeps its icon and
 * title views and makes the row its own click target. bindData picks an icon and a background by
 * the channel's index and sets the decoded title. A click passes the most recently bound channel
 * to the listener. createView must run before bindData, because bindData writes into the views
 * that createView stores.
 */
package cn.bd.magicbox.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.abs.ItemClickListener;
import cn.bd.magicbox.abs.ItemFactory;
import cn.bd.magicbox.config.ConfigItem;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;

public final class ChannelMenuItem implements ItemFactory {

	private Context context;

	private ImageView icon;
	
	private TextView title;
	
	private ConfigItem channel;
	
	/**
	 * May be null, in which case clicks are ignored.
	 */
	private ItemClickListener listener;
	
	public ChannelMenuItem(ItemClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final View createView(Context context) {
		// Kept so onClick can hand it to the listener.
		this.context = context;
		View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_menu_item"), null);
		icon = (ImageView) view.findViewById(ResourceUtil.getIdId(context, "menu_icon"));
		title = (TextView) view.findViewById(ResourceUtil.getIdId(context, "menu_title"));
		// The whole row is the click target, so a tap anywhere on it reaches onClick.
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void bindData(Context context, Object obj, View view) {
		// Overwritten on every bind, so a reused row reports whichever channel it currently shows.
		channel = (ConfigItem)obj;
		int resId = -1;
		int selector = -1;
		// Indexes 0 to 5 each get their own icon and background. Any other index, e.g. 7 or -1,
		// falls to the default: the "chanel_pic" icon with the sixth background.
		switch(channel.getIndex()) {
		case 0:
			resId = ResourceUtil.getDrawableId(context, "chanel_home");	
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_1");
			break;
		case 1:
			resId = ResourceUtil.getDrawableId(context, "chanel_news");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_2");
			break;
		case 2:
			resId = ResourceUtil.getDrawableId(context, "chanel_pic");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_3");
			break;
		case 3:
			resId = ResourceUtil.getDrawableId(context, "chanel_gl");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_4");
			break;
		case 4:
			resId = ResourceUtil.getDrawableId(context, "chanel_ask");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_5");
			break;
		case 5:
			resId = ResourceUtil.getDrawableId(context, "chanel_down");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_6");
			break;
		default:
			resId = ResourceUtil.getDrawableId(context, "chanel_pic");
			selector = ResourceUtil.getDrawableId(context, "selector_channel_bg_6");
			break;
		}
		icon.setImageResource(resId);
		view.setBackgroundResource(selector);
		// The item title passes through UrlUtil.decode before it is displayed.
		title.setText(UrlUtil.decode(channel.getItemTitle()));
	}

	@Override
	public final void onClick(View v) {
		if (listener != null)
			listener.onItemClick(context, channel);
	}

}

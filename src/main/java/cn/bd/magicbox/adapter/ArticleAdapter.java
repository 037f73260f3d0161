/*
 * Builds and fills one row view of an article list: createView inflates the layout by resource
 * name and caches its child views in fields, bindData fills them from an Article, and a click
 * opens that article in WebViewActivity. The cached views and the bound article are instance
 * state, so each instance serves a single row view. createView must run before bindData, and
 * bindData must run before any click.
 */
package cn.bd.magicbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.magicbox.abs.ItemFactory;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.model.Article;
import cn.bd.magicbox.model.ImageItem;
import cn.bd.magicbox.util.DateUtil;
import cn.bd.magicbox.util.ResourceUtil;
import cn.bd.magicbox.util.UrlUtil;
import cn.bd.magicbox.view.imageview.SmartImageView;

import java.util.List;

/**
 * 文章列表项
 *
 */
public final class ArticleAdapter implements ItemFactory {

    /**
     * Kept from createView so that onClick has a context for starting the web view.
     */
    private Context context;
    /**
     * Set by bindData and read by onClick; it stays null until the first bind.
     */
    private Article article;
    /**
     * The plain and recommend layouts are two alternative styles inside one row; bindData always
     * shows exactly one of them and hides the other.
     */
    private View plainLayout;
    private View recommendLayout;
    private TextView timeView;
    private TextView titleView;
    private TextView descView;
    private TextView recommendTitleView;
    private TextView recommendDescView;
    private SmartImageView picView;
    private SmartImageView recommendPicView;



    @Override
    public View createView(Context context) {
        this.context = context;
        // The layout and ids are resolved by name through ResourceUtil, so these strings must
        // match the resource names exactly.
        View convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "list_article_item"), null);
        plainLayout = convertView.findViewById(ResourceUtil.getIdId(context, "layout_style_1"));
        timeView = (TextView) convertView.findViewById(ResourceUtil.getIdId(context, "article_time"));
        titleView = (TextView) convertView.findViewById(ResourceUtil.getIdId(context, "article_title"));
        descView = (TextView) convertView.findViewById(ResourceUtil.getIdId(context, "article_desc"));
        picView = (SmartImageView) convertView.findViewById(ResourceUtil.getIdId(context, "article_litpic"));

        recommendLayout = convertView.findViewById(ResourceUtil.getIdId(context, "layout_style_2"));
        recommendPicView = (SmartImageView) convertView.findViewById(ResourceUtil.getIdId(context, "recommend_litpic"));
        recommendTitleView = (TextView) convertView.findViewById(ResourceUtil.getIdId(context, "recommend_title"));
        recommendDescView = (TextView) convertView.findViewById(ResourceUtil.getIdId(context, "recommend_desc"));
        // The whole row is the click target, and onClick acts on whatever article was bound most
        // recently.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void release() {

    }

    @Override
    public void bindData(Context context, Object extra, View convertView) {
    	// The extra must be an Article; any other type makes this cast throw.
    	article = (Article) extra;
    	// A flag containing "g" selects the recommend style and takes precedence over "p", so flag
    	// "gp" shows the recommend layout; a null flag falls through to the plain style.
    	if(article.flag != null && article.flag.contains("g")) {
    		plainLayout.setVisibility(View.GONE);
    		recommendLayout.setVisibility(View.VISIBLE);
        	recommendTitleView.setText(UrlUtil.safeString(article.title));
        	// A null or empty description hides the view and also clears any text left over from a
        	// previous bind of this row.
        	if(article.desc == null || "".equals(article.desc)) {
        		recommendDescView.setVisibility(View.GONE);
        		recommendDescView.setText("");
        	} else {
        		recommendDescView.setVisibility(View.VISIBLE);
        		recommendDescView.setText(UrlUtil.safeString(article.desc));
        	}
        	List<ImageItem> images = article.images;
        	if(images.size() > 0) {
        		recommendPicView.setVisibility(View.VISIBLE);
        		// Every image is applied in turn to the same view, so only the last item decides
        		// what is shown: its URL, or the ic_gray drawable if that URL is empty.
        		for (int i = 0; i < images.size(); i++) {
        			ImageItem item = images.get(i);
					if (!UrlUtil.isEmpty(item.imageUrl)){
						recommendPicView.setImageUrl(UrlUtil.safeString(item.imageUrl),ResourceUtil.getDrawableId(context, "ic_gray"));
					} else {
						recommendPicView.setImageResource(ResourceUtil.getDrawableId(context, "ic_gray"));
					}
				}
        	} else {
        		recommendPicView.setVisibility(View.GONE);
        	}
    	} else {
    		plainLayout.setVisibility(View.VISIBLE);
    		recommendLayout.setVisibility(View.GONE);
    		String time = "";
    		try {
    			// dateline is in seconds and is scaled to milliseconds, so "1500000000" becomes
    			// 1500000000000; a null or non-numeric value throws, and the current time is shown
    			// instead.
    			time = DateUtil.formatMillis(Long.valueOf(article.dateline)*1000L);
    		} catch (Exception e) {
    			time = DateUtil.nowDateTime();
    		}
    		timeView.setText(time);
    		
    		titleView.setText(UrlUtil.safeString(article.title));
    		
    		if(article.desc == null || "".equals(article.desc)) {
        		descView.setVisibility(View.GONE);
        		descView.setText("");
        	} else {
        		descView.setVisibility(View.VISIBLE);
        		descView.setText(UrlUtil.safeString(article.desc));
        	}
    		
    		// In the plain style a thumbnail appears only when flag contains "p"; ic_gray is
    		// passed along with the URL, and it is also used on its own when litpic is empty.
    		if(article.flag != null && article.flag.contains("p")) {
    			picView.setVisibility(View.VISIBLE);
    			
        		if (!UrlUtil.isEmpty(article.litpic)){
        			picView.setImageUrl(UrlUtil.safeString(article.litpic),ResourceUtil.getDrawableId(context, "ic_gray"));
        		} else {
        			picView.setImageResource(ResourceUtil.getDrawableId(context, "ic_gray"));
        		}
    		} else {
    			picView.setVisibility(View.GONE);
    		}
    	}
    }

	@Override
	public void onClick(View v) {
		// This uses the article from the latest bindData, so the page that opens follows any
		// rebinding of this row.
		WebViewActivity.start(context,UrlUtil.safeString(article.title),UrlUtil.formatUrl(article.arcUrl),true);
	}

}

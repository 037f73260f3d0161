/*
 * Turns a JSON array of article records into Article objects and appends them to the public
 * articles list. Each element's string fields are copied key by key, and its optional "litpics"
 * array becomes ImageItem entries on that article.
 */
package cn.bd.magicbox.article;

import cn.bd.magicbox.abs.BaseParser;
import cn.bd.magicbox.model.Article;
import cn.bd.magicbox.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析文章列表
 */
public final class ArticleParser extends BaseParser {

	/**
	 * Results pile up across calls to parseArticles because the list is never cleared here, so a
	 * reused parser keeps the earlier articles in front.
	 */
	public List articles = new ArrayList();

	/**
	 * 解析文章列表
	 */
	public final void parseArticles(Object result) {
		// The caller must pass a JSONArray; any other type fails this cast with
		// ClassCastException.
		JSONArray jsonArray = (JSONArray) result;
		JSONObject jsonObject = null;
		Article articleInfo = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			articleInfo = new Article();
			// optString returns an empty string for a missing key, so absent fields become ""
			// rather than null.
			articleInfo.typeId = jsonObject.optString("typeid");
			articleInfo.arcId = jsonObject.optString("arcid");
			articleInfo.title = jsonObject.optString("title");
			articleInfo.click = jsonObject.optString("click");
			articleInfo.desc = jsonObject.optString("desc");
			articleInfo.dateline = jsonObject.optString("dateline");
			articleInfo.litpic = jsonObject.optString("litpic");
			articleInfo.arcUrl = jsonObject.optString("arcurl");
			articleInfo.writer = jsonObject.optString("writer");
			articleInfo.color = jsonObject.optString("color");
			articleInfo.flag = jsonObject.optString("flag");
			articleInfo.isCollect = jsonObject.optString("isCollect");
			articleInfo.isRead = jsonObject.optString("isRead");
			JSONArray litpicJsonArray = jsonObject.optJSONArray("litpics");
			JSONObject litpicJsonObject = null;
			ImageItem articleImage = null;
			// The null check makes "litpics" optional: an article without it simply gets no
			// images.
			for (int j = 0; null != litpicJsonArray && j < litpicJsonArray.length(); j++) {
				litpicJsonObject = litpicJsonArray.optJSONObject(j);
				articleImage = new ImageItem();
				articleImage.imageUrl = litpicJsonObject.optString("imgurl");
				articleImage.caption = litpicJsonObject.optString("imgart");
				articleImage.href = litpicJsonObject.optString("imghref");
				articleImage.behavior = litpicJsonObject.optString("behavior");
				articleInfo.images.add(articleImage);
			}
			articles.add(articleInfo);
		}
	}
}

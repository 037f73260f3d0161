/*
 * Serializable article record that keeps every value as a string, including the publish time in
 * seconds and the style flag. images holds ImageItem elements and starts as an empty list rather
 * than null.
 */
package cn.bd.magicbox.model;

import cn.bd.magicbox.abs.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章
 *
 */
public final class Article extends BaseModel implements Serializable {

	public String typeId;

	public String arcId;

	public String title;

	public String click;

	public String desc;

	/** 发布时间，单位秒 **/
	public String dateline;

	/** 缩略图地址 **/
	public String litpic;

	/** 文章页地址 **/
	public String arcUrl;

	public String writer;

	public String color;

	/** 样式标记：含g为推荐样式，含p显示缩略图 **/
	public String flag;

	public String isCollect;

	public String isRead;

	/** 图片列表，元素为ImageItem **/
	public List images = new ArrayList();

}

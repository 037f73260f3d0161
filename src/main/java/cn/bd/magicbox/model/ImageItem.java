/*
 * Serializable holder for one image's URL along with its caption, link and behavior.
 */
package cn.bd.magicbox.model;

import cn.bd.magicbox.abs.BaseModel;

import java.io.Serializable;

/**
 * 图片项
 *
 */
public final class ImageItem extends BaseModel implements Serializable {

	public String imageUrl;

	public String caption;
	
	public String href;
	
	public String behavior;
	
}

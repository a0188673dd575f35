/*
 * Serializable record of one image: id, thumbnail path, full-image path, and a selection flag that
 * starts false.
 */
package com.lorvenix.eduteacher.activity.Topic;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class ImageItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public String imageId;//图片的Id
	public String thumbnailPath;//缩略图
	public String imagePath;//原图
	public boolean isSelected = false;//是否被选中
}

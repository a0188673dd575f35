/*
 * Holds one folder's images: folder name, image count, and image list.
 */
package com.lorvenix.eduteacher.activity.Topic;

import java.util.List;

public class ImageBucket {
	
	public int count = 0;//bucket中图片的数量
	public String bucketName;//bucket的名字，也就是文件夹名称
	public List<ImageItem> imageList;//一个bucket中的图片
	
}

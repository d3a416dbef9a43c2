package com.veldalin.clock.bean;

import java.util.List;

/**
 * 图片文件夹类
 */
public class ImageBucket {
	/**
	 * The fields are public and written directly, so count is not kept in step with
	 * imageList.size().
	 */
	public String bucketName;// 文件夹名字
	public int count = 0;// 图片数量
	public List<ImageItem> imageList;// 存放图片路径的list

}

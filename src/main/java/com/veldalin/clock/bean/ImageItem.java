/*
 * Serializable image entry with public fields; isSelected starts false until set.
 */
package com.veldalin.clock.bean;

import java.io.Serializable;

/**
 * 图片类
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}

/*
 * Image model with a URL and a width and height stored as doubles. The getters truncate the sizes
 * to int, so 120.9 gives 120.
 */
package com.valsaro.minebex.oversea.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 带尺寸信息的图片model
 */
public class BaseImage extends MineBexBaseModel {

	public String img;

	public double width;

	public double height;
	
	public String getUrl() {
		return this.img;
	}
	
	public int getWidth() {
		return (int)this.width;
	}
	
	public int getHeight() {
		return (int)this.height;
	}
}

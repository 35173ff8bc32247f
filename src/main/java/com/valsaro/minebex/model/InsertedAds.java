/*
 * Adds one exposed int field, position, to everything Ads already carries.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.ad.Ads;

public class InsertedAds extends Ads {

	@Expose
	public int position; //位置，用于客户端判断插入某一个位置
}

/*
 * Gson model whose fields map by their own names, rate and text.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class FavourableComment extends MineBexBaseModel{
	public String rate;
	
	public String text;
	
}

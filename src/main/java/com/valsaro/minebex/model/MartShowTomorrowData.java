/*
 * Gson model holding the preview OverseaItem list together with the index where it belongs.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.module.oversea.model.OverseaItem;

import java.util.List;

public class MartShowTomorrowData extends MineBexBaseModel {

	@Expose
	public List<OverseaItem> mPreviewMartShows;

	// 在列表中的位置
	@Expose
	public int positionTomorrow;
}

/*
 * Parses the activity_messages array into PromotionItem objects and hands it to PageModel through
 * getList.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

public class PromotionList extends PageModel<PromotionItem> {

	@Expose
	@SerializedName("activity_messages")
	public List<PromotionItem> mPromotionList;

	@Override
	public List<PromotionItem> getList() {
		// Null when the response has no activity_messages key, since Gson then leaves the field
		// unset.
		return mPromotionList;
	}

}

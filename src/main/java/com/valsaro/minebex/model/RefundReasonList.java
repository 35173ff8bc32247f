/*
 * Gson target for the refund reasons response, grouped by refund type.
 */
package com.valsaro.minebex.model;

import cn.jiajixin.nuwa.Hack;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 退款原因列表
 */

public class RefundReasonList extends MineBexBaseModel {
	public RefundReasonList() {
		Class cls = Hack.class;
	}

	@SerializedName("refund_type_reasons")
	@Expose
	public List<RefundReasonTypes> mItems;


	/**
	 * Kept as an untyped JsonObject, so its keys and values are read by callers rather than mapped
	 * to fields.
	 */
	@SerializedName("refund_desc_map")
	@Expose
	public JsonObject mRefundDescMap;
}

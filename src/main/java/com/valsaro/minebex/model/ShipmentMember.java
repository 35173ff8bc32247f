/*
 * Return-shipping details, phone, contact name and return address, plus the nested shipment
 * object, all parsed by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipmentMember extends MineBexBaseModel {
	// 电话
	@SerializedName("tel")
	@Expose
	public String mTel;

	// 联系人
	@SerializedName("contacts")
	@Expose
	public String mConteacts;

	// 退货地址
	@SerializedName("return_address")
	@Expose
	public String mReturnAddress;

	@SerializedName("shipment")
	@Expose
	public Shipment mRecentShipments;

}

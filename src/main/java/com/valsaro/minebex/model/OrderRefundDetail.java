/*
 * Extends a refund record with detail data: logistics for the return and for any reissue, buyer
 * and seller descriptions and images, seller comments, subsidy text and link, the nested order
 * item, cancel and supplement flags, and step and tip text. Gson fills fields from this class and
 * OrderRefund in one pass, so a JSON key declared in both makes Gson reject the class.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderRefundDetail extends OrderRefund {

	@Expose
	@SerializedName("company")
	public String mCompany;

	@Expose
	@SerializedName("company_name")
	public String mCompanyName;

	@Expose
	@SerializedName("out_sid")
	public String mOutSId;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("reason_desc")
	public String mReasonDesc;


	@Expose
	@SerializedName("seller_comments")
	public List<SellerComment> mSellerCommentList;

	@Expose
	@SerializedName("refund_imgs")
	public String[] mRefundImgs;

	@Expose
	@SerializedName("seller_imgs")
	public List<String> mSellerImgs;

	@Expose
	@SerializedName("reason")
	public int mReason;

	@Expose
	@SerializedName("arbitration_status")
	public String mArbitrationStatus;

	@Expose
	@SerializedName("order_item")
	public Product mOrderItem;

	@Expose
	@SerializedName("subsidy_detail_url")
	public String mSubsidyUrl;

	@Expose
	@SerializedName("subsidy_coupon_info")
	public String mSubsidyInfo;

	@Expose
	@SerializedName("cancel_enable")
	public boolean isCancelable;

	@Expose
	@SerializedName("subsidy_desc")
	public String mSubsidyDesc; //平台补贴

	@Expose
	@SerializedName("is_c2c")
	public int mIsC2C;

	@Expose
	@SerializedName("step")
	public int mStep; //退款步骤

	@Expose
	@SerializedName("refund_tip")
	public String mRefundTip; //退款提示

	/**
	 * True only when is_c2c is exactly 1; 0, any other number, or an absent key (which leaves 0)
	 * gives false.
	 */
	public boolean isC2COrder(){
		return mIsC2C == 1;
	}

	@SerializedName("fail_reason")
	public String mFailReason;// 驳回原因

	@SerializedName("btn_supplement_show")
	public boolean mBtnSupplementShow;// 是否展示补充凭证按钮

	@SerializedName("gmt_schedule")
	public int mGmtSchedule;// 平台介入时间

	/**
	 * Read from event_type, separate from the inherited mRefundType, which reads refund_type.
	 */
	@SerializedName("event_type")
	public String mRefundType2;// 售后订单类型

	@Expose
	@SerializedName("reissue_out_sid")
	public String mReissueOutSid;// 补发物流号

	@Expose
	@SerializedName("reissue_company_name")
	public String mReissueConpanyName;// 补发物流名称

	@Expose
	@SerializedName("reissue_company")
	public String mReissueConpany;// 补发物流编码

	@Expose
	@SerializedName("reissue_create")
	public String mReissueCreate;// 补发申请时间(s)

	@Expose
	@SerializedName("reissue_gmt_end")
	public String mReissueGmtEnd;// 补发结束时间(s)
}

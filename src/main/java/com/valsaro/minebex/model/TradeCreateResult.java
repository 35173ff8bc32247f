/*
 * Gson data holder for the result of placing an order: a type code, a list of items, business
 * data, extra dialog data, an exception type and a card suggestion.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 下单返回的结果
 */
public class TradeCreateResult extends CommonData{

	@Expose
	@SerializedName("type")
	public int mType;
	
	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;
	
	@Expose
	@SerializedName("biz_data")
	public MessageNumber mMessageNumber;
	
	/**
	 * extra_data fills the title, confirm and cancel labels and target held by
	 * TradeCreateExtModel.
	 */
	@Expose
    @SerializedName("extra_data")
	public TradeCreateExtModel mExtData;
    
	@Expose
    @SerializedName("exception_type")
	public String mExceptionType;
    
    /**
     * 卡券消息
     */
    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;
}

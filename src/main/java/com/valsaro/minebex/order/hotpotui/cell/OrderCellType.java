/*
 * Lists the order cell types, each pairing a numeric code with the descriptor string found in a
 * cell's cell_type field. A static map built once when the class loads indexes the constants by
 * descriptor, and getCellTypeByDesc looks strings up in it, returning UNKNOWN for any miss so
 * callers never receive null.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import java.util.HashMap;
import java.util.Map;

public enum OrderCellType {
	/** 未知的cell类型 */
	UNKNOWN(0, "unknown"),
	
	/** 头部区域，包括标题  */
	ORDER_HEADER(1, "top"),
	
	/** 店铺 */
	ORDER_SHOP(2, "shop"),
	
	/** 商品 */
	ORDER_PRODUCT(3, "product"),
	
	/** 总结 */
	ORDER_SUMMARY(4, "summary"),
	
	/** goto 操作区*/
	ORDER_ACTIONS(5, "actions"),
	
	/** 海淘身份证验证*/
	ORDER_IDENTITY(6, "oversea_identity"),

    /**
     * Its code 27 breaks declaration order, so from this constant on, ordinal() and code no longer
     * match: ORDER_DETAIL_ADDRESS has ordinal 8 but code 7.
     */
    ORDER_ASK_ALL(27, "minebex_trade_list_ask_all"),

    
    /** 订单详情 **/
	ORDER_DETAIL_ADDRESS(7, "trade_order_detail_address_view"),
	ORDER_DETAIL_BASEINFO(8, "trade_order_detail_order_base_info_view"),
	ORDER_DETAIL_BRAND_TITLE(9, "trade_order_detail_brand_info_view"),
	ORDER_DETAIL_CERTIFICATE(10, "trade_order_detail_card_certificate_view"),
	ORDER_DETAIL_COMPENSATION(11, "trade_order_detail_compensation_info_view"),
	ORDER_DETAIL_EXPENSE(12, "trade_order_detail_expense_list_item_view"),
	ORDER_DETAIL_GOTOSERVICE(13, "trade_order_detail_to_service_view"),
	ORDER_DETAIL_LINE(14, "card_line_view"),
	ORDER_DETAIL_PAYMENT(15, "trade_order_detail_real_payment_view"),
	ORDER_DETAIL_PRODUCT_ITEM(16, "trade_order_detail_product_info_list_item_view"),
	ORDER_DETAIL_SELLER_INFO(17, "trade_order_detail_seller_info_view"),
	ORDER_DETAIL_SHIPMENTS(18, "trade_order_detail_shipments_view"),
	ORDER_DETAIL_STATUS(19, "trade_order_detail_order_status_view"),
	ORDER_DETAIL_TRAVEL_COUPON_TITLE(20, "trade_order_detail_list_title_view"),
	ORDER_DETAIL_TRAVEL_ITEM(21, "trade_order_detail_list_view"),
	ORDER_DETAIL_TRAVEL_TITLE(22, "trade_order_detail_list_title_view"),
    ORDER_DETAIL_TRAVEL_PACKAGE(23, "trade_order_detail_travel_package_view"),
    ORDER_DETAIL_TRAVEL_PACKAGE_ITEM(24, "trade_order_detail_travel_package_list_item_view"),
    ORDER_DETAIL_COMPENSATION_INFO(25, "trade_order_detail_apply_compensation_info_view"),
    ORDER_DETAIL_SELLER_SERVICE(26,"trade_order_detail_to_seller_service_view"),
    ORDER_DETAIL_QINZI(28, "trade_order_detail_qinzi"),
    ORDER_DETAIL_COMPLAIN(29, "trade_order_detail_complain"),
    ORDER_DETAIL_TERM_TIP(30, "trade_order_repayment_schedule"),
    ORDER_DETAIL_MEMBER_CARD(31, "trade_order_detail_member_card"),
    ORDER_DETAIL_OFFICIAL_ACCOUNTS(32, "trade_order_detail_official_accounts_view"),
    ORDER_DETAIL_ASSISTANCE(33, "trade_order_detail_assistance_view"),
    ORDER_DETAIL_ADS_IMG(34, "trade_order_detail_ads_img");
	
	/**
	 * Filled once by the static block below and only read afterwards; no null key is ever stored,
	 * so looking up null finds nothing and gives UNKNOWN.
	 */
	private static Map<String, OrderCellType> mDescCellTypeMap = new HashMap<>();
	
	static {
		for (OrderCellType it : values()) {
			// put overwrites, so when two constants share a descriptor the later one wins:
			// trade_order_detail_list_title_view ends up mapped to ORDER_DETAIL_TRAVEL_TITLE.
			mDescCellTypeMap.put(it.desc, it);
		}
	}
	
	/**
	 * Only desc takes part in lookups; code is stored by the constructor but nothing here reads
	 * it.
	 */
	private int code;
	private String desc;
	
	OrderCellType(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public final String getDesc() {
		return desc;
	}
	
	/**
	 * The match is exact and case-sensitive: "top" gives ORDER_HEADER, while "Top", an empty
	 * string or null gives UNKNOWN.
	 */
	public static OrderCellType getCellTypeByDesc(String desc) {
		OrderCellType cellType = mDescCellTypeMap.get(desc);
		if (cellType != null) {
			return cellType;
		}
		
		return UNKNOWN;
	}
}

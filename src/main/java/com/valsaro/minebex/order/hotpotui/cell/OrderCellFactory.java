/*
 * Turns one JSON cell description into the matching ItemCell subclass. createCell reads the
 * cell_type string, resolves it through OrderCellType.getCellTypeByDesc and switches on the
 * resulting constant, with each case handing the whole JsonObject to that cell's constructor.
 * Constants without a case here, including UNKNOWN for unrecognised strings, fall back to the
 * generic createItemCell inherited from HotPlugCellFactory, so this factory only adds
 * order-specific types on top of it.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderAddressCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBaseInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderBrandTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCertificateCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderCompensationInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderComplainCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderExpenseCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderGotoServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderLineCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderMemberCardCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderOfficialAccountsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderPaymentCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderQinziCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerInfoCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderSellerServiceCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderShipmentsCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderStatusCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelCouponTitleCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageItemCell;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelTitleCell;
import com.valsaro.minebex.utils.HotPlugCellFactory;

public final class OrderCellFactory extends HotPlugCellFactory {

	/**
	 * Returns null only for null data; otherwise the result is whichever cell the matching case or
	 * the fallback builds.
	 */
	public static ItemCell createCell(JsonObject data) {
		if (data == null)
			return null;
		// The data must carry cell_type as a JSON string, since its value goes straight to
		// getAsString with no check; Gson's JsonObject.get returns null for an absent key.
		JsonElement ctJson = data.get("cell_type");
		// Matching is an exact string lookup, so for example "shop" selects ORDER_SHOP and any
		// unlisted string gives UNKNOWN.
		OrderCellType type = OrderCellType.getCellTypeByDesc(ctJson.getAsString());
		// The switch cannot see a null type, because getCellTypeByDesc falls back to UNKNOWN
		// instead of returning null.
		switch (type) {
		// These first cases build cells from this package, which is why their classes need no
		// imports.
		case ORDER_HEADER:
			return new OrderHeaderCell(data);
			
		case ORDER_SHOP:
			return new OrderShopCell(data);
			
		case ORDER_PRODUCT:
			return new OrderProductCell(data);
			
		case ORDER_SUMMARY:
			return new OrderSummaryCell(data);
			
		case ORDER_ACTIONS:
			return new OrderActionCell(data);
			
		case ORDER_IDENTITY:
			return new OrderCheckIDCardCell(data);

        case ORDER_ASK_ALL:
            return new OrderAskAllCell(data);

            /** 订单详情 **/
		case ORDER_DETAIL_ADDRESS:
			return new OrderAddressCell(data);

		case ORDER_DETAIL_BASEINFO:
			return new OrderBaseInfoCell(data);

		case ORDER_DETAIL_BRAND_TITLE:
			return new OrderBrandTitleCell(data);

		case ORDER_DETAIL_CERTIFICATE:
			return new OrderCertificateCell(data);

		case ORDER_DETAIL_COMPENSATION:
			return new OrderCompensationCell(data);

		case ORDER_DETAIL_EXPENSE:
			return new OrderExpenseCell(data);

		case ORDER_DETAIL_GOTOSERVICE:
			return new OrderGotoServiceCell(data);

		case ORDER_DETAIL_LINE:
			return new OrderLineCell(data);

		case ORDER_DETAIL_PAYMENT:
			return new OrderPaymentCell(data);

		case ORDER_DETAIL_PRODUCT_ITEM:
			return new OrderProductItemCell(data);

		case ORDER_DETAIL_SELLER_INFO:
			return new OrderSellerInfoCell(data);

		case ORDER_DETAIL_SHIPMENTS:
			return new OrderShipmentsCell(data);

		case ORDER_DETAIL_STATUS:
			return new OrderStatusCell(data);

		case ORDER_DETAIL_TRAVEL_COUPON_TITLE:
			return new OrderTravelCouponTitleCell(data);

		case ORDER_DETAIL_TRAVEL_ITEM:
			return new OrderTravelItemCell(data);

		case ORDER_DETAIL_TRAVEL_TITLE:
			return new OrderTravelTitleCell(data);

        case ORDER_DETAIL_TRAVEL_PACKAGE:
            return new OrderTravelPackageCell(data);

        case ORDER_DETAIL_TRAVEL_PACKAGE_ITEM:
            return new OrderTravelPackageItemCell(data);

        case ORDER_DETAIL_COMPENSATION_INFO:
            return new OrderCompensationInfoCell(data);

        case ORDER_DETAIL_SELLER_SERVICE:
            return new OrderSellerServiceCell(data);

        case ORDER_DETAIL_QINZI:
            return new OrderQinziCell(data);

        case ORDER_DETAIL_COMPLAIN:
            return new OrderComplainCell(data);

        case ORDER_DETAIL_MEMBER_CARD:
            return new OrderMemberCardCell(data);

        // The term tip type, whose descriptor is trade_order_repayment_schedule, builds
        // OrderTermCell from this package rather than from detail.cell.
        case ORDER_DETAIL_TERM_TIP:
            return new OrderTermCell(data);

        case ORDER_DETAIL_OFFICIAL_ACCOUNTS:
            return new OrderOfficialAccountsCell(data);

        case ORDER_DETAIL_ASSISTANCE:
            return new OrderAssistanceCell(data);

		// A new descriptor also needs its constant in OrderCellType, or it resolves to UNKNOWN and
		// never reaches a case here.
		case ORDER_DETAIL_ADS_IMG:
			return new OrderAdsImgCell(data);

        default:
			// Unmatched constants, UNKNOWN among them, go to the inherited static createItemCell,
			// and its result is returned unchanged.
			return createItemCell(data);
		}
	}
}

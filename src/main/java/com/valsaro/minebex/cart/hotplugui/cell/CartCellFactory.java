/*
 * Turns one cart JSON object into a display cell. The cell_type string is mapped to a
 * CartCellType, and each cart-specific type gets its own cell class, built from the same JSON.
 * Types the switch does not list fall through to createItemCell, inherited from
 * HotPlugCellFactory, so generic cells still get built. A null object yields null rather than a
 * cell.
 */
package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;
import com.valsaro.minebex.utils.HotPlugCellFactory;

public final class CartCellFactory extends HotPlugCellFactory {

    public static ItemCell createCell(JsonObject json) {
        if (json == null) {
            return null;
        }

        // The cell_type value is read as a string and has to be present in the JSON; its
        // description alone picks the branch below.
        CartCellType cellType = CartCellType.getCellTypeByDesc(json.get("cell_type").getAsString());
        switch (cellType) {
            case CART_TOP:
                return new CartTopCell(json);
            case CART_TIP:
                return new CartTipCell(json);
            case CART_SHOP:
                return new CartShopCell(json);
            case CART_SHOP_V2:
                return new CartShopCellV2(json);
            case CART_PRODUCT:
                return new CartProductCell(json);
            case CART_PRODUCT_V2:
                return new CartProductCellV2(json);
            case CART_PRODUCT_PRE:
                return new CartProductPreCell(json);
            case CART_PRODUCT_INVALID:
                return new CartProductInvalidCell(json);
            case CART_COUPON:
                return new CartCouponCell(json);
            case CART_SUMMARY:
                return new CartSummaryCell(json);
            case CART_OVERSEA_WARNING:
                return new CartOverseaWarningCell(json);
            case CART_ACTION:
                return new CartActionCell(json);
            case CART_FOOTER:
                return new CartFooterCell(json);
            // The member-card tip is built by TradeMemberCardCell from the pay package, not by a
            // class from this cart package.
            case CART_TIP_MEMBER_CARD:
                return new TradeMemberCardCell(json);
            case CART_PACK_CELL:
                return new CartPackSellCell(json);
            default:
                return createItemCell(json);
        }
    }
}

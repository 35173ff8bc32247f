/*
 * Turns one JSON cell description from the payment list into a typed ItemCell. The cell_type
 * string is mapped to a PayCellType, and a switch on that type picks the cell class, which is
 * built from the same JSON. Several types share a class. Every type the switch does not name,
 * including UNKNOWN, goes to the inherited createItemCell. PayListConverter calls this for each
 * header, body and footer entry.
 */
package com.valsaro.minebex.pay.hotplugui.service;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityContentCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayActivityTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayAddressCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHeaderCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailHighLightTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayFailNormalTextCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayLineCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMemberUseCardCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodCouponCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayOrderTitleCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayPdtNumCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMessageCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayReturnBackCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTipCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipCheckboxCell;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountInfoCell;
import com.valsaro.minebex.pay.hotplugui.cell.TradeMemberCardCell;
import com.valsaro.minebex.utils.HotPlugCellFactory;

/**
 * 描述：Cell工厂
 */
public final class PayCellFactory extends HotPlugCellFactory {
    /**
     * A null argument gives null. A non-null object must contain a cell_type member, because its
     * string value is read before any type check.
     */
    public static ItemCell createCell(JsonObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String cellTypeDesc = jsonObject.get("cell_type").getAsString();
        // The lookup falls back to UNKNOWN rather than null, so the switch below never meets a
        // null enum. For example, cell_type "pay_tip" yields PAY_TIP and a PayTipCell, while an
        // unrecognised string yields UNKNOWN and reaches default.
        PayCellType cellType = PayCellType.getCellTypeByDesc(cellTypeDesc);
        switch (cellType) {
            case PAY_TIP:
                return new PayTipCell(jsonObject);
            case PAY_ADDRESS:
                return new PayAddressCell(jsonObject);
            case PAY_ID_CARD_NUMBER:
                return new PayIdNumberCell(jsonObject);
            case PAY_ID_CARD_NUMBER_IMG:
                return new PayIdNumberImgCell(jsonObject);
            case PAY_TYPE_SECTION:
                return new PayTypesSectionCell(jsonObject);
            // The product section header and both price header texts, fail and right-now, all
            // build a PayOrderTitleCell.
            case PAY_PRODUCT_SECTION_HEADER:
                return new PayOrderTitleCell(jsonObject);
            case PAY_PRODUCT_MAIL_ADDRESS:
                return new PayProductMailCell(jsonObject);
            case PAY_PRODUCT_INFO:
                return new PayProductInfoCell(jsonObject);
            case PAY_PRODUCT_EXPENSE_NORMAL:
                return new PayProductExpenseNormalCell(jsonObject);
            case PAY_PRODUCT_EXPENSE_HIGHLIGHT:
                return new PayProductExpenseHighlightCell(jsonObject);
            case PAY_PRODUCT_USER_MESSAGE:
                return new PayProductMessageCell(jsonObject);
            case PAY_LINE:
                return new PayLineCell(jsonObject);
            // This type gets its own class, which reads its values from a nested expense_model
            // object rather than from top-level fields as PayProductExpenseNormalCell does.
            case PAY_PRODUCT_EXPENSE_NORMAL_PAY:
                return new PayProductExpenseNormalPayCell(jsonObject);
            case PAY_FAIL_PRICE_HEADER_TEXT:
                return new PayOrderTitleCell(jsonObject);
            case PAY_RIGHT_NOW_PRICE_HEADER_TEXT:
                return new PayOrderTitleCell(jsonObject);
            // Right-now and fail price texts share classes: both highlight types build
            // PayFailHighLightTextCell, and both normal types build PayFailNormalTextCell.
            case PAY_RIGHT_NOW_PRICE_HIGHLIGHT_TEXT:
                return new PayFailHighLightTextCell(jsonObject);
            case PAY_RIGHT_NOW_PRICE_NORMAL_TEXT:
                return new PayFailNormalTextCell(jsonObject);
            case PAY_FAIL_PRICE_NORMAL_TEXT:
                return new PayFailNormalTextCell(jsonObject);
            case PAY_FAIL_PRICE_HIGHLIGHT_TEXT:
                return new PayFailHighLightTextCell(jsonObject);
            case PAY_OTHER_COUPON:
                return new PayMethodCouponCell(jsonObject);
            case PAY_OTHER_TYPE:
                return new PayMethodOtherCell(jsonObject);
            case PAY_FAILED_HEADER:
                return new PayFailHeaderCell(jsonObject);
            case PAY_ACTIVITY_TITLE:
                return new PayActivityTitleCell(jsonObject);
            case PAY_ACTIVITY_CONTENT:
                return new PayActivityContentCell(jsonObject);
            // The member card type is built as TradeMemberCardCell, not as a class from this
            // package's Pay-prefixed set.
            case PAY_MEMBER_CARD:
                return new TradeMemberCardCell(jsonObject);
            case PAY_RETURN_BACK:
                return new PayReturnBackCell(jsonObject);
            case PAY_MEMBER_USE_CARD:
                return new PayMemberUseCardCell(jsonObject);
            case PAY_PDT_NUM:
                return new PayPdtNumCell(jsonObject);
            case PAY_USER_AGREEMENT:
                return new PayUserAgreementCell(jsonObject);
            case PAY_VIP_CHECKBOX:
                return new PayVipCheckboxCell(jsonObject);
            case PAY_VIP_DISCOUNT_INFO:
                return new PayVipDiscountInfoCell(jsonObject);
            // Reached by UNKNOWN and by any constant with no case here, such as PAY_BEIDAI_FENQI,
            // so those cells come from the generic HotPlugCellFactory path instead of a
            // payment-specific class.
            default:
                return createItemCell(jsonObject);
        }
    }

}

/*
 * Turns one JSON cell description into a typed ItemCell: the string under "cell_type" is mapped to
 * a RefundCellType by its description text, and a switch picks the matching cell class, handing
 * the whole JSON object to its constructor. Every RefundCellType except UNKNOWN has its own case
 * here, so adding a type means changing both the enum and this switch.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 工厂方法，生产Cell
 */
public class CellFactory {

    /**
     * Returns null in two cases: a null input, and a "cell_type" whose text matches no enum
     * description. For example "as_footer" yields AS_CT_FOOTER and a RefundFooterCell, while
     * "as_other" yields UNKNOWN, falls to default and returns null, so callers must check the
     * result.
     */
    public static ItemCell createCell(JsonObject dataJsonObject) {
        // Stays null unless one of the cases below assigns it.
        ItemCell<RefundItemModel> itemCell = null;
        if (dataJsonObject != null) {
            // The key must be present, because Gson's get returns null for a missing member and
            // calling getAsString on that fails before the switch is reached. The value must be
            // the description string, such as "as_tag_sub_name_phone", not the enum name or its
            // number.
            RefundCellType cellType = RefundCellType.getCellTypeByDesc(dataJsonObject.get("cell_type").getAsString());
            switch (cellType) {
                case AS_CT_INFO_IMG:
                    itemCell = new AsInfoImgCell(dataJsonObject);
                    break;
                case AS_CT_ONLINE_SERVICE:
                    itemCell = new AsOnlineServiceCell(dataJsonObject);
                    break;
                case AS_CT_PRODUCT:
                    itemCell = new AsProductCell(dataJsonObject);
                    break;
                case AS_CT_REFUND_INFO_TEXT:
                    itemCell = new AsRefundInfoTextCell(dataJsonObject);
                    break;
                case AS_CT_TAG_COMMON_TEXT:
                    itemCell = new AsTagCommonTextCell(dataJsonObject);
                    break;
                case AS_CT_TAG_LINE:
                    itemCell = new AsTagLineCell(dataJsonObject);
                    break;
                case AS_CT_TAG_MIDDLE_BLANK:
                    itemCell = new AsTagMiddleBlankCell(dataJsonObject);
                    break;
                case AS_CT_TAG_SPECIAL_TEXT:
                    itemCell = new AsTagSpecialTextCell(dataJsonObject);
                    break;
                case AS_CT_TAG_BOTTOM_BLANK:
                    itemCell = new AsTagBottomBlankCell(dataJsonObject);
                    break;
                case AS_CT_TAG_SUB_ADDRESS_TITLE:
                    itemCell = new AsTagSubAddressTitleCell(dataJsonObject);
                    break;
                case AS_CT_TAG_SUB_BLANK:
                    itemCell = new AsTagSubBlankCell(dataJsonObject);
                    break;
                case AS_CT_TAG_SUB_INFO_TEXT:
                    itemCell = new AsTagSubInfoTextCell(dataJsonObject);
                    break;
                case AS_CT_TAG_SUB_LINE:
                    itemCell = new AsTagSubLineCell(dataJsonObject);
                    break;
                case AS_CT_SUB_NAME_PHONE:
                    itemCell = new AsTagSubNamePhoneCell(dataJsonObject);
                    break;
                case AS_CT_SUB_REFUND_CODE:
                    itemCell = new AsTagSubRefundCodeCell(dataJsonObject);
                    break;
                case AS_CT_SUB_REFUND_TITLE:
                    itemCell = new AsTagSubRefundTitleCell(dataJsonObject);
                    break;
                case AS_CT_TAG_TITLE:
                    itemCell = new AsTagTitleCell(dataJsonObject);
                    break;
                case AS_CT_TIME_LINE:
                    itemCell = new AsTimeLineCell(dataJsonObject);
                    break;
                case AS_CT_TIMER_TEXT:
                    itemCell = new AsTimerTextCell(dataJsonObject);
                    break;
                case AS_CT_FOOTER:
                    itemCell = new RefundFooterCell(dataJsonObject);
                    break;
                // UNKNOWN lands here and leaves itemCell null.
                default:
                    break;
            }
        }
        return itemCell;
    }
}

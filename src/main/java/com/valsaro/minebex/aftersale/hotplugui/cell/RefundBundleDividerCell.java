/*
 * Bundle divider cell with no JSON data; it adds no members to ItemCell, so only its type marks
 * it.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 套装分割的那根线
 */
public class RefundBundleDividerCell extends ItemCell<RefundItemModel> {
    public RefundBundleDividerCell() {
        super();
    }
}

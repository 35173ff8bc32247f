/*
 * Divider cell built with ItemCell's no-argument constructor, so it holds no JSON; only its type
 * sets it apart.
 */
package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.valsaro.minebex.aftersale.model.RefundItemModel;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 分割线
 */
public class RefundItemDividerCell extends ItemCell<RefundItemModel> {
    public RefundItemDividerCell() {
        super();
    }
}

/*
 * Defines a cell that carries no JSON data and is built through the parent's no-argument
 * constructor.
 */
package com.valsaro.minebex.order.hotpotui.cell;

import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

public class OrderItemDividerLineWithBlankCell extends ItemCell<Object> {

    public OrderItemDividerLineWithBlankCell() {
        super();
    }
}

/*
 * A cell with no JSON, data or click action; its runtime class alone lets the view-type registry
 * pick its row view.
 */
package com.valsaro.minebex.hbhotplugui.cell;

public class ItemDividerLineCell extends ItemCell<Object> {
    public ItemDividerLineCell() {
        super();
    }
}

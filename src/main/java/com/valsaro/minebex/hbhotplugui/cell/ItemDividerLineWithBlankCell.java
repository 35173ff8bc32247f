package com.valsaro.minebex.hbhotplugui.cell;

/**
 * Divider line with blank Cell.
 */
public class ItemDividerLineWithBlankCell extends ItemCell<Object> {
    /**
     * Carries no fields; the cell class alone selects its view.
     */
    public ItemDividerLineWithBlankCell() {
        super();
    }
}

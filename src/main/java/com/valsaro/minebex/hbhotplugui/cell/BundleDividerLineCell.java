package com.valsaro.minebex.hbhotplugui.cell;

/**
 * Divider line Cell.
 */
public class BundleDividerLineCell extends ItemCell<Object> {
    /**
     * Carries no fields; the cell class alone selects its view.
     */
    public BundleDividerLineCell() {
        super();
    }
}

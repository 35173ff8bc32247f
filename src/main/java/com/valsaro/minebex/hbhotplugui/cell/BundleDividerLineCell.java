package com.valsaro.minebex.hbhotplugui.cell;

/**
 * Divider line Cell.
 */
public class BundleDividerLineCell extends ItemCell<Object> {
    /**
     * Line color used when the inserter gives none: the light grey between bundles.
     */
    public static final int DEFAULT_BG_COLOR = 0xFFF5F5F5;

    /**
     * Background color of the line, as an ARGB int.
     */
    public int mColorBg;

    public BundleDividerLineCell() {
        this(DEFAULT_BG_COLOR);
    }

    public BundleDividerLineCell(int colorBg) {
        super();
        this.mColorBg = colorBg;
    }
}

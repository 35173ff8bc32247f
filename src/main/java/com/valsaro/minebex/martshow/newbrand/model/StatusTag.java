/*
 * Mutable holder of a label with selected and visible flags; all three are set through the
 * constructor and stay public afterwards.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public final class StatusTag {
    public boolean selected;
    public String label;
    public boolean visible;

    public StatusTag(boolean selected, String label, boolean visible) {
        this.selected = selected;
        this.label = label;
        this.visible = visible;
    }
}

/*
 * Stand-in for com.wangjie.shadowviewhelper.ShadowProperty of the ShadowViewHelper library (not
 * served by any registry): colour, offsets and blur radius of the shadow drawn behind a view.
 */
package com.wangjie.shadowviewhelper;

public class ShadowProperty {

    private int shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public ShadowProperty setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public ShadowProperty setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
        return this;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public ShadowProperty setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
        return this;
    }

    /** Room the shadow needs around the view on each side. */
    int getShadowOffset() {
        return (int) Math.ceil(shadowRadius + Math.max(Math.abs(shadowDx), Math.abs(shadowDy)));
    }
}

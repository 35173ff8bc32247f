/*
 * Plain holder for a button's text, color string and stock count, with no behavior.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public final class ButtonInfo {
    public String text;
    public String color;
    public int stock;
}

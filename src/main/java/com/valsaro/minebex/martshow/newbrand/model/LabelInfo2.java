/*
 * Plain holder for a label's text, color string and a count.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public final class LabelInfo2 {
    public String text;
    public String color;
    public int count;
}

/*
 * Plain holder for one tag text string, with no behavior.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public final class TagInfo {
    public String text;
}

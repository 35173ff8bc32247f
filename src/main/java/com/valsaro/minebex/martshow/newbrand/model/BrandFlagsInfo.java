/*
 * Plain data holder for a boolean flag, a count and two strings.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public class BrandFlagsInfo {
    public boolean flag;
    public int count;
    public String label;
    public String text;
}

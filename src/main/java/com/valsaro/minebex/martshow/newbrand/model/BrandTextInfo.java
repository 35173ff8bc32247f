/*
 * Holds a title, a subtitle and an integer level as public fields.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public class BrandTextInfo {
    public String title;
    public String subtitle;
    public int level;
}

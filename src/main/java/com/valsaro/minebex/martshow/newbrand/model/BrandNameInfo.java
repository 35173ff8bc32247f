/*
 * Holds a single public name string, with no logic.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public class BrandNameInfo {
    public String name;
}

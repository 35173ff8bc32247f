/*
 * Wraps one MartShowBrandModel reference in a public field, with no logic.
 */
package com.valsaro.minebex.martshow.newbrand.model;

public class BrandModelHolder {
    public MartShowBrandModel brandModel;
}

/*
 * Holds one brand name string in a public, mutable field.
 */
package com.valsaro.minebex.martshow.newbrand.event;

public final class BrandName {

    public String name;

    public BrandName(String name) {
        this.name = name;
    }
}

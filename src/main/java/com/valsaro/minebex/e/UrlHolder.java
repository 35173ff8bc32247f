/*
 * Wraps one public url string supplied at construction.
 */
package com.valsaro.minebex.e;

public final class UrlHolder {

    public String url;

    public UrlHolder(String url) {
        this.url = url;
    }

}

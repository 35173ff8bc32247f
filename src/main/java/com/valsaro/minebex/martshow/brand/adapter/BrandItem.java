/*
 * Holds the title of one brand filter entry; toString prints that title.
 */
package com.valsaro.minebex.martshow.brand.adapter;

public class BrandItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Item  title=" + title;
    }
}

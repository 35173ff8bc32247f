/*
 * Contract for components that show an image from a URL in any view, or clear it.
 */
package com.valsaro.minebex.imageloader;

import android.view.View;

public interface ImageViewCallback {

    void display(View view, String url, Object loadSource);

    void displayUrl(View view, String url, String placeholder);

    void clear(View view);
}

/*
 * A single callback that receives the position of the newly selected page.
 */
package com.valsaro.minebex.martshow.home;

public interface PageSelectListener {
    void onPageSelected(int position);
}

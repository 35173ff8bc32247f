/*
 * Receives tip events: show a text for a given time, load start, and dismiss.
 */
package com.valsaro.minebex.pdtdetail.helper;

public interface TipCallback {

    void showTip(String text, int time);

    void onLoadStart();

    void dismiss();

}

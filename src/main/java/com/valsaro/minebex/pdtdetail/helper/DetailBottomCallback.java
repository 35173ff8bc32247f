/*
 * Callbacks for a detail page's bottom bar: binding item, cart, price and share data, showing a
 * button with a listener, refreshing, clearing and hiding.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.view.View;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;

public interface DetailBottomCallback {

    void bindItem(ItemDetail itemDetail);

    void updateCart(ItemDetail itemDetail);

    void showPrice(ItemDetail itemDetail);

    void bindShare(ItemDetail itemDetail);

    void showButton(int text, int color, View.OnClickListener listener);

    void onRefresh();

    void clear();

    void hide();

}

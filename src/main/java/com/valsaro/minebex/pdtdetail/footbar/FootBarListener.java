/*
 * Callbacks that the foot bar and related parts of the product page call on their host for user
 * actions and loading events; most pass the current item detail so the host can act on it.
 */
package com.valsaro.minebex.pdtdetail.footbar;

import com.valsaro.minebex.pdtdetail.model.ItemDetail;

public interface FootBarListener {
    void onShare();

    void onCollect();

    void onAddToCart(ItemDetail item);

    void onBuyNow(ItemDetail item);

    void onMessage(String message);

    void onHideLoading();

    void onRefresh();

    void onShowCoupon(ItemDetail item);

    void onShowBrand(ItemDetail item);

    void onShowSku(ItemDetail item);

    void onShowService(ItemDetail item);

    void onShowReview(ItemDetail item);

    void onShowGuarantee(ItemDetail item);

    void onShowPromotion(ItemDetail item);

    void onShowShop(ItemDetail item);

    void onItemLoaded(ItemDetail item);
}

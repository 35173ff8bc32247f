/*
 * Click listener that passes the shop, category, seller and brand values it was built with to
 * CtcBannerRouter.routeShopLinkWithOptions on every click.
 */
package com.valsaro.minebex.shop.listener;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.shop.route.CtcBannerRouter;

public class ShopActionClickListener implements View.OnClickListener {

    private int shopId;
    private int categoryId;
    private String sellerUid;
    private String brandKey;
    private Activity activity;
    /**
     * sortType starts at 0 and pendingFlag at false, and the constructor leaves both at those
     * values.
     */
    private int sortType = 0;
    private boolean pendingFlag;

    public ShopActionClickListener(Activity activity, int shopId, int categoryId, String sellerUid, String brandKey) {
        this.activity = activity;
        this.shopId = shopId;
        this.categoryId = categoryId;
        this.sellerUid = sellerUid;
        this.brandKey = brandKey;
    }

    @Override
    public void onClick(View v) {
        CtcBannerRouter.routeShopLinkWithOptions(activity,shopId,categoryId,sellerUid,brandKey,pendingFlag,sortType);
    }

}

/*
 * Handles clicks on shop avatars. For shop types accepted by C2cUtils.isStatus1 or isStatus4 it
 * opens the shop home page by shopId. For all other types it falls back to the inherited profile
 * jump, which still needs the clicked view to carry a uid tag.
 */
package com.valsaro.minebex.c2c.click;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 商店头像点击事件
 */
public class ShopClickListener extends ProfileClickListener {
    private String shopId;
    private int shopType;

    public ShopClickListener(int shopType, String shopId) {
        super();
        this.shopType = shopType;
        this.shopId = shopId;
    }

    /**
     * The uid is kept by the parent class and forwarded as the third argument of the profile jump.
     */
    public ShopClickListener(int shopType, String shopId, String uid) {
        super(uid);
        this.shopType = shopType;
        this.shopId = shopId;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) v.getContext();
        if (C2cUtils.isStatus1(shopType) || C2cUtils.isStatus4(shopType)) {
            IntentHelper.jumpToShopHomeActivity(activity, shopId);
        } else {
            super.onClick(v);
        }
    }
}

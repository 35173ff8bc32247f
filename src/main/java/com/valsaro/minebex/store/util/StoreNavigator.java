/*
 * Routes the user toward a chat with a seller: without a session it opens the login screen, with a
 * missing profile or the user's own uid it shows a toast, and otherwise it fills C2CIMParams and
 * opens a C2C chat.
 */
package com.valsaro.minebex.store.util;

import android.app.Activity;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Opens the chat with a store's seller, the same way the store home top bar does.
 */
public final class StoreNavigator {

    public static void openStore(Activity activity, String sellerUid) {
        // The login check comes first, so a logged-out user is never compared with the seller.
        if (!UserSessionManager.hasSession()) {
            PageNavigator.startActivityWithAnim2(activity, PageNavigator.createLoginIntent(activity));
            return;
        }
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // A uid of 0 is treated the same as having no profile at all.
        if (userInfo == null || userInfo.mUId == 0) {
            ToastUtils.showShortToast("用户资料有误");
        } else if (String.valueOf(userInfo.mUId).equals(sellerUid)) {
            ToastUtils.showShortToast("请不要与自己聊天");
        } else {
            C2CIMParams imParams = new C2CIMParams();
            imParams.setmUid(sellerUid);
            imParams.setmServerEntry(3);
            imParams.setNeedVerification(true);
            PageNavigator.openC2CChat(activity, imParams);
        }
    }
}

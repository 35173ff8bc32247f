/*
 * Opens the moment editor for ads of type wego_product_add, but only after two gates and a network
 * round trip. A logged-out user gets a toast and the login screen, and an unverified user gets the
 * real-name dialog; both stop there. Otherwise the topic and url_after_post extras are prepared
 * and a loading dialog is shown for a BaseActivity. A GetProfileRequest for the current user then
 * runs, and its success callback sets the type extra and starts the editor.
 */
package com.valsaro.minebex.c2c.ads.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.request.GetProfileRequest;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

public class ProductAddAdHandler extends AdHandler {

    public static String type = "wego_product_add";

    @Override
    public void handle(Ads ads, final Context context) {
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            Intent intent = IntentHelper.getLoginIntent(context);
            IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
            return;
        } else if (!C2cUtils.isVerified()) {
            C2cUtils.showRealNameDialog((Activity) context);
            return;
        }
        final Intent intent = new Intent(context, C2CMomentEditActivity.class);
        // Topics are built exactly as in the moment-edit handler: for example, desc "a,#b#" gives
        // "#a# #b# ".
        if (!TextUtils.isEmpty(ads.desc)) {
            String[] topics = ads.desc.split(",");
            StringBuilder sb = new StringBuilder();
            for (String str : topics) {
                if (!str.startsWith("#"))
                    str = "#" + str + "#";
                sb.append(str).append(" ");
            }
            intent.putExtra("topic", sb
                    .toString());
        }
        if (!TextUtils.isEmpty(ads.data)) {
            intent.putExtra("url_after_post", ads.data);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }

        // The request is keyed by the current user's mUId as a String, and it is reached only
        // after the login check above has passed.
        GetProfileRequest request = new GetProfileRequest().setUserId(String.valueOf(UserManager.getUser()
                .mUId));
        request.setRequestListener(new RequestListener<ProfileInfo>() {
            @Override
            public void onComplete() {
                // Closes the loading dialog opened above, under the same BaseActivity check.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(ProfileInfo result) {
                // A profile whose mMallType is 4 opens the editor with type 4; any other value,
                // for example 2, gives type 1.
                if (result.mUserInfo.mMallType == 4) {
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("type", 1);
                }
                IntentHelper.startActivity((Activity) context, intent);
            }

            @Override
            public void onError(Exception exception) {

            }
        });
        NetRequestExecutor.execute(request);
    }
}

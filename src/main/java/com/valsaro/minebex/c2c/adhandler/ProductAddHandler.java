/*
 * Opens the moment editor for adding a product, but only after two gates: the user must be signed
 * in and real-name verified. Failing either gate shows a login or verification prompt and stops.
 * Topic and URL extras are built as in the moment flow, and then the user's profile is fetched
 * asynchronously. The editor starts only from the success callback, with its type taken from the
 * profile's mall type, while a loading dialog covers the request on BaseActivity contexts.
 */
package com.valsaro.minebex.c2c.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.request.GetProfileRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdHandler;

/**
 * 跳转wego商品添加页
 */
public class ProductAddHandler extends AdHandler {
    public static String wegoProductAddType = "wego_product_add";


    @Override
    public final void handle(final Ads ad,final Context context) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            Intent intent = PageNavigator.createLoginIntent(context);
            PageNavigator.startActivityWithAnim2((Activity)context, intent);
            return;
        }
        // Checked after the session gate, so an unverified signed-in user sees the real-name
        // dialog and no profile request is sent.
        if (!C2cUtil.isRealNameVerified()) {
            C2cUtil.showRealNameDialog((Activity) context);
            return;
        }
        final Intent editIntent = new Intent(context, C2CMomentEditActivity.class);
        // Same topic formatting as the moment handler: desc "x,y" becomes "#x# #y# ".
        if (!TextUtils.isEmpty(ad.desc)) {
            String[] topics = ad.desc.split(",");
            StringBuilder sb = new StringBuilder();
            for (String t : topics) {
                if (!t.startsWith("#"))
                    t = "#" + t + "#";
                sb.append(t);
                sb.append(" ");
            }
            editIntent.putExtra("topic", sb.toString());
        }
        if(!TextUtils.isEmpty(ad.data)) {
            editIntent.putExtra("url_after_post", ad.data);
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }

        // Requests the signed-in user's own profile, with the numeric uid converted to a string.
        GetProfileRequest getProfileRequest = new GetProfileRequest()
                .setUserId(String.valueOf(UserSessionManager.getUserInfo().mUId));
        getProfileRequest.setRequestListener(new RequestListener<ProfileInfo>() {
            @Override
            public void onComplete() {
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(ProfileInfo item) {
                // Mall type 4 maps to editor type 4; every other value maps to 1.
                if (item.mUserInfo.mMallType == 4) {
                    editIntent.putExtra("type", 4);
                } else  {
                    editIntent.putExtra("type", 1);
                }
                // The editor starts only from this success callback; the error callback does
                // nothing.
                PageNavigator.startActivityWithoutAnim((Activity)context, editIntent);
            }
        });
        RequestSender.send(getProfileRequest);
    }
}

/*
 * Opens the product-publishing editor after two gates. It first requires a logged-in account and
 * then a verified real name, and if either is missing it shows the login screen or the real-name
 * dialog and stops. It then builds the editor intent with topics and the post-publish URL, shows a
 * loading dialog when the context is a BaseActivity, and requests the current user's profile. The
 * editor opens only from the request's onSuccess, and the user's mall type there sets the intent's
 * type extra. The intent and context are captured by the listener, so they must stay final.
 */
package com.valsaro.minebex.c2c.ads.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.request.GetProfileRequest;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.JumpHandler;

/**
 * 跳发单品页
 */
public class ProductAddAdsHandler extends JumpHandler {
    public static String adKey = "wego_product_add";

    public ProductAddAdsHandler() {
        // Reference to the Nuwa hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void open(Ads ads, final Context context) {
        // The login check must come first, because the profile request below reads the current
        // user's id.
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            Intent intent = RouteNavigator.getLoginIntent(context);
            RouteNavigator.startActivityPushLeft((Activity) context, intent);
            return;
        }
        // An unverified account sees the real-name dialog and never reaches the editor or the
        // network request.
        if (!C2cUtils.isVerified()) {
            C2cUtils.showRealNameDialog((Activity) context);
            return;
        }
        final Intent intent = new Intent(context, C2CMomentEditActivity.class);
        if (!TextUtils.isEmpty(ads.desc)) {
            String[] split = ads.desc.split(",");
            // Builds the same topic text as the moment-add handler: "a,#b#" becomes "#a# #b# ",
            // with each unwrapped item wrapped in # and a trailing space after every item.
            StringBuilder topicBuilder = new StringBuilder();
            for (String item : split) {
                if (!item.startsWith("#")) {
                    item = "#" + item + "#";
                }
                topicBuilder.append(item).append(" ");
            }
            intent.putExtra("topic", topicBuilder.toString());
        }
        if (!TextUtils.isEmpty(ads.data))
            intent.putExtra("url_after_post", ads.data);
        // The loading dialog appears only for BaseActivity contexts, and onComplete applies the
        // same check before dismissing it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        // The user id comes from AccountManager.getUserInfo(), which the login gate above is
        // relied on to make available.
        GetProfileRequest request = new GetProfileRequest().setUserId(String.valueOf(AccountManager.getUserInfo().mUId));
        request.setRequestListener(new RequestListener<ProfileInfo>() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onComplete() {
                // The only place this handler closes the loading dialog opened before the request.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(ProfileInfo data) {
                // A mall type of 4 gives type 4. Any other value gives type 1, so the editor only
                // ever receives 4 or 1 from this handler.
                if (data.mUserInfo.mMallType == 4) {
                    intent.putExtra("type", 4);
                } else {
                    intent.putExtra("type", 1);
                }
                // The editor is started with the intent built before the request, so the topic and
                // url_after_post extras set earlier are carried along.
                RouteNavigator.startActivitySimple((Activity) context, intent);
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // The method returns after handing the request to NetClient, and the editor opens only
        // from onSuccess.
        NetClient.enqueue2(request);
    }
}

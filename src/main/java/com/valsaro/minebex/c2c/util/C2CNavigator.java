/*
 * Static entry points that open c2c screens or build intents for them. Some pages are reached
 * through router URLs, some through explicit activity intents started with the inherited
 * PageNavigator helpers, and ad targets through AdRouter. Numeric ids mostly travel as text
 * extras, e.g. topic 42 as "42".
 */
package com.valsaro.minebex.c2c.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.c2c.activity.C2CCategoryActivity;
import com.valsaro.minebex.c2c.activity.C2CMyShopActivity;
import com.valsaro.minebex.c2c.activity.C2CProfileSelfActivity;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class C2CNavigator extends PageNavigator {

    public static void openWego(Activity context) {
        // Opened through the router, so the route table picks the page behind this URL.
        String url = "minebex://bb/c2c/wego";
        HBRouter.open(context, url);
    }

    @Deprecated
    public static void openMomentDetail(Activity activity, String momentId) {
        // Both %s slots get the same momentId, once as the mid query value and once as the data
        // field of the JSON-like parameter; the id is inserted as given.
        String url = String.format("http://m.shop.example/wego/moment-detail.html?mid=%s&beibeiapp_info={\"target\":\"wego_moment_detail\",\"data\":\"%s\"}", momentId, momentId);
        Intent intent = PageNavigator.createWebviewIntent();
        intent.putExtra("url", url);
        startActivityWithAnim2(activity, intent);
    }

    public static void openTopicCircle(Activity activity, int topicId) {
        Intent intent = new Intent(activity, C2CTopicCircleActivity.class);
        // Sent as a String, so 42 arrives as "42" under topicId.
        intent.putExtra("topicId", String.valueOf(topicId));
        startActivityWithAnim2(activity, intent);
    }

    /**
     * Same as openTopicCircle. The topic page reads only the topic id, so the entry content,
     * position and origin go no further.
     */
    public static void openTopicCircleWithOptions(Activity activity, int topicId, String content, int enterPosition, boolean enterFromTopic) {
        openTopicCircle(activity, topicId);
    }

    /**
     * Intent for the real-name authentication page that the route bb/c2c/real_name_auth names.
     */
    public static Intent buildRealNameAuthIntent() {
        Intent intent = new Intent();
        // The activity class is looked up from the route table, so the intent is explicit; it
        // carries no extras or flags.
        intent.setClass(AppGlobals.getApplication(), HBRouter.getActivityName("minebex://bb/c2c/real_name_auth"));
        return intent;
    }

    /**
     * Opens the category page with the extras its route table names: data as cids, title as
     * name and position as categoryLevel.
     */
    public static void openCategory(Activity activity, String cids, String name, int categoryLevel) {
        Intent intent = new Intent(activity, C2CCategoryActivity.class);
        intent.putExtra("cids", cids);
        intent.putExtra("name", name);
        // categoryLevel also travels as text, e.g. 2 becomes "2".
        intent.putExtra("categoryLevel", String.valueOf(categoryLevel));
        startActivityWithAnim2(activity, intent);
    }

    public static void openMyShop(Activity activity) {
        Intent intent = new Intent(activity, C2CMyShopActivity.class);
        // A negative request code means no result is delivered back, so the caller gets no
        // onActivityResult for this page.
        PageNavigator.startActivityForResultSafely(activity, intent, -1);
    }

    public static void openProfileSelf(Activity activity, String uid) {
        // An empty or null uid shows a short failure toast and opens nothing.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShortToast("跳转失败，Uid为空！");
            return;
        }
        Intent intent = new Intent(activity, C2CProfileSelfActivity.class);
        intent.putExtra("uid", uid);
        // test_page carries the fully qualified class name of the calling activity.
        intent.putExtra("test_page", activity.getClass().getName());
        startActivityWithAnim2(activity, intent);
    }

    /** Opens the profile on the tab whose index toTab holds as text (read back as "toTab"). */
    public static void openProfileSelf(Activity activity, String uid, String toTab) {
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showShortToast("跳转失败，Uid为空！");
            return;
        }
        Intent intent = new Intent(activity, C2CProfileSelfActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("test_page", activity.getClass().getName());
        intent.putExtra("toTab", toTab);
        startActivityWithAnim2(activity, intent);
    }

    public static void openMessage(Context activity) {
        String tempUrl = "minebex://bb/c2c/message";
        HBRouter.open(activity, tempUrl);
    }

    public static Intent createMultiPickIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.action.multi_pick");
        // setPackage limits the implicit action to this app's own components, so only an activity
        // here that declares the action can receive it.
        intent.setPackage(context.getPackageName());

        return intent;
    }

    public static Intent createFilterShowIntent(Context context) {
        Intent intent = new Intent();
        // Same package restriction as the multi-pick intent.
        intent.setAction("com.valsaro.minebex.action.filtershow");
        intent.setPackage(context.getPackageName());

        return intent;
    }

    public static boolean openAd(Context context, String target) {
        Ads ads = new Ads();
        ads.target = target;
        // Wraps the target in a new Ads object and returns whatever AdRouter reports.
        return AdRouter.openAd(ads, context);
    }

    public static void openBuyPlusAd(Context context) {
        Ads ads = new Ads();
        ads.target = "http://m.shop.example/n/buyplus/add.html";
        // The routing result is dropped here.
        AdRouter.openAd(ads, context);
    }

    /**
     * restore to first page
     */
    public static void openFirstTab2(Activity activity) {
        // tab is put as the int 0, unlike the text extras the other openers use.
        Intent intent = createPathIntent(activity);
        intent.putExtra("tab", 0);
        startActivityWithAnim2(activity, intent);
    }

}

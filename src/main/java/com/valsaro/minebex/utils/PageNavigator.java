/*
 * Central helpers for moving between the app's pages. Intents are built from router URLs resolved
 * to activity classes through HBRouter.getActivityName or ChannelUtils.createIntent, or pages are
 * opened directly with HBRouter.open. The start and finish helpers pair each launch or finish with
 * a slide or zoom transition, and they print rather than throw exceptions from starting an
 * activity. One static list of class names links startActivityRecorded with restoreLastActivity as
 * a simple back history, and login-gated entries call redirectIfNotLoggedIn first and stop when it
 * returns true.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.config.ConfigSwitches;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

public class PageNavigator {
    /**
     * Holds the class names pushed by startActivityRecorded and popped, newest first, by
     * restoreLastActivity. The list is shared by every caller in the process.
     */
    private static List<String> activityClassNames = new ArrayList<>();

    /**
     * The caller's class is recorded before the launch, so it stays in the history even when
     * startActivity throws and the exception is swallowed.
     */
    public static void startActivityRecorded(Activity context, Intent intent) {
        try {
            activityClassNames.add(context.getClass().getName());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops the newest recorded class and relaunches it with FLAG_ACTIVITY_CLEAR_TOP, which brings
     * back an existing instance in the task and finishes the activities above it. An empty
     * history, or a class that fails to load, falls through to finishing the current activity. In
     * the failed-load case the name has already been popped.
     */
    public static void restoreLastActivity(Activity context) {
        if (!activityClassNames.isEmpty()) {
            String className = activityClassNames.remove(activityClassNames.size() - 1);
            try {
                Class<?> classz = Class.forName(className);
                Intent intent = new Intent(context, classz);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.hold, R.anim.right_out);
                return;
            } catch (ClassNotFoundException e) {
            }
        }
        finishActivity(context);
    }

    /**
     * Start and stop use the same implicit intent, restricted to this app's package, so both
     * address the same service.
     */
    public static void startImService(Context context) {
        ServiceLauncher.startService(context, createImServiceIntent(context));
    }

    public static void stopImService(Context context) {
        context.stopService(createImServiceIntent(context));
    }

    public static void openFirstTab(Activity context) {
        openTab(context, 0);
    }

    /** Tab index of the "my" page on the main page. */
    public static final int INDEX_MY_PAGE = 4;

    /**
     * Opens the main page at the given tab, carrying the extras of the given intent.
     */
    public static void jumpTo(Activity context, int index, Intent intent) {
        // Reuses the caller's intent, keeping its extras but replacing its target with the main
        // page and overwriting any tab extra, so the passed intent itself is changed.
        intent.setComponent(createPathIntent(context).getComponent());
        intent.putExtra("tab", index);
        startActivityWithAnim2(context, intent);
    }

    /**
     * Same target as jumpTo, but with a fresh intent that carries only the tab index.
     */
    public static void openTab(Activity context, int position) {
        Intent intent = createPathIntent(context);
        intent.putExtra("tab", position);
        startActivityWithAnim2(context, intent);
    }

    /**
     * Each deprecated overload fills the missing arguments with null, false or -1 and ends in the
     * ten-argument version below.
     */
    @Deprecated
    public static void openProductDetail(Activity ctx, int iid, int sid) {
        openProductDetail(ctx, iid, sid, false, -1, -1);
    }

    @Deprecated
    public static void openProductDetail(Activity ctx, int iid, int sid, boolean fromBrand, int productSaleNum, int brandSoldNum) {
        openProductDetail(ctx, iid, sid, null, fromBrand, null, null, productSaleNum, brandSoldNum, null);
    }

    @Deprecated
    public static void openProductDetail(Activity ctx, int iid, int sid, boolean fromBrand, int productSaleNum, int brandSoldNum, String h5Source) {
        openProductDetail(ctx, iid, sid, null, fromBrand, null, null, productSaleNum, brandSoldNum, h5Source);

    }

    @Deprecated
    public static void openProductDetail(Activity ctx, int iid, int sid, String h5Source, boolean fromBrand, TuanItem item, String momentIid, int productSaleNum, int brandSoldNum) {
        openProductDetail(ctx, iid, sid, h5Source, fromBrand, item, momentIid, productSaleNum, brandSoldNum, null);
    }

    @Deprecated
    public static void openProductDetail(Activity ctx, int iid, int sid, String h5Source, boolean fromBrand, TuanItem item, String momentIid, int productSaleNum, int brandSoldNum, String pintuanId) {
        // All values reach the router as strings. Example: iid 0 with momentIid "m1" sends iid
        // "m1". sid is sent only when positive, and a productSaleNum or brandSoldNum of -1 is left
        // out. pintuan_token and h5_source are always put, even as null.
        Bundle bundle = new Bundle();
        bundle.putString("iid", Integer.toString(iid));
        if (iid == 0 && !TextUtils.isEmpty(momentIid)) {
            bundle.putString("iid", momentIid);
        }
        if (sid > 0) {
            bundle.putString("sid", Integer.toString(sid));
        }
        bundle.putString("from_brand", Boolean.toString(fromBrand));
        if (productSaleNum != -1) {
            bundle.putString("product_sale_num", Integer.toString(productSaleNum));
        }
        if (brandSoldNum != -1) {
            bundle.putString("brand_sold_num", Integer.toString(brandSoldNum));
        }
        bundle.putString("pintuan_token", pintuanId);
        if (item != null) {
            bundle.putString("tuan_total_num", Integer.toString(item.mTotalStock));
            bundle.putString("tuan_sold_num", Integer.toString(item.mSaleNumber));
        }
        bundle.putString("h5_source", h5Source);
        HBRouter.open(ctx, "minebex://bb/base/product", bundle);
    }

    public static Intent createImServiceIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.imservice");
        intent.setPackage(ctx.getPackageName());
        return intent;
    }

    /**
     * A stored AppConstants.launchIntent takes precedence and is returned as the same object, so
     * extras one caller adds stay on it for later callers. Otherwise the login route's class is
     * looked up.
     */
    public static Intent createLoginIntent(Context ctx) {
        if (AppConstants.launchIntent != null) {
            return AppConstants.launchIntent;
        }
        Intent loginIntent = new Intent();

        Class<?> clazz;
        clazz = HBRouter.getActivityName(HBRouter.URL_SCHEME + "://login");
        loginIntent.setClass(ctx, clazz);
        return loginIntent;
    }

    public static Intent createDisplayImageIntent() {
        return ChannelUtils.createIntent("minebex://display_image");
    }

    /**
     * Resolves the activity class from the AppConstants.martShowUrl route on every call, so
     * jumpTo, openTab and the UserNavigator tab helpers follow whatever that field holds.
     */
    public static Intent createPathIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName("minebex://" + AppConstants.martShowUrl));
        return intent;
    }

    public static Intent createPhotoProcessIntent() {
        return ChannelUtils.createIntent("minebex://photo_process");
    }

    public static Intent createImageBrowserIntent() {
        return ChannelUtils.createIntent("minebex://image_webview_browser");
    }

    public static Intent createMemberDataIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/member_data_info"));
        return intent;
    }

    public static Intent createAddressIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/user/delivery_address"));
        return intent;
    }

    /**
     * The package manager returns null when the package has no launcher activity, so callers must
     * handle a null result.
     */
    public static Intent createLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Intent createTuanRemindIntent() {
        return ChannelUtils.createIntent("minebex://tuan_remind");
    }

    public static Intent createTuanLimitRemindIntent() {
        return ChannelUtils.createIntent("minebex://tuan_limit_remind");
    }

    public static Intent createTuanHomeIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName(String.format("%s://bb/tuan/home", HBRouter.URL_SCHEME)));
        return intent;
    }

    public static Intent createOverseaLastIntent() {
        return ChannelUtils.createIntent("minebex://oversea_last");
    }

    /**
     * As with createLoginIntent, a stored AppConstants.pendingIntent is returned as the same
     * object before any new intent is built.
     */
    public static Intent createWebviewIntent() {
        if (AppConstants.pendingIntent != null) {
            return AppConstants.pendingIntent;
        }

        return ChannelUtils.createIntent("minebex://webview");
    }

    /**
     * Resolved from the AppConstants.orderListUrl route; UserNavigator.openAccountPage adds the
     * list type to it.
     */
    public static Intent createSecondaryIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName("minebex://" + AppConstants.orderListUrl));
        return intent;
    }

    public static Intent createOrderDetailIntent() {
        return ChannelUtils.createIntent("minebex://order_detail");
    }


    public static Intent createBrandIntent() {
        return ChannelUtils.createIntent("minebex://brand");
    }

    @Deprecated
    public static Intent createCartIntent() {
        return ChannelUtils.createIntent("minebex://cart");
    }

    public static Intent createImChatIntent(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, HBRouter.getActivityName(HBRouter.URL_SCHEME + "://bb/im/chat"));
        return intent;
    }

    /**
     * 商城 商品详情
     */
    public static void openMallItemDetail(Activity context, int iid, String momentId, int productImgPosition, boolean jumpToCommit) {
        // jumpToCommit travels as k_jump_to_commit, and the four-argument overload passes false.
        Intent intent = ChannelUtils.createIntent("minebex://mall_item_detail");
        intent.putExtra("iid", iid);
        intent.putExtra("moment_id", momentId);
        intent.putExtra("k_jump_to_commit", jumpToCommit);
        intent.putExtra("product_img_position", productImgPosition);
        startActivityWithAnim2(context, intent);
    }

    /**
     * 商城 商品详情
     */
    public static void openMallItemDetail(Activity context, int iid, String momentId, int productImgPosition) {
        openMallItemDetail(context, iid, momentId, productImgPosition, false);
    }

    /**
     * C2C 商品详情
     */
    public static void openC2CItemDetail(Activity context, String momentId) {
        Intent intent = ChannelUtils.createIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", momentId);
        startActivityWithAnim2(context, intent);
    }

    /**
     * Returns true after showing a log-in toast and opening the login page, so callers return at
     * once. False means a session exists and nothing was shown.
     */
    public static boolean redirectIfNotLoggedIn(Activity activity) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            startActivityWithAnim2(activity, createLoginIntent(activity));
            return true;
        }
        return false;
    }

    /**
     * 打开IM窗口
     */
    public static void openC2CChat(Activity activity, C2CIMParams param) {
        // The login check comes before the uid check, so a logged-out user is sent to login even
        // when the uid is empty. With a session, an empty uid does nothing. CLEAR_TOP below reuses
        // a chat page already in the task.
        if (redirectIfNotLoggedIn(activity)) return;
        if (TextUtils.isEmpty(param.getmUid())) {
            return;
        }
        Intent intent = createImChatIntent(activity);
        intent.putExtra("param", param);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithAnim2(activity, intent);
    }

    /**
     * 打开IM窗口并附带订单信息
     */
    public static void openC2COrderChat(Context ctx, String uid, String touserNick, String toUserAvatar, String orderId,
                                        String orderGMT, String img, String status, int num, int totolFee, int order_direct) {
        // A uid equal to the current user's mUId shows a toast and stops before any parameters are
        // built.
        if (uid.equals(String.valueOf(UserSessionManager.getUserInfo().mUId))) {
            ToastUtils.showShortToast("呵呵 请不要与自己聊天");
            return;
        }
        C2CIMParams imParams = new C2CIMParams();
        imParams.setmNick(touserNick);
        imParams.setmAvater(toUserAvatar);
        imParams.setmUid(uid);
        // An order_direct of 0 sets server entry 2 and requires verification on the params, while
        // other values leave those defaults. The value itself is also stored on the order before
        // launch.
        if (order_direct == 0) {
            imParams.setmServerEntry(2);
            imParams.setNeedVerification(true);
        }
        C2COrder order = new C2COrder();
        order.setmOrderId(orderId);
        order.setmOrderGmt(orderGMT);
        // The raw trade status is sent as its display label, a string resource looked up from the
        // status code.
        order.setmStatus(ctx.getResources().getText(Order.getTradeStatusStringResourceId(status)).toString());
        order.setmTotalFee(totolFee);
        order.setmImg(img);
        order.setmNum(String.valueOf(num));

        Activity activity = null;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }

        // ctx is cast to Activity for the login check, so this method expects an Activity. The
        // chat page is started only when ctx is one.
        if (redirectIfNotLoggedIn((Activity) ctx)) return;

        if (TextUtils.isEmpty(imParams.getmUid())) {
            return;
        }
        Intent intent = createImChatIntent(ctx);
        intent.putExtra("param", imParams);
        order.setmDirect(order_direct);
        intent.putExtra("orderDetail", order);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (activity != null) {
            startActivityWithAnim2(activity, intent);
        }
    }

    /**
     * 跳转至个人中心
     */
    public static void openC2CProfile(Activity context, String uid) {
        startC2CProfile(context, uid, null, null);
    }


    /**
     * 跳转至个人中心
     */
    public static void openC2CProfileWithPosition(Activity context, String uid, String position) {
        startC2CProfile(context, uid, position, null);
    }

    /**
     * Opened with FLAG_ACTIVITY_SINGLE_TOP, so a profile page already on top receives the new
     * intent instead of a second copy being stacked. The caller's class name goes along as
     * test_page, and position and tab are added only when non-empty.
     */
    private static void startC2CProfile(Activity context, String uid, String position, String tab) {
        Intent intent = ChannelUtils.createIntent("minebex://c2c_profile");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("uid", uid);
        intent.putExtra("test_page", context.getClass().getName());
        if (!TextUtils.isEmpty(position)) {
            intent.putExtra("position", position);
        }
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        startActivityWithAnim2(context, intent);
    }

    /**
     * 全局搜索页
     */
    public static void openSearch(Activity context, String sourcePage) {
        // The source extras are sent only with a non-empty sourcePage, and source is copied from
        // the calling activity's own intent.
        Intent intent = ChannelUtils.createIntent("minebex://search");
        if (!TextUtils.isEmpty(sourcePage)) {
            intent.putExtra("source_page", sourcePage);
            intent.putExtra("mFlag", 0);
            intent.putExtra("source", context.getIntent().getStringExtra("source"));
        }
        startActivityWithAnim2(context, intent);
    }

    /**
     * 打开店铺
     */
    @Deprecated // 请直接调用 HBRouter.open
    public static void openShopHome(Activity activity, String uid) {
        HBRouter.open(activity, String.format("minebex://bb/c2c/shop_home?uid=%s", uid));
    }

    /**
     * 消息中心
     */
    public static Intent createC2CMessageCenterIntent() {
        return ChannelUtils.createIntent("minebex://c2c_message_center");
    }



    /**
     * Each finish helper calls finish first and overridePendingTransition right after it, the
     * order Android needs for the transition to apply. finishActivity and finishActivityRightOut
     * use the same pair of animations.
     */
    public static void finishActivity(Activity ctx) {
        ctx.finish();
        ctx.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    public static void finishActivityLeftOut(Activity ctx) {
        ctx.finish();
        ctx.overridePendingTransition(R.anim.push_left_in, R.anim.left_out);
    }

    public static void finishActivityRightOut(Activity ctx) {
        ctx.finish();
        ctx.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    /**
     * A requestCode of -1 makes startActivityForResult behave like startActivity, with no result
     * delivered. Launch errors are printed, and the transition is still applied.
     */
    public static void startActivityZoom(Activity ctx, Intent intent) {
        startActivityForResultSafely(ctx, intent, -1);
        ctx.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    public static void finishActivityZoomOut(Activity ctx) {
        ctx.finish();
        ctx.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }

    public static void startActivityWithAnim2(Activity ctx, Intent intent) {
        startActivityForResultSafely(ctx, intent, -1);
        ctx.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * The transition is applied only while the fragment is attached to an activity.
     */
    public static void startFragmentActivity(Fragment ctx, Intent intent) {
        startFragmentActivityForResultSafely(ctx, intent, -1);
        if (ctx.getActivity() != null) {
            ctx.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    }

    /**
     * Unlike the two-argument startActivitySafely, this one needs an Activity and adds the
     * slide-in transition.
     */
    public static void startActivitySafely(Activity ctx, Intent intent, int requestCode) {
        startActivityForResultSafely(ctx, intent, requestCode);
        ctx.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startFragmentActivityForResult(Fragment ctx, Intent intent, int requestCode) {
        startFragmentActivityForResultSafely(ctx, intent, requestCode);
        ctx.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityWithoutAnim(Activity ctx, Intent intent) {
        startActivityForResultSafely(ctx, intent, -1);
    }

    /**
     * Works with any Context but sets no transition; exceptions are printed and swallowed.
     */
    public static void startActivitySafely(Context ctx, Intent intent) {
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startActivityForResultSafely(Activity ctx, Intent intent, int requestCode) {
        try {
            ctx.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFragmentActivityForResultSafely(Fragment ctx, Intent intent, int requestCode) {
        try {
            ctx.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an Ads holding only the target and leaves the routing to AdRouter.openAd.
     */
    public static void openAdPage(Context context, String target) {
        // 开关关闭时用 bb/base/material 代替 bb/material/home
        if (!ConfigSwitches.enabled && "bb/material/home".equals(target)) {
            target = "bb/base/material";
        }

        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, context);
    }
}

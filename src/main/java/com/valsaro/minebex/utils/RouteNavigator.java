/*
 * Builds and launches Android intents for the app's screens, and wraps activity start and finish
 * calls with fixed transition animations. Most getters turn a fixed route string into an intent
 * through ChannelUtils.createIntent, while product and shop pages go through HBRouter. Push-style
 * starts go through the *Safely helpers, which catch any launch exception, print it and report an
 * analytics event. A static list of activity class names is shared by startActivityAnimated, which
 * pushes names, and returnToPreviousActivity, which pops them, so the two are meant to be used as
 * a pair. The C2C chat openers check login state first and return early once the login screen has
 * been shown.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RouteNavigator {
    /**
     * Class names of the activities that called startActivityAnimated, oldest first.
     * returnToPreviousActivity pops from the end, so the list works as a stack shared by the whole
     * process. Entries are removed only by that pop.
     */
    private static List<String> sActivityStackList = new ArrayList<String>();

    /**
     * Like the route getters below, returns the intent that ChannelUtils.createIntent builds for a
     * fixed route string. Callers add extras and choose which start helper and animation to use.
     */
    public static Intent getHomeIntent(Context context) {
        return ChannelUtils.createIntent("minebex://home");
    }

    public static Intent getCartIntent(Context context) {
        return ChannelUtils.createIntent("minebex://cart");
    }

    public static Intent getGroupDetailIntent() {
        return ChannelUtils.createIntent("minebex://groupdetail");
    }

    public static Intent getChatIntent(Context context) {
        return ChannelUtils.createIntent("minebex://chat");
    }

    public static Intent getTomorrowIntent() {
        return ChannelUtils.createIntent("minebex://tomorrow");
    }

    public static Intent getOverseaTomorrowIntent() {
        return ChannelUtils.createIntent("minebex://oversea_tomorrow");
    }

    public static Intent getOverseaLastIntent() {
        return ChannelUtils.createIntent("minebex://oversea_last");
    }

    public static Intent getOverseaHotIntent() {
        return ChannelUtils.createIntent("minebex://oversea_hot");
    }

    public static Intent getOverseaBrandIntent() {
        return ChannelUtils.createIntent("minebex://oversea_brand");
    }

    public static Intent getSearchFavorIntent() {
        return ChannelUtils.createIntent("minebex://search_favor");
    }

    public static Intent getSearchResultIntent() {
        return ChannelUtils.createIntent("minebex://saerch_result");
    }

    public static Intent getPayIntent(Context context) {
        return ChannelUtils.createIntent("minebex://pay");
    }

    public static Intent getWebviewIntent(Context context) {
        return ChannelUtils.createIntent("minebex://webview");
    }

    public static Intent getFilterHomeIntent() {
        return ChannelUtils.createIntent("minebex://filter_home");
    }

    public static Intent getAddressIntent(Context context) {
        return ChannelUtils.createIntent("minebex://address");
    }

    public static Intent getAddressNewIntent() {
        return ChannelUtils.createIntent("minebex://address_new");
    }

    public static Intent getTuanRemindIntent(Context context) {
        return ChannelUtils.createIntent("minebex://tuan_remind");
    }

    public static Intent getBrandIntent() {
        return ChannelUtils.createIntent("minebex://brand");
    }

    public static Intent getOrderListIntent(Context context) {
        return ChannelUtils.createIntent("minebex://orderlist");
    }

    public static Intent getOrderDetailIntent(Context context) {
        return ChannelUtils.createIntent("minebex://order_detail");
    }

    public static Intent getWithdrawIntent(Context context) {
        return ChannelUtils.createIntent("minebex://with_draw");
    }

    public static Intent getMyCollectionIntent() {
        return ChannelUtils.createIntent("minebex://my_collection");
    }

    public static Intent getSearchIntent(Context context) {
        return ChannelUtils.createIntent("minebex://search");
    }

    public static Intent getImageWebviewIntent(Context context) {
        return ChannelUtils.createIntent("minebex://image_webview_browser");
    }

    public static Intent getLoginIntent(Context context) {
        return ChannelUtils.createIntent("minebex://login");
    }

    public static Intent getBindIntent(Context context) {
        return ChannelUtils.createIntent("minebex://bind");
    }

    public static Intent getSelfInfoIntent(Context context) {
        return ChannelUtils.createIntent("minebex://self_info");
    }

    public static Intent getVerifyDialogIntent(Context context) {
        return ChannelUtils.createIntent("minebex://verify_dialog");
    }

    public static Intent getPhotoProcessIntent(Context context) {
        return ChannelUtils.createIntent("minebex://photo_process");
    }

    public static Intent getImageCheckIntent(Context context) {
        return ChannelUtils.createIntent("minebex://image_check");
    }

    public static Intent getDisplayImageIntent(Context context) {
        return ChannelUtils.createIntent("minebex://display_image");
    }

    public static Intent getPersistWebviewIntent(Context context) {
        return ChannelUtils.createIntent("minebex://persist_webview");
    }

    public static Intent getShipmentIntent(Context context) {
        return ChannelUtils.createIntent("minebex://shipment");
    }

    /**
     * Returns the package manager's launch intent for this app's own package, which Android gives
     * as null when the package has no launcher entry point.
     */
    public static Intent getLaunchIntent(Context con) {
        return con.getPackageManager().getLaunchIntentForPackage(con.getPackageName());
    }

    /**
     * The explicit action combined with setPackage limits resolution to components inside this
     * app, so another app declaring the same action cannot receive it.
     */
    public static Intent getScanIntent(Context con) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.zxing.SCAN");
        intent.setPackage(con.getPackageName());
        return intent;
    }

    /**
     * The package is set because newer Android releases reject startService and stopService calls
     * made with an implicit intent. startImService and stopImService both build this same intent,
     * so they address the same service.
     */
    public static Intent getImServiceIntent(Context con) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.imservice");
        intent.setPackage(con.getPackageName());
        return intent;
    }

    public static Intent getCertificateIntent() {
        return ChannelUtils.createIntent("minebex://certificate");
    }

    public static void startImService(Context mContext) {
        mContext.startService(getImServiceIntent(mContext));
    }

    public static void stopImService(Context mContext) {
        mContext.stopService(getImServiceIntent(mContext));
    }

    /**
     * -1 for both counters keeps them out of the bundle, and no tuan item, token or h5 source is
     * passed.
     */
    @Deprecated
    public static void openProduct(Activity activity, int iid, int sid) {
        openProductWithSales(activity, iid, sid, false, -1, -1);
    }

    @Deprecated
    public static void openProductWithSales(Activity activity, int iid, int sid, boolean isFromBrand, int product_sale_num, int brand_sold_num) {
        openProductFull(activity, iid, sid, null, 0, isFromBrand, null, null, null, product_sale_num, brand_sold_num, null);
    }

    @Deprecated
    public static void openProductWithSource(Activity activity, int iid, int sid, boolean isFromBrand, int product_sale_num, int brand_sold_num, String pintuanToken) {
        openProductFull(activity, iid, sid, null, 0, isFromBrand, null, null, null, product_sale_num, brand_sold_num, pintuanToken);
    }

    /**
     * selected_skuid is passed into the h5Source slot of openProductFull, so it reaches the
     * product page under the h5_source key.
     */
    @Deprecated
    public static void openProductWithTuan(Activity activity, int iid, int sid, String selected_skuid, int from_tuan, boolean isFromBrand, Object tuanInfo, TuanItem item, String avatarUrl, int product_sale_num, int brand_sold_num) {
        openProductFull(activity, iid, sid, selected_skuid, from_tuan, isFromBrand, tuanInfo, item, avatarUrl, product_sale_num, brand_sold_num, null);
    }

    /**
     * Collects product parameters in a Bundle and opens the product route through HBRouter. Every
     * value is stored as a String, including the numbers and the from_brand flag.
     */
    @Deprecated
    public static void openProductFull(Activity activity, int iid, int sid, String h5Source,
                                         int from_tuan, boolean isFromBrand, Object tuanInfo, TuanItem item,
                                         String avatarUrl, int product_sale_num, int brand_sold_num, String pintuanToken) {
        Bundle args = new Bundle();
        args.putString("iid", Integer.toString(iid));
        // When iid is 0 and avatarUrl is non-empty, the iid entry is overwritten with avatarUrl.
        // For example, iid 0 with avatarUrl "abc" sends iid="abc", while iid 42 sends "42"
        // whatever avatarUrl holds.
        if (iid == 0 && !TextUtils.isEmpty(avatarUrl)) {
            args.putString("iid", avatarUrl);
        }

        // sid is sent only when positive; 0 or a negative value leaves the key absent.
        if (sid > 0) {
            args.putString("sid", Integer.toString(sid));
        }

        args.putString("from_brand", Boolean.toString(isFromBrand));
        // -1 marks an unknown count, as openProduct passes it. Any other value, including 0, is
        // sent.
        if (product_sale_num != -1) {
            args.putString("product_sale_num", Integer.toString(product_sale_num));
        }
        if (brand_sold_num != -1) {
            args.putString("brand_sold_num", Integer.toString(brand_sold_num));
        }
        // pintuan_token and h5_source are put even when null, so each key is present with a null
        // value.
        args.putString("pintuan_token", pintuanToken);
        // Stock and sold figures come from the tuan item only when one is given; otherwise those
        // keys are absent.
        if (item != null) {
            args.putString("tuan_total_num", Integer.toString(item.mTotalStock));
            args.putString("tuan_sold_num", Integer.toString(item.mSaleNumber));

        }
        args.putString("h5_source", h5Source);
        HBRouter.open(activity, "minebex://bb/base/product", args);
    }

    public static void openMallItemDetail(Activity activity, int iid, String uniqueId, int position, boolean jumpToCommit) {
        // Unlike the string-only product bundle, these extras keep their native int and boolean
        // types. position travels under the product_img_position key.
        Intent intent = ChannelUtils.createIntent("minebex://mall_item_detail");
        intent.putExtra("iid", iid);
        intent.putExtra("moment_id", uniqueId);
        intent.putExtra("k_jump_to_commit", jumpToCommit);
        intent.putExtra("product_img_position", position);
        startActivityPushLeft(activity, intent);
    }

    public static void openMallItem(Activity activity, int iid, String uniqueId, int position) {
        openMallItemDetail(activity, iid, uniqueId, position, false);
    }

    public static void openC2cItemDetail(Activity activity, String uniqueId) {
        // This route reads the moment id under momentId, not the moment_id key used for mall
        // items.
        Intent intent = ChannelUtils.createIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", uniqueId);
        RouteNavigator.startActivityPushLeft(activity, intent);
    }

    /**
     * Returns true when the user is not logged in, after showing a toast and pushing the login
     * screen, and callers treat true as a signal to stop. When the user is logged in, returns
     * false and does nothing else.
     */
    public static boolean ensureLoggedIn(Activity activity) {
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            RouteNavigator.startActivityPushLeft(activity, RouteNavigator.getLoginIntent(activity));
            return true;
        }
        return false;
    }

    public static void openC2cChat(Activity activity, C2CIMParams c2cImParams) {
        // Login is checked before the uid, so a logged-out user is sent to login even when the
        // params carry no uid.
        if (ensureLoggedIn(activity)) {
            return;
        }

        // An empty target uid aborts without any toast.
        if (TextUtils.isEmpty(c2cImParams.getmUid())) {
            return;
        }

        Intent intent = getChatIntent(activity);
        intent.putExtra("param", c2cImParams);
        // CLEAR_TOP closes any screens above an existing chat screen in the task, so repeated
        // opens do not pile chat screens on top of each other.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityPushLeft(activity, intent);
    }

    /** 订单参数 */
    public static void openC2cChatWithOrder(Context activity, String touid, String nick, String avater, String orderId, String orderTime, String itemImg, String tradeStatus, int type, int price, int direct) {
        // Compares the target uid with the current user's id as text to block chatting with
        // oneself. touid must be non-null and user info must exist, because both are dereferenced
        // here.
        if (touid.equals(String.valueOf(AccountManager.getUserInfo().mUId))) {
            ToastUtils.showToast("呵呵 请不要与自己聊天");
            return;
        }

        // 初始化参数
        C2CIMParams imParams = new C2CIMParams();
        imParams.setmNick(nick);
        imParams.setmAvater(avater);
        imParams.setmUid(touid);

        // direct 0 selects server entry 2 and turns on verification. Any other direct value leaves
        // those two fields unset by this method.
        if (direct == 0) {
            imParams.setmServerEntry(2);
            imParams.setNeedVerification(true);
        }

        C2COrder imOrder = new C2COrder();
        imOrder.setmOrderId(orderId);
        imOrder.setmOrderGmt(orderTime);
        // The trade status code is mapped to a string resource through Order and resolved with the
        // given context, so the chat receives display text instead of the raw code.
        imOrder.setmStatus(activity.getResources().getText(Order.getTradeStatusStringResourceId(tradeStatus)).toString());
        imOrder.setmTotalFee(price);
        imOrder.setmImg(itemImg);
        // The type argument is stored in the order's num field as a string.
        imOrder.setmNum(String.valueOf(type));

        // The context is cast to Activity here, so callers must pass an Activity. The order data
        // above is already built before this login check runs.
        if (ensureLoggedIn((Activity) activity)) {
            return;
        }

        if (TextUtils.isEmpty(imParams.getmUid())) {
            return;
        }

        Intent intent = getChatIntent(activity);
        intent.putExtra("param", imParams);
        // direct is also recorded on the order, after it has already decided the verification
        // setting above.
        imOrder.setmDirect(direct);
        intent.putExtra("orderDetail", imOrder);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (activity instanceof Activity) {
            startActivityPushLeft((Activity) activity, intent);
        }

    }

    public static void openC2cProfile(Activity activity, String uid) {
        openC2cProfileWithTab(activity, uid, null, null);
    }

    public static void openC2cProfileWithPosition(Activity activity, String uid, String position) {
        openC2cProfileWithTab(activity, uid, position, null);
    }

    /**
     * SINGLE_TOP reuses a profile screen that is already at the top of the task instead of
     * stacking another one. test_page carries the caller's class name. position and tab are added
     * only when non-empty, so null and "" behave the same.
     */
    public static void openC2cProfileWithTab(Activity activity, String uid, String position, String tab) {
        Intent intent = ChannelUtils.createIntent("minebex://c2c_profile");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("uid", uid);
        intent.putExtra("test_page", activity.getClass().getName());
        if (!TextUtils.isEmpty(position)) {
            intent.putExtra("position", position);
        }
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        startActivityPushLeft(activity, intent);
    }

    public static void openSearchFromPage(Activity activity, String source) {
        Intent searchIntent = getSearchIntent(activity);
        // Extras are attached only for a non-empty source. In that case the source extra is copied
        // from the calling activity's own launch intent, and mFlag is fixed at 0.
        if (!TextUtils.isEmpty(source)) {
            searchIntent.putExtra("source_page", source);
            searchIntent.putExtra("mFlag", 0);
            searchIntent.putExtra("source", activity.getIntent().getStringExtra("source"));
        }
        startActivityPushLeft(activity, searchIntent);
    }

    @Deprecated
    public static void openC2cShopHome(Activity activity, String uid) {
        // uid is formatted into the query string exactly as given; a null uid becomes the literal
        // text null.
        HBRouter.open(activity, String.format("minebex://bb/c2c/shop_home?uid=%s", uid));
    }

    public static Intent getC2cMessageCenterIntent(Context context) {
        return ChannelUtils.createIntent("minebex://c2c_message_center");
    }

    public static Intent getC2cHotPersonIntent(Context context) {
        return ChannelUtils.createIntent("minebex://c2c_hot_person");
    }

    public static void finishActivity(Activity activity) {
        // Calling overridePendingTransition right after finish applies the first animation to the
        // screen being revealed and the second to the closing one. finishActivityRight uses the
        // same pair.
        activity.finish();
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.hold, AnimationResources.TransitionAnimations.right_out);
    }

    public static void finishActivityPushLeft(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.left_out);
    }

    public static void finishActivityRight(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.hold, AnimationResources.TransitionAnimations.right_out);
    }

    public static void startActivityZoomIn(Activity activity, Intent intent) {
        // A requestCode of -1 makes startActivityForResult act as a plain start, because Android
        // returns no result for negative codes. The safe wrapper means a missing target is only
        // logged and reported.
        startActivityForResultSafely(activity, intent, -1);
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.zoom_in, AnimationResources.TransitionAnimations.hold);
    }

    public static void startActivityZoomInForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResultSafely(activity, intent, requestCode);
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.zoom_in, AnimationResources.TransitionAnimations.hold);
    }

    public static void finishActivityZoomOut(Activity activity) {
        activity.finish();
        // Counterpart of the zoom-in starts: the revealed screen holds while the closing one plays
        // zoom_exit.
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.hold, AnimationResources.TransitionAnimations.zoom_exit);
    }

    public static void startActivityPushLeft(Activity activity, Intent intent) {
        // This is the main push helper in this class. The transition is still applied when the
        // start threw and the wrapper swallowed the exception.
        startActivityForResultSafely(activity, intent, -1);
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
    }

    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        startFragmentForResultSafely(fragment, intent, -1);
      // The transition is applied only while the fragment is attached, because getActivity returns
      // null otherwise.
      if (fragment.getActivity()!=null){
          fragment.getActivity().overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
      }
    }

    public static void startActivityPushLeftForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResultSafely(activity, intent, requestCode);
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
    }

    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        startFragmentForResultSafely(fragment, intent, requestCode);
        fragment.getActivity().overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
    }

    public static void startActivitySimple(Activity activity, Intent intent) {
        // Same as startActivityPushLeft but without overriding the transition, so the system
        // default animation plays.
        startActivityForResultSafely(activity, intent, -1);
    }

    /**
     * 记录当前页面后启动新页面，配合returnToPreviousActivity方法使用
     */
    public static void startActivityAnimated(Activity activity, Intent intent) {
        try {
            // The caller's name is pushed before the start. If startActivity throws, the exception
            // is printed and the name stays on the list.
            sActivityStackList.add(activity.getClass().getName());
            activity.startActivity(intent);
            activity.overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束当前页面，返回到上一个页面，配合startActivityAnimated方法使用
     */
    public static void returnToPreviousActivity(Activity activity) {
        if (!sActivityStackList.isEmpty()) {
            // Pops the most recent name, which is dropped even if restarting that class fails
            // below.
            String clsName = sActivityStackList.remove(sActivityStackList.size() - 1);
            try {
                Class cls = Class.forName(clsName);
                Intent intent = new Intent(activity, cls);
                // CLEAR_TOP closes the screens above the target activity if it is still in the
                // task, returning the user to it instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.overridePendingTransition(AnimationResources.TransitionAnimations.hold, AnimationResources.TransitionAnimations.right_out);
                return;
            } catch (ClassNotFoundException e) {
            }
        }
        // Reached when the list is empty or the popped class can no longer be loaded; the current
        // screen then just closes with the standard exit animation.
        finishActivity(activity);
    }

    public static void startActivitySafely(Context activity, Intent intent) {
        try {
            // Catches any exception from the start, not only a missing activity, and reports it
            // under the kActivityNotFoundException analytics event together with the intent's
            // string form.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(activity, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(activity, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static void startFragmentForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(fragment.getContext(), "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    /**
     * @return 1 未安装，2 打开失败，3 已启动
     */
    public static int openInstalledApp(Context context, String pkg) {
        PackageInfo pi;
        try {
            // getPackageInfo throws NameNotFoundException when pkg is not installed, which maps to
            // result 1.
            pi = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }

        // A null package info is treated as a failed open and returns code 2 after a toast.
        if (pi == null) {
            ToastUtils.showToast("打开app失败");
            return 2;
        }

        // Looks up the package's MAIN/LAUNCHER activities and uses the first match. An empty
        // result also returns code 2.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);

        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri == null) {
            ToastUtils.showToast("打开app失败");
            return 2;
        }

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Starts an explicit component pointing at that launcher activity. Code 3 is returned once
        // the start has been attempted, even if startActivitySafely caught and reported a failure.
        ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        intent.setComponent(cn);
        startActivitySafely(context, intent);
        return 3;
    }
}

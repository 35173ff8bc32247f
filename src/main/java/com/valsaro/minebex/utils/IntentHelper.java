package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.im.immodel.C2COrder;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转帮助类
 */
public class IntentHelper {

    /**
     * Status codes returned by openAppWithPackageName: 1 when the package is not installed, 2 when
     * its info or launcher activity is missing, and 3 once the launch has been handed to
     * startActivity.
     */
    public static final int START_APPLICATION_PACKAGE_NOT_FOUND = 1;
    public static final int START_APPLICATION_FAILED = 2;
    public static final int START_APPLICATION_SUCCESS = 3;
    public static final String TAG = "IntentHelper";

    /**
     * Stack of caller class names. startWebViewActivity pushes onto it and
     * finishAllWebViewActivities pops from it. Because it is static, it is shared by every caller
     * for the life of the process, and that pop is the only place entries are removed.
     */
    private static List<String> webViewActivityLaunchers = new ArrayList<String>();

    public IntentHelper() {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * WebViewActivity跳转
     *
     * @param context
     * @param intent
     */
    public static void startWebViewActivity(Activity context, Intent intent) {
        try {
            // The name is recorded before the launch, so it stays on the stack even if
            // startActivity throws and the exception is only printed.
            webViewActivityLaunchers.add(context.getClass().getName());
            context.startActivity(intent);
            // The new screen pushes in from the left while the caller holds still.
            context.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回退到第一个WebViewActivity
     *
     * @param context
     */
    public static void finishAllWebViewActivities(Activity context) {
        // The most recently recorded launcher is popped and brought forward with CLEAR_TOP, which
        // closes the activities above it in the task. For example, after activity A called
        // startWebViewActivity, the stack ends in A's class name, and this call returns to A and
        // closes the web views above it.
        if (!webViewActivityLaunchers.isEmpty()) {
            String clsName = webViewActivityLaunchers.remove(webViewActivityLaunchers.size() - 1);
            Class cls = null;
            try {
                // If the recorded name cannot be loaded as a class, the exception is swallowed and
                // control falls through to finishing only the current activity. The name has
                // already been popped either way.
                cls = Class.forName(clsName);
                Intent intent = new Intent(context, cls);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.hold, R.anim.right_out);
                return;
            } catch (ClassNotFoundException e) {
            }
        }

        // Reached when the stack is empty or the class is unloadable. It closes the current screen
        // with the hold/right_out exit pair.
        finishWebViewActivity(context);
    }

    /**
     * 启动ImService
     *
     * @param context
     */
    public static void startImService(Context context) {
        // Start and stop both build their intent through getImServiceIntent, so the action and
        // package they use always match.
        context.startService(IntentHelper.getImServiceIntent(context));
    }

    /**
     * 停止ImService
     *
     * @param context
     */
    public static void stopImService(Context context) {
        context.stopService(getImServiceIntent(context));
    }

    /**
     * 跳转到我的tab
     *
     * @param context
     */
    public static void jumpToMine(Activity context) {
        jumpToHomeTab(context, 3);
    }

    /**
     * 跳转到购物车tab
     *
     * @param context
     */
    public static void jumpToCart(Activity context) {
        jumpToHomeTab(context, 2);
    }

    public static void jumpToHome(Activity context) {
        jumpToHomeTab(context, 0);
    }

    /**
     * 跳转到首页tab
     *
     * @param context
     */
    public static void jumpToHomeTab(Activity context, int tab) {
        // The tab index goes in the int extra "tab". The wrappers above pass 3 for mine, 2 for
        // cart and 0 for home.
        Intent intent = IntentHelper.getHomeActivityIntent(context);
        intent.putExtra("tab", tab);
        IntentHelper.startActivityAnimFromLeft(context, intent);
    }

    @Deprecated
    public static void jumpToItemDetail(Activity context, int iid, int sid) {
        // A value of -1 for both counts means "not supplied", so the full overload leaves
        // product_sale_num and brand_sold_num out of the bundle.
        jumpToItemDetail(context, iid, sid, false, -1, -1);
    }

    @Deprecated
    public static void jumpToItemDetail(Activity context, int iid, int sid, boolean fromBrand,
                                        int productSaleNum, int brandSoldNum) {
        // The source, from type, tuan item and origin iid are filled with null or 0, and this
        // overload leaves the pintuan token null.
        jumpToItemDetail(context, iid, sid, null, 0, fromBrand, null, null, null, productSaleNum, brandSoldNum, null);
    }

    @Deprecated
    public static void jumpToItemDetail(Activity context, int iid, int sid, boolean fromBrand, int productSaleNum, int brandSoldNum, String token) {
        jumpToItemDetail(context, iid, sid, null, 0, fromBrand, null, null, null, productSaleNum, brandSoldNum, token);
    }

    @Deprecated
    public static void jumpToItemDetail(Activity context, int iid, int sid, String h5_source, int from_type,
                                        boolean from_brand, Object params, TuanItem tuanItem, String originIid, int productSaleNum, int brandSoldNum) {
        jumpToItemDetail(context, iid, sid, h5_source, from_type, from_brand, params, tuanItem, originIid, productSaleNum, brandSoldNum, null);
    }

    /**
     *
     * @deprecated 跳转到商品详情页，支持很多参数
     * @param context
     * @param iid
     * @param shopId
     * @param h5_source
     * @param from_type
     * @param from_brand 是否从品牌集合页进入
     * @param params
     * @param tuanItem
     * @param originIid
     * @param productSaleNum
     * @param brandSoldNum
     * @param token
     */
    @Deprecated
    public static void jumpToItemDetail(Activity context, int iid, int shopId, String h5_source, int from_type,
                                        boolean from_brand, Object params, TuanItem tuanItem, String originIid, int productSaleNum, int brandSoldNum, String token) {
        // Every value goes into the bundle as a string, including numbers and booleans. The bundle
        // is then handed to HBRouter.open along with the product route.
        Bundle bundle = new Bundle();
        bundle.putString("iid", Integer.toString(iid));
        // An iid of 0 is treated as absent. When originIid is non-empty, it overwrites the "0"
        // just written. For example, iid 0 with originIid "123" sends "123", while iid 0 with an
        // empty originIid sends "0".
        if (iid == 0 && !TextUtils.isEmpty(originIid)) {
            bundle.putString("iid", originIid);
        }
        // The sid is sent only for a positive shop id, so the -1 that jumpToProduct passes, and 0,
        // both omit it.
        if (shopId > 0) {
            bundle.putString("sid", Integer.toString(shopId));
        }
        bundle.putString("from_brand", Boolean.toString(from_brand));
        // -1 marks an unknown count; any other value, including 0, is sent.
        if (productSaleNum != -1) {
            bundle.putString("product_sale_num", Integer.toString(productSaleNum));
        }
        if (brandSoldNum != -1) {
            bundle.putString("brand_sold_num", Integer.toString(brandSoldNum));
        }
        // The token and h5_source are put even when null, so their keys are present with null
        // values.
        bundle.putString("pintuan_token", token);
        // The group-buy stock and sold counts come from the tuan item's mTotalStock and
        // mSaleNumber, and are added only when an item is given.
        if (tuanItem != null) {
            bundle.putString("tuan_total_num", Integer.toString(tuanItem.mTotalStock));
            bundle.putString("tuan_sold_num", Integer.toString(tuanItem.mSaleNumber));
        }
        bundle.putString("h5_source", h5_source);
        HBRouter.open(context, "minebex://bb/base/product", bundle);
    }

    /**
     * An action intent scoped by setPackage to this app's own package, so the IM service action
     * resolves only to a component inside the app.
     */
    public static Intent getImServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.imservice");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * 登录的Activity Intent
     *
     * @param context
     * @return
     */
    public static Intent getLoginIntent(Context context) {
        return UriRouter.createViewIntent("minebex://login");
    }


    public static Intent getShipmentIntent(Context context) {
        return UriRouter.createViewIntent("minebex://shipment");
    }

    /**
     * DisplayImageActivity Intent，可以直接startActivity
     *
     * @param context
     * @return
     */
    public static Intent getDisplayImageIntent(Context context) {
        return UriRouter.createViewIntent("minebex://display_image");
    }

    /**
     * PersistWebViewActivity Intent，可以直接startActivity或者作为startWebViewActivity的参数
     *
     * @param context
     * @return
     */
    public static Intent getPersistWebViewActivityIntent(Context context) {
        return UriRouter.createViewIntent("minebex://persist_webview");
    }

    /**
     * 首页的Activity Intent
     *
     * @param context
     * @return
     */
    public static Intent getHomeActivityIntent(Context context) {
        return UriRouter.createViewIntent("minebex://home");
    }

    /**
     * 每日上新Activity
     *
     * @return
     */
    public static Intent getTomorrowIntent() {
        return UriRouter.createViewIntent("minebex://tomorrow");
    }

    /**
     * Native验证码Activity Intent
     *
     * @param context
     * @return
     */
    public static Intent getVerifyDialogIntent(Context context) {
        return UriRouter.createViewIntent("minebex://verify_dialog");
    }

    public static Intent getPhotoProcessIntent(Context context) {
        return UriRouter.createViewIntent("minebex://photo_process");
    }

    public static Intent getBindIntent(Context context) {
        return UriRouter.createViewIntent("minebex://bind");
    }

    public static Intent getImageCheckIntent(Context context) {
        return UriRouter.createViewIntent("minebex://image_check");
    }

    public static Intent getImageWebViewIntent(Context context) {
        return UriRouter.createViewIntent("minebex://image_webview_browser");
    }

    public static Intent getSelfInfoIntent(Context context) {
        return UriRouter.createViewIntent("minebex://self_info");
    }

    public static Intent getAddressIntent(Context context) {
        return UriRouter.createViewIntent("minebex://address");
    }

    public static Intent getAddressNewIntent() {
        return UriRouter.createViewIntent("minebex://address_new");
    }

    public static Intent getFilterHomeIntent() {
        return UriRouter.createViewIntent("minebex://filter_home");
    }

    public static Intent getSearchResultIntent() {
        return UriRouter.createViewIntent("minebex://saerch_result");
    }

    public static Intent getSplashIntent(Context context) {
        // Unlike the URI-based getters, this asks the PackageManager for the app's launch intent.
        // That intent is null when the package declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Intent getSelectPicIntent(Context context) {
        // Like getImServiceIntent and getCaptureIntent, this action intent is limited to this
        // app's package, so only a component inside the app can handle the pick action.
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.action.pick");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getOverseaHotIntent() {
        return UriRouter.createViewIntent("minebex://oversea_hot");
    }

    public static Intent getTuanRemindIntent() {
        return UriRouter.createViewIntent("minebex://tuan_remind");
    }

    public static Intent getTuanLimitRemindIntent() {
        return UriRouter.createViewIntent("minebex://tuan_limit_remind");
    }

    public static Intent getWithDrawIntent(Context context) {
        return UriRouter.createViewIntent("minebex://with_draw");
    }

    public static Intent getCaptureIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.valsaro.zxing.SCAN");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getGroupDetailIntent() {
        return UriRouter.createViewIntent("minebex://groupdetail");
    }

    public static Intent getOversaeBrandIntent() {
        return UriRouter.createViewIntent("minebex://oversea_brand");
    }

    public static Intent getOversaeLastIntent() {
        return UriRouter.createViewIntent("minebex://oversea_last");
    }

    public static Intent getOerseaTomorrowIntent() {
        return UriRouter.createViewIntent("minebex://oversea_tomorrow");
    }

    public static Intent getWebViewIntent(Context context) {
        return UriRouter.createViewIntent("minebex://webview");
    }

    public static Intent getOrderListIntent(Context context) {
        return UriRouter.createViewIntent("minebex://orderlist");
    }

    public static Intent getCertificateIntent() {
        return UriRouter.createViewIntent("minebex://certificate");
    }

    public static Intent getOrderDetailIntent(Context context) {
        return UriRouter.createViewIntent("minebex://order_detail");
    }

    public static Intent getSearchFavorIntent() {
        return UriRouter.createViewIntent("minebex://search_favor");
    }

    public static Intent getBrandIntent() {
        return UriRouter.createViewIntent("minebex://brand");
    }

	public static Intent getMyCollectionIntent() {
		return UriRouter.createViewIntent("minebex://my_collection");
	}

    public static Intent getSearchIntent(Context context) {
        return UriRouter.createViewIntent("minebex://search");
    }

    public static Intent getCartIntent(Context context) {
        return UriRouter.createViewIntent("minebex://cart");
    }

    public static Intent getPayIntent(Context context) {
        return UriRouter.createViewIntent("minebex://pay");
    }

	public static Intent getChatIntent(Context context) {
        return UriRouter.createViewIntent("minebex://chat");
    }

    public static void jumpToMallProductDetail(Activity activity, int iid, String quotaId, int position, boolean jumpToComment) {
        // The iid is an int extra here, unlike the string iid that jumpToItemDetail sends. The
        // quota id travels under "moment_id", while the C2C variant below uses "momentId".
        Intent intent = UriRouter.createViewIntent("minebex://mall_item_detail");
        intent.putExtra("iid", iid);
        intent.putExtra("moment_id", quotaId);
        intent.putExtra("k_jump_to_commit", jumpToComment);    //跳转到评论
        intent.putExtra("product_img_position", position); //排序位置
        startActivityAnimFromLeft(activity, intent);
    }

    public static void jumpToMallProductDetail(Activity activity, int iid, String quotaId, int position) {
        jumpToMallProductDetail(activity, iid, quotaId, position, false);
    }

    public static void jumpToC2CProductDetail(Activity activity, String quotaId) {
        Intent intent = UriRouter.createViewIntent("minebex://c2c_item_detail");
        intent.putExtra("momentId", quotaId);
        startActivityAnimFromLeft(activity, intent);
    }

    /**
     * 跳转到登录页，如果需要
     *
     * @return
     */
    public static boolean needJumpToLogin(Activity activity) {
        // Returns true when the user is not logged in, after showing a toast and opening the login
        // screen. Callers such as jumpToIM continue only when it returns false.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            startActivityAnimFromLeft(activity, getLoginIntent(activity));
            return true;
        } else {
            return false;
        }
    }

    /**
     * 跳转到im
     *
     * @param c2CIMParams
     */
    public static void jumpToIM(Activity activity, C2CIMParams c2CIMParams) {
        // Login is checked first, so a logged-out user is sent to login even when the uid is
        // empty. An empty uid for a logged-in user skips the chat silently. CLEAR_TOP returns to
        // an existing chat screen in the task by closing the activities above it.
        if (!needJumpToLogin(activity) && !TextUtils.isEmpty(c2CIMParams.getmUid()) ) {
            Intent intent = getChatIntent(activity);
            intent.putExtra("param", c2CIMParams);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentHelper.startActivityAnimFromLeft(activity, intent);
        }
    }

    public static void jumpToIMAndSendOrder(Context activity, String uid, String nickname, String avatar,
                                            String orderId, String orderTime, String img, String status, int quantity, int sumPrice, int direct) {
        // Chatting with oneself is refused by comparing the uid with the current user's mUId
        // converted to text. This happens before any params are built and before the login check.
        if (uid.equals(String.valueOf(UserManager.getUser().mUId))) {
            ToastUtils.showToast("呵呵 请不要与自己聊天");
            return;
        }
        C2CIMParams c2CIMParams = new C2CIMParams();
        c2CIMParams.setmNick(nickname);
        c2CIMParams.setmAvater(avatar);
        c2CIMParams.setmUid(uid);
        // A direct value of 0 routes the chat through server entry 2 with verification required;
        // any other value keeps the C2CIMParams defaults.
        if (direct == 0) {
            c2CIMParams.setmServerEntry(2);
            c2CIMParams.setNeedVerification(true);
        }
        C2COrder order = new C2COrder();
        order.setmOrderId(orderId);
        order.setmOrderGmt(orderTime);
        // The raw status is turned into display text by looking up Order's string resource id with
        // the caller's resources.
        order.setmStatus(activity.getResources().getText(Order.getTradeStatusStringResourceId(status)).toString());
        order.setmTotalFee(sumPrice);
        order.setmImg(img);
        order.setmNum(String.valueOf(quantity));
        // The context is cast to Activity for the login check, so callers must pass an Activity.
        if (!needJumpToLogin((Activity) activity) && !TextUtils.isEmpty(c2CIMParams.getmUid())) {
            Intent intent = getChatIntent(activity);
            intent.putExtra("param", c2CIMParams);
            // direct is set on the order only on this path, just before the order is attached
            // under "orderDetail".
            order.setmDirect(direct);
            intent.putExtra("orderDetail", order);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (activity instanceof Activity) {
                IntentHelper.startActivityAnimFromLeft((Activity) activity, intent);
            }
        }
    }

    /**
     * @param activity
     * @param userId
     * @param position
     * @param tab
     */
    public static void jumpToC2CMemberProfile(Activity activity, String userId, String position, String tab) {
        // SINGLE_TOP reuses the profile screen when it is already on top. test_page carries the
        // caller's class name, and position and tab are added only when non-empty.
        Intent intent = UriRouter.createViewIntent("minebex://c2c_profile");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("uid", userId);
        intent.putExtra("test_page", activity.getClass().getName());
        if (!TextUtils.isEmpty(position)) {
            intent.putExtra("position", position);
        }
        if (!TextUtils.isEmpty(tab)) {
            intent.putExtra("tab", tab);
        }
        IntentHelper.startActivityAnimFromLeft(activity, intent);
    }

    public static void jumpToC2CMemberProfile(Activity activity, String userId) {
        jumpToC2CMemberProfile(activity, userId, null, null);
    }

    public static void jumpToC2CMemberProfile(Activity activity, String userId, String position) {
        jumpToC2CMemberProfile(activity, userId, position, null);
    }


    /**
     * 跳转到搜索页面
     *
     * @param activity
     */
    public static void jumpToSearch(Activity activity, String source) {
        Intent intent = getSearchIntent(activity);
        // All three source extras are added together, and only for a non-empty source. "source" is
        // forwarded from the caller's own launching intent and may be null there.
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("source_page", source);
            intent.putExtra("mFlag", 0);
            intent.putExtra("source", activity.getIntent().getStringExtra("source"));
        }
        startActivityAnimFromLeft(activity, intent);
    }

    /**
     * 跳转到店铺首页
     *
     * @param activity
     * @param uid
     */
    @Deprecated
    public static void jumpToShopHomeActivity(Activity activity, String uid) {
        // The uid is inserted into the route query with String.format, so a null uid becomes the
        // text "null".
        HBRouter.open(activity, String.format("minebex://bb/c2c/shop_home?uid=%s", uid));
    }

    public static Intent getC2CMessageCenterIntent(Context context) {
        return UriRouter.createViewIntent("minebex://c2c_message_center");
    }

    public static Intent getC2CHotPersonIntent(Context context) {
        return UriRouter.createViewIntent("minebex://c2c_hot_person");
    }

    public static Intent getShopHomeIntent(Context context) {
        return UriRouter.createViewIntent("minebex://shop_home");
    }

    public static void finishWebViewActivity(Activity activity) {
        // The finish comes first and the transition override second, so this exit pair (hold, then
        // slide out right) applies to leaving this screen. finishActivityAnimToRight does the
        // same.
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    public static void finishActivityAnimToLeft(Activity activity) {
        activity.finish();
        // The exit pair here is push_left_in with left_out, unlike the right_out exits elsewhere.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.left_out);
    }

    /**
     * 销毁当前界面 返回到上一个页面（right_out样式）
     *
     * @param activity 当前的activity对象
     */
    public static void finishActivityAnimToRight(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    /**
     * 修改支付密码
     */
    public static void openPayPasswordModify(Activity activity) {
        HBRouter.open(activity, "minebex://bb/trade/update_paypwd");
    }

    /**
     * 系统设置中本应用的详情页
     */
    public static void openAppDetail(Activity activity) {
        // Opens the system app-details screen for this app through a package: URI built from its
        // package name. Launching through startActivity means a missing settings screen is caught
        // and reported.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startActivity(activity, intent);
    }

    public static void startActivityAnimZoomIn(Activity activity, Intent intent) {
        // A requestCode of -1 makes this a plain launch; a negative request code delivers no
        // result to onActivityResult.
        IntentHelper.startActivityForResult(activity, intent, -1);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    public static void startActivityForResultAnimZoomIn(Activity activity, Intent intent, int requestCode) {
        IntentHelper.startActivityForResult(activity, intent, requestCode);
        activity.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }

    /**
     * 带退出动画的activity退出
     */
    public static void finishActivityAnimZoomExit(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }

    public static void startActivityAnimFromLeft(Activity activity, Intent intent) {
        IntentHelper.startActivityForResult(activity, intent, -1);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityAnimFromLeft(Fragment fragment, Intent intent) {
        IntentHelper.startActivityForResult(fragment, intent, -1);
        // A detached fragment has no activity. In that case the launch is still attempted, but the
        // transition override is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    }

    public static void startActivityForResultAnimFromLeft(Activity activity, Intent intent, int requestCode) {
        IntentHelper.startActivityForResult(activity, intent, requestCode);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void startActivityForResultAnimFromLeft(Fragment context, Intent intent, int requestCode) {
        IntentHelper.startActivityForResult(context, intent, requestCode);
        // Requires an attached fragment, because getActivity() is used here without a null check.
        context.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /*
     * 将这个startActivity, startActivityForResult合在一起，方便统一捕获NavtiveActivityNotFound
     * 异常
     */
    public static void startActivity(Activity context, Intent intent) {
        // These overloads reuse startActivityForResult with -1, so plain launches get the same
        // exception capture and analytics report.
        startActivityForResult(context, intent, -1);
    }

    public static void startActivity(Fragment context, Intent intent) {
        startActivityForResult(context, intent, -1);
    }

    public static void startActivity(Context context, Intent intent) {
        try {
            // A plain Context has no startActivityForResult, so this overload calls startActivity
            // directly and catches failures the same way.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(context, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static void startActivityForResult(Activity context, Intent intent, int requestCode) {
        try {
            // Any exception, not only ActivityNotFoundException, is caught, printed and reported
            // as an analytics event whose label includes the intent's toString.
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(context, "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static void startActivityForResult(Fragment context, Intent intent, int requestCode) {
        try {
            context.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // The fragment's getContext() supplies the context for the analytics report.
            MobclickAgent.onEvent(context.getContext(), "kActivityNotFoundException", "Exception : " + intent.toString());
        }
    }

    public static int openAppWithPackageName(Context context, String packageName) {
        PackageInfo pi;
        try {
            // Flags 0 request only basic package info. NameNotFoundException means the app is not
            // installed, and code 1 is returned without a toast.
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return START_APPLICATION_PACKAGE_NOT_FOUND;
        }

        // A null info gets a toast and code 2.
        if (pi == null) {
            ToastUtils.showToast("打开app失败");
            return START_APPLICATION_FAILED;
        }

        // Queries MAIN/LAUNCHER activities limited to the target package, to find the activity
        // that the home screen would open.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        PackageManager pManager = context.getPackageManager();
        List<ResolveInfo> apps = pManager.queryIntentActivities(
                resolveIntent, 0);

        // A package without a launcher activity yields an empty list
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri == null) {
            ToastUtils.showToast("打开app失败");
            return START_APPLICATION_FAILED;
        }

        // The package and class of the first match form an explicit ComponentName; when several
        // launcher activities exist, the first in query order is used.
        String className = ri.activityInfo.name;
        String className2 = ri.activityInfo.packageName;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(className2, className);
        intent.setComponent(cn);
        // The Context overload swallows launch failures, so code 3 means the launch was attempted.
        IntentHelper.startActivity(context, intent);
        return START_APPLICATION_SUCCESS;
    }
}

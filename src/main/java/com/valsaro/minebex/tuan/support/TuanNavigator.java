package com.valsaro.minebex.tuan.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;

/**
 * 辅助拼团跳转
 */
public class TuanNavigator {

    /**
     * 获取购物车页面的意图
     */
    public static Intent getCartIntent() {
        return UriRouter.createViewIntent("minebex://cart");
    }

    /**
     * 收银台
     */
    public static Intent getPayIntent() {
        return UriRouter.createViewIntent("minebex://pay");
    }

    /**
     * 商品详情
     */
    public static void openItemDetail(Activity activity, int iid){
        IntentHelper.jumpToItemDetail(activity, iid, 0);
    }

    /**
     * 登录页面
     */
    public static Intent getLoginIntent() {
        return UriRouter.createViewIntent("minebex://login");
    }

    /**
     * persist_webview 页面
     */
    public static Intent getPersistWebviewIntent() {
        return UriRouter.createViewIntent("minebex://persist_webview");
    }

    /**
     * 普通的Webview
     */
    public static Intent getWebviewIntent() {
        return UriRouter.createViewIntent("minebex://webview");
    }

    /**
     * 品牌专场聚合页面
     */
    public static Intent getBrandIntent() {
        return UriRouter.createViewIntent("minebex://brand");
    }

    /**
     * 我的收藏
     */
    public static Intent getMyCollectionIntent() {
        return UriRouter.createViewIntent("minebex://my_collection");
    }

    /**
     * 检查登录状态
     *
     * @return true 如果未登录并已跳转登录页面
     */
    public static boolean redirectToLoginIfNeeded(Activity activity) {
        // When not logged in, it shows a toast and starts the login screen, then returns true so
        // the caller can stop its own action.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            startLogin(activity);
            return true;
        }
        return false;
    }

    /**
     * 跳转首页，并切换至某一tab下
     */
    public static void openHomeTab(Activity context, int tabIndex) {
        Intent intent = IntentHelper.getHomeActivityIntent(context);

        // The tab index travels as the "tab" extra; openHome and the one-argument openHomeTab pass
        // 0.
        intent.putExtra("tab", tabIndex);
        startActivityWithAnim(context, intent);
    }

    /**
     * 跳转首页
     */
    public static void openHome(Activity context) {
        openHomeTab(context, 0);
    }

    /**
     * 启动登录页面
     */
    public static void startLogin(Activity context) {
        Intent i = getLoginIntent();
        startActivityWithAnim(context, i);
    }

    /**
     * 通过传入的Activity示例启动另一个Activity，并加上所加载的动画
     */
    public static void startActivityWithAnim(Activity context, Intent i) {
        // A negative request code makes startActivityForResult act like startActivity, so no
        // result comes back.
        startActivityForResultSafely(context, i, -1);
        // The transition override must follow the start call to apply to it. It still runs when
        // the start threw and the exception was swallowed.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * 带捕获异常的Activity跳转
     */
    public static void startActivityForResultSafely(Activity context, Intent i, int requestCode) {
        try {
            context.startActivityForResult(i, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context argument is ignored, as it is in getWebviewIntent(Context).
     */
    public static Intent getLoginIntent(Context context) {
        return getLoginIntent();
    }

    public static Intent getWebviewIntent(Context context) {
        return getWebviewIntent();
    }

    /**
     * 检查登录状态，同 redirectToLoginIfNeeded
     */
    public static boolean ensureLogin(Activity activity) {
        return redirectToLoginIfNeeded(activity);
    }

    /**
     * 商品详情，同 openItemDetail
     */
    public static void openMainTab(Activity activity, int iid) {
        openItemDetail(activity, iid);
    }

    public static void openHomeTab(Activity context) {
        openHome(context);
    }

    public static void startActivityWithTransition(Activity context, Intent i) {
        startActivityWithAnim(context, i);
    }
}

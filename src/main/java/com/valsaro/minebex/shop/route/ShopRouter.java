package com.valsaro.minebex.shop.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.shop.activity.ShopSearchResultActivity;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

public final class ShopRouter extends PageNavigator {
    public static void openC2CHome(Activity act) {
        HBRouter.open(act, "minebex://bb/c2c/wego");
    }
    public static void openProductSearch(Activity act, String keyword, String str1, String str2, int i, int i4) {
        // state is fixed at 2, and a null or empty keyword becomes an empty string; str1 fills
        // sellerID, str2 brandid, i cid and i4 cid_flag.
        HBRouter.open(act, String.format("minebex://bb/c2c/search_product?sellerID=%s&keyword=%s&brandid=%s&state=%d&cid=%d&cid_flag=%d", str1, TextUtils.isEmpty(keyword)? "" : keyword, str2, 2, i, i4));
    }
    public static void openMomentDetail(Activity act, String momentId, boolean jumpToCommit, int position) {
        // Negative positions are clamped, so -3 becomes 0.
        position = position < 0 ? 0: position;
        // Logs the same URI that is opened below.
        Logger.debug("jumpToC2CProductDetail", String.format("minebex://bb/c2c/wego_moment_detail?momentId=%s&k_jump_to_commit=%b&k_jump_image_position=%d", momentId, jumpToCommit, position));
        HBRouter.open(act, String.format("minebex://bb/c2c/wego_moment_detail?momentId=%s&k_jump_to_commit=%b&k_jump_image_position=%d", momentId, jumpToCommit, position));
    }
    public static void openHomeTab(Activity act) {
        Intent intent = PageNavigator.createPathIntent((Context) act);
        // Selects tab 0 of the page built by createPathIntent.
        intent.putExtra("tab", 0);
        PageNavigator.startActivityWithAnim2(act, intent);
    }
    public static void openSearchResult(Activity activity, String str, int i, String str2) {
        Intent intent = new Intent(activity, ShopSearchResultActivity.class);
        intent.putExtra("classification_id", i);
        intent.putExtra("keyword", str);
        intent.putExtra("uid", str2);
        PageNavigator.startActivityWithAnim2(activity, intent);
    }
    public static void openMyPage(Activity act, String str) {
        // An empty uid shows a toast and opens nothing.
        if(TextUtils.isEmpty(str)) {
            ToastUtils.showShortToast("跳转失败，Uid为空！");
            return;
        } else {
            // The uid is joined into the pattern before formatting, and the calling activity's
            // class name fills test_page.
            HBRouter.open(act, String.format("minebex://bb/c2c/wego_mine?data=" + str + "&test_page=%s", new Object[] {act.getClass().getName()}));
        }
    }
    public static void openSellerProductSearch(Activity act, String text, String seller) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // seller is joined in unformatted; an empty text still opens the search, with an empty
        // keyword.
        HBRouter.open(act, String.format("minebex://bb/c2c/search_product?sellerID=" + seller + "&keyword=%s", text));
    }
}

package com.valsaro.minebex.oversea.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class OverseaRouter extends RouteNavigator {
  public OverseaRouter() {

  }

  public static void openMartShowDetail(Activity context, int mid) {
    String url = String.format("minebex://bb/martshow/martshow_detail?mid=%d", mid);
    HBRouter.open(context, url);
  }

  public static void openBrandShow(Activity context, int mid) {
    String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", mid, 0);
    HBRouter.open(context, url);
  }

  public static void openHomeTabOne(Activity ctx) {
    openHomeTab(ctx, 1);
  }

  public static void openHomeTabZero(Activity ctx) {
    openHomeTab(ctx, 0);
  }

  public static void openDetail(Activity ctx, int id) {
    RouteNavigator.openProduct(ctx, id, 0);
  }

  public static void openHomeTab(Activity ctx, int idx) {
    Intent i = RouteNavigator.getHomeIntent(ctx);
    // idx goes under the extra key tab; openHomeTabZero and openHomeTabOne pass 0 and 1.
    i.putExtra("tab", idx);
    startActivityPushLeft(ctx, i);
  }

    public static void openMartShow(final Activity ctx, OverseaMartShow mShow, String source, float cent) {
        // A show with a main URL opens in the webview with its title and returns early, so no
        // click event is logged and the brand-show route is skipped.
        if (!TextUtils.isEmpty(mShow.mMainUrl)) {
            Intent intent = getWebviewIntent2(ctx);
            intent.putExtra("url", mShow.mMainUrl);
            intent.putExtra("title", mShow.mTitle);
            startActivityAnimated(ctx, intent);
            return;
        }
    MobclickAgent.onEvent(ctx, "kOverseaMartshowClicks");
    Bundle bundle = new Bundle();
    bundle.putSerializable("oversea_info", mShow);
    // cent is formatted with %f, so 1.5 becomes cent=1.500000. The show itself travels in the
    // bundle under oversea_info, not in the URL.
    String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f", mShow.mEId, 0, cent);
    HBRouter.open(ctx, url,bundle);
}


  public static void openItemDetail(Activity ctx, int rank, int iid) {
    Intent intent = getOverseaTomorrowIntent();
    // rank is stored under the extra key bid, not rank.
    intent.putExtra("bid", rank);
    intent.putExtra("iid", iid);
    startActivityPushLeft(ctx, intent);
  }

  public static Intent getLoginIntent2(Context c) {
    return ChannelUtils.buildIntent("minebex://login");
  }

  public static void openWebUrl(Activity ctx, String url){
      Intent intent = getWebviewIntent2(ctx);
      intent.putExtra("url", url);
      startActivityAnimated(ctx, intent);
    }

  public static Intent getWebviewIntent2(Context c) {
    return ChannelUtils.buildIntent("minebex://webview");
  }

  public static Intent getCollectionIntent(){
    return ChannelUtils.buildIntent("minebex://my_collection");
  }

  /**
   * Returns true after showing a toast and starting the login screen when nobody is logged in, so
   * the caller can stop its own action. Returns false otherwise.
   */
  public static boolean redirectIfNotLogin(Activity ctx) {
    boolean result = false;
    if (!AccountManager.isLoggedIn()) {
      ToastUtils.showToast("请先登录");
      Intent i = getLoginIntent2(ctx);
      startActivityPushLeft(ctx, i);
      result = true;
    }
    return result;
  }
}

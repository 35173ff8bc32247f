/*
 * Opens shop-site links inside the app. It accepts any URL that java.net.URL parses and whose host
 * is the shop domain or one of its subdomains. It then takes the first rule that matches: an ad
 * carried in a query parameter, or one of four URL patterns. Ad and moment links open at once and
 * return their result. The other three patterns build a view intent that is started with a
 * slide-in animation at the end. Only an Activity context is served; any other context is reported
 * as unhandled.
 */
package com.valsaro.minebex.utils.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 站内格式的url   处理
 */
public class InternalUrlHandler extends UrlHandler {
    private static boolean isShopHost(String host) {
        if (host == null) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals("shop.example") || h.endsWith(".shop.example");
    }

    @Override
    public boolean canHandle(String url) {
        boolean handleable = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                // A string java.net.URL rejects, such as one without a scheme it knows, lands in
                // the catch and leaves the answer false.
                URL urlObj = new URL(url);
                handleable = isShopHost(urlObj.getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return handleable;
    }

    @Override
    public boolean handle(String url, Context context) {
        boolean isHandled = false;
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = null;
            try {
                URL urlObj = new URL(url);
                Uri uri = Uri.parse(url);

                if (isShopHost(urlObj.getHost())) {
                    // 广告
                    if (!TextUtils.isEmpty(uri.getQueryParameter("beibeiapp_info"))) {
                        String rawParams = uri.getQueryParameter("beibeiapp_info");
                        Ads ads = JsonUtil2.fromJson5(rawParams, Ads.class);
                        ads.mRawParams = rawParams;
                        return AdRouter.openAd(ads, context);
                    }

                    // 主会场
                    Pattern p = Pattern.compile("www\\.shop\\.example/martshow/(\\d+).html");
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        intent = UriRouter.createViewIntent("minebex://brand");
                        m = p.matcher(url);
                        if (m.find()) {
                            intent.putExtra("event_id", Integer.valueOf(m.group(1)));
                            intent.putExtra("mid", Integer.valueOf(m.group(1)));
                            // 片段为商品 id 时一并传入
                            if (!TextUtils.isEmpty(Uri.parse(url).getFragment())) {
                                try {
                                    // A fragment that is not a plain integer, such as a named
                                    // anchor, is ignored, and the brand page opens without an item
                                    // id.
                                    intent.putExtra("iid", Integer.parseInt(Uri.parse(url).getFragment()));
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        p = Pattern.compile("www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?");
                        m = p.matcher(url);
                        if (m.find()) {
                            intent = UriRouter.createViewIntent("minebex://oversea_item_detail");
                            m = p.matcher(url);
                            if (m.find()) {
                                intent.putExtra("iid", Integer.valueOf(m.group(1)));
                                if (!TextUtils.isEmpty(m.group(2))) {
                                    // Group 2 is the whole "#sid=5" text, so splitting on "="
                                    // leaves "5" for vid; a URL without it sends only iid.
                                    intent.putExtra("vid", Integer.valueOf(m.group(2).split("=")[1]));
                                }
                            }
                        } else {
                            // 拼团详情页
                            p = Pattern.compile("www\\.shop\\.example/tuan/detail/(\\d+).html");
                            m = p.matcher(url);
                            if (m.find()) {
                            	intent = UriRouter.createViewIntent("minebex://tuan_item_detail");
                            	m = p.matcher(url);
                            	if (m.find()) {
                            		intent.putExtra("iid", Integer.valueOf(m.group(1)));
								}
							}else {
								p = Pattern.compile("m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)");
	                            m = p.matcher(url);
	                            if (m.find()) {
	                            	// Moment links jump straight to the detail page and report
	                            	// handled; a shop URL matching none of the four patterns
	                            	// returns false here.
	                            	IntentHelper.jumpToC2CProductDetail(activity, String.valueOf(m.group(1)));
	                                return true;
								}else {
									return false;
								}
							}
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the three intent-building branches reach this point with an intent; a non-shop
            // host leaves it null and the result false.
            if (intent != null) {
                IntentHelper.startActivityAnimFromLeft(activity, intent);
                isHandled = true;
            }
        }
        return isHandled;
    }
}

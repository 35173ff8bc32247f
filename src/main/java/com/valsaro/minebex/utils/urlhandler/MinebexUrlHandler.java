/*
 * Routes links whose host contains shop.example to native screens. An ad payload in the
 * beibeiapp_info query parameter goes to AdsDispatcher, and brand, item detail, group-buy detail
 * and moment pages are recognised by path regex. Brand, item and group-buy links become an Intent
 * filled from the regex groups and are started through RouteNavigator at the end, while moment
 * links and ads are dispatched directly. A parse failure is printed and yields false, so UrlRouter
 * moves on to its next handler.
 */
package com.valsaro.minebex.utils.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MinebexUrlHandler extends UrlHandler {
    @Override
    public boolean matches(String url) {
        // Empty or malformed URLs fall through to false; because the host check uses contains, any
        // longer host holding that text also matches.
        if (!TextUtils.isEmpty(url)) {
            try {
                URL uUrl = new URL(url);
                String host = uUrl.getHost();
                if (host.contains("shop.example")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean handle(String url, Context context) {
        // The context must be an Activity: the cast runs before the try, so any other Context
        // throws out of this method.
        Activity activity = (Activity) context;
        Intent intent = null;
        try {
            URL uUrl = new URL(url);
            Uri uri = Uri.parse(url);
            String host = uUrl.getHost();
            if (host.contains("shop.example")) {
                // The ad payload is checked first, so a URL carrying beibeiapp_info is treated as
                // an ad whatever its path; the raw JSON is kept on the Ads object beside the
                // parsed fields.
                if (!TextUtils.isEmpty(uri.getQueryParameter("beibeiapp_info"))) {
                    String raw = uri.getQueryParameter("beibeiapp_info");
                    Ads ads = JsonUtils.fromJsonClass(raw, Ads.class);
                    ads.mRawParams = raw;
                    return AdsDispatcher.handleClick(ads, context);
                } else if (Pattern.compile("www\\.shop\\.example/martshow/(\\d+).html").matcher(url).find()) {
                    intent = ChannelUtils.buildIntent("minebex://brand");
                    Matcher brandMatcher = Pattern.compile("www\\.shop\\.example/martshow/(\\d+).html").matcher(url);
                    if (brandMatcher.find()) {
                        intent.putExtra("event_id", Integer.valueOf(brandMatcher.group(1)));
                        intent.putExtra("mid", Integer.valueOf(brandMatcher.group(1)));
                        // A numeric fragment becomes the item id, e.g. .../martshow/12.html#345
                        // gives event_id and mid 12 and iid 345; a non-numeric fragment is dropped
                        // by the empty catch.
                        if(!TextUtils.isEmpty(Uri.parse(url).getFragment())){
                            try{
                                intent.putExtra("iid", Integer.parseInt(Uri.parse(url).getFragment()));
                            }catch (Exception e){
                            }
                        }
                    }
                } else if (Pattern.compile("www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?").matcher(url).find()) {
                    intent = ChannelUtils.buildIntent("minebex://oversea_item_detail");
                    Matcher idMatcher = Pattern.compile("www\\.shop\\.example/detail/(\\d+).html(#sid=\\d+)?").matcher(url);
                    if (idMatcher.find()) {
                        intent.putExtra("iid", Integer.valueOf(idMatcher.group(1)));
                        // Group 2 is the optional sid suffix: for .../detail/456.html#sid=7 it is
                        // #sid=7, and splitting on = gives vid 7.
                        if(!TextUtils.isEmpty(idMatcher.group(2))){
                            intent.putExtra("vid", Integer.valueOf(idMatcher.group(2).split("=")[1]));
                        }
                    }
                } else if (Pattern.compile("www\\.shop\\.example/tuan/detail/(\\d+).html").matcher(url).find()) {
                    intent = ChannelUtils.buildIntent("minebex://tuan_item_detail");
                    Matcher idMatcher = Pattern.compile("www\\.shop\\.example/tuan/detail/(\\d+).html").matcher(url);
                    if (idMatcher.find()) {
                        intent.putExtra("iid", Integer.valueOf(idMatcher.group(1)));
                    }
                } else if (Pattern.compile("m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)").matcher(url).find()) {
                    Matcher idMatcher = Pattern.compile("m\\.shop\\.example/wego/moment-detail\\.html\\?mid=(\\d+)").matcher(url);
                    if (idMatcher.find()) {
                        // Moment links open their screen here and return, bypassing the intent
                        // launch below.
                        RouteNavigator.openC2cItemDetail(activity, String.valueOf(idMatcher.group(1)));
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intent stays null when no branch matched, so a shop URL of any other shape returns
        // false.
        if (intent != null) {
            RouteNavigator.startActivityPushLeft(activity, intent);
            return true;
        }
        return false;

    }
}

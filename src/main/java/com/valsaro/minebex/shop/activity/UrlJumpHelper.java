/*
 * Turns a link into an in-app screen jump: handleUrl percent-decodes and unescapes the link and,
 * when its host contains the shop domain, reads the beibeiapp_info query parameter as JSON.
 * createJumpHandler picks a handler class by a marker substring in that JSON and binds the fields
 * to it. execute then logs the target and calls the subclass's jump. Each jump casts the Context
 * to Activity.
 */
package com.valsaro.minebex.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.shop.route.ShopRouter;

import java.net.URL;
import java.net.URLDecoder;

public class UrlJumpHelper {
    
    /**
     * Returns true only when a handler was built and execute returned without throwing. An
     * exception from decoding, URL parsing, binding, number parsing or the Activity cast is
     * printed, and the method returns false.
     */
    public static boolean handleUrl(Context context, String url) {
        boolean success = false;
        try {
            // Percent-decoding runs before entity replacement, so "%26amp%3B" first becomes
            // "&amp;" and then "&".
            url = unescapeHtml(URLDecoder.decode(url, "UTF-8"));
            URL urlObject = new URL(url);
            Uri uri = Uri.parse(url);
            String host = urlObject.getHost();
            // The host is matched by substring, so any host containing this text passes. Other
            // hosts give false.
            if (host.contains("shopmall.example")) {
                String info = uri.getQueryParameter("beibeiapp_info");
                if (!TextUtils.isEmpty(info)) {
                    JumpHandler handler = createJumpHandler(info);
                    if (handler != null) {
                        handler.execute(context);
                        success = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private static JumpHandler createJumpHandler(String jsonParam) {
        // The first matching marker wins, so JSON holding both "quaner_mall" and "martshow"
        // becomes a ProductJump. Unrecognised JSON gives null, which handleUrl reports as failure.
        if (jsonParam.contains("quaner_mall")) {
            return JsonUtil2.fromJson5(jsonParam, ProductJump.class);
        } else if (jsonParam.contains("martshow")) {
             return JsonUtil2.fromJson5(jsonParam, EventJump.class);
        } else if (jsonParam.contains("minebex_search")) {
            return JsonUtil2.fromJson5(jsonParam, ShopCategoryJump.class);
        } else {
            return null;
        }
    }

    /**
     * Returns null for null or empty input. "&amp;" is replaced after "&lt;", so "&amp;lt;" ends
     * as "&lt;", not "<".
     */
    public static String unescapeHtml(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        src = src.replace("&lt;", "<");
        src = src.replace("&gt;", ">");
        src = src.replace("&quot;", "\"");
        src = src.replace("&amp;", "&");
        src = src.replace("&apos;", "'");
        src = src.replace("^amp;", "^"); // just for '^' character
        return src;
    }


    public abstract class JumpHandler {
        @SerializedName("target")
        @Expose
        public String target;

        /**
         * Subclasses supply only jump, and execute adds the debug log before delegating to it.
         */
        public void execute(Context context) throws Exception {
            Logger.debug("ShopJumpHandler", "Target: " + target);
            jump(context);
        }

        public abstract void jump(Context context) throws Exception;
    }

    private class ProductJump extends JumpHandler {
        @SerializedName("iid")
        @Expose
        public String productId;

        @SerializedName("data")
        @Expose
        public String extraData;

        @Override
        public void jump(Context context) {
            // A missing or non-numeric iid makes parseInt throw, and handleUrl catches that and
            // returns false.
            IntentHelper.jumpToMallProductDetail((Activity) context, Integer.parseInt(productId), extraData, 0, false);
        }
    }

    private class EventJump extends JumpHandler {
        @SerializedName("iid")
        @Expose
        public String itemId;

        @SerializedName("event_id")
        @Expose
        public String eventId;

        @Override
        public void jump(Context context) {
            Intent intent = IntentHelper.getBrandIntent();
            if (!TextUtils.isEmpty(itemId)) {
                intent.putExtra("iid", Integer.parseInt(itemId));
            }
            // The item id is optional. Without an event id a toast is shown instead of starting
            // the screen, yet handleUrl still returns true.
            if (!TextUtils.isEmpty(eventId)) {
                intent.putExtra("event_id", Integer.parseInt(eventId));
                IntentHelper.startActivityAnimFromLeft((Activity) context, intent);
            } else {
                ToastUtils.showToast("专场参数错误");
            }
        }
    }

    private class ShopCategoryJump extends JumpHandler {

        @SerializedName("cla_name")
        @Expose
        public String categoryName;

        @SerializedName("cla_id")
        @Expose
        public int categoryId;

        @SerializedName("uid")
        @Expose
        public String shopUid;

        @Override
        public void jump(Context context) {
            // With an empty shop uid nothing opens, but handleUrl still reports success.
            if (!TextUtils.isEmpty(shopUid)) {
                ShopRouter.openSearchResult((Activity) context, categoryName, categoryId, shopUid);
            }
        }
    }
}

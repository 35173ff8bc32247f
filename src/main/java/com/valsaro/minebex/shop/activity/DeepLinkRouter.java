/*
 * Turns an encoded link into an in-app screen jump. open URL-decodes the link, reverts HTML
 * entities and, for hosts containing the mall marker, reads the beibeiapp_info query parameter as
 * JSON. createHandler picks a JumpAction subclass by a substring of that JSON. handleJump logs the
 * target before the subclass's execute opens the screen, and any exception along the way is
 * printed and reported as false.
 */
package com.valsaro.minebex.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.shop.route.ShopRouter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.net.URL;
import java.net.URLDecoder;

public class DeepLinkRouter {

    public static boolean open(Context context, String url) {
        try {
            // Decoding runs before unescaping, so %26amp%3B first becomes &amp; and then &. An
            // empty link becomes null here, which makes new URL throw, so open returns false.
            url = unescapeHtml(URLDecoder.decode(url, "UTF-8"));
            URL u = new URL(url);
            Uri uri = Uri.parse(url);
            String host = u.getHost();

            // This is a substring check, so any host that merely contains the marker matches.
            if (host.contains("mall.example")) {
                String params = uri.getQueryParameter("beibeiapp_info");
                if (!TextUtils.isEmpty(params)) {
                    JumpAction action = createHandler(params);
                    if (action != null) {
                        // Exceptions from execute, such as a non-numeric id or a context that is
                        // not an Activity, reach the catch below and yield false.
                        action.handleJump(context);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static JumpAction createHandler(String action) {

        JumpAction handler = null;
        // The first matching keyword wins, so JSON containing both quaner_mall and martshow is
        // parsed as an item detail jump. JSON with no keyword returns null, and open then returns
        // false.
        if (action.contains("quaner_mall")) {
            handler = JsonUtils.fromJsonClass(action, ItemDetailJump.class);
        } else if (action.contains("martshow")) {
            handler = JsonUtils.fromJsonClass(action, ActivityJump.class);
        } else if (action.contains("minebex_search")) {
            handler = JsonUtils.fromJsonClass(action, ShopCategoryJump.class);
        }

        return handler;
    }

    /**
     * Base for the jump handlers; target is only logged, never used for routing.
     */
    public abstract class JumpAction {
        @Expose
        @SerializedName("target")
        public String target;

        public void handleJump(Context context) throws Exception {
            LogUtils.debug("ShopJumpHandler", "Target: " + target);
            execute(context);
        }

        public abstract void execute(Context context) throws Exception;
    }

    private class ItemDetailJump extends JumpAction {

        @Expose
        @SerializedName("data")
        public String itemData;

        @Expose
        @SerializedName("iid")
        public String itemId;

        @Override
        public void execute(Context context) {
            // The last two arguments are always 0 and false. A missing or non-numeric iid makes
            // parseInt throw.
            RouteNavigator.openMallItemDetail((Activity) context, Integer.parseInt(itemId),
                    itemData, 0, false);
        }

    }

    private class ActivityJump extends JumpAction {

        @Expose
        @SerializedName("event_id")
        public String eventId;

        @Expose
        @SerializedName("iid")
        public String itemId;

        @Override
        public void execute(Context context) {
            Intent intent = RouteNavigator.getBrandIntent();

            // The item id is optional, but without event_id the screen is not opened and only a
            // toast is shown.
            if (!TextUtils.isEmpty(itemId)) {
                intent.putExtra("iid", Integer.parseInt(itemId));
            }

            if (!TextUtils.isEmpty(eventId)) {
                intent.putExtra("event_id", Integer.parseInt(eventId));
                RouteNavigator.startActivityPushLeft((Activity) context, intent);
            } else {
                ToastUtils.show("专场参数错误");
            }
        }

    }

    private class ShopCategoryJump extends JumpAction {

        @Expose
        @SerializedName("uid")
        public String shopUid;

        @Expose
        @SerializedName("cla_id")
        public int categoryId;

        @Expose
        @SerializedName("cla_name")
        public String categoryName;

        @Override
        public void execute(Context context) {
            // Without a shop uid nothing happens.
            if (!TextUtils.isEmpty(shopUid)) {
                ShopRouter.openSearchResult((Activity) context, categoryName, categoryId, shopUid);
            }
        }
    }

    // Reverts HTML entity escaping in the link.
    public static String unescapeHtml(String s) {
        // Null or empty input returns null rather than the input.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // &amp; is replaced after &lt;, so &amp;lt; becomes &lt; rather than <, and each entity is
        // undone only once.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&amp;", "&").replace("&apos;", "\'").replace("^amp;", "^");
    }

}

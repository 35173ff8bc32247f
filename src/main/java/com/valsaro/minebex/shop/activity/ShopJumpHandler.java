/*
 * Handles links opened from shop pages. It URL-decodes the link, unescapes entities, and for hosts
 * that pass the mall check reads the JSON in the "beibeiapp_info" query parameter. It picks a
 * JumpTarget subclass by a substring of that JSON, deserializes it with GsonUtils and calls its
 * jump. handle returns true only when a target was parsed and jump returned. Any exception from
 * decoding, URL parsing, deserialization or jump is caught, printed, and gives false.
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
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.net.URL;
import java.net.URLDecoder;

/**
 * 宝贝店铺处理页面内的外链跳转
 */
public final class ShopJumpHandler {

    /**
     * Returns false for a host that fails the mall check, a missing or empty info parameter, an
     * unrecognised kind, or a null parse result.
     */
    public static boolean handle(Context context, String url) {
        try {
            // The string is URL-decoded first, then entities are replaced. &amp; is replaced after
            // &lt;, so "&amp;lt;" becomes "&lt;" and not "<".
            url = URLDecoder.decode(url, "UTF-8");
            if (!TextUtils.isEmpty(url)) {
                url = url.replace("&lt;", "<")
                        .replace("&gt;", ">")
                        .replace("&quot;", "\"")
                        .replace("&amp;", "&")
                        .replace("&apos;", "'")
                        .replace("^amp;", "^");
            }
            // java.net.URL supplies the host, and android Uri supplies the query parameter. A
            // string with no scheme makes the URL constructor throw, which ends in false.
            URL u = new URL(url);
            Uri uri = Uri.parse(url);
            String host = u.getHost();
            if (host.contains("mall.example")) {//宝贝外链
                String info = uri.getQueryParameter("beibeiapp_info");
                if (TextUtils.isEmpty(info)) {
                    return false;
                }
                JumpTarget target = null;
                // The first substring that matches wins, and it may appear anywhere in the JSON,
                // not just in "target". For example, JSON containing both "quaner_mall" and
                // "martshow" is parsed as QuanerMallJump.
                if (info.contains("quaner_mall")) {
                    target = GsonUtils.fromJsonSafely(info, QuanerMallJump.class);
                } else if (info.contains("martshow")) {
                    target = GsonUtils.fromJsonSafely(info, MartShowJump.class);
                } else if (info.contains("minebex_search")) {
                    target = GsonUtils.fromJsonSafely(info, ShopSearchJump.class);
                }
                if (target == null) {
                    return false;
                }
                Logger.debug("ShopJumpHandler", "Target: " + target.target);
                target.jump(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Base type for the parsed JSON; "target" is only logged, and each subclass decides where to
     * navigate.
     */
    public abstract class JumpTarget {
        @Expose
        @SerializedName("target")
        public String target;

        public abstract void jump(Context context) throws Exception;
    }

    class QuanerMallJump extends JumpTarget {
        @Expose
        @SerializedName("iid")
        private String iid;
        @Expose
        @SerializedName("data")
        private String data;

        @Override
        public void jump(Context context) {
            // iid must be decimal text: null or non-numeric text makes parseInt throw. The context
            // must be an Activity or the cast throws. Both cases are caught in handle, which then
            // returns false.
            PageNavigator.openMallItemDetail((Activity) context, Integer.parseInt(iid), data, 0, false);
        }
    }

    class MartShowJump extends JumpTarget {
        @Expose
        @SerializedName("iid")
        private String iid;

        @Expose
        @SerializedName("event_id")
        private String eventId;

        @Override
        public void jump(Context context) {
            Intent intent = PageNavigator.createBrandIntent();
            // iid is optional but event_id is required. Without event_id a toast is shown and
            // nothing opens, yet handle still returns true.
            if (!TextUtils.isEmpty(this.iid)) {
                intent.putExtra("iid", Integer.parseInt(this.iid));
            }
            if (!TextUtils.isEmpty(this.eventId)) {
                intent.putExtra("event_id", Integer.parseInt(this.eventId));
            } else {
                ToastUtils.showShortToast("专场参数错误");
                return;
            }
            PageNavigator.startActivityWithAnim2((Activity) context, intent);
        }
    }

    class ShopSearchJump extends JumpTarget {
        @Expose
        @SerializedName("uid")
        private String uid;
        @Expose
        @SerializedName("cla_id")
        private int classId;
        @Expose
        @SerializedName("cla_name")
        private String className;

        @Override
        public void jump(Context context) {
            // The search opens only when uid is present. classId stays 0 if "cla_id" is absent
            // from the JSON.
            if (!TextUtils.isEmpty(uid)) {
                ShopRouter.openSearchResult((Activity) context, className, classId, uid);
            }
        }
    }
}

package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.net.Uri;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将广告点击分发到各个页面的跳转处理器
 */
public class AdsDispatcher {

    /**
     * Keyed by the exact ad target string; put replaces an earlier class under the same key.
     * Static, so every caller shares it for the life of the process.
     */
    private static ArrayMap<String, Class> handlers = new ArrayMap<String, Class>();

    public AdsDispatcher() {

    }

    public static void registerHandler(String name, Class handler) {
        handlers.put(name, handler);
    }

    /**
     * Builds a fresh instance on every click through the class's no-arg constructor. A null class,
     * or a constructor that cannot be reached or invoked, yields null, which dispatchClick treats
     * as a miss. A class that is not a JumpHandler fails the cast, and the exception is caught in
     * dispatchClick.
     */
    private static JumpHandler createHandler(Class handler) {
        if (handler == null) {
            return null;
        }
        JumpHandler instance = null;
        try {
            instance = (JumpHandler) handler.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instance;
    }

    public static boolean handleClick(Ads ads, Context context) {
        return handleClick(ads, context, true);
    }

    /**
     * @param checkOuterLink 是否预先检查外链
     */
    public static boolean handleClick(Ads ads, Context context, boolean checkOuterLink) {
        // Runs only when checkOuterLink is set and raw JSON params exist. optString yields "" for
        // a missing key, so an absent outer_link goes straight to dispatch.
        if (ads != null && !TextUtils.isEmpty(ads.mRawParams) && checkOuterLink) {
            String outerLink;
            try {
                JSONObject jso = NBSJSONObjectInstrumentation.init(ads.mRawParams);
                if (jso != null) {
                    outerLink = jso.optString("outer_link");
                } else {
                    outerLink = null;
                }
            } catch (JSONException e) {
                // 如果json解析失败，则不进入外链逻辑
                e.printStackTrace();
                outerLink = null;
            }
            // A non-empty outer_link goes to RouteNavigator. Any result other than 1 counts as
            // handled and stops here; 1 falls through to normal dispatch.
            if (!TextUtils.isEmpty(outerLink) && RouteNavigator.openInstalledApp(context, outerLink) != 1) {
                return true;
            }
        }
        return dispatchClick(ads, context, null);
    }

    public static boolean dispatchClick(Ads ads, Context context, ClickCallback callback) {
        try {
            // Registration is lazy and happens only when nothing at all is registered. If the
            // route leaves the map empty, every lookup below returns null.
            if (handlers.isEmpty()) {
                registerAdsHandlers();
            }

            String ver = ads.ver;
            if (!TextUtils.isEmpty(ver)) {
                String vn = DeviceInfo2.getVersionName(MineBexApplication.getInstance());
                // Plain String comparison, character by character. App version "4.1.0" against a
                // required "4.2.0" gives a negative result, so the update prompt is requested and
                // true is returned although nothing is opened.
                int cmp = vn.compareTo(ver);
                if (cmp < 0) {
                    if (context != null)
                        showUpdateDialog(context);
                    return true;// 版本低，不做处理
                }
            }
            JumpHandler handler = null;
            // Tracked before routing, so it fires even when the ad later misses. This uses the
            // app's own AnalyseManager, not the one behind the ad_click event below.
            if (ads.rid != 0) {
                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                params.put("target", ads.target);
                params.put("rid", ads.rid);
                params.put("sid", ads.sid);
                params.put("title", ads.title);
                params.putAll(ads.getExtraAnalyseInfos());
                com.valsaro.minebex.analyse.AnalyseManager.getInstance().trackAdClick(null, null, params);
            }

            String url;
            if (!ads.target.startsWith("http") && !ads.target.startsWith("https:") && !ads.target.startsWith("minebex://"))
                url = "minebex://" + ads.target;
            else
                url = ads.target;

            // A router hit returns at once, so no JumpHandler runs and the callback gets neither
            // onHit nor onMiss.
            if (HBRouter.open(context, url, ads.getBundle())) {
                LogUtils.info("HBRouter", "Hit 通过 Ad 打开 url = " + url);
                return true;
            }

            // The lookup uses the raw target, not the prefixed url, so a target of "tabs" matches
            // the key "tabs".
            if (!ads.target.startsWith("http")) {
                // beibei内部链接
                handler = createHandler(handlers.get(ads.target));
            } else {
                // Web links may carry a JSON ad in the beibeiapp_info query parameter. That ad
                // replaces ads, keeps the JSON as mRawParams and is looked up by its own target.
                if (ads.target.contains("beibeiapp_info")) {
                    Uri uri = Uri.parse(ads.target);
                    String adParam = uri.getQueryParameter("beibeiapp_info");
                    if (!TextUtils.isEmpty(adParam)) {
                        ads = JsonUtils.fromJsonClass(uri.getQueryParameter("beibeiapp_info"), Ads.class);
                        ads.mRawParams = adParam;
                        handler = createHandler(handlers.get(ads.target));
                    }
                }
                // Fallback: the current ad, possibly the embedded one, gets the outer url as its
                // target and goes to the class registered under "http".
                if (handler == null) {
                    // Webview
                    ads.target = url;
                    handler = createHandler(handlers.get("http"));
                }
            }
            if (handler != null) {
                // This second event fires only on a hit, and only when rid and sid are both
                // non-zero.
                if (ads.rid != 0 && ads.sid != 0) {
                    ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                    params.put("target", ads.target);
                    params.put("rid", ads.rid);
                    params.put("sid", ads.sid);
                    params.put("title", ads.title);
                    AnalyseManager.getInstance().trackEvent("ad_click", params);
                }
                handler.open(ads, context);

                if (callback != null) {
                    callback.onHit();
                }

                return true;
            } else {
                MobclickAgent.onEvent(context.getApplicationContext(), "kAdNoTarget",
                        String.format("onAdsClick, unknow ad jump target[%s], ad content[%s]", ads.target, ads.toJsonString()));

                // The map size is logged so a miss caused by empty registration can be told apart
                // from an unknown target.
                MobclickAgent.onEvent(context.getApplicationContext(), "kAdNoTarget1", "广告没有命中,handlerArrayMap size is : "
                        + handlers.size() + " target is : " + ads.target + " content is : " + ads.toJsonString());
                Log.d("AdsHandlerChain", "广告没有命中,handlesize : " + handlers.size() + " target : " + ads.target);

                if (callback != null) {
                    callback.onMiss();
                }

                return false;
            }
        } catch (Exception e) {
            // Any exception, including one thrown by handler.open, is reported with the ad's JSON
            // and message. Then false is returned and the callback is not called.
            AnalyticsUtils.onEventWithLabel("kAdsClickException", ads.toJsonString() + "_" + e.getMessage());
        }
        return false;
    }

    /**
     * 注册跳转类，map保存了所有的跳转类
     */
    private static void registerAdsHandlers() {
        // Fills handlers only indirectly, through whatever ActionRouter runs for this action URI.
        ActionRouter.route("beibeiaction://minebex/register_ads");
    }

    private static void showUpdateDialog(Context context) {
        // The context argument is not used here; the dialog is requested through ActionRouter.
        ActionRouter.route("beibeiaction://minebex/show_update");
    }

    /**
     * Returns null when the target parameter is absent or empty. Numeric fields are parsed only
     * when non-empty, otherwise left at their default. A non-numeric value throws
     * NumberFormatException to the caller, except detail's iid, which is skipped unless it is all
     * digits.
     */
    public static Ads parseAds(Uri uri) {
        Ads ads = new Ads();
        String target = uri.getQueryParameter("target");
        if ((target == null) || TextUtils.isEmpty(target))
            return null;

        target = getTarget(uri);
        // getTarget turns target=webview&data=back_shell into "back_shell", which then falls to
        // the generic branch at the end.
        if (TextUtils.equals(target, "tabs")) {
            ads.target = target;
            ads.desc = uri.getQueryParameter("tab");
            ads.data = uri.getQueryParameter("data");
        } else if (TextUtils.equals(target, "martshow")) {
            ads.target = target;
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid")))
                ads.data = uri.getQueryParameter("iid");
            ads.desc = uri.getQueryParameter("mid");
        } else if (TextUtils.equals(target, "detail")) {
            ads.target = target;
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid")) && TextUtils.isDigitsOnly(uri.getQueryParameter("iid")))
                ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            ads.data = uri.getQueryParameter("data");
            // A missing sid becomes -1 in this branch, while the other branches leave it unset.
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid")))
                ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            else
                ads.sid = -1;
        } else if (TextUtils.equals(target, "webview")) {
            // For webview the target is the url parameter itself, so dispatchClick treats it as a
            // web link.
            ads.target = Uri.decode(uri.getQueryParameter("url"));
            ads.title = uri.getQueryParameter("title");
            ads.desc = uri.getQueryParameter("desc");
        } else {
            ads.target = target;
            ads.desc = uri.getQueryParameter("desc");
            ads.img = uri.getQueryParameter("img");
            ads.mToken = uri.getQueryParameter("token");
            if (!TextUtils.isEmpty(uri.getQueryParameter("begin")))
                ads.begin = Long.parseLong(uri.getQueryParameter("begin"));
            if (!TextUtils.isEmpty(uri.getQueryParameter("end")))
                ads.end = Long.parseLong(uri.getQueryParameter("end"));
            ads.ver = uri.getQueryParameter("ver");
            if (!TextUtils.isEmpty(uri.getQueryParameter("login")))
                ads.login = Integer.parseInt(uri.getQueryParameter("login"));
            ads.data = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(uri.getQueryParameter("type")))
                ads.type = Integer.parseInt(uri.getQueryParameter("type"));
            ads.title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(uri.getQueryParameter("mid")))
                ads.mid = Integer.parseInt(uri.getQueryParameter("mid"));
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid")))
                ads.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid")))
                ads.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            if (!TextUtils.isEmpty(uri.getQueryParameter("rid")))
                ads.rid = Integer.parseInt(uri.getQueryParameter("rid"));
            ads.oid = uri.getQueryParameter("oid");
            if (!TextUtils.isEmpty(uri.getQueryParameter("position")))
                ads.position = Integer.parseInt(uri.getQueryParameter("position"));
        }
        return ads;
    }

    /**
     * Only the pair target=webview with data=back_shell is rewritten. Every other combination
     * returns the target unchanged, which may be null.
     */
    private static String getTarget(Uri uri) {
        String target = uri.getQueryParameter("target");
        String data = uri.getQueryParameter("data");
        if (TextUtils.equals(target, "webview") && !TextUtils.isEmpty(data)) {
            if (TextUtils.equals(data, "back_shell"))
                return "back_shell";
        }
        return target;
    }

    /**
     * onHit follows handler.open, and onMiss follows a failed lookup. A router hit, an outer-link
     * open, the version gate or an exception calls neither.
     */
    public interface ClickCallback {
        void onHit();

        void onMiss();
    }
}

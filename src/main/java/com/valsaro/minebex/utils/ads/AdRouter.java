/*
 * Routes an ad record to a screen. openAd may rewrite one target token when a matching activity
 * resolves, then calls openAdWithCallback. openAdWithCallback runs these stages in order, and the
 * first stage that claims the ad ends the call: a version gate, an analytics event, a deep-link
 * attempt through HBRouter, and finally an AdHandler subclass looked up by target in the shared
 * static handlers map and created anew for each call. parseAd separately builds an Ads from a
 * URI's query parameters, and the target decides which fields are filled.
 */
package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.Logger;

public final class AdRouter {

    /**
     * Maps a target string to an AdHandler subclass, filled through registerHandler. put replaces
     * an earlier class registered under the same key, and an unknown target yields null, which
     * createHandler passes through as null.
     */
    private static ArrayMap<String, Class> handlers = new ArrayMap<>();

    /**
     * onComplete runs only after a registered AdHandler has handled the ad, not on the update path
     * or the HBRouter path.
     */
    public static interface AdCallback {
        public void onComplete();
    }
    public static void registerHandler(String target, Class handler) {
        handlers.put(target, handler);
    }

    /**
     * Creates the handler through its no-arg constructor by reflection. Instantiation or access
     * failures are printed and give null. A class that is not an AdHandler fails the cast, and
     * openAdWithCallback's catch turns that into false.
     */
    private static AdHandler createHandler(Class cls) {
        if(cls == null){
            return null;
        }
        try {
            return (AdHandler) cls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The rewrite changes the caller's Ads object and replaces every occurrence of the token. It
     * happens only when some activity resolves a VIEW intent for the jump scheme.
     */
    public static boolean openAd(Ads ad, Context context) {
        if (!TextUtils.isEmpty(ad.target) && ad.target.contains("yuerbaoapp")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("yuerbaojump://"));
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    != null) {
                ad.target = ad.target.replace("yuerbaoapp","yuerbaojump");
            }
        }
        return openAdWithCallback(ad, context, null);
    }


    /**
     * Returns true once the ad is claimed: by the update prompt, by HBRouter or by a handler. It
     * returns false when nothing claims it or when any exception is thrown, and a null ad or
     * target also ends here as false.
     */
    public static boolean openAdWithCallback(Ads ad, Context context, AdCallback callback) {
        try {

		    // Handlers are looked up further down, so the registration action runs first whenever
		    // the map is still empty.
		    if(handlers.isEmpty()){
                ActionRouter.execute("beibeiaction://minebex/register_ads");
		    }


            /**
             * 版本判断
             */
            String version = ad.ver;
            // This is a plain String.compareTo, which compares versions character by character.
            // For example, current "5.2.0" against ver "5.3.0" is negative, so the user is sent to
            // the update screen and the ad is not opened.
            if (!TextUtils.isEmpty(version)) {
                String current_version = DeviceInfo2.getVersionName(AppGlobals.getApplication());
                if (current_version.compareTo(version) < 0) {
                    /**
                     * 跳转到更新
                     */
                    if (context != null) {
                        ActionRouter.execute("beibeiaction://minebex/show_update");
                    }
                    // Counts as handled even when context is null and no update screen was shown.
                    return true;
                }
            }

            AdHandler hanlder = null;

            /**
             * analyse
             */
            if (ad.rid != 0) {
                // Tracking happens only for a non-zero rid. attach_id is added as a string only
                // for a non-zero iid. The extra infos are merged last, so their keys override any
                // earlier key of the same name.
                ArrayMap<String, Object> infos = new ArrayMap<>();
                infos.put("target", ad.target);
                infos.put("rid", ad.rid);
                infos.put("sid", ad.sid);
                infos.put("title", ad.title);
                infos.put("e_name",ad.e_name);
                infos.put("gdesc", ad.mCategoryTitle);
                if (ad.iid != 0) {
                    infos.put("attach_id", Integer.toString(ad.iid));
                }
                infos.put("item_track_data", ad.item_track_data);
                infos.putAll(ad.getExtraAnalyseInfos());
                EventTracker.getInstance().track(null, null, infos);
            }

            /**
             * 尝试用 HBRouter 处理 Deep link
             */
            String url = ad.target;
			boolean isStartWith = false;
			for (String str : AppConstants.schemes) {
				if (url.startsWith(str)) {
					isStartWith = true;
					break;
				}
			}
			if (!isStartWith) {
				url = "minebex://" + url;
			}
			// A deep-link hit returns true at once, so no AdHandler runs and the callback is not
			// called.
			if (HBRouter.open(context, url, ad.getBundle())) {
				Logger.info("HBRouter", "Hit 通过 Ad 打开 url = " + url);
				return true;
			}

            /**
             * 尝试用注册的 AdHandler 处理
             */
            if (ad.target.startsWith("http")) {
                // The JSON in the beibeiapp_info query parameter replaces the ad entirely.
                // mRawParams keeps the raw JSON for handlers such as DetailJpHandler, and the
                // handler is chosen by the decoded ad's target. If the parse yields null, the next
                // line throws and the call returns false.
                if (ad.target.contains("beibeiapp_info")) {
                    Uri uri = Uri.parse(ad.target);
                    String params = uri.getQueryParameter("beibeiapp_info");
                    if (!TextUtils.isEmpty(params)) {
                        ad = GsonUtils.fromJsonSafely(uri.getQueryParameter("beibeiapp_info"), Ads.class);
                        ad.mRawParams = params;
                        hanlder = createHandler(handlers.get(ad.target));
                    }
                }
                // With no handler from embedded JSON, the "http" handler is used. ad.target is set
                // to url, which is the outer link even when ad is the decoded object.
                if (hanlder == null) {
                    ad.target = url;
                    hanlder = createHandler(handlers.get("http"));
                }
            }else {
                // Non-http targets must match a registered key exactly.
                hanlder = createHandler(handlers.get(ad.target));
            }


            if (hanlder != null) {
                hanlder.handle(ad, context);
                if (callback != null) {
                    callback.onComplete();
                }
                return true;
            }

        } catch (Exception e) {
        }
        return false;

    }


    /**
     * Returns null when target is missing or empty. Non-numeric values for the generic numeric
     * fields throw NumberFormatException out of this method.
     */
    public static Ads parseAd(Uri ad) {
        Ads result = new Ads();
        String target = ad.getQueryParameter("target");
        if (target == null || TextUtils.isEmpty(target)) {
            return null;
		}
        target = ad.getQueryParameter("target");
        String data = ad.getQueryParameter("data");
        // For example, target=webview&data=back_shell becomes target "back_shell". That value
        // falls through to the generic branch below.
        if (TextUtils.equals(target, "webview") && !TextUtils.isEmpty(data)) {
            if (TextUtils.equals(data, "back_shell")) {
                target = "back_shell";
            }
        }

        // The tab name goes into desc and data into data, which is the pair that TabsHandler
        // reads.
        if (TextUtils.equals(target, "tabs")) {
            result.target = target;
            result.desc = ad.getQueryParameter("tab");
            result.data = ad.getQueryParameter("data");
        } else if (TextUtils.equals(target, "martshow")) {
            result.target = target;
            if (!TextUtils.isEmpty(ad.getQueryParameter("iid"))) {
                result.data = ad.getQueryParameter("iid");
            }
            result.desc = ad.getQueryParameter("mid");
        } else if (TextUtils.equals(target, "detail")) {
            result.target = target;
            if (!TextUtils.isEmpty(ad.getQueryParameter("iid"))
                    && TextUtils.isDigitsOnly(ad.getQueryParameter("iid"))) {
                result.iid = Integer.parseInt(ad.getQueryParameter("iid"));
            }
            result.data = ad.getQueryParameter("data");
            if (!TextUtils.isEmpty(ad.getQueryParameter("sid"))) {
                result.sid = Integer.parseInt(ad.getQueryParameter("sid"));
            } else {
                result.sid = -1;
            }
        } else if (TextUtils.equals(target, "webview")) {
            // getQueryParameter has already decoded once, and Uri.decode decodes again, so the
            // link may be doubly encoded. An http link here later reaches the "http" handler.
            result.target = Uri.decode(ad.getQueryParameter("url"));
            result.title = ad.getQueryParameter("title");
            result.desc = ad.getQueryParameter("desc");
        } else {
            result.target = target;
            result.desc = ad.getQueryParameter("desc");
            result.img = ad.getQueryParameter("img");
            result.mToken = ad.getQueryParameter("token");
            if (!TextUtils.isEmpty(ad.getQueryParameter("begin"))) {
                result.begin = Long.parseLong(ad.getQueryParameter("begin"));
            }
            if (!TextUtils.isEmpty(ad.getQueryParameter("end"))) {
                result.end = Long.parseLong(ad.getQueryParameter("end"));
            }
            result.ver = ad.getQueryParameter("ver");

            if (!TextUtils.isEmpty(ad.getQueryParameter("login"))) {
                result.login = Integer.parseInt(ad.getQueryParameter("login"));
            }
            result.data = ad.getQueryParameter("data");
            if (!TextUtils.isEmpty(ad.getQueryParameter("type"))) {
                result.type = Integer.parseInt(ad.getQueryParameter("type"));
            }

            result.title = ad.getQueryParameter("title");
            if (!TextUtils.isEmpty(ad.getQueryParameter("mid"))) {
                result.mid = Integer.parseInt(ad.getQueryParameter("mid"));
            }
            if (!TextUtils.isEmpty(ad.getQueryParameter("iid"))) {
                result.iid = Integer.parseInt(ad.getQueryParameter("iid"));
            }
            if (!TextUtils.isEmpty(ad.getQueryParameter("sid"))) {
                result.sid = Integer.parseInt(ad.getQueryParameter("sid"));
            }
            if (!TextUtils.isEmpty(ad.getQueryParameter("rid"))) {
                result.rid = Integer.parseInt(ad.getQueryParameter("rid"));
            }
            result.oid = ad.getQueryParameter("oid");
            if(!TextUtils.isEmpty(ad.getQueryParameter("position"))){
                result.position = Integer.parseInt(ad.getQueryParameter("position"));
            }
        }
        return result;
    }


}

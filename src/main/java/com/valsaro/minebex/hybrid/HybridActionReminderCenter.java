/*
 * Adds, removes or lists reminders for the page by turning its arguments into an internal
 * beibeiaction URL that is handed to ActionRouter. action_type, trimmed and lowercased, picks the
 * branch: "add" sends process_notice with notice=0, "del" sends the same with notice=1, and any
 * other value, including none, queries get_notice_products. One ActionCallback serves all three
 * branches and relays ActionRouter's result or error to the page.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.HybridActionLogger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作提醒中心
 */
public class HybridActionReminderCenter implements HybridAction {

    private static final String TYPE_HYBRID = "hybrid";

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        HybridActionLogger.logDeprecatedCall(this, jsonObject);
        
        String actionType = jsonObject.optString("action_type").trim().toLowerCase();
        String classId = jsonObject.optString("class_id").trim();
        // item_id defaults to "0" and, unlike the text fields, is inserted into the URLs without
        // encoding.
        String iid = jsonObject.optString("item_id", "0").trim();
        String pushTitle = jsonObject.optString("alert_body");
        String title = jsonObject.optString("title");
        String countDown = jsonObject.optString("notify_text");
        // time is read as an int for the %d placeholder; a missing value becomes 0.
        int gmtBegin = jsonObject.optInt("time");
        String target = jsonObject.optString("target");

        final ActionCallback actionCallback = new ActionCallback() {


            @Override
            public void onSuccess(Object result) {
                hybridCallback.actionDidFinish(null, result);
            }

            @Override
            public void onError(Throwable e) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("result", false);
                    ret.put("message", e.getMessage());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                hybridCallback.actionDidFinish(HybridActionError.getFailedError(), ret);
            }

            @Override
            public void onComplete() {
            }
        };

        // Text values are URL-encoded as UTF-8, so "Big sale" appears as Big+sale; event_type is
        // always "hybrid" and count_down is fixed at 5.
        if (TextUtils.equals(actionType, "add")) { //添加提醒
            // 设置提醒
            try {
                ActionRouter.open(
                        String.format("beibeiaction://minebex/process_notice?notice=0&iid=%s&push_title=%s&title=%s&gmt_begin=%d&event_type=%s&class_id=%s&target=%s&notify_text=%s&count_down=5"
                                , iid, URLEncoder.encode(title, "utf-8"), URLEncoder.encode(pushTitle, "utf-8"),
                                gmtBegin, URLEncoder.encode(TYPE_HYBRID, "utf-8")
                                , URLEncoder.encode(classId, "utf-8"), URLEncoder.encode(target, "utf-8"), URLEncoder.encode(countDown, "utf-8"))
                        , actionCallback);
            } catch (Exception e) {
                // Exceptions while building or opening the URL are only printed; in that case no
                // reply is sent to the page.
                e.printStackTrace();
            }
        } else if (TextUtils.equals(actionType, "del")) { //删除提醒
           // 取消提醒
            try {
                // Differs from the add URL only by notice=1.
                ActionRouter.open(
                        String.format("beibeiaction://minebex/process_notice?notice=1&iid=%s&push_title=%s&title=%s&gmt_begin=%d&event_type=%s&class_id=%s&target=%s&notify_text=%s&count_down=5"
                                , iid, URLEncoder.encode(title, "utf-8"), URLEncoder.encode(pushTitle, "utf-8"),
                                gmtBegin, URLEncoder.encode(TYPE_HYBRID, "utf-8")
                                , URLEncoder.encode(classId, "utf-8"), URLEncoder.encode(target, "utf-8"), URLEncoder.encode(countDown, "utf-8"))
                        , actionCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //查询相关类
            try {
                // The query branch sends only class_id and item_id; the callback receives whatever
                // result the route produces.
                ActionRouter.open(
                        String.format("beibeiaction://minebex/get_notice_products?class_id=%s&iid=%s"
                                , URLEncoder.encode(classId, "utf-8"), iid)
                        , actionCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

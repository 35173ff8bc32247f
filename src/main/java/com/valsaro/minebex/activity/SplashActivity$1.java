/*
 * Handles the reply to the deferred deep-link check sent from the splash screen. A successful
 * reply with an action JSON stores its url and pre_url on the activity for gotoHome, and records a
 * receipt event with the channel name. Errors and completion are ignored, so no deep link is set.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.model.DeepLinkResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashActivity$1 implements RequestListener<DeepLinkResult> {
   private SplashActivity activity;

   SplashActivity$1(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(DeepLinkResult result) {
      if(result.mSuccess && !TextUtils.isEmpty(result.mActionStr)) {
         try {
            // getString throws when a key is missing. If url is present but pre_url is not,
            // deepLinkUrl is already set, preUrl keeps its old value and no event is sent.
            JSONObject action = new JSONObject(result.mActionStr);
            this.activity.deepLinkUrl = action.getString("url");
            this.activity.preUrl = action.getString("pre_url");
            HashMap<String, Object> params = new HashMap<>();
            params.put("pre_url", this.activity.preUrl);
            params.put("e_name", "延迟深度链接_接口消息接收成功");
            params.put("router", "bb/other/check_server");
            params.put("channel_id", DeviceInfo2.getChannelName(this.activity));
            AnalyseManager.getAnalyser().trackEvent("event_count", params);
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public final void onError(Exception e) {
   }

   @Override
   public final void onComplete() {
   }
}

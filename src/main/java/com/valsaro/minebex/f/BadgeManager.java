/*
 * Refreshes the logged-in user's info and then the message badge counts by chaining two network
 * requests. refreshUserInfo sends a user-info request whose onComplete calls refreshBadge, which
 * sends a badge request only while a session exists. Each request field doubles as an in-flight
 * guard, so a new request starts only when none exists or the last one has finished. Results go
 * out through EventBus posts and the BadgeListener, which also receives any request passed to
 * dispatchRequest.
 */
package com.valsaro.minebex.f;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BindActivity;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.e.EmptyHolderQ;
import com.valsaro.minebex.model.BBUserInfo;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.request.GetBBLoginUserInfoRequest;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.vipinfo.VipInfoManager;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class BadgeManager {

    BadgeListener listener;

    /**
     * Last badge request sent; its isFinished flag decides whether refreshBadge may start another.
     */
    public GetMessageBadgeRequest messageBadgeRequest;

    /**
     * Last user-info request sent, checked the same way before refreshUserInfo starts a new one.
     */
    public GetBBLoginUserInfoRequest userInfoRequest;

    public BadgeManager(BadgeListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every badge request: onComplete tells the listener to show counts, onSuccess
     * stores and posts the badge, and onError does nothing.
     */
    private RequestListener badgeCallback = new RequestListener() {
        @Override
        public void onComplete() {
            if (listener != null) {
                listener.showCountsOnline(true);
            }
        }

        @Override
        public void onSuccess(final Object obj) {
            MessageBadge badge = (MessageBadge) obj;
            // Stored before the two posts, then the badge object itself and an EmptyHolderQ marker
            // are posted in that order.
            com.valsaro.minebex.utils.BadgeManager.setMessageBadge(badge);
            EventBus.getDefault().post(obj);
            EventBus.getDefault().post(new EmptyHolderQ());
        }

        @Override
        public void onError(Exception e) {
        }
    };

    public void refreshUserInfo(final HomeActivity home) {
        // Returns early while an earlier user-info request from this manager has not finished, so
        // at most one runs at a time.
        if (userInfoRequest != null && !userInfoRequest.isFinished) {
            return;
        }
        userInfoRequest = new GetBBLoginUserInfoRequest();
        userInfoRequest.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
                // Chains the badge refresh onto the end of the user-info request.
                refreshBadge();
            }

            @Override
            public void onSuccess(Object obj) {
                BBUserInfo result = (BBUserInfo) obj;
                if (result != null) {
                    UserSessionManager.saveUserInfo(result);
                    try {
                        // Cancels the unpaid alarms with ids 10088, 10089 and 10090; an exception
                        // here is printed and the rest of the success handling still runs.
                        AlarmUtils.cancelUnpaidAlarm(10088);
                        AlarmUtils.cancelUnpaidAlarm(10089);
                        AlarmUtils.cancelUnpaidAlarm(10090);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Application app = AppGlobals.getApplication();
                    // BindActivity with type 1 opens only when the user has no telephone,
                    // isOwnHost is false for the stored secure user_name, and
                    // swapAdsSuppressed(false) returns true.
                    if (TextUtils.isEmpty(result.mTelephone) && !AppUtils2.isOwnHost(PreferenceUtils
                            .getSecureString(app, "user_name")) && UserSessionManager
                            .swapAdsSuppressed(false)) {
                        Intent intent = new Intent(home, BindActivity.class);
                        intent.putExtra("type", 1);
                        IntentHelper.startActivity(home, intent);
                    }
                    EventBus.getDefault().post(obj);
                    VipInfoManager.getInstance().refreshVipInfo(1);
                    BBUserInfo.NewerWelfareInfo welfareInfo = result.mNewerWelfareInfo;
                    if (welfareInfo != null) {
                        String templateName = welfareInfo.mTemplateName;
                        JsonObject templateData = welfareInfo.mTemplateData;
                        // target stays empty when the template name is empty, which later skips
                        // the popup; otherwise it is a router URL carrying the template name and
                        // the URL-encoded template data.
                        String target = "";
                        if (!TextUtils.isEmpty(templateName)) {
                            target = HBRouter.URL_SCHEME + "://bb/autumn/popview?template_name="
                                    + templateName + "&dismiss_when_back_clicked=0&data=" +
                                    URLEncoder.encode(templateData.toString());
                        }

                        // The welfare popup is shown only once per template and user
                        int alreadyShow = PreferenceUtils.getIntOrDefault(AppGlobals
                                .getApplication(), templateName + result.mUId, 0);
                        // The key is templateName followed by the user id, so template "a" with
                        // uid 42 gives key "a42"; a missing value reads as 0 and means not yet
                        // shown.
                        boolean showWelfare = alreadyShow == 0;
                        if (showWelfare && !TextUtils.isEmpty(target)) {
                            Ads ads = new Ads();
                            ads.target = target;
                            AdRouter.openAd(ads, home);
                            // The flag is written only after the popup opens, so an empty template
                            // name never marks anything as shown.
                            PreferenceUtils.putInt(AppGlobals.getApplication(), templateName +
                                    result.mUId, 1);
                        }
                    }

                    // When the share code is empty an empty map is passed to setCommonParams.
                    Map<String, String> commonParams = new HashMap<>();
                    if (!TextUtils.isEmpty(result.mShareCode)) {
                        commonParams.put("share_code", result.mShareCode);
                    }
                    BBShareHelper.setCommonParams(commonParams);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        RequestSender.send(userInfoRequest);
    }

    /**
     * Does nothing without a session or while an earlier badge request is unfinished; each new
     * request reuses badgeCallback.
     */
    public void refreshBadge() {
        if (UserSessionManager.hasSession()) {
            if (messageBadgeRequest == null || messageBadgeRequest.isFinished) {
                messageBadgeRequest = new GetMessageBadgeRequest();
                messageBadgeRequest.setRequestListener(badgeCallback);
                RequestSender.send(messageBadgeRequest);
            }
        }
    }

    /**
     * Forwards to the listener; with a null listener the request is dropped here and never sent.
     */
    public void dispatchRequest(BaseApiRequest request) {
        if (listener != null) {
            listener.dispatchRequest(request);
        }
    }

}

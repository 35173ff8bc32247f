/*
 * Adapts a push channel's callbacks to the app. Incoming message text is parsed into a
 * notification model, stamped with this channel's name, reported as a "push" event and then passed
 * to handleModel, which subclasses override. Token callbacks pick a per-channel preference key,
 * save a changed token on a background executor, and then tag the device with its distribution
 * channel.
 */
package com.valsaro.minebex.push.channel;

import android.text.TextUtils;

import com.valsaro.android.uranus.PushCallback;
import com.valsaro.android.uranus.PushRouter;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushManager2;
import com.valsaro.minebex.push.PushTokenSaver;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 消息处理 base 类
 */
public abstract class BasePushHandler implements PushCallback {

    private int channelId;
    private String channelName;

    public BasePushHandler(int channelId) {
        this.channelId = channelId;
        // The router name "huawei" is stored as "huawei2", so it matches the push type and selects
        // the "hw_token" key in onToken.
        channelName = "huawei".equals(PushRouter.getChannelName(channelId)) ? "huawei2" : PushRouter.getChannelName(channelId);
    }

    // 解析推送消息并交给子类处理，异常全部忽略
    @Override
    public void onMessage(String data) {
        try {
            NotificationModel model = GsonUtils.fromJsonSafely(data, NotificationModel.class);
            model.mPushType = channelName;
            PushManager2.reportPushEvent(model, "push");
            handleModel(model);
        } catch (Throwable ex) {
        }
    }

    @Override
    public final void onToken(String token) {
        String type = channelName;
        String spKey = "";
        if ("getui".equals(type)) {
            spKey = "gt_token";
        } else if ("xiaomi".equals(type)) {
            spKey = "xm_token";
        } else if ("huawei2".equals(type)) {
            spKey = "hw_token";
        } else if ("xinge_new".equals(type)) {
            spKey = "xg_token";
        } else if ("oppo".equals(type)) {
            spKey = "oppo_token";
        }

        // Saving happens only when the new token differs from the stored one, so a repeated
        // identical token causes no extra work.
        if (!TextUtils.equals(token, PreferenceUtils.getSecureString(AppGlobals.getApplication(), spKey))) {
            AppExecutors.getInstance().execute(new PushTokenSaver(type, token, spKey));
        }

        // Runs on every token callback, whether or not the token changed.
        PushRouter.setTag(AppGlobals.getApplication(), DeviceInfo2.getChannelName(AppGlobals.getApplication()));
    }

    protected void handleModel(NotificationModel model) throws Exception {
        // override
    }
}

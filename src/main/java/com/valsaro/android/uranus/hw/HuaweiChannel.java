/*
 * Implements PushChannel over the HMS SDK, keeping the token in the static HuaweiPush.token field
 * that initPush, stopPush and getRegistrationId share. Token fetch and token deletion each run on
 * a newly created thread and log their exceptions. turnOffPush2 ignores its result, and the tag
 * and alias calls do nothing.
 */
package com.valsaro.android.uranus.hw;

import android.content.Context;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;

final class HuaweiChannel implements PushChannel {

    @Override
    public void initPush(Context context) {
        final Context finalContext = context;
        // 在子线程中获取推送 token
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // getRegistrationId returns null until this background assignment completes;
                    // an exception leaves the field unchanged.
                    HuaweiPush.token = HmsInstanceId.getInstance(finalContext).getToken();
                } catch (Exception e) {
                    UranusLog.e(e);
                }
            }
        }.start();
    }

    @Override
    public void stopPush(Context context) {
        final Context finalContext = context;
        // 在子线程中注销推送 token
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // If initPush never stored a token, one is fetched first so that deleteToken
                    // has a value to remove. The field is not cleared after deletion.
                    if (HuaweiPush.token == null) {
                        HuaweiPush.token = HmsInstanceId.getInstance(finalContext).getToken();
                    }
                    HmsInstanceId.getInstance(finalContext).deleteToken(HuaweiPush.token, null);
                } catch (Exception e) {
                    UranusLog.e(e);
                }
            }
        }.start();
    }

    @Override
    public void turnOffPush2(Context context) {
        // The completion listener is empty, so success or failure of turning push off is neither
        // logged nor reported.
        HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
            }
        });
    }

    @Override
    public void setTag(Context context, String tag) {
    }

    @Override
    public void bindAlias(Context context, String alias) {
    }

    @Override
    public void unbindAlias(Context context, String alias) {
    }

    @Override
    public String getRegistrationId(Context context) {
        return HuaweiPush.token;
    }
}

/*
 * Asks the server to upgrade the current user to captain and shows a loading dialog while the
 * request runs, when the context is a BaseActivity. If the result reports success, it posts a
 * JsonHolder named "BBBecomeCaptainNotification" on the default EventBus. Any non-empty message is
 * shown as a toast. The request field remembers the request in flight so overlapping calls are
 * ignored.
 */
package com.valsaro.minebex.captain;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.e.JsonHolder;
import com.valsaro.minebex.model.BecomeCaptainResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级团长的辅助类
 */
public final class BecomeCaptainHelper {
    /**
     * Holds the most recent request; a new call is dropped while this one is not finished.
     */
    private BecomeCaptainRequest request;

    /**
     * 申请升级为团长，成功后发出通知事件，并提示返回的文字信息
     */
    public final void upgradeToCaptain(final Context context) {
        // Repeated calls while the previous request is still running return without showing
        // another dialog.
        if (request != null && !request.isFinish()) {
            return;
        }
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoadingDialog();
        }
        request = new BecomeCaptainRequest();
        request.setRequestListener(new RequestListener<BecomeCaptainResult>() {
            @Override
            public final void onComplete() {
                // Closes the loading dialog opened before sending; only a BaseActivity context
                // showed one.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissLoadingDialog();
                }
            }

            @Override
            public final void onSuccess(BecomeCaptainResult result) {
                if (result != null) {
                    // 是否成功
                    if (result.success) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("name", "BBBecomeCaptainNotification");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Posted only when success is true; subscribers tell this event apart by
                        // the "name" field of the JSON.
                        EventBus.getDefault().post(new JsonHolder(data));
                    }
                    // 文字信息
                    if (!TextUtils.isEmpty(result.message)) {
                        // Runs on both success and failure, so a server-provided failure message
                        // is shown too.
                        ToastUtils.showShortToast(result.message);
                    }
                }
            }

            @Override
            public final void onError(Exception e) {
                // Errors are only logged; the user gets no toast for them.
                e.printStackTrace();
            }
        });
        RequestSender.send(request);
    }
}

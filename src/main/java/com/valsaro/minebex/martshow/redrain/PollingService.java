/*
 * Runs one red rain poll on the IntentService worker thread. It reads the configured method name,
 * sends a request for it, and when the reply says a red rain can be shown, posts that rain's link
 * on the default EventBus for subscribers to act on.
 */
package com.valsaro.minebex.martshow.redrain;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.e.NameHolder;
import com.valsaro.minebex.hbscene.model.PollingNodeModel;
import com.valsaro.minebex.model.RedRainModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.request.RedRainRequest;

import de.greenrobot.event.EventBus;

public class PollingService extends IntentService {

    public PollingService() {
        super("PollingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PollingNodeModel pollingNodeModel = null;
        if (ConfigManager.getInstance() != null) {
            pollingNodeModel = ConfigManager.getInstance().getRedRainModel();
        }

        // If there is no config or no method name, nothing is sent.
        if (pollingNodeModel == null || TextUtils.isEmpty(pollingNodeModel.getMethod())) {
            return;
        }

        // The server method to call comes from config and is not fixed in code.
        RedRainRequest request = new RedRainRequest(pollingNodeModel.getMethod());
        request.setRequestListener(new RequestListener<RedRainModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(RedRainModel redRainModel) {
                // Only a successful reply whose data allows a dialog leads to an event. Other
                // replies, and errors, produce nothing.
                if (redRainModel.success && redRainModel.data != null && redRainModel.data.canShowDialog()) {//开始红包雨
                    NameHolder event = new NameHolder(redRainModel.data.redRainLink);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

        RequestSender.send(request);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PollingService.class);
    }
}

/*
 * Main-thread handler for two message codes. Code 0 opens VerifyDialog in a new task, with the
 * message object serialized to JSON under the "data" extra. Code 1 re-queues the parked
 * BaseApiRequest.reSendRequest when arg1 is 1, and in either case clears it.
 */
package com.valsaro.minebex.model.net.request;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.net.VerifyDialog;
import com.valsaro.minebex.utils.JsonUtils;

final class ApiHandler extends Handler {
    ApiHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 0:
                Intent intent = new Intent(MineBexApplication.getApp(), VerifyDialog.class);
                String data = JsonUtils.toJsonString(msg.obj);
                intent.putExtra("data", data);
                // The activity is started from the application context rather than an Activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MineBexApplication.getApp().startActivity(intent);
                break;
            case 1:
                if (msg.arg1 == 1 && BaseApiRequest.reSendRequest != null) {
                    // handlerResponse marked the parked request finished, so the flag is cleared
                    // before it goes back on the queue.
                    BaseApiRequest.reSendRequest.isFinished = false;
                    MineBexApplication.getApp().getRequestQueue().add(BaseApiRequest.reSendRequest);
                }
                // The request is cleared on every code-1 message, including when arg1 is not 1, so
                // no stale request can be re-sent later.
                BaseApiRequest.reSendRequest = null;
                break;
        }
    }
}

/*
 * Moves tracking uploads off the caller's thread. A handler is created lazily on its own
 * background looper and takes messages with code 1001 carrying a string body. It posts that body
 * to the configured user-track address whenever one exists.
 */
package com.valsaro.minebex.tracking;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TrackingDispatcher {
    private static Handler handler;

    public static Handler getHandler() {
        // The worker thread is created only on the first call, and later calls reuse the same
        // handler, so uploads queued here run one after another on a single thread.
        if (handler == null) {
            HandlerThread workThread = new HandlerThread("http_handler");
            workThread.start();
            handler = new TrackingHandler(workThread.getLooper());
        }
        return handler;
    }

    private static class TrackingHandler extends Handler {
        public TrackingHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1001: 上传统计数据
            if (1001 == msg.what) {
                String msgObj = (String) msg.obj;
                String userTrack = ConfigManager.getInstance().getUserTrack();
                // With no user-track address configured, the message is dropped without sending
                // anything.
                if (userTrack != null) {
                    StringRequest request = new StringRequest(userTrack);
                    request.setRequestType(NetRequest.RequestType.POST);
                    request.setBody(msgObj);
                    request.execute();
                }
            }
        }
    }
}

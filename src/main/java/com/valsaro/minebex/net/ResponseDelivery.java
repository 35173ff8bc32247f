/*
 * Posts every result or error for a request to the given Handler, so the callbacks run on that
 * handler's thread in the order they were posted. Each posted Runnable checks the request's
 * finished flag and then sets it before calling the request, so the first delivery to run wins and
 * later ones for the same run are dropped.
 */
package com.valsaro.minebex.net;

import android.os.Handler;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 把请求的结果或错误投递到 handler 所在的线程（主线程），结束的请求不再投递；投递时请求即结束（isFinished），
 * 调用者据此再发下一页（在回调里再发同一个请求也行：execute 重新开始它）。
 */
public class ResponseDelivery {

    /**
     * Its Looper decides which thread every delivery runs on.
     */
    private final Handler handler;

    public ResponseDelivery(Handler handler) {
        this.handler = handler;
    }

    public <T> void postResponse(final BaseApiRequest<T> request, final T response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isFinish()) {
                    // The flag is set before the callback, so a callback that starts the request
                    // again is not marked finished after the restart.
                    request.isFinished = true;
                    request.deliverResponse(response);
                }
            }
        });
    }

    public void postError(final BaseApiRequest request, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isFinish()) {
                    request.isFinished = true;
                    request.deliverError(error);
                }
            }
        });
    }

    /**
     * 网络出错时读到了缓存：先投递错误，再投递缓存的结果
     */
    public <T> void postCacheResponse(final BaseApiRequest<T> request, final T response, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isFinish()) {
                    request.isFinished = true;
                    // Both calls run inside one message, so nothing else on the handler thread can
                    // run between the error and the cached result.
                    request.deliverError(error);
                    request.deliverResponse(response);
                }
            }
        });
    }
}

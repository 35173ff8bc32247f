/*
 * Moves request outcomes onto the thread of the given Handler, which NetClient builds on the main
 * looper. Each delivery becomes a DeliveryTask whose constructor reads the whole response body on
 * the calling thread, as text or, for msgpack requests, unpacked and converted to JSON text. The
 * posted task then calls the request's error and response methods and finishes the request, so
 * later tasks for it do nothing.
 */
package com.valsaro.minebex.netlibrary;

import android.os.Handler;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * Dispatches the okhttp responses to the caller.
 */
public class ResponseDispatcher {
    private final Executor executor;

    public ResponseDispatcher(final Handler handler) {
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    public void deliverResult(NetRequest request, Response response, Exception exception) {
        executor.execute(new DeliveryTask(request, response, exception));

    }

    public void deliverResult(NetRequest request, Response response) {
        executor.execute(new DeliveryTask(request, response, null));
    }

    public void deliverError(NetRequest request, Exception error) {
        executor.execute(new DeliveryTask(request, null, error));
    }

    private class DeliveryTask implements Runnable {
        private final Exception exception;
        private String body;
        private final Response response;
        private final NetRequest request;

        /**
         * If reading fails the body stays null and the response is still delivered; reading here
         * consumes the stream before the handler thread runs.
         */
        public DeliveryTask(NetRequest request, Response response, Exception exception) {
            this.request = request;
            this.response = response;
            if (response != null) {
                try {
                    if (request.useMsgPack) {
                        org.msgpack.core.MessageUnpacker unpacker = org.msgpack.core.MessagePack.newDefaultUnpacker(response.body().byteStream());
                        body = unpacker.unpackValue().toJson();
                        unpacker.close();
                    } else {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.exception = exception;
        }

        @Override
        public void run() {
            // Requests already finished are skipped, so a second delivery for the same request is
            // ignored.
            if (!request.isFinish()) {
                // With a cache fallback both are set: the error goes first, then the cached
                // response.
                if (exception != null) {
                    request.deliverError(exception);
                    if (response != null)
                        request.deliverResponse(response, body);
                } else {
                    if (response != null) {
                        request.deliverResponse(response, body);
                    }
                }
                request.finish();
            }
        }
    }
}

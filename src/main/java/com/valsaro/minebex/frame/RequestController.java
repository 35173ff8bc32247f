/*
 * Tracks page requests by tag, shows their loading state and dispatches them. addRequest keeps at
 * most one live request per tag, lets a LoadingStrategy show its pre-request state at once, and
 * posts the actual dispatch to a Handler after an optional one-shot delay. At dispatch the
 * caller's RequestListener is wrapped so completion, success and failure also drive the loading
 * views, the host's pull-to-refresh and CallbackInvoker; only NetRequest instances are handed to
 * NetRequestExecutor. finishRequest and cancelAll end tracked requests and remove them from the
 * map that the loading strategy also receives.
 */
package com.valsaro.minebex.frame;

import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.callback.CallbackInvoker;
import com.valsaro.minebex.frame.loading.LoadingStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.NetRequestExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 *处理发起 分发请求
 */
public interface RequestController extends PageLoader {

    <T> void addRequest(PageRequest2<T> request);

    void setDelay(int delay);
    
    void finishRequest(PageRequest2 request);
    
    void cancelAll();

    class RequestControllerImpl implements RequestController {

        /**
         * Gets the pull-to-refresh, exception and invoker callbacks; set once in the constructor.
         */
        private FrameHost host;

        public RequestControllerImpl(FrameHost host) {
            this.host = host;
        }

        private Map<String, PageRequest2> requestMap = new HashMap<>();//请求Tag：请求

        /**
         * Milliseconds for the next postDelayed only; addRequest resets it to 0 after posting.
         */
        private int delayMillis = 0;

        /**
         * Bound to the Looper of the thread that builds the controller, so the dispatch runnable
         * runs on that thread.
         */
        private Handler handler=new Handler();

        /**
         * Holds only the most recently scheduled dispatch; each addRequest overwrites it.
         */
        private Runnable pendingRequest;

        @Override
        public <T> void addRequest(final PageRequest2<T> request) {
            if (request == null) return;
            final String tag = request.getTag();
            // Same tag with an unfinished older request: without needCancelLast the new request is
            // dropped and the old one keeps running; with it the old one is finished and replaced.
            // An old entry that has already finished is simply replaced.
            if (requestMap.containsKey(tag)) {
                PageRequest2 oldRequest = requestMap.get(tag);
                if (!oldRequest.isFinish()) {
                    if (!request.needCancelLast()) {  //上一次机制不进行终止
                        return;
                    } else {
                        requestMap.get(tag).finish();
                    }
                }
            }
            requestMap.put(tag, request);
            final RequestListener<T> listener = request.getRequestListener();  //源头RequestListener
            // Runs before the delay, so the loading state shows at once even when dispatch waits.
            final LoadingStrategy loading = LoadingStrategy.generateLoadingView(request, requestMap, host);
            loading.onPreRequest();

            pendingRequest = new Runnable() {

                @Override
                public void run() {
                    // The listener is swapped only at dispatch; the caller's original, captured
                    // above, is still called from this wrapper.
                    request.setRequestListener(new RequestListener<T>() {
                        @Override
                        public void onComplete() {
                            loading.onRequestComplete();

                            PullToRefreshBase pullToRefreshBase;
                            if ((pullToRefreshBase = host.getRefreshView()) != null) {
                                pullToRefreshBase.onRefreshComplete();
                            }
                            // Only completion removes the tag here; onError leaves the entry in
                            // the map.
                            requestMap.remove(tag);
                            if (listener != null) listener.onComplete();

                            if (host != null) CallbackInvoker.invokeComplete(host,request);
                        }

                        @Override
                        public void onSuccess(T result) {
                            // A null result reaches the loading strategy but not the caller's
                            // listener or CallbackInvoker.
                            if (listener != null && result != null) listener.onSuccess(result);
                            loading.onRequestSuccess(result);

                            if (host != null && result != null) CallbackInvoker.invokeSuccess(host,request,result);
                        }

                        @Override
                        public void onError(Exception exceiption) {
                            loading.onRequestException();
                            if (listener != null) listener.onError(exceiption);
                            if (host != null) {
                                host.callbackException(exceiption);
                                CallbackInvoker.invokeFailure(host,request,exceiption);
                            }
                        }

                    });
                    // Requests that are not NetRequest get the wrapped listener but are not
                    // executed here.
                    if (request instanceof NetRequest) {
                        NetRequestExecutor.execute((NetRequest) request);
                    }
                }
            };
            handler.postDelayed(pendingRequest, delayMillis);
            delayMillis = 0;
        } 

        /**
         * Requests from the view strategy go through addRequest, so they get the page's loading
         * views and end the pull-to-refresh like any other page request.
         */
        @Override
        public void load(DataRequest request) {
            addRequest(request);
        }

        @Override
        public void setDelay(int delay) {
            this.delayMillis = delay;
        }
        
        //结束
        @Override
        public void finishRequest(PageRequest2 request) {
            // A null request throws inside the try and is only logged.
            try {
                request.finish();
                requestMap.remove(request.getTag());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        
        //结束所有Request
        @Override
        public void cancelAll() {
            try {
                // Each tracked request is finished before the map is cleared; a throw from one
                // finish skips the rest and the clear, but the pending runnable is still removed
                // below.
                for (Map.Entry<String, PageRequest2> request : requestMap.entrySet()) {
                    request.getValue().finish();
                }
                requestMap.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
            if (this.pendingRequest != null) {
                handler.removeCallbacks(pendingRequest);
            }
        }
    }
}

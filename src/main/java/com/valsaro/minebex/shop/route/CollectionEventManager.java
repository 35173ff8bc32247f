/*
 * Sends add and delete collection requests and reports each success to the CollectionCallback
 * given at construction; failures go to ErrorHandler. addCollection and deleteCollection each keep
 * their latest request and do nothing while it is unfinished, so at most one add and one delete
 * are in flight at a time. Every request sent is recorded in requests before RequestSender.send.
 */
package com.valsaro.minebex.shop.route;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.shop.request.AddCollectionEventRequest;
import com.valsaro.minebex.shop.request.DelCollectionEventRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public final class CollectionEventManager {
    private AddCollectionEventRequest addReq;
    private DelCollectionEventRequest delReq;
    private List<BaseApiRequest> requests = new ArrayList<>();
    /**
     * Public, and read only when a response arrives, so replacing it sends later results to the
     * new callback.
     */
    public CollectionCallback callback;
    /**
     * Forwards a successful add to callback.onAdded; delListener does the same for onDeleted.
     */
    private RequestListener<CollectionResult> addListener = new RequestListener<CollectionResult>() {
        @Override
        public final void onSuccess(CollectionResult request) {
            callback.onAdded(request);
        }
        @Override
        public final void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
        @Override
        public final void onComplete() { }
    };
    private RequestListener<CollectionResult> delListener = new RequestListener<CollectionResult>() {
        @Override
        public final void onSuccess(CollectionResult request) {
            callback.onDeleted(request);
        }
        @Override
        public final void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
        @Override
        public final void onComplete() {
        }
    };
    public interface CollectionCallback {
        void onAdded(CollectionResult result);
        void onDeleted(CollectionResult result);
    }
    public CollectionEventManager(CollectionCallback callback) {
        this.callback = callback;
    }
    public final void addCollection(int eid, int bid) {
        // A call made while the previous add is unfinished is dropped, not queued: two quick taps
        // send one request.
        if (this.addReq != null && !this.addReq.isFinished) {
            return;
        } else {
            this.addReq = new AddCollectionEventRequest();
            // eid and bid go into the request's entity parameters as given.
            this.addReq.mEntityParams.put("eid", eid);
            this.addReq.mEntityParams.put("bid", bid);
            addReq.setRequestListener(this.addListener);
            this.executeRequest(this.addReq);
        }
    }
    public final void deleteCollection(String str) {
        if (this.delReq != null && !this.delReq.isFinished) {
            return;
        } else {
            this.delReq = new DelCollectionEventRequest();
            // bids is passed through as one string.
            this.delReq.mEntityParams.put("bids", str);
            delReq.setRequestListener(this.delListener);
            this.executeRequest(this.delReq);
        }
    }
    private RequestListener<CollectionResult> addRetryListener = new RequestListener<CollectionResult>() {
        @Override
        public final void onSuccess(CollectionResult request) {
            callback.onAdded(request);
        }
        @Override
        public final void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
        @Override
        public final void onComplete() { }
    };
    private RequestListener<CollectionResult> delRetryListener = new RequestListener<CollectionResult>() {
        @Override
        public final void onSuccess(CollectionResult request) {
            callback.onDeleted(request);
        }
        @Override
        public final void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
        @Override
        public final void onComplete() {
        }
    };
    /**
     * Shared by both operations: records the request, then hands it to RequestSender.
     */
    private void executeRequest(BaseApiRequest request) {
        this.requests.add(request);
        RequestSender.send(request);
    }
}

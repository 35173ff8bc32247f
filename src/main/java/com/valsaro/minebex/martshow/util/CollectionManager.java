/*
 * Sends add and remove requests for collected brand events and items, and reports results through
 * one CollectionCallback supplied at construction. Each operation builds a request, attaches a
 * listener and hands it to sendRequest, which records it in pendingRequests and passes it to
 * RequestGuard. On success, add listeners call onAdded and delete listeners call onRemoved; on
 * completion every listener calls onFinished. Errors go to ErrorHandler and do not reach the
 * callback.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.martshow.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏功能抽象出来的类。目前可以收藏品牌、商品
 */
public class CollectionManager {

    private AddCollectionEventRequest addEventRequest;
    private DelCollectionEventRequest delEventRequest;

    private AddCollectionRequest addCollectionRequest;
    private DeleteCollectionRequest deleteCollectionRequest;

    /**
     * The four listeners differ only in which callback method they call on success. All of them
     * read the callback field at call time, so assigning the public field redirects later results.
     */
    private RequestListener<CollectionResult> addEventListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            callback.onFinished();
        }

        @Override
        public void onSuccess(CollectionResult data) {
            callback.onAdded(data);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    private RequestListener<CollectionResult> delEventListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            callback.onFinished();
        }

        @Override
        public void onSuccess(CollectionResult data) {
            callback.onRemoved(data);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    private RequestListener<CollectionResult> addCollectionListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            callback.onFinished();
        }

        @Override
        public void onSuccess(CollectionResult data) {
            callback.onAdded(data);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    private RequestListener<CollectionResult> deleteCollectionListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            callback.onFinished();
        }

        @Override
        public void onSuccess(CollectionResult data) {
            callback.onRemoved(data);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private List<BaseApiRequest> pendingRequests = new ArrayList<>();

    /**
     * Must be non-null before any request completes, since every listener calls it directly.
     */
    public CollectionCallback callback;

    public interface CollectionCallback {
        void onAdded(CollectionResult data);

        void onRemoved(CollectionResult data);

        void onFinished();
    }

    public CollectionManager(CollectionCallback callback) {
        this.callback = callback;
    }

    private void requestAddEvent(int eventId, int channel) {
        // A new event request is sent only when none exists or the previous one has finished. A
        // second add while one is in flight is dropped, not queued.
        if (addEventRequest == null || addEventRequest.isFinished) {
            addEventRequest = new AddCollectionEventRequest();
            // The channel argument is sent as the brand id.
            addEventRequest.setEventId(eventId).setBrandId(channel).setRequestListener(addEventListener);
            sendRequest(addEventRequest);
        }
    }

    private void requestDelEvent(String bids) {
        if (delEventRequest == null || delEventRequest.isFinished) {
            delEventRequest = new DelCollectionEventRequest();
            delEventRequest.setBrandId(bids).setRequestListener(delEventListener);
            sendRequest(delEventRequest);
        }
    }

    public void addEvent(int eventId, int channel) {
        requestAddEvent(eventId, channel);
    }

    public void delEvent(String bids) {
        requestDelEvent(bids);
    }

    /**
     * Item requests have no in-flight check: each call sends a new request, and the field keeps
     * only the latest one.
     */
    private void requestAddCollection(int iid, int vid) {
        addCollectionRequest = new AddCollectionRequest();
        addCollectionRequest.setItemId(iid).setVid(vid).setRequestListener(addCollectionListener);
        sendRequest(addCollectionRequest);
    }

    private void requestDeleteCollection(String pids) {
        deleteCollectionRequest = new DeleteCollectionRequest();
        deleteCollectionRequest.setPids(pids).setRequestListener(deleteCollectionListener);
        sendRequest(deleteCollectionRequest);
    }

    public void addCollection(int iid, int vid) {
        requestAddCollection(iid, vid);
    }

    public void deleteCollection(String pids) {
        requestDeleteCollection(pids);
    }

    /**
     * Every request in this class passes through here; it is protected so subclasses can override
     * dispatch.
     */
    protected void sendRequest(BaseApiRequest request) {
        pendingRequests.add(request);
        RequestGuard.addRequest(request);
    }

}

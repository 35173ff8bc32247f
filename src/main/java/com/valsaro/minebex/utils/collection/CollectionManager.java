/*
 * Sends collection add and delete requests and relays their outcomes to a CollectionCallback. Each
 * public method builds a request, attaches a listener and passes the request to execute, which
 * records it and dispatches it through ApiBlockFilter. On completion the listener calls
 * collectionComplete, and on success it calls addCollectionSuccess or delCollectionSuccess. Errors
 * go to ErrorHandler, not to the callback.
 */
package com.valsaro.minebex.utils.collection;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectionManager {

    /**
     * Listeners read this field when a response arrives, so it must be non-null by then. Replacing
     * it redirects responses that are still pending.
     */
    public CollectionCallback callback;

    public CollectionManager(CollectionCallback cb) {
        callback = cb;
    }

    private RequestListener<CollectionResult> addResultListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            callback.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            callback.addCollectionSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Attached to brand deletions sent by sendDelCollection.
     */
    private RequestListener<CollectionResult> delResultListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            callback.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            callback.delCollectionSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Attached to item additions sent by sendAddCollection.
     */
    private RequestListener<CollectionResult> addRequestListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            callback.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            callback.addCollectionSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Every listener reports collectionComplete on completion; the success methods carry the
     * server's result.
     */
    public interface CollectionCallback {
        void collectionComplete();

        void addCollectionSuccess(CollectionResult result);

        void delCollectionSuccess(CollectionResult result);
    }

    /**
     * execute appends every dispatched request here.
     */
    private List<BaseApiRequest> requests = new ArrayList<BaseApiRequest>();

    private DelCollectionEventRequest delRequest;

    public void delCollection(String brandId) {
        sendDelCollection(brandId);
    }

    private void sendDelCollection(String brandId) {
        // A brand delete is sent only when none exists yet or the previous one has finished. A
        // call made while one is pending is dropped, even for a different brandId.
        if (delRequest == null || delRequest.isFinished) {
            delRequest = new DelCollectionEventRequest();
            delRequest.setBrandId(brandId).setRequestListener(delResultListener);
            execute(delRequest);
        }
    }

    private AddCollectionRequest addRequest;

    private void sendAddCollection(int itemId, int vid) {
        // Unlike brand deletes, additions are not guarded, so each call dispatches a new request
        // and overwrites this field.
        addRequest = new AddCollectionRequest();
        addRequest.setItemId(itemId).setVid(vid).setRequestListener(addRequestListener);
        execute(addRequest);
    }

    private DeleteCollectionRequest deleteRequest;

    /**
     * Deletions by pids report through delCollectionSuccess, the same as brand deletions.
     */
    private RequestListener<CollectionResult> deleteRequestListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            callback.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            callback.delCollectionSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private void sendDeleteCollection(String pids) {
        deleteRequest = new DeleteCollectionRequest();
        deleteRequest.setPids(pids).setRequestListener(deleteRequestListener);
        execute(deleteRequest);
    }

    public void addCollection(int itemId, int vid) {
        sendAddCollection(itemId, vid);
    }

    public void deleteCollection(String pids) {
        sendDeleteCollection(pids);
    }

    /**
     * 执行网络请求
     *
     * @param request 要执行的请求
     */
    protected void execute(BaseApiRequest request) {
        // The request is recorded before it is dispatched.
        requests.add(request);
        ApiBlockFilter.dispatch(request);
    }

}

/*
 * Sends add-to-collection and remove-from-collection requests for martshow events and brands, and
 * forwards their results to the one CollectionListener given to the constructor. addCollection and
 * delCollection build a new request only when none of that kind exists yet or the last one has
 * finished, so a call made while one is in flight is dropped. sendRequest records each request and
 * hands it to ApiBlockFilter.dispatch. On success the request listeners call the matching add or
 * delete callback. On completion they call collectionComplete, and errors go only to ErrorHandler.
 */
package com.valsaro.minebex.martshow.util;

import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectionHelper {
    /**
     * The listener is called from every callback without a null check, so it must be non-null by
     * the time a request reports back.
     */
    public CollectionListener listener;
    /**
     * Latest request of each kind; its isFinished flag decides whether a new one may be sent.
     */
    private AddCollectionEventRequest addRequest;
    private DelCollectionEventRequest delRequest;

    public CollectionHelper(CollectionListener listener) {
        super();
        this.listener = listener;
    }

    public interface CollectionListener {
        public void collectionComplete();

        public void addCollectionSuccess(CollectionResult cr);

        public void delCollectionSuccess(CollectionResult cr);
    }

    /**
     * Errors reach ErrorHandler alone; the CollectionListener hears only success and completion.
     */
    private RequestListener<CollectionResult> addListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            listener.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult cr) {
            listener.addCollectionSuccess(cr);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private RequestListener<CollectionResult> delListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            listener.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult cr) {
            listener.delCollectionSuccess(cr);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * 添加集市收藏
     */
    private void requestAddCollection(int eventId, int brandId) {
        // Example: calling addCollection twice quickly sends one request, because the second call
        // finds the first not yet finished and does nothing.
        if (addRequest == null || addRequest.isFinished) {
            addRequest = new AddCollectionEventRequest();
            // The setters chain, so the event id, brand id and result listener are all set before
            // the request is dispatched.
            addRequest.setEventId(eventId).setBrandId(brandId).setRequestListener(addListener);
            sendRequest(addRequest);
        }
    }

    /**
     * 删除集市收藏
     */
    private void requestDelCollection(String bids) {
        // The same one-in-flight rule as for adding applies here, tracked separately, so an add
        // and a delete can run together.
        if (delRequest == null || delRequest.isFinished) {
            delRequest = new DelCollectionEventRequest();
            // The brand id string is passed on as given.
            delRequest.setBrandId(bids).setRequestListener(delListener);
            sendRequest(delRequest);
        }
    }

    private RequestListener<CollectionResult> addCollectionListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            listener.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult brandCollection) {
            listener.addCollectionSuccess(brandCollection);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private RequestListener<CollectionResult> delCollectionListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            listener.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult cr) {
            listener.delCollectionSuccess(cr);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Every dispatched request is appended here, and nothing in this class removes entries.
     */
    private List<BaseApiRequest> requests = new ArrayList<BaseApiRequest>();

    public void addCollection(int eventId, int brandId) {
        requestAddCollection(eventId, brandId);
    }

    public void delCollection(String bids) {
        requestDelCollection(bids);
    }

    /**
     * The request is recorded before dispatch; being protected, subclasses can change how requests
     * go out.
     */
    protected void sendRequest(BaseApiRequest request) {
        requests.add(request);
        ApiBlockFilter.dispatch(request);
    }

}

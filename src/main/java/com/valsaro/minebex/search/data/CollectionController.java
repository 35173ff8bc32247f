/*
 * Sends requests that add an item to or remove items from the user's collection and reports the
 * outcome to the CollectionView given to the constructor. Each public call builds a new request,
 * attaches a listener and passes the request to executeRequest, which records it and hands it to
 * RequestGuard. The listeners read the view field when they run, so the view must stay set while
 * requests are in flight. Errors go to ErrorHandler, not to the view.
 */
package com.valsaro.minebex.search.data;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏和取消收藏
 * 
 */
public class CollectionController {

    private AddCollectionRequest addRequest;
    private DeleteCollectionRequest deleteRequest;
    private RequestListener<CollectionResult> addResultListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            view.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult mResult) {
            view.addCollectionSuccess(mResult);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private RequestListener<CollectionResult> deleteResultListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            view.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult mResult) {
            view.delCollectionSuccess(mResult);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Attached to every add request: a result goes to the view's addCollectionSuccess, completion
     * to collectionComplete, and an exception only to ErrorHandler.
     */
    private RequestListener<CollectionResult> addRequestListener = new RequestListener<CollectionResult>() {
        @Override
        public void onComplete() {
            view.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult mResult) {
            view.addCollectionSuccess(mResult);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Delete counterpart of addRequestListener: a result goes to delCollectionSuccess, and errors
     * are handled the same way.
     */
    private RequestListener<CollectionResult> deleteRequestListener = new RequestListener<CollectionResult>() {

        @Override
        public void onComplete() {
            view.collectionComplete();
        }

        @Override
        public void onSuccess(CollectionResult mResult) {
            view.delCollectionSuccess(mResult);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * The listeners read this public field at callback time, so assigning another view sends later
     * callbacks from requests already in flight to that view.
     */
    public CollectionView view;
    /**
     * Every request passed to executeRequest is appended here, in the order it was issued.
     */
    private List<BaseApiRequest> requests = new ArrayList<BaseApiRequest>();

    public CollectionController(CollectionView view) {
        this.view = view;
    }

    private void requestAddCollection(int iid, int click_pos) {
        // Each call builds a new request, so addRequest refers only to the most recent one, while
        // earlier ones stay in requests.
        addRequest = new AddCollectionRequest();
        // The item id goes to setItemId and the clicked position goes to setVid.
        addRequest.setItemId(iid).setVid(click_pos).setRequestListener(addRequestListener);
        executeRequest(addRequest);
    }

    private void requestDeleteCollection(String iid) {
        deleteRequest = new DeleteCollectionRequest();
        // The id string is passed to setPids unchanged.
        deleteRequest.setPids(iid).setRequestListener(deleteRequestListener);
        executeRequest(deleteRequest);
    }

    public void addCollection(int iid, int click_pos) {
        requestAddCollection(iid, click_pos);
    }

    public void deleteCollection(String iid) {
        requestDeleteCollection(iid);
    }

    /**
     * Protected, so a subclass can change how requests are sent. The request is recorded first,
     * then given to RequestGuard.
     */
    protected void executeRequest(BaseApiRequest request) {
        requests.add(request);
        RequestGuard.addRequest(request);
    }

    public interface CollectionView {
        void collectionComplete();

        void addCollectionSuccess(CollectionResult mResult);

        void delCollectionSuccess(CollectionResult mResult);
    }
}

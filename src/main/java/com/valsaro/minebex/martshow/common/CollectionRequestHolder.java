/*
 * Groups collection-related network requests and routes their outcomes to one CollectionListener.
 * It holds a request list and a delete request that callers fill in, plus four RequestListener
 * objects. Two of them forward success results to onResult and two ignore the result. All four
 * call onRefresh on completion and pass errors to ErrorHandler. Only publicResultListener is
 * reachable outside the class.
 */
package com.valsaro.minebex.martshow.common;

import com.valsaro.minebex.martshow.request.DeleteCollectionRequest;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public final class CollectionRequestHolder {
    /**
     * The constructor creates this list empty; this class itself never adds to it or sends what it
     * holds.
     */
    public List<BaseApiRequest> requests;
    /**
     * This starts as null until a caller assigns it.
     */
    public DeleteCollectionRequest deleteRequest;
    /**
     * Every listener dereferences this on completion, so it must be non-null before any request
     * using them finishes.
     */
    public CollectionListener callback;

    /**
     * Success is ignored here; only completion triggers a refresh.
     */
    private RequestListener<CollectionResult> completeListener = new RequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult result) {
        }

        @Override
        public void onComplete() {
            callback.onRefresh();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Forwards the success result to onResult and refreshes on completion.
     */
    private RequestListener<CollectionResult> resultListener = new RequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult object) {
            CollectionResult result = object;
            callback.onResult(result);
        }

        @Override
        public void onComplete() {
            callback.onRefresh();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * This behaves the same as completeListener.
     */
    private RequestListener<CollectionResult> silentCompleteListener = new RequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult result) {
        }

        @Override
        public void onComplete() {
            callback.onRefresh();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Same behaviour as resultListener, but public so that requests built elsewhere can attach it.
     */
    public RequestListener<CollectionResult> publicResultListener = new RequestListener<CollectionResult>() {
        @Override
        public void onSuccess(CollectionResult object) {
            CollectionResult result = object;
            callback.onResult(result);
        }

        @Override
        public void onComplete() {
            callback.onRefresh();
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * The listener is stored as given; a null value is not rejected here.
     */
    public CollectionRequestHolder(CollectionListener listener) {
        requests = new ArrayList<>();
        callback = listener;
    }

    public interface CollectionListener {
        void onRefresh();

        void onResult(CollectionResult result);
    }
}

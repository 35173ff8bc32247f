/*
 * Sends requests that add or remove a collection entry and reports the outcome to a
 * CollectionCallback. addCollection and delCollection each build a new request only when none of
 * that kind is pending, attach a listener, and pass it through enqueueRequest to RequestGuard. The
 * listeners turn success into onCollected or onUncollected, completion into onFinish, and errors
 * into ErrorHandler calls. Listeners read the view field when a response arrives, so it must be
 * non-null by then.
 */
package com.valsaro.minebex.shop.route;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.model.net.request.AddCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectionController {
    /**
     * This field is public and read at callback time, so assigning a new callback redirects every
     * response not yet delivered.
     */
    public CollectionCallback view;


    public interface CollectionCallback {
        void onCollected(CollectionResult result);
        void onUncollected(CollectionResult result);
        void onFinish();
    }

    private AddCollectionEventRequest addRequest;
    private DelCollectionEventRequest delRequest;
    /**
     * Reports a successful add through onCollected and completion through onFinish. Errors go to
     * ErrorHandler, not to the view.
     */
    private RequestListener<CollectionResult> addCallback = new RequestListener<CollectionResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            view.onFinish();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            view.onCollected(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    /**
     * Mirrors the add listener for removals, but success goes to onUncollected.
     */
    private RequestListener<CollectionResult> delCallback = new RequestListener<CollectionResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            view.onFinish();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            view.onUncollected(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    private RequestListener<CollectionResult> addCallbackSecond = new RequestListener<CollectionResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            view.onFinish();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            view.onCollected(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };
    private RequestListener<CollectionResult> delCallbackSecond = new RequestListener<CollectionResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            view.onFinish();
        }

        @Override
        public void onSuccess(CollectionResult result) {
            view.onUncollected(result);
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleException(e);
        }
    };

    /**
     * Collects every request passed to enqueueRequest; this class only adds to it.
     */
    private List<BaseApiRequest> requests = new ArrayList<>();

    public CollectionController(CollectionCallback view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void requestAdd(int productId, int bid) {
        // A new add is built only if none exists yet or the last one has finished. Calling
        // addCollection twice before the first reply sends one request and silently drops the
        // second call.
        if (addRequest == null || addRequest.isFinished) {
            addRequest = new AddCollectionEventRequest();
            addRequest.setEventId(productId).setBrandId(bid).setRequestListener(addCallback);

            enqueueRequest(addRequest);
        }
    }

    private void requestDel(String id) {

        // Uses its own guard, separate from the add request, so an add and a remove can be in
        // flight together. The string id is sent as the brand id.
        if (delRequest == null || delRequest.isFinished) {
            delRequest = new DelCollectionEventRequest();
            delRequest.setBrandId(id).setRequestListener(delCallback);
            enqueueRequest(delRequest);
        }

    }

    public void addCollection(int productId, int bid) {
        requestAdd(productId, bid);
    }

    public void delCollection(String id) {
        requestDel(id);
    }

    /**
     * Protected so a subclass can change dispatch. The request is recorded locally before
     * RequestGuard receives it.
     */
    protected void enqueueRequest(BaseApiRequest request) {
        requests.add(request);
        RequestGuard.addRequest(request);
    }

}

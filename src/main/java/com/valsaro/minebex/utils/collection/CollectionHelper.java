/*
 * Sends add, remove and brand-unfollow collection requests and forwards their results to one
 * CollectionCallback. Each public method builds a request, attaches a RequestListener and hands it
 * to enqueueRequest, which records it and passes it to RequestGuard. Each listener forwards
 * onComplete to onFinished, success to onCollected or onUncollected, and errors to ErrorHandler
 * instead of the callback.
 */
package com.valsaro.minebex.utils.collection;

import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.model.net.request.DelCollectionEventRequest;
import com.valsaro.minebex.model.net.request.DeleteCollectionRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class CollectionHelper {

	/**
	 * The attached listeners call this field without a null check, so the constructor argument
	 * must not be null.
	 */
	public CollectionCallback listener;

	public CollectionHelper(CollectionCallback lis) {
		listener = lis;
	}

	private DelCollectionEventRequest unfollowRequest;

	// only one unfollow request runs at a time
	private void sendUnfollowBrand(String id) {
		// A call made while the previous unfollow is still unfinished is dropped rather than
		// queued, so that brand id is never sent.
		if (unfollowRequest == null || unfollowRequest.isFinished) {
			unfollowRequest = new DelCollectionEventRequest();
			unfollowRequest.setBrandId(id).setRequestListener(unfollowListener);
			enqueueRequest(unfollowRequest);
		}
	}

	public void unfollowBrand(String id) {
		sendUnfollowBrand(id);
	}


	private AddCollectionRequest addItemRequest;
	private DeleteCollectionRequest removeItemsRequest;

	/**
	 * Records every request passed through enqueueRequest.
	 */
	private List<BaseApiRequest> pendingRequests = new ArrayList<BaseApiRequest>();

	public interface CollectionCallback {
		void onCollected(CollectionResult result);

		void onUncollected(CollectionResult result);

		void onFinished();
	}

	/**
	 * Unlike unfollow, this replaces the field on each call, so several add requests can run at
	 * once and the field holds only the newest.
	 */
	private void sendAddItem(int id, int productId) {
		addItemRequest = new AddCollectionRequest();
		addItemRequest.setItemId(id).setVid(productId)
				.setRequestListener(addItemListener);
		enqueueRequest(addItemRequest);
	}

	/**
	 * The id string goes to setPids as given, so this sends whatever id list the caller passes.
	 */
	private void sendRemoveItems(String id) {
		removeItemsRequest = new DeleteCollectionRequest();
		removeItemsRequest.setPids(id).setRequestListener(removeItemsListener);
		enqueueRequest(removeItemsRequest);
	}

	public void addItem(int id, int productId) {
		sendAddItem(id, productId);
	}

	public void removeItems(String id) {
		sendRemoveItems(id);
	}

	private RequestListener<CollectionResult> collectListener = new RequestListener<CollectionResult>() {
		@Override
		public void onComplete() {
			listener.onFinished();
		}

		@Override
		public void onSuccess(CollectionResult result) {
			listener.onCollected(result);
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleException(e);
		}
	};

	/**
	 * A successful unfollow is reported through onUncollected, the same callback that item removal
	 * uses.
	 */
	private RequestListener<CollectionResult> unfollowListener = new RequestListener<CollectionResult>() {
		@Override
		public void onComplete() {
			listener.onFinished();
		}

		@Override
		public void onSuccess(CollectionResult result) {
			listener.onUncollected(result);
		}

		// Failures go only to ErrorHandler; the callback gets no error method from this listener.
		@Override
		public void onError(Exception e) {
			ErrorHandler.handleException(e);
		}
	};

	private RequestListener<CollectionResult> addItemListener = new RequestListener<CollectionResult>() {
		@Override
		public void onComplete() {
			listener.onFinished();
		}

		@Override
		public void onSuccess(CollectionResult result) {
			listener.onCollected(result);
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleException(e);
		}
	};

	private RequestListener<CollectionResult> removeItemsListener = new RequestListener<CollectionResult>() {
		@Override
		public void onComplete() {
			listener.onFinished();
		}

		@Override
		public void onSuccess(CollectionResult result) {
			listener.onUncollected(result);
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleException(e);
		}
	};

	/**
	 * Adds the request to pendingRequests before handing it to RequestGuard; being protected lets
	 * subclasses send their own requests through the same path.
	 */
	protected void enqueueRequest(BaseApiRequest request) {
		pendingRequests.add(request);
		RequestGuard.addRequest(request);
	}

}

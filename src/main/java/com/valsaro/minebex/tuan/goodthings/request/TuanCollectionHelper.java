/*
 * Turns favourite add and remove calls into network requests and reports each outcome to one
 * CollectionListener. Each call builds a fresh request and attaches callbacks that stamp the
 * caller's product and item ids onto the result. execute then records the request and sends it.
 * Failures report the operation type and iid before the exception goes to ErrorHandler.
 */
package com.valsaro.minebex.tuan.goodthings.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.tuan.goodthings.model.CollectResult;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class TuanCollectionHelper {
	public enum OperationType{
		TYPE_ADD, TYPE_DELETE;
	}
	
	/**
	 * Grows by one for each request passed to execute.
	 */
	private List<BaseApiRequest> pendingRequests = new ArrayList<>();
	
	/**
	 * Hold only the latest request of each kind; a new call replaces the reference.
	 */
	private GoodThingsCollectRequest collectRequest;
	private GoodThingsDeleteRequest deleteRequest;
	
	
	public interface CollectionListener{
		void onFinished();
		void onAdded(CollectResult result);
		void onFailed(OperationType type, int iid);
		void onRemoved(CollectResult result);
	}
	
	/**
	 * Read when each callback fires, so it must be non-null then; replacing it redirects later
	 * callbacks.
	 */
	public CollectionListener listener;
	
	public TuanCollectionHelper(CollectionListener listener) {
		this.listener = listener;
	}
	
	protected void execute(BaseApiRequest request) {
		this.pendingRequests.add(request);
		RequestSender.send(request);
	}
	
	private void addFavorite(final int productId, final int iid) {
		collectRequest = new GoodThingsCollectRequest();
		// Type 2 matches the type that GetGoodThingsWantRequest queries.
		collectRequest.setIid(iid).setType(2).setRequestListener(new RequestListener<CollectResult>() {

			@Override
			public void onComplete() {
				listener.onFinished();
			}

			@Override
			public void onSuccess(CollectResult result) {
				// The ids come from the call, so the listener learns which item changed whatever
				// the response held.
				result.mIId = iid;
				result.mProductId = productId;
				listener.onAdded(result);
			}

			@Override
			public void onError(Exception exception) {
				listener.onFailed(OperationType.TYPE_ADD, iid);
				ErrorHandler.handleException(exception);
			}
		});
		execute(collectRequest);
	}
	
	private void removeFavorite(final int productId, final int iid) {
		deleteRequest = new GoodThingsDeleteRequest();
		// Both ids go as decimal strings, e.g. product 305 and iid 88 give pids "305" and iids
		// "88".
		deleteRequest.setPids(String.valueOf(productId)).setIids(String.valueOf(iid)).setType(2)
		.setRequestListener(new com.valsaro.minebex.net.RequestListener<CollectResult>() {
			
			@Override
			public void onComplete() {
				listener.onFinished();
			}
			
			@Override
			public void onSuccess(CollectResult result) {
				result.mIId = iid;
				result.mProductId = productId;
				listener.onRemoved(result);
			}
			
			@Override
			public void onError(Exception exception) {
				listener.onFailed(OperationType.TYPE_DELETE, iid);
				ErrorHandler.handleException(exception);
			}
		});
		execute(deleteRequest);
	}
	
	public void collect(int productId, int iid) {
		addFavorite(productId, iid);
	}

	public void uncollect(int productId, int iid) {
		removeFavorite(productId, iid);
	}
}

/*
 * Holds the state of an unfollow-stores operation: the UI callback, the uids being deleted and the
 * request in flight. StoreCollectFragment$3 fills checkedUids, builds the request and attaches a
 * DeleteResponseListener, which reports back through the callback. Setting callback to null makes
 * every listener method return without effect.
 */
package com.valsaro.minebex.martshow.collectex.store;

import com.valsaro.minebex.martshow.collectex.store.model.StoreCollectResult;
import com.valsaro.minebex.martshow.collectex.store.request.DelStoreCollectRequest;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 取消收藏店铺的逻辑处理类
 * */
public final class StoreCollectDeleter {

	/**
	 * 删除过程的回调接口
	 * */
	public interface DeleteCallback {
		/**
		 * 开始删除，显示加载框
		 * */
		public void showLoading();

		/**
		 * 删除接口完成
		 * */
		public void dismissLoading();
		
		/**
		 * 删除成功，移除本地数据
		 * */
		public void onDeleteSuccess();
		
		/**
		 * 删除失败
		 */
		public void onDeleteFailed();
	}

	DeleteCallback callback;
	/**
	 * Uids sent in the latest request. They are read back on success to clear their preference
	 * flags, and replaced only when a new delete starts.
	 */
	List<Integer> checkedUids;
	/**
	 * Latest delete request, kept so a new delete or the owner's onDestroy can finish it if it is
	 * still running.
	 */
	DelStoreCollectRequest deleteRequest;

	public StoreCollectDeleter(DeleteCallback callback) {
		this.callback = callback;
		checkedUids = new ArrayList<Integer>();
	}

	final class DeleteResponseListener implements RequestListener {
	private StoreCollectDeleter deleter = StoreCollectDeleter.this;

		@Override
		public void onComplete() {
			if (this.deleter.callback == null)
			{
				return;
			}
	        this.deleter.callback.dismissLoading();
		}

		@Override
		public void onError(Exception exception) {
			if (this.deleter.callback == null)
			{
				return;
			}
	        this.deleter.callback.onDeleteFailed();
		}

		@Override
		public void onSuccess(Object obj) {
			StoreCollectResult collectResult = (StoreCollectResult)obj;
			if(StoreCollectDeleter.this.callback == null)
			{
				return;
			}
			else {
				 // A missing or unsuccessful result is handled like an error, so onDeleteFailed
				 // runs and no flags are touched.
				 if((collectResult == null) || (!collectResult.success)){
		                onError(new Exception());
		                return;
		            }
		            // Marks each deleted uid as not followed before reporting success; for
		            // example, uids [5, 9] write keys "5" and "9" as false.
		            Iterator uidIterator = this.deleter.checkedUids.iterator();
		            while (true)
		            {
		                if (!uidIterator.hasNext())
		                {
		                    StoreCollectDeleter.this.callback.onDeleteSuccess();
		                    return;
		                }
		                StorePreferences.putFlag(String.valueOf((Integer)uidIterator.next()), false);
		            }
			}
		}
	}
}

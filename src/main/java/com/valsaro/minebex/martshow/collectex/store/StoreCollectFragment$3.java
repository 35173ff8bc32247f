/*
 * Click handler for the cancel area that unfollows the checked stores. It gathers the uids of
 * checked StoreItem rows and stops with a toast if there are none. Otherwise it finishes any
 * pending delete, shows loading, stores the uids in the deleter and sends one request whose
 * following_uids parameter joins them with commas. The deleter's DeleteResponseListener handles
 * the reply.
 */
package com.valsaro.minebex.martshow.collectex.store;

import android.view.View;

import com.valsaro.minebex.martshow.collectex.store.adapter.StoreAdapter;
import com.valsaro.minebex.martshow.collectex.store.adapter.StoreHolder;
import com.valsaro.minebex.martshow.collectex.store.request.DelStoreCollectRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class StoreCollectFragment$3 implements View.OnClickListener {
	private StoreCollectFragment fragment;

	StoreCollectFragment$3(StoreCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// 收集选中店铺的 uid
		StoreAdapter adapter = this.fragment.adapter;
		List<Integer> checkedList = new ArrayList<>();
		if (adapter.mData.size() != 0) {
			for (Object item : adapter.mData) {
				// Only StoreItem rows carry a uid; brand, gap and line rows are skipped here even
				// when checked.
				if (item instanceof StoreHolder.StoreItem) {
					StoreHolder.StoreItem storeItem = (StoreHolder.StoreItem) item;
					if (storeItem.isCheck) {
						checkedList.add(storeItem.mUid);
					}
				}
			}
		}
		if (checkedList.size() == 0) {
			ToastUtils.showShortToast("没有选中店铺");
			return;
		}
		StoreCollectDeleter deleteController = this.fragment.storeDeleter;
		// An unfinished earlier request is finished before it is replaced, so the deleter tracks
		// one delete at a time.
		if ((deleteController.deleteRequest != null) && (!deleteController.deleteRequest.isFinish())) {
			deleteController.deleteRequest.finish();
		}
		if (deleteController.callback != null) {
			deleteController.callback.showLoading();
		}
		deleteController.deleteRequest = new DelStoreCollectRequest();
		deleteController.checkedUids.clear();
		deleteController.checkedUids.addAll(checkedList);
		List<Integer> checkedIds = deleteController.checkedUids;
		StringBuffer uidBuffer = new StringBuffer();
		// Joins the uids with commas and no trailing separator: [3, 7, 12] gives "3,7,12".
		for (int i = 0; i < checkedIds.size(); ++i) {
			if (i == 0) {
				uidBuffer.append(checkedIds.get(i));
			} else {
				uidBuffer.append(",");
				uidBuffer.append(checkedIds.get(i));
			}
		}
		String ids = uidBuffer.toString();
		deleteController.deleteRequest.mEntityParams.put("following_uids", ids);
		deleteController.deleteRequest.setRequestListener(deleteController.new DeleteResponseListener());
		RequestSender.send(deleteController.deleteRequest);
	}
}

/*
 * Handles the server reply to removing a search item from the collection. On success it drops the
 * product id from the local cache, shows a toast and notifies the listener through
 * delCollectionSuccess; on failure it toasts the server message. onComplete and onError are empty,
 * so network errors show nothing.
 */
package com.valsaro.minebex.search.logic;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.CollectionCache;

public final class CollectionHelper$2 implements RequestListener<CollectionResult> {
    private SearchResultItem item;
    private CollectionHelper.CollectionListener listener;

    public CollectionHelper$2(SearchResultItem item, CollectionHelper.CollectionListener listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onSuccess(CollectionResult result) {
        if (result.success) {
            // The cache is updated before the listener runs, so a listener that reads
            // CollectionCache sees the item already removed.
            CollectionCache.removeCollectionProduct(AppGlobals.getApplication(), this.item.mPid);
            ToastUtils.showShortToast("取消收藏成功");
            this.listener.delCollectionSuccess(result, this.item.mPid);
        }
        else {
            ToastUtils.showShortToast(result.message);
        }
    }
}

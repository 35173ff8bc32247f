/*
 * Handles the server reply to adding a search item to the collection. On success it caches the
 * product id, shows a toast and notifies the listener. On failure it shows either a limit dialog
 * or the server message. onComplete and onError are empty, so network errors show nothing.
 */
package com.valsaro.minebex.search.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.CollectionCache;

public final class CollectionHelper$1 implements RequestListener<CollectionResult> {
    private SearchResultItem item;
    private CollectionHelper.CollectionListener listener;
    /**
     * Package-visible so CollectionHelper$1$1 can use it to open its route.
     */
    final Context context;

    public CollectionHelper$1(SearchResultItem item, CollectionHelper.CollectionListener listener, Context context) {
        this.item = item;
        this.listener = listener;
        this.context = context;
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
            CollectionProduct product = new CollectionProduct();
            product.productId = this.item.mPid;
            CollectionCache.addCollectionProduct(AppGlobals.getApplication(), product);
            ToastUtils.showShortToast("添加收藏成功");
            this.listener.addCollectionSuccess(result, this.item.mPid);
            return;
        }
        // Only the out_of_limit data value gets the dialog. Its positive button routes through
        // CollectionHelper$1$1, and the negative button has a null listener, so it only dismisses
        // the dialog.
        if (TextUtils.equals("out_of_limit", result.data)) {
            new AlertDialog.Builder(this.context).setTitle(R.string.dialog_title_notice).setMessage(result.message).setPositiveButton(R.string.search_dialog_btn_go_to_collection, new CollectionHelper$1$1(this)).setNegativeButton(R.string.dialog_btn_cancel, null).show();
        }
        else {
            ToastUtils.showShortToast(result.message);
        }
    }
}

/*
 * Callback for the add-to-collection action. onSuccess parses the JSON reply; on success it
 * records the brand in CollectionCache, shows a toast and tracks the click with code 0. A failure
 * whose data is out_of_limit shows a dialog offering the collection screen, and any other failure
 * toasts the server message. onComplete redraws the collect button from the cache.
 */
package com.valsaro.minebex.oversea.newbrand.itemviewproviders;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CollectionEvent;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.oversea.newbrand.track.ProductClickTracker;

final class BrandInfoItemViewProvider$2 implements ActionCallback {

    final BrandInfoItemViewProvider outer;

    BrandInfoItemViewProvider$2(BrandInfoItemViewProvider outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast assumes the action result arrives as a JSON string; a reply of another type
        // throws ClassCastException here.
        CollectionResult collectionResult = GsonUtils.fromJsonSafely((String) o, CollectionResult.class);
        if (collectionResult.success) {
            CollectionEvent collection = new CollectionEvent();
            collection.brandId = outer.brandId;
            CollectionCache.addCollectionEvent(outer.activity,
                    collection);
            ToastUtils.showShortToast("添加收藏成功");
            ProductClickTracker.trackProductClick(0);
        } else {
            if (TextUtils.equals("out_of_limit", collectionResult.data)) {
                // The negative button has a null listener, so it only dismisses the dialog.
                new AlertDialog.Builder(outer.activity).setTitle(R.string.dialog_title_notice).setMessage(collectionResult.message).setPositiveButton(R.string.oversea_dialog_btn_go_to_collection, new BrandInfoItemViewProvider$2$1(this)).setNegativeButton(R.string.dialog_btn_cancel, null).show();
            } else {
                ToastUtils.showShortToast(collectionResult.message);
            }
        }
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
        // Reading the cache again, rather than the reply, keeps the button in step with what
        // CollectionCache actually holds.
        outer.updateCollectView(outer.isCollected());
    }
}

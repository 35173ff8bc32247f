/*
 * Handles taps on a product's favourite control. A signed-out user is sent to the login screen and
 * nothing else happens. Otherwise a favourite-click event is logged, and a delete or add
 * collection request is sent, chosen by the model's current mIsFavor. Both requests go through the
 * adapter's single shared request pair. The callback handed to the success listener flips
 * mIsFavor, adjusts mFavorNum, redraws the count and icon in the captured holder and updates the
 * local collection cache, so model, views and cache change together inside that callback.
 */
package com.valsaro.minebex.c2c.home.adapter;

import android.content.Context;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.c2c.home.bean.C2CHomeProductModel;
import com.valsaro.minebex.c2c.home.request.C2CCollectionPair;
import com.valsaro.minebex.c2c.home.request.CollectionSuccessListener;
import com.valsaro.minebex.c2c.home.request.CollectionProductSuccessListener;
import com.valsaro.minebex.c2c.home.request.C2CCollectionRequest;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

 final class C2CHomeProductListAdapter$4 implements View.OnClickListener {


       C2CHomeProductListAdapter$4( C2CHomeProductListAdapter adapter,  C2CHomeProductModel model, int position,  C2CHomeProductListAdapter.ProductViewHolder2 holder) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // This check runs before logging, so signed-out taps produce no analytics event.
        if (!AccountManager.isLoggedIn()) {
            adapter.activity.startActivity(IntentUtils.getLoginIntent((Context) adapter.activity));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("router", "bb/c2c/wego");
        // flag records the action being requested, not the current state: 0 when the item is
        // already favoured and a delete follows, 1 when an add follows.
        params.put("flag", model.mIsFavor ? 0 : 1);
        params.put("item_id", model.mIid);
        params.put("tab", adapter.tabName);
        params.put("position", position);
        AnalyseManager.getInstance().clickEventWithData( "商品收藏点击", params);

        if (model.mIsFavor) {
            C2CCollectionPair collectionPair = adapter.favorRequest;
            int productId = model.mProductId;
            int iid = model.mIid;
            C2CCollectionPair.CollectionCallback callback = new C2CCollectionPair.CollectionCallback() {
                @Override
                public void onAdded() {

                }

                @Override
                public void onDeleted() {
                    // For example, a count of 1 becomes 0, and the label is cleared because
                    // setCountText blanks any value of 0 or less.
                    model.mIsFavor = false;
                    model.mFavorNum--;
                    C2CHomeProductListAdapter.setCountText(holder.collectCountView, model.mFavorNum);
                    C2CHomeProductListAdapter.setFavorIcon(holder.collectIconView, model.mIsFavor);

                    CollectionCache.removeCollectionProduct(adapter.activity, model.mProductId);
                }
            };
            // Unlike the add branch, nothing checks for a request in flight: each tap builds and
            // sends a fresh delete request into the pair.
            collectionPair.deleteRequest = new C2CCollectionRequest();
            C2CCollectionRequest deleteRequest = collectionPair.deleteRequest;
            // The delete call sends product id and item id as strings under plural keys. Action 2
            // is used for delete and action 1 for add below.
            deleteRequest.mEntityParams.put("pids", String.valueOf(productId));
            deleteRequest.mEntityParams.put("iids", String.valueOf(iid));
            deleteRequest.setAction(2).setRequestListener(new CollectionProductSuccessListener(collectionPair, iid, productId, callback));
            RequestSender.send(collectionPair.deleteRequest);
        } else {
            C2CCollectionPair collectionPair = adapter.favorRequest;
            int iid = model.mIid;
            C2CCollectionPair.CollectionCallback callback = new C2CCollectionPair.CollectionCallback() {
                @Override
                public void onAdded() {
                    // This mirrors onDeleted. For example, a count of 9999 becomes 10000, and the
                    // label switches to the 万 format.
                    model.mIsFavor = true;
                    model.mFavorNum++;
                    C2CHomeProductListAdapter.setCountText(holder.collectCountView, model.mFavorNum);
                    C2CHomeProductListAdapter.setFavorIcon(holder.collectIconView, model.mIsFavor);

                    // The cache entry stores both ids; the delete path removes it by product id.
                    CollectionProduct cp = new CollectionProduct();
                    cp.iid = model.mIid;
                    cp.productId = model.mProductId;
                    CollectionCache.addCollectionProduct(adapter.activity, cp);
                }

                @Override
                public void onDeleted() {
                }
            };
            // An add request still in flight is not repeated
            if (collectionPair.addRequest == null || collectionPair.addRequest.isFinish()) {
                // favorRequest is one object for the whole adapter, so a pending add for any
                // product blocks adds for every other product until it finishes.
                collectionPair.addRequest = new C2CCollectionRequest();
                C2CCollectionRequest addRequest = collectionPair.addRequest;
                addRequest.mEntityParams.put("iid", iid);
                addRequest.setAction(1).setRequestListener(new CollectionSuccessListener(collectionPair, iid, callback));
                RequestSender.send(collectionPair.addRequest);
            }
        }
    }

    /**
     * adapter, model and holder are read by the anonymous callbacks above after onClick returns.
     */
    final C2CHomeProductListAdapter adapter;
    final C2CHomeProductModel model;
    private int position;
    final C2CHomeProductListAdapter.ProductViewHolder2 holder;
}

/*
 * Click handler for a store row's check mark: it flips the store item's checked flag, swaps the
 * check icon to match, copies the new state onto every brand item under the store, and then
 * reports the state and row position to the adapter's listener.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;

import com.valsaro.minebex.martshow.R;

import java.util.Iterator;

final class StoreHolder$1 implements View.OnClickListener {
    private StoreHolder holder;
    private StoreHolder.StoreItem item;
    private StoreAdapter.ItemCheckListener listener;
    private int position;

    StoreHolder$1(final StoreHolder storeHolder, final StoreHolder.StoreItem storeItem, final StoreAdapter.ItemCheckListener itemCheckListener, final int position) {
        this.holder = storeHolder;
        this.item = storeItem;
        this.listener = itemCheckListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // XOR with true toggles the flag in place, and the new value then drives the icon, the
        // brand loop and the callback.
        this.item.isCheck ^= true;
        if (this.item.isCheck) {
            this.holder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
        } else {
            this.holder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
        }
        // 店铺勾选状态同步到其下的品牌
        if (this.item.mStoreList != null && this.item.mStoreList.size() != 0) {
            Iterator<ChildBrandHolder.BrandItem> iterator = this.item.mStoreList.iterator();
            while (iterator.hasNext()) {
                iterator.next().isCheck = this.item.isCheck;
            }
        }
        // The listener is called with no null check, so it must be non-null; position is the value
        // given at construction, not re-read at click time.
        this.listener.onCheckChanged(this.item.isCheck, this.position);
    }
}

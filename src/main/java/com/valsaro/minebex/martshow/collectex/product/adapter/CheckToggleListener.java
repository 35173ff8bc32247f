/*
 * Flips the selection state of a product row on tap, swaps the check icon to match, and reports
 * the row position and the new state to the shared check listener.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.view.View;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.footprints.adapter.ItemCheckListener;

final class CheckToggleListener implements View.OnClickListener {

  private AddOnItemHolder holder;
  private AddOnItemHolder.ItemList.Item item;
  private ItemCheckListener listener;
  private int position;

  CheckToggleListener(AddOnItemHolder holder, AddOnItemHolder.ItemList.Item item, ItemCheckListener listener, int position) {
    this.holder = holder;
    this.item = item;
    this.listener = listener;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    item.isCheck = !item.isCheck;
    if (item.isCheck) {
      holder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
    } else {
      holder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);

    }
    // The listener receives the new value of isCheck, true when selected and false when cleared,
    // whichever way it flipped.
    listener.onItemUnchecked(position, item.isCheck);
  }

}

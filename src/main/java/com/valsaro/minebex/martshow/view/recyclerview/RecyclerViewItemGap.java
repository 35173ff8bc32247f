/*
 * Horizontal gap decoration: each item except the first gets itemGap on its left, and edgeGap pads
 * the outer edges.
 */
package com.valsaro.minebex.martshow.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemGap extends RecyclerView.ItemDecoration {

  private int itemGap;
  private int edgeGap;

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int itemCount = parent.getAdapter().getItemCount();
    if (itemCount == 0) {
      return;
    }

    // Example with edgeGap 16 and itemGap 8 over three items: left offsets 16, 8, 8, plus right 16
    // on the last. A single item gets only its left edgeGap.
    final int position = parent.getChildAdapterPosition(view);
    if (position == 0) {
      outRect.left = edgeGap;
    } else if (position == itemCount - 1) {
      outRect.left = itemGap;
      outRect.right = edgeGap;
    } else {
      outRect.left = itemGap;
    }
  }
}

/*
 * Item decoration that gives every item the same top and bottom offsets and picks left and right
 * offsets by position: one pair for the first item, one for the last, and one for all others. The
 * values come from an ItemOffsets object held by reference.
 */
package com.valsaro.minebex.martshow.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorItemDecoration extends RecyclerView.ItemDecoration {

  private ItemOffsets offsets;

  public HorItemDecoration(ItemOffsets offsets) {
    this.offsets = offsets;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    final int itemCount = parent.getAdapter().getItemCount();
    // With an empty adapter the offsets passed in are left untouched.
    if (itemCount == 0) {
      return;
    }

    final int position = parent.getChildAdapterPosition(view);
    outRect.top = offsets.top;
    outRect.bottom = offsets.bottom;

    // A single item is position 0 and gets the first-item values. A view without an adapter
    // position (-1) falls through to the middle values.
    if (position == 0) {
      outRect.left = offsets.firstLeft;
      outRect.right = offsets.firstRight;
    } else if (position == itemCount - 1) {
      outRect.left = offsets.lastLeft;
      outRect.right = offsets.lastRight;
    } else {
      outRect.left = offsets.middleLeft;
      outRect.right = offsets.middleRight;
    }
  }

  /**
   * Mutable holder for the eight pixel offsets; because the decoration keeps this same object,
   * changing a field affects the next offset pass.
   */
  public static final class ItemOffsets {
    public int top;
    public int bottom;
    public int firstLeft;
    public int firstRight;
    public int lastLeft;
    public int lastRight;
    public int middleLeft;
    public int middleRight;

    public ItemOffsets(int top, int bottom, int firstLeft, int firstRight, int lastLeft, int lastRight, int middleLeft, int middleRight) {
      this.top = top;
      this.bottom = bottom;
      this.firstLeft = firstLeft;
      this.firstRight = firstRight;
      this.lastLeft = lastLeft;
      this.lastRight = lastRight;
      this.middleLeft = middleLeft;
      this.middleRight = middleRight;
    }
  }
}

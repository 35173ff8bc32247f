/*
 * Reserves space after each grid cell and paints divider strips into that space. getItemOffsets
 * decides, per adapter position, whether a cell gets a right gap, a bottom gap or both. For grids
 * and staggered grids it uses the span count and orientation to do this. onDraw then paints, for
 * every attached child, a strip below it and a strip to its right, using the shared size, inset
 * and paint. Offsets and drawing are computed separately, so a strip can be painted where no gap
 * was reserved.
 */
package com.valsaro.minebex.c2c.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * {@link RecyclerView.ItemDecoration} to draw dividers between the items of a {@link
 * RecyclerView}.
 * @see RecyclerView.ItemDecoration
 */

public class DividerLinearDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Thickness in pixels, used both for the reserved gap and for the painted strip.
	 */
	private int dividerSize;
	/**
	 * Trimmed from the top and bottom of each vertical strip only; horizontal strips span the full
	 * child width.
	 */
	private int dividerInset;
	private Paint dividerPaint;

	/**
	 * Create a {@code DividerLinearDecoration} painted with a color resource.
	 *
	 * @param context  Context to resolve the divider color.
	 */

	public DividerLinearDecoration(Context context, int dividerColor, int dividerSize, int dividerInset) {
		this.dividerSize = dividerSize;
		this.dividerInset = dividerInset;

		dividerPaint = new Paint();
		dividerPaint.setColor(context.getResources().getColor(dividerColor));
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect,
	                           int itemPosition,
	                           RecyclerView parent) {

		// Stays -1 for any other layout manager; neither flag below is then set, so every item
		// gets both gaps.
		int spanCount = -1;

		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

		// GridLayoutManager is tested before any linear case because it is itself a
		// LinearLayoutManager subclass.
		if (layoutManager instanceof GridLayoutManager)
		{
			spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
		}else if (layoutManager instanceof StaggeredGridLayoutManager){
			spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
		}

		boolean isLastItem=false;

		int itemCount = parent.getAdapter().getItemCount();

		RecyclerView.LayoutManager layoutParams = parent.getLayoutManager();
		if (layoutParams instanceof GridLayoutManager) {

			// Marks the items of an incomplete final row; e.g. 10 items in 3 spans gives 10 - 1 =
			// 9, so only position 9 qualifies, and with 9 items no position does.
			isLastItem = itemPosition >= itemCount - (itemCount % spanCount);
		}else if (layoutParams instanceof StaggeredGridLayoutManager){

			int orientation=((StaggeredGridLayoutManager) layoutParams).getOrientation();

			if (orientation==LinearLayoutManager.VERTICAL){
				isLastItem = itemPosition >= itemCount - (itemCount % spanCount);
			}else {

				isLastItem = (itemPosition+1)%spanCount==0;
			}
		}

		if (isLastItem){

			// Final-row items get no bottom gap, only a right gap.
			outRect.set(0, 0, dividerSize, 0);

			return;
		}

		RecyclerView.LayoutManager layoutParams1 = parent.getLayoutManager();

		boolean isHandleItem=false;

		if (layoutParams1 instanceof GridLayoutManager) {

			// Marks the last column; e.g. with 3 spans, positions 2, 5 and 8 get a bottom gap but
			// no right gap.
			isHandleItem =(itemPosition+1) % spanCount ==0;
		}else if (layoutParams1 instanceof StaggeredGridLayoutManager){

			int orientation=((StaggeredGridLayoutManager) layoutParams1).getOrientation();

			if (orientation==LinearLayoutManager.VERTICAL){
				isHandleItem = (itemPosition+1) % spanCount ==0;
			}else {
				// In a horizontal staggered grid the row and column tests swap roles compared with
				// the vertical case.
				isHandleItem = itemPosition >= itemCount - (itemCount % spanCount);

			}
		}

		if (isHandleItem) {

			outRect.set(0, 0, 0, dividerSize);

			return;
		}

		outRect.set(0, 0, dividerSize, dividerSize);
	}
	
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params =
					(RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = child.getLeft() - params.leftMargin;
			final int right =
					child.getRight() + params.rightMargin + dividerSize;
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + dividerSize;
			c.drawRect(left, top, right, bottom, dividerPaint);
		}

		final int childViewCount = parent.getChildCount();
		for (int i = 0; i < childViewCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params =
					(RecyclerView.LayoutParams) child.getLayoutParams();
			final int top = child.getTop() - params.topMargin + dividerInset;
			final int bottom =
					child.getBottom() + params.bottomMargin - dividerInset;
			final int left = child.getRight() + params.rightMargin;
			final int right = left + dividerSize;
			c.drawRect(left, top, right, bottom, dividerPaint);
		}

	}
}

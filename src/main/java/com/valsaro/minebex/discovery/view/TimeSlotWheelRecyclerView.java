/*
 * A RecyclerView that cuts horizontal fling speed to a tenth and can find the item lying across
 * its horizontal midpoint.
 */
package com.valsaro.minebex.discovery.view;

import android.graphics.Rect;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TimeSlotWheelRecyclerView extends RecyclerView {

	private int selectedPosition;
	private int timeSlotViewWidth;
	private int containerWidth;
	private LinearLayoutManager layoutManager;
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setTimeSlotViewWidth(int timeSlotViewWidth) {
		this.timeSlotViewWidth = timeSlotViewWidth;
	}

	protected TimeSlotWheelRecyclerView() {
		super(null);
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		// For example, a horizontal fling of 5000 px/s becomes 500 px/s; vertical velocity is
		// unchanged.
		velocityX = (int) (0.1f * velocityX);
		return super.fling(velocityX, velocityY);
	}

	/**
	 * Walks the visible children from the first visible position and returns the first one whose
	 * hit rect straddles containerWidth / 2. It returns -1 when nothing is visible, or when no
	 * child strictly covers the midpoint, such as when an item edge falls exactly on it.
	 */
	private int getCenterPosition() {
		int childCount= getLayoutManager().getChildCount();
		Rect currentRect = new Rect();
		int center = this.containerWidth / 2;
		int first = this.layoutManager.findFirstVisibleItemPosition();
		if (first == -1) {
			return -1;
		}
		for (int i = first; i < first + childCount; i++) {
			this.layoutManager.findViewByPosition(i).getHitRect(currentRect);
			if (currentRect.left < center && currentRect.right > center)
				return i;
		}
		return -1;
	}
	
	private OnSelectListener selectListener;
	
	public void setOnSelectListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public interface OnSelectListener {

	}
}

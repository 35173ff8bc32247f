/*
 * Lays out rating tags as wrapped rows of labels and can cap the number of rows by hiding the
 * labels that overflow. The inherited flow layout builds one view per tag through createItemView.
 * onMeasure then places children left to right, starts a new row when a child would pass the
 * available width, and marks children beyond maxLine as GONE. setMaxLine makes all children
 * visible again before remeasuring, so labels hidden under an earlier limit are reconsidered.
 * After each measure the row count is stored and the collapse listener, if set, is notified.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.RatingTag;

public class CustomerRatingLabelLayout extends DetailFlowLayout<RatingTag> {

	/**
	 * Row count from the last measure. When labels overflow maxLine it ends at maxLine + 1,
	 * because the overflowing row is counted before its first label is hidden.
	 */
	public int visibleLineCount = 0;
	public int maxLine = -1;
	private CollapseListener collapseListener;

	public CustomerRatingLabelLayout(Context context) {
		this(context, null);
	}

	public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerRatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final View createItemView(RatingTag data) {
		RatingTag tagInfo = (RatingTag) data;
		// The text is the name followed by the count in parentheses unless the count is 0, so a
		// count of 5 gives name(5). The tag id is stored as the view tag.
		View labelView = inflate(getContext(), R.layout.pdtdetail_ratingtag_label, null);
		((TextView) labelView.findViewById(R.id.label)).setText(tagInfo.name + (tagInfo.count == 0 ? "" : "(" + tagInfo.count + ")"));
		labelView.setTag(tagInfo.id);
		return labelView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int efficientWidth = MeasureSpec.getSize(widthMeasureSpec);

		mAvailableWidth = efficientWidth;

		// Children are measured unconstrained so each label reports its natural width for the wrap
		// test.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childheightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int childCount = getChildCount();

		int accumulatedHeight = 0;
		int accumulatedWidth = 0;
		int rowNum = 0;
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);

			if (childView.getVisibility() == View.GONE) /*如果隐藏了，就不参与测量计算*/
				continue;

			if (maxLine == -1 || rowNum <= maxLine) { /*曲线救国的方法，代替maxLines功能*/
				childView.measure(childWidthMeasureSpec, childheightMeasureSpec);

				// The first child opens row one, and its height counts without vertical spacing or
				// margin.
				if (i == 0) {
					rowNum ++;
					accumulatedHeight += childView.getMeasuredHeight();
					accumulatedWidth = 0;
				} else if (childView.getMeasuredWidth() + accumulatedWidth > efficientWidth) {
					// A label that would pass the width starts a new row. For example, with 300 px
					// available and 220 px already used, a 100 px label wraps.
					rowNum ++;
					// 曲线救国的方法，代替maxLines功能
					if (maxLine != -1 && rowNum > maxLine) {
						childView.setVisibility(View.GONE);
						continue;
					}
					// Each later row adds the height of its first label plus the vertical spacing
					// and margin.
					accumulatedHeight += (childView.getMeasuredHeight() + mVerticalSpacing) + mVerticalMargin;
					accumulatedWidth = 0;
				}
				// The used width includes the horizontal spacing and margin after every label, so
				// the wrap test accounts for the gaps.
				accumulatedWidth += childView.getMeasuredWidth() + mHorizontalSpacing + mHorizontalMargin;

			} else {
				// Once the row limit is passed, every later label is hidden without being
				// measured.
				childView.setVisibility(View.GONE);
			}

		}

		// The width always takes the spec size whatever its mode, and the height is the sum of the
		// rows.
		setMeasuredDimension(efficientWidth, accumulatedHeight);

		visibleLineCount = rowNum;
		// The listener fires after every measure pass, not only when labels were hidden.
		if (collapseListener != null) {
			collapseListener.onCollapsed();
		}
	}

	/**
	 * 判断本layout中是否有隐藏的标签
	 */
	public final boolean hasHiddenChildren() {
		// Any GONE child counts, whatever hid it, not only labels hidden by the row limit.
		boolean hasHidden = false;
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);

			if (childView.getVisibility() == View.GONE) {
				hasHidden = true;
			}
		}
		return hasHidden;
	}

	/**
	 * 限制最大行
	 *
	 * @param maxLine 默认为-1，无限制
	 */
	public void setMaxLine(int maxLine) {

		// Only a changed limit resets the children, because labels hidden under the old limit must
		// be measured again under the new one.
		if (!(this.maxLine == maxLine)) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setVisibility(View.VISIBLE); // 将可能被隐藏的View全部设为可见
			}
			forceLayout(); // 触发重新onMeasure
			requestLayout();
		}

		this.maxLine = maxLine;
	}

	public void setCollipseListener(CollapseListener collipseListener) {
		this.collapseListener = collipseListener;
	}

	public interface CollapseListener {
		void onCollapsed();
	}
}

/*
 * Lays out rating tags as wrapping rows of chips, led by one extra chip for all tags, and reports
 * the clicked chip's id to a listener. populateTags rebuilds the child views from tags. onMeasure
 * and onLayout then apply the same left-to-right wrapping rule, and onLayout reads the
 * availableWidth that onMeasure stores. Both stop at maxLine rows: measuring shows the more view,
 * and layout sets the flag that getIsMore returns. Each chip carries its id as its view tag, which
 * the shared click listener reads back.
 */
package com.valsaro.minebex.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.FontUtils;

public class RatingLabelLayout extends BaseTagLayout<RatingTag> {

	private boolean hasMore;
	private OnTagSelectedListener listener;
	private int maxLine = Integer.MAX_VALUE;
	private Typeface typeface;

	public RatingLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeface = FontUtils.getFontTypeFace(getResources());
	}

	public RatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		typeface = FontUtils.getFontTypeFace(getResources());
	}

	public RatingLabelLayout(Context context) {
		this(context, null);
		typeface = FontUtils.getFontTypeFace(getResources());
	}

	public void setListener(OnTagSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void populateTags() {
		removeAllViews();

		// The leading all-tags chip is added only when there is at least one rating tag, so an
		// empty list leaves the layout with no children.
		if (!tags.isEmpty()) {
			addView(getFirstView());
		}
		for (RatingTag tag : tags) {
			addView(createTagView(tag));
		}
	}

	private View getFirstView() {
		View tagView = LayoutInflater.from(context).inflate(R.layout.layout_rating_text, null);
		TextView tvTitle = (TextView) tagView.findViewById(R.id.tv_title);
		TextView tvNum = (TextView) tagView.findViewById(R.id.tv_num);
		tvTitle.setBackgroundResource(R.drawable.bg_rating_label);
		tvTitle.setPadding(DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6),
				DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6));

		tvTitle.setTypeface(typeface, Typeface.NORMAL);
		tvTitle.setText("全部");
		tvNum.setVisibility(View.GONE);
		// The tag -1 marks the all-tags chip, so a click on it passes -1 to the listener. It
		// starts selected, while rating chips start unselected.
		tagView.setTag( Integer.parseInt("-1"));
		tagView.setSelected(true);
		tagView.setOnClickListener(tagClickListener);
		return tagView;
	}

	@Override
	public View createTagView(RatingTag tag) {
		View tagView = LayoutInflater.from(context).inflate(R.layout.layout_rating_text, null);
		TextView tvTitle = (TextView) tagView.findViewById(R.id.tv_title);
		TextView tvNum = (TextView) tagView.findViewById(R.id.tv_num);

		// A xing of -1 picks the alternate background; every other value gets the standard one.
		if (tag.xing == -1) {
			tvTitle.setBackgroundResource(R.drawable.bg_rating_label_bad);
		} else {
			tvTitle.setBackgroundResource(R.drawable.bg_rating_label);
		}
		tvTitle.setTextColor(context.getResources().getColorStateList(R.color.text_color_rating_label));

		tvTitle.setPadding(DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context,
				12), DisplayUtils.dip2px(context, 6));

		tvTitle.setText(tag.name);

		// The count label is shown only for a nonzero count; otherwise it keeps the visibility
		// from the inflated layout.
		if(tag.count != 0) {
			tvNum.setText(String.valueOf(tag.count));
			tvNum.setVisibility(View.VISIBLE);
		}
		tagView.setTag( tag.id);
		tagView.setSelected(false);
		tagView.setOnClickListener(tagClickListener);
		return tagView;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		availableWidth = widthSize;

		// Children are measured with UNSPECIFIED specs, so each reports its natural size whatever
		// the available width.
		int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		int lineWidth = 0;
		int height = 0;
		int line = 1;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			// The first child opens the first row, so its height counts without spacing. Each
			// later row adds the height of the child that wraps, plus verticalSpacing.
			if (i == 0) {
				height += child.getMeasuredHeight();
			} else {
				// Example with width 300, spacing 10 and chips of 120, 120 and 80: lineWidth
				// becomes 130, then 260, and since 260 + 80 > 300 the third chip moves to row two.
				if (lineWidth + child.getMeasuredWidth() > widthSize) {
					line++;
					if (line > maxLine) {
						if (moreView != null) {
							moreView.setVisibility(VISIBLE);
						}
						// Stopping here leaves rows past maxLine out of the measured height.
						break;
					}
					height += child.getMeasuredHeight() + verticalSpacing;
					lineWidth = 0;
				}
			}

			lineWidth += child.getMeasuredWidth() + horizontalSpacing;
		}

		setMeasuredDimension(widthSize, height);
	}

	private int rowCount = 1;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		this.rowCount = 1;
		hasMore = false;
		int childLeft = 0;
		int childTop = 0;

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			// Expand to right
			if (childLeft + child.getMeasuredWidth() > availableWidth) {
				this.rowCount++;
				if (this.rowCount > maxLine) {
					hasMore = true;
					break;
				}
				childLeft = 0;
				childTop += child.getMeasuredHeight() + verticalSpacing;
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop
						+ child.getMeasuredHeight());
			} else {
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop
						+ child.getMeasuredHeight());
			}

			childLeft += child.getMeasuredWidth() + horizontalSpacing;
		}
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	/** The view shown when the tags need more rows than allowed. */
	public void setArrowView(View arrowView) {
		this.moreView = arrowView;
	}

	public boolean getIsMore() {
		return hasMore;
	}

	public interface OnTagSelectedListener {
		public void onTagSelected(int id);
	}

	private boolean collapsed = false;
	private View moreView;

	private View.OnClickListener tagClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = 0;
			// The id is found by matching the clicked view among the current children; a view that
			// is not found leaves id at 0.
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child == view) {
					id = (Integer) child.getTag();
					break;
				}
			}
			if(listener != null) {
				listener.onTagSelected(id);
			}
		}
	};
}

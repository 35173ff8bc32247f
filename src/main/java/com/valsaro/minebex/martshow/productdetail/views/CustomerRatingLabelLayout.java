/*
 * Flow layout of rating tag labels that wraps them into lines and can cap how many lines are
 * shown. Each tag becomes an inflated label in createItemView, so setLayoutInflator must be called
 * before items are added. onMeasure places children left to right, sets GONE any that fall past
 * maxLine, stores the line count and notifies the collapse listener. setMaxLine makes every child
 * visible again and requests a fresh measure, and hasHiddenChild and isExpanded read what the last
 * pass left behind.
 */
package com.valsaro.minebex.martshow.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.RatingTag;
import com.valsaro.minebex.module.productdetail.views.BaseFlowLayout;

public class CustomerRatingLabelLayout extends BaseFlowLayout<RatingTag> {

    /**
     * Line count from the last measure pass, read by isExpanded.
     */
    public int lineCount = 0;
    /**
     * -1 means no line limit.
     */
    public int maxLine = -1;
    private LayoutInflater inflater;
    private CollapseListener collapseListener;

    public CustomerRatingLabelLayout(Context context) {
        this(context, null);

    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutInflator(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View createItemView(RatingTag item) {
        View view = inflater.inflate(R.layout.pdtdetail_ratingtag_label, null, false);
        ((TextView) view.findViewById(R.id.label)).setText(item.name + (item.count == 0 ? "" : "(" + item.count + ")"));
        view.setTag(item.id);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        contentWidth = totalWidth;
        // Children are measured with no constraint, so each takes its natural size and a label
        // wider than the row is not shrunk.
        int childWidthMeasSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int layoutHeight = 0;
        int width = 0;
        int lineCount = 0;
        View view;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            view = getChildAt(i);
            // Children already GONE, including ones hidden by an earlier pass, are skipped; only
            // setMaxLine makes them visible again.
            if(view.getVisibility() == View.GONE){
                continue;
            }
            // Once the line count has passed the limit, every remaining child is hidden without
            // being measured.
            if (maxLine != -1 && lineCount > maxLine){
                view.setVisibility(View.GONE);
                continue;
            }
            view.measure(childWidthMeasSpec, childHeightMeasSpec);

            if (i == 0) {
                layoutHeight = lineCount == 0 ? layoutHeight + view.getMeasuredHeight() : layoutHeight + mMarginTop + mMarginBottom + view.getMeasuredHeight();
                lineCount++;
                width = 0;
            } else if (width + view.getMeasuredWidth() > totalWidth) {
                lineCount++;
                if (maxLine != -1 && lineCount > maxLine){
                    view.setVisibility(View.GONE);
                    continue;
                }
                layoutHeight = layoutHeight + mMarginTop + mMarginBottom + view.getMeasuredHeight();
                width = 0;
            }
            // Horizontal margins are added after the fit test, so the test counts earlier
            // children's margins but not this child's.
            width += view.getMeasuredWidth() + mMarginLeft + mMarginRight;
        }
        setMeasuredDimension(totalWidth, layoutHeight);
        // The local count shadows the field, so it is copied here for isExpanded.
        this.lineCount = lineCount;
        // Fires after every measure pass, whether or not anything was hidden.
        if (collapseListener != null)
            collapseListener.onCollapsed();
    }

    public boolean hasHiddenChild(){
        for (int i = 0; i < getChildCount(); i ++){
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE){
                return true;
            }
        }
        return false;
    }

    /**
     * Only a changed limit resets visibility and forces a new layout; passing the current value
     * just stores it again.
     */
    public void setMaxLine(int maxLine){
        if (this.maxLine != maxLine){
            for (int i = 0; i < getChildCount(); i ++){
                View v = getChildAt(i);
                v.setVisibility(View.VISIBLE);
            }
            forceLayout();
            requestLayout();
        }
        this.maxLine = maxLine;
    }

    public boolean isExpanded() {
        // At the default maxLine of -1, lineCount <= maxLine never holds, so this returns false
        // until a limit is set.
        return lineCount <= maxLine && ! hasHiddenChild();
    }

    public void setCollipseListener(CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    public interface CollapseListener {
        void onCollapsed();
    }

}

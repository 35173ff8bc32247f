/*
 * Flow layout of rating tag labels that wraps labels onto lines and can cap how many lines are
 * shown. createItemView builds each label with an inflater that must first be supplied through
 * setLayoutInflator. onMeasure places labels line by line, hides every label beyond maxLine by
 * setting it GONE, stores lineCount and notifies the collapse listener. setMaxLine makes all
 * labels visible again and relayouts when the limit changes. hasHiddenChildren and isWithinMaxLine
 * let callers tell whether some labels were cut off.
 */
package com.valsaro.minebex.module.productdetail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.model.RatingTag;

public class CustomerRatingLabelLayout extends BaseFlowLayout<RatingTag> {

    private LayoutInflater inflater;
    public int lineCount = 0;
    /**
     * A value of -1 means no line limit.
     */
    public int maxLine = -1;

    public CustomerRatingLabelLayout(Context context) {
        this(context, null);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerRatingLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutInflator(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View createItemView(RatingTag item) {
        // Throws NullPointerException if setLayoutInflator was not called first.
        View label = inflater.inflate(AppResources.LayoutRes.pdtdetail_ratingtag_label, null, false);
        TextView labelText = (TextView)label.findViewById(AppResources.IdRes.label);
        // For example, name "Good" with count 12 gives "Good(12)", and count 0 gives just "Good".
        // The view's tag holds the tag id.
        labelText.setText(item.name + (item.count == 0 ? "" : "(" +item.count + ")"));
        label.setTag(item.id);
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.contentWidth = width;
        // Children are measured with UNSPECIFIED specs, so each label takes its natural size.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;

        int N = getChildCount();
        for(int i = 0; i < N; i++){
            View view = getChildAt(i);
            if(view.getVisibility() == View.GONE)
                continue;;
            // Once one label has pushed lineCount past maxLine, the count never drops, so every
            // later label is hidden here as well.
            if(maxLine != -1 && lineCount > maxLine) {
                view.setVisibility(GONE);
                continue;
            }
            view.measure(widthSpec, heightSpec);

            // The first child opens line one without adding any vertical margins.
            if(i==0){
                lineCount += 1;
                lineHeight += view.getMeasuredHeight();
            }else if(view.getMeasuredWidth() + lineWidth > width ){
                lineCount += 1;
                if(maxLine != -1 && lineCount > maxLine) {
                    view.setVisibility(GONE);
                    continue;
                }
                // Each new line adds the label's height plus the top and bottom margins to the
                // total height.
                lineHeight += view.getMeasuredHeight() + mMarginTop + mMarginBottom;
                lineWidth = 0;
            }
            // Left and right margins count toward the used line width for every label.
            lineWidth += view.getMeasuredWidth() + mMarginRight + mMarginLeft;
        }
        setMeasuredDimension(width, lineHeight);
        this.lineCount = lineCount;
        // The listener fires on every measure pass, not only when labels are hidden.
        if(collapseListener != null)
            collapseListener.onCollapse();
    }

    public boolean hasHiddenChildren(){
        boolean has = false;
        int N = getChildCount();
        for(int i = 0; i < N; i++){
            View view = getChildAt(i);
            if(view.getVisibility() == GONE){
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * onMeasure only hides labels and never unhides them, so changing the limit first resets every
     * child to VISIBLE. forceLayout and requestLayout then make measuring run again. Setting the
     * same value changes nothing.
     */
    public void setMaxLine(int _maxLine) {
        if(maxLine != _maxLine) {
            for(int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
            }
            this.forceLayout();
            this.requestLayout();
        }
        this.maxLine = _maxLine;
    }

    /**
     * True only when the lines fit and no label is GONE. With maxLine left at -1 this is false,
     * because lineCount is never negative.
     */
    public boolean isWithinMaxLine() {
        return lineCount <= maxLine && !hasHiddenChildren();
    }

    public interface CollapseListener{

        void onCollapse();
    }

    private CollapseListener collapseListener;

    public void setCollipseListener(CollapseListener collipseListener) {
        this.collapseListener = collipseListener;
    }
}

/*
 * Lays out one child view per item in wrapped, horizontally centred rows. Subclasses supply
 * createItemView, and refreshViews rebuilds the children from the items list. onMeasure wraps
 * children at the available width and saves that width in maxWidth. onLayout reads maxWidth to
 * repeat the same line-break test and place each finished row.
 */
package com.valsaro.minebex.forum.presentation.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFlowLayout<T> extends ViewGroup {

    /**
     * Width taken from the last measure pass; onLayout reads it, so layout depends on onMeasure
     * having run first.
     */
    protected int maxWidth;
    protected List<T> items;

    protected Context context;

    public void setMargin(float margin) {
        setMargins(margin,margin,margin,margin);
    }

    public void setMargins(float left, float top, float right, float bottom) {
        // Margins are given in dp and stored as pixels, converted through the stored context.
        marginLeft = DisplayUtils.dpToPx(context,left);
        marginTop = DisplayUtils.dpToPx(context,top);
        marginRight = DisplayUtils.dpToPx(context,right);
        marginBottom = DisplayUtils.dpToPx(context,bottom);
    }

    protected int marginLeft;
    protected int marginRight;
    protected int marginBottom;
    protected int marginTop;

    public AbstractFlowLayout(Context context) {
        this(context, null);
    }

    public AbstractFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Default spacing is 10dp on the right and 6dp on top; left and bottom stay 0 until
        // setMargins is called.
        marginRight = DisplayUtils.dpToPx(context,10.0F);
        marginTop = DisplayUtils.dpToPx(context,6.0F);
        items = new ArrayList<>();
    }

    public AbstractFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItems(List<T> items){
        this.items = items;
    }

    public List<T> getItems(){
        return this.items;
    }

    /**
     * Items changed through setItems or getItems only show up after this call, which recreates
     * every child in list order.
     */
    public void refreshViews(){
        removeAllViews();
        for(T item:items){
            addView(createItemView(item));
        }
    }

    public abstract View createItemView(T item);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        maxWidth = iWidthSize;
        int width = 0;
        int height = 0;
        int lineWidth = 0;
        // Both specs are UNSPECIFIED with size 0, so each child measures at its preferred size
        // whatever the parent width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        int cCount = getChildCount();
        for (int i=0; i<cCount; i++) {
            View childView = getChildAt(i);
            childView.measure(childWidthSpec, childHeightSpec);
            // 换行
            if(i == 0){
                height += childView.getMeasuredHeight();
                lineWidth = 0;
            }else if (childView.getMeasuredWidth() + lineWidth > iWidthSize) {
                // A new row adds the height of the child that starts it, plus the vertical
                // margins.
                height += childView.getMeasuredHeight() + marginTop + marginBottom;
                lineWidth = 0;
            }
            // Example with left margin 0, right margin 20px and width 250: a 100px child makes
            // lineWidth 120, so a following 150px child (270 > 250) starts a new row.
            lineWidth += childView.getMeasuredWidth() + marginRight + marginLeft;
        }
        setMeasuredDimension(iWidthSize, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        int lineWidth = 0;
        int currentIndex = 0;
        for(int i = 0;i<getChildCount();i++){
            View childView = getChildAt(i);
            // 换行
            if(childView.getMeasuredWidth() + lineWidth > getMaxWidth()){
                // Removing one child's horizontal margins from lineWidth gives the row's content
                // width, and half the spare space becomes the left offset: (300 - 220) / 2 = 40.
                int paddingLeft = (getMaxWidth() - (lineWidth - marginLeft-marginRight)) /2;
                for(int j = currentIndex; j<i;j++){
                    View lineChild = getChildAt(j);
                    lineChild.layout(paddingLeft, childTop, paddingLeft+ lineChild.getMeasuredWidth(), childTop + lineChild.getMeasuredHeight());
                    paddingLeft += lineChild.getMeasuredWidth() + marginRight + marginLeft;
                }
                // The child that did not fit starts the next row and is placed when that row
                // closes.
                currentIndex = i;
                childTop += childView.getMeasuredHeight() + marginTop + marginBottom;
                lineWidth = 0;
            }
            lineWidth += childView.getMeasuredWidth() + marginRight + marginLeft;
        }
        // The loop only places rows that a later child closes, so the last row is placed here.
        int paddingLeft = (getMaxWidth() - (lineWidth - marginLeft-marginRight)) /2 + marginLeft;
        for(int j = currentIndex; j<getChildCount();j++){
            View childView = getChildAt(j);
            childView.layout(paddingLeft, childTop, paddingLeft+ childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            paddingLeft += childView.getMeasuredWidth() + marginRight + marginLeft;
        }
    }

    private int getMaxWidth() {
        return maxWidth;
    }
}

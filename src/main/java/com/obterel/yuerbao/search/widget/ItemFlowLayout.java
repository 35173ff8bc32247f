/*
 * Lays out child views in rows that wrap when the next child would pass the width inside the
 * padding, and aligns each row left, right or centered according to gravity. Subclasses turn each
 * item into a view through createItemView. setItems only stores the list, and populate rebuilds
 * the children from it, so populate must follow setItems before changes show. onMeasure stores the
 * width that getMaxWidth, and so onLayout, relies on. Both passes apply the same wrap test, with
 * margins added after every child.
 */
package com.obterel.yuerbao.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * 流式布局
 */
public abstract class ItemFlowLayout<T> extends ViewGroup {
    /**
     * 可用宽度，不考虑padding
     */
    private int availableWidth;

    /**
     * Gravity.LEFT and Gravity.RIGHT are matched exactly; any other value centers each row.
     */
    protected int gravity = Gravity.CENTER_HORIZONTAL;

    protected int itemMarginRight;
    protected int itemMarginTop;
    private int itemMarginLeft;
    private int itemMarginBottom;
    private List<T> items;
    private OnItemClickListener<T> itemClickListener;
    private Context context;

    public ItemFlowLayout(Context context) {
        this(context, null);
    }

    public ItemFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ItemFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Default item gaps; the one-argument constructor reaches them through this(context,
        // null), and setSpacing replaces all four.
        itemMarginRight = AppUtils3.dpToPx(context, 10.0F);
        itemMarginTop = AppUtils3.dpToPx(context, 6.0F);
    }

    /**
     * 实现子类创建child的方法
     *
     * @return the child view
     */
    public abstract View createItemView(T model);

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置四周间距
     *
     * @param margin
     */
    public void setMargin(float margin) {
        setSpacing(margin, margin, margin, margin);
    }

    /**
     * 定义边距
     * @param left 左边距
     * @param top 上边距
     * @param right 右边距
     * @param bottom 底部边距
     */
    public final void setSpacing(float left, float top, float right, float bottom) {
        itemMarginLeft = AppUtils3.dpToPx(context, left);
        itemMarginTop = AppUtils3.dpToPx(context, top);
        itemMarginRight = AppUtils3.dpToPx(context, right);
        itemMarginBottom = AppUtils3.dpToPx(context, bottom);
    }

    public void setItems(List<T> items){
        this.items = items;
    }

    public List<T> getItems(){
        return items;
    }

    /**
     * Clears all children first, so repeated calls do not duplicate views, and a null list leaves
     * the layout empty. Each click listener captures its own item and reads itemClickListener at
     * click time, so a listener set after populate still receives clicks.
     */
    public final void populate(){
        removeAllViews();
        if(null == items){
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            final T item = items.get(i);
            View view = createItemView(item);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v, item);
                    }
                }
            });
            addView(view);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever its mode. The height is the first child's height,
        // plus, for each wrap, the height of the child starting the new row and the vertical
        // margins, plus top and bottom padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.availableWidth = width;
        int height = 0;
        int lineWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            LayoutParams lp = view.getLayoutParams();
            final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(childWidthSpec, childHeightSpec);
            if (i == 0) {
                height += view.getMeasuredHeight();
                lineWidth = 0;
            } else if (lineWidth + view.getMeasuredWidth() > getMaxWidth()) {
                //换行
                height += view.getMeasuredHeight() + itemMarginTop + itemMarginBottom;
                lineWidth = 0;
            }
            // lineWidth counts the left and right margins after every child; e.g. with max width
            // 300, 100-wide children and a right margin of 10, the width goes 110, then 220, and
            // the third child wraps since 220 + 100 > 300.
            lineWidth += view.getMeasuredWidth() + itemMarginRight + itemMarginLeft;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are accumulated until one does not fit; then the stored row from lineStart to i
        // - 1 is placed, and the overflowing child starts the next row.
        int childLeft = 0;
        int childTop = getPaddingTop();
        int lineWidth = 0;
        //当前行开起位置
        int lineStart = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (lineWidth + view.getMeasuredWidth() > getMaxWidth()) {
                //换行
                childLeft = getStartOffset(lineWidth - (itemMarginLeft + itemMarginRight));
                for (int j = lineStart; j < i; j++) {
                    View child = getChildAt(j);
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
                    childLeft += child.getMeasuredWidth() + itemMarginLeft + itemMarginRight;
                }
                // The next row's top moves down by the height of the child that begins it,
                // matching how onMeasure sums heights.
                childTop += view.getMeasuredHeight() + itemMarginTop + itemMarginBottom;
                lineStart = i;
                lineWidth = 0;
            }
            lineWidth += view.getMeasuredWidth() + itemMarginLeft + itemMarginRight;
        }
        //最后一行
        childLeft = getStartOffset(lineWidth - (itemMarginLeft + itemMarginRight)) + itemMarginLeft;
        for (int j = lineStart; j < getChildCount(); j++) {
            View child = getChildAt(j);
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth() + itemMarginLeft + itemMarginRight;
        }
    }

    /**
     * 获取可用宽度，宽度减去左右内边距
     *
     * @return the max available width
     */
    private int getMaxWidth() {
        // Depends on availableWidth from the latest onMeasure, so it only has a meaningful value
        // after a measure pass.
        return availableWidth - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 获取开始布局的偏移位置，结合左右内边距和对齐定位
     *
     * @param lineWidth 当前行总宽度
     * @return the offset
     */
    private int getStartOffset(int lineWidth) {
        // For centering, max width 300 and row width 210 give (300 - 210) / 2 = 45 plus left
        // padding; right alignment would give 90 plus left padding.
        if (gravity == Gravity.LEFT) {
            return getPaddingLeft();
        } else if (gravity == Gravity.RIGHT) {
            return (getMaxWidth() - lineWidth + getPaddingLeft());
        } else {
            //居中对齐
            return (getMaxWidth() - lineWidth) / 2 + getPaddingLeft();
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item);
    }
}

/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * pass the available width. setDes and setBrand each append one styled TextView per item; each
 * view is tagged with its list index and forwards clicks to the ItemClickListener. onMeasure adds
 * up row heights and tracks the widest row to size the group. onLayout regroups the children into
 * rows in lines and lineHeights, then positions them. itemSpacing goes before every child and
 * above every row, and both passes must stay in step when the spacing or wrapping rules change.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.module.c2c.bean.BrandItem;
import com.valsaro.minebex.module.c2c.bean.DescriptionItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LineWrapLayout extends ViewGroup {

    /**
     * Kept so the item TextViews can be created later.
     */
    private Context context;
    /**
     * Added to the left of each child and to the height of each row, in both measure and layout.
     */
    private int itemSpacing = 0;
    /**
     * Rebuilt on every onLayout; entry i of lines and entry i of lineHeights describe the same
     * row.
     */
    private List<List<View>> lines = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * A drawable resource id; 0 means the items get no background.
     */
    private int itemBackground = 0;
    /**
     * Must be set before any item is tapped, because the click handlers call it without a null
     * check.
     */
    ItemClickListener itemClickListener;

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Reads the styleable attributes by index, 0 for the spacing and 1 for the item
        // background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.linewarplayout);
        // Read as an int and used directly as pixels; the default is 12 dp converted to pixels.
        itemSpacing = a.getInt(0,
                DisplayUtils.dpToPx(context, 12));
        itemBackground = a.getResourceId(1,
                R.drawable.tag_text_bg);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Each call appends to the existing children without removing any; an empty list adds nothing.
     */
    public void setDes(List<DescriptionItem> mGoodsDescs) {
        for (int i = 0; i < mGoodsDescs.size(); i++) {
            TextView tv = new TextView(context);
            tv.setTypeface(DisplayUtils.getTypeface(getResources()), Typeface.NORMAL);
            tv.setTextColor(getResources().getColor(R.color.text_main_33));
            tv.setPadding(DisplayUtils.dpToPx(context, 12),
                    DisplayUtils.dpToPx(context, 6),
                    DisplayUtils.dpToPx(context, 12),
                    DisplayUtils.dpToPx(context, 6));
            tv.setText(mGoodsDescs.get(i).name);
            // LinearLayout.LayoutParams extends MarginLayoutParams, so the casts in onMeasure and
            // onLayout succeed for these views.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every item gets an 8 dp top margin; the last one also gets a 24 dp bottom margin.
            if (i == mGoodsDescs.size() - 1) {
                params.setMargins(0, DisplayUtils.dpToPx(context, 8), 0, DisplayUtils.dpToPx(context, 24));
            } else {
            params.setMargins(0, DisplayUtils.dpToPx(context, 8), 0, 0);}
            tv.setLayoutParams(params);
            // With no unit given, setTextSize uses sp.
            tv.setTextSize(14);

            if (itemBackground != 0)
                tv.setBackgroundResource(itemBackground);
            // 增加onclick事件
            final int position = i;
            // The tag holds the item's index, so the listener can recover the position with
            // getTag.
            tv.setTag(position);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(v);
                }
            });
            addView(tv);
        }
    }


    /**
     * Builds the same TextView for each BrandItem name, with the same styling and margin rules as
     * setDes.
     */
    public void setBrand(List<BrandItem> mBrandItems) {
        for (int i = 0; i < mBrandItems.size(); i++) {
            TextView tv = new TextView(context);
            tv.setTypeface(DisplayUtils.getTypeface(getResources()), Typeface.NORMAL);
            tv.setTextColor(getResources().getColor(R.color.text_main_33));
            tv.setPadding(DisplayUtils.dpToPx(context, 12),
                    DisplayUtils.dpToPx(context, 6),
                    DisplayUtils.dpToPx(context, 12),
                    DisplayUtils.dpToPx(context, 6));
            tv.setText(mBrandItems.get(i).name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == mBrandItems.size() - 1) {
                params.setMargins(0, DisplayUtils.dpToPx(context, 8), 0, DisplayUtils.dpToPx(context, 24));
            } else {
                params.setMargins(0, DisplayUtils.dpToPx(context, 8), 0, 0);
            }
            tv.setLayoutParams(params);
            tv.setTextSize(14);
            if (itemBackground != 0)
                tv.setBackgroundResource(itemBackground);
            // 增加onclick事件
            final int position = i;
            tv.setTag(position);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemClickListener.onClick(v);
                }
            });
            addView(tv);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params get margin params, so the MarginLayoutParams casts
        // hold.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dimensions from the default measure are overwritten by setMeasuredDimension at the
        // end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec's width size is the wrap limit whatever the mode; if it is 0, every child
        // overflows and gets a row of its own.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 记录每一行的宽度，width不断取最大宽度
        int lineWidth = 0;
        // 每一行的高度，累加至height
        int lineHeight = 0;
        // 用于存放最大的宽度width
        int maxWidth = 0;
        // 用于存放累加的高度
        int maxHeight = 0;
        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams cParams = (MarginLayoutParams) child
                    .getLayoutParams();
            // 每个childView的宽高都加上itemSpacing
            int childWidth = itemSpacing + child.getMeasuredWidth()
                    + cParams.leftMargin + cParams.rightMargin;
            // The top and bottom margins both end up in totalHeight, which is the row-height
            // candidate.
            int childHeight = itemSpacing + child.getMeasuredHeight()
                    + cParams.topMargin;
            int totalHeight = childHeight + cParams.bottomMargin;
            // With a width of 300, spacing of 10 and three 100 px children without margins, the
            // running widths are 110 and 220. The third child would reach 330 > 300, so it starts
            // row two.
            if (lineWidth + childWidth > widthSize) {
                // 取最大的
                maxWidth = Math.max(lineWidth, maxWidth);
                lineWidth = childWidth;
                // 重新开启新行，开始记录
                // 叠加当前高度
                maxHeight += lineHeight;
                // 开始新的行的记录
                lineHeight = totalHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, totalHeight);
            }

        }
        // 处理最后一行
        maxWidth = Math.max(maxWidth, lineWidth);
        // Adds the last row's height; the max is simply the sum, because maxHeight is never
        // negative.
        maxHeight = Math.max(maxHeight + lineHeight, lineHeight);
        // An EXACTLY spec keeps its size; any other mode takes the content size, even if that is
        // larger than an AT_MOST limit.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
                : maxWidth, heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared each time, so rows from earlier passes don't pile up.
        lines.clear();
        lineHeights.clear();
        // 当前ViewGroup的宽度
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        // 记录当前行的view
        List<View> lineViews = new ArrayList<View>();

        int cCount = getChildCount();
        Log.i("AAA", "mCount:" + cCount);
        // 遍历所有的孩子
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            MarginLayoutParams cParams = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (lineWidth + itemSpacing + childWidth + cParams.leftMargin
                    + cParams.rightMargin > width) {
                // 记录这一行所有的View以及最大高度
                lineHeights.add(lineHeight);
                // 记录当前行的Views
                lines.add(lineViews);
                // 重置，记录下一行
                lineWidth = 0;// 重置行宽
                // 因为增加了间距，所以行高要增加itemSpacing
                lineHeight = itemSpacing + childHeight + cParams.topMargin
                        + cParams.bottomMargin;
                // The overflowing child starts the new row, and lineWidth becomes its full spaced
                // width.
                lineViews = new ArrayList<View>();
                // 该行宽度增加
                lineWidth += itemSpacing + childWidth + cParams.leftMargin
                        + cParams.rightMargin;
                lineViews.add(child);
            } else {
                // 记录行宽增加
                lineWidth += itemSpacing + childWidth + cParams.leftMargin
                        + cParams.rightMargin;
                // 因为增加了间距，所以行高要增加itemSpacing
                lineHeight = Math.max(lineHeight,
                        itemSpacing + childHeight + cParams.topMargin
                        + cParams.bottomMargin);
                lineViews.add(child);
            }
        }
        // 记录最后一行
        lineHeights.add(lineHeight);
        // The last row is always recorded, so no children still give one empty row of height 0. If
        // the first child is already too wide, an empty zero-height row is recorded before it.
        lines.add(lineViews);

        int left = 0;
        int top = 0;
        // 得到总行数
        int lineNums = lines.size();
        for (int i = 0; i < lineNums; i++) {
            // 每一行的所有的views
            lineViews = lines.get(i);
            // 当前行的最大高度
            lineHeight = lineHeights.get(i);
            // 遍历所有的View进行布局
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                MarginLayoutParams cParams = (MarginLayoutParams) child
                        .getLayoutParams();
                // 计算childView的left,top,right,bottom
                // 为了有边界
                int lc = itemSpacing + left + cParams.leftMargin;
                int tc = itemSpacing + top + cParams.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                // Moves the next child's start past this child's width, both margins and the
                // spacing.
                left += child.getMeasuredWidth() + cParams.rightMargin
                        + cParams.leftMargin + itemSpacing;
            }
            left = 0;
            // The next row starts below the tallest spaced child of this row.
            top += lineHeight;

        }
    }
}

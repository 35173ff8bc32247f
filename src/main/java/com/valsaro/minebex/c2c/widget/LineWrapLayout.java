/*
 * Places its children left to right and starts a new line when the next child would pass the
 * available width. setDes and setBrand append one styled, clickable TextView per item, tag it with
 * its index and forward clicks to the registered ItemClickListener. onMeasure adds up line widths
 * and heights to size the layout. onLayout repeats the same line breaking, storing each line's
 * views and height in lines and lineHeights before placing them. Every child gets the extra
 * spacing margin added to its own layout margins in both passes.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.TagItem;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class LineWrapLayout extends ViewGroup {

    /**
     * Extra spacing in pixels, counted once per child in width and height; onLayout puts it to the
     * left of and above each child.
     */
    private int           margin    = 0;
    private Context       context;

    /**
     * Rebuilt on every onLayout: one list of views per line, with that line's height at the same
     * index in lineHeights.
     */
    private List<List<View>> lines       = new ArrayList<List<View>>();
    private List<Integer> lineHeights = new ArrayList<Integer>();
    private int itemBackground = 0;

    private  ItemClickListener itemClickListener;

    public interface ItemClickListener{
        void onClick(View v);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.c2clinewarplayout);
        // Without the attributes, margin defaults to 12dp in pixels and the item background to
        // c2c_tag_text_bg.
        margin = typedArray.getInt(R.styleable.c2clinewarplayout_magin, DisplayUtils.dip2px(context, 12));
        itemBackground = typedArray.getResourceId(R.styleable.c2clinewarplayout_itemBg, R.drawable.c2c_tag_text_bg);

    }

    /**
     * Views are added after any existing children, so tags restart at 0 on each call and index
     * into the list given to that call. The LinearLayout params extend MarginLayoutParams, which
     * onMeasure and onLayout cast to.
     */
    public void setDes(List<TagItem.Tag2> list) {
        TextView textView;
        for (int i = 0; i < list.size(); i++) {
            textView = new TextView(context);
            textView.setTypeface(DisplayUtils.getTypeface(this.getResources()), 0);
            textView.setTextColor(getResources().getColor(R.color.text_main_33));
            textView.setPadding(DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6));

            textView.setText(list.get(i).tagName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every item gets 8dp above it; only the last also gets 24dp below, which enlarges the
            // final line's height.
            if (i == list.size() - 1)
                params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, DisplayUtils.dip2px(context, 24));
            else
                params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, 0);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            if(itemBackground != 0){
                textView.setBackgroundResource(itemBackground);
            }
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    // setOnItemClickListener must be called before a tag is tapped.
                    itemClickListener.onClick(v);
                }
            });
            addView(textView);
        }
    }

    public void setBrand(List<TagItem.Brand> list) {
        TextView textView;
        for (int i = 0; i < list.size(); i++) {
            textView = new TextView(context);
            textView.setTypeface(DisplayUtils.getTypeface(this.getResources()), 0);
            textView.setTextColor(getResources().getColor(R.color.text_main_33));
            textView.setPadding(DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6), DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 6));
            textView.setText(list.get(i).brandName);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == list.size() - 1)
                params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, DisplayUtils.dip2px(context, 24));
            else
                params.setMargins(0, DisplayUtils.dip2px(context, 8), 0, 0);
            textView.setLayoutParams(params);
            textView.setTextSize(14);
            if(itemBackground != 0){
                textView.setBackgroundResource(itemBackground);
            }

            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    itemClickListener.onClick(v);
                }
            });
            addView(textView);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get margin params, so the casts in onMeasure and onLayout
        // hold for them too.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Example: limit 300, margin 12, three children 100 wide with no side margins take 112
            // each. The first two fit (224); the third would reach 336, so it starts a new line,
            // and the widest line is 224.
            int childWidth = child.getMeasuredWidth() + margin + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + margin + lp.topMargin + lp.bottomMargin;

            // A child that does not fit closes the current line: that line's width updates the
            // maximum and its height is added before the child opens the next line.
            if (lineWidth + childWidth > sizeWidth) {
                width = Math.max(lineWidth, width);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }

        // The last line is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth);
        height += lineHeight;

        // An exact spec is used as given; any other mode takes the summed content size.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        lines.clear();
        lineHeights.clear();

        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();

        int childCount = getChildCount();

        Log.i("AAA", "mCount:" + childCount);

        for(int i = 0; i < childCount; ++i){
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            MarginLayoutParams marginlp = (MarginLayoutParams) lp;

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            lineWidth += marginlp.leftMargin + childWidth + margin + marginlp.rightMargin;

            // Uses the laid-out width. A child fits while the running total stays at or below it,
            // the same break point as the greater-than test in onMeasure.
            if(lineWidth <= width){
                lineViews.add(child);
                lineHeight = Math.max(lineHeight, marginlp.topMargin + childHeight
                        + margin + marginlp.bottomMargin);
            }else{
                // If the very first child is already too wide, an empty line of height 0 is stored
                // before it.
                lineHeights.add(lineHeight);
                lines.add(lineViews);

                lineViews = new ArrayList<View>();
                lineViews.add(child);
                lineWidth = marginlp.leftMargin + childWidth + margin
                        + marginlp.rightMargin;
                lineHeight = marginlp.topMargin + childHeight + margin
                        + marginlp.bottomMargin;
            }
        }
        // Stores the last, still open line, so lines is never empty here, even with no children.
        lineHeights.add(lineHeight);
        lines.add(lineViews);

        int left = 0;
        int top = 0;

        int lineNum = lines.size();

        for(int i = 0; i < lineNum; ++i){
            lineViews = lines.get(i);
            lineHeight = lineHeights.get(i);

            int j = 0;
            for(j = 0; j < lineViews.size(); ++j){
                View child = lineViews.get(j);
                LayoutParams lp = child.getLayoutParams();
                MarginLayoutParams marginlp = (MarginLayoutParams) lp;

                // Each child starts after the running left plus its own left margin and margin;
                // its top is found the same way from the line's top.
                int leftMargin = left + marginlp.leftMargin + margin;
                int topMargin = top + marginlp.topMargin + margin;

                child.layout(leftMargin, topMargin, leftMargin + child.getMeasuredWidth(),
                        topMargin + child.getMeasuredHeight());

                // Advances by the child's whole footprint, the amount counted when the line was
                // built.
                left += child.getMeasuredWidth() + marginlp.rightMargin
                        + marginlp.leftMargin + margin;
            }

            left = 0;
            top += lineHeight;
        }

    }
}

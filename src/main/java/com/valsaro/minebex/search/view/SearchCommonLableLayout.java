/*
 * Lays out a flowing set of TextView labels, one per entry in the inherited items list, each
 * styled by its type and reporting taps to one listener. populateViews computes the label height
 * and rebuilds all children from items; createView sets text, colors and background for search
 * suggestions, common words, ads and action items; onMeasure counts wrapped rows to find its own
 * height. Taps hand the original item object to OnLabelClickListener, so listeners tell the types
 * apart themselves.
 */
package com.valsaro.minebex.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.interfaces.ActionItem;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.SearchCommonWord;
import com.valsaro.minebex.search.model.SearchSuggestItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.FlowLayout;

/**
 * A flowing row of tappable labels. setActivity must be called before populateViews, and
 * setLableOnClick before any label is tapped, because both fields are used without null checks.
 */
public class SearchCommonLableLayout extends FlowLayout {

    /**
     * 28dp in pixels, set in populateViews and used by onMeasure as the exact height of every
     * label; it stays 0 until populateViews runs.
     */
    private int labelHeight;
    private OnLabelClickListener clickListener;
    private Activity activity;

    public SearchCommonLableLayout(Context context) {
        this(context, null);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is not passed on; only context and attrs reach the superclass.
     */
    public SearchCommonLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setMargins(0f, 12f, 12f, 0f);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void populateViews() {
        labelHeight = DisplayUtils.dip2px(activity, 28f);
        // Clearing first means repeated calls replace the labels instead of appending duplicates.
        removeAllViews();
        for (Object object : items) {
            addView(createView(object));
        }
    }

    @Override
    public final View createView(final Object item) {

        // Inflated with a null parent, so layout params from the XML root are not applied to the
        // label.
        TextView tv = (TextView) LayoutInflater.from(activity).inflate(
                R.layout.search_label_recommend_word, null);
        // Only these four types are handled; any other item gets a label with the layout's default
        // text and no click listener.
        if (item instanceof SearchSuggestItem) {
            tv.setText(((SearchSuggestItem) item).mKey);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof SearchCommonWord) {
            // Common words always get the red text and red outlined background.
            tv.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.search_main_color));
            tv.setBackgroundDrawable(AppGlobals.getApplication().getResources().
                    getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            tv.setText(((SearchCommonWord) item).mKey);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickListener.onLabelClick(item);
                }
            });
        } else if (item instanceof Ads) {
            Ads ads = (Ads) item;
            tv.setText(ads.title);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    clickListener.onLabelClick(item);
                }
            });
            // Ads turn red only when mType is exactly "1"; calling equals on the literal also
            // covers a null mType.
            if ("1".equals(ads.mType)) {
                tv.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.search_main_color));
                tv.setBackgroundDrawable(AppGlobals.getApplication().getResources().
                        getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            }
        } else if (item instanceof ActionItem) {
            final ActionItem actionItem = (ActionItem) item;
            // Action items pick red or gray styling from isRed, so each label follows its own
            // flag.
            if (actionItem.isRed()) {
                tv.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.search_main_color));
                tv.setBackgroundDrawable(AppGlobals.getApplication().getResources().
                        getDrawable(R.drawable.search_corner_bg_transparent_stroke_red_label));
            } else {
                tv.setTextColor(AppGlobals.getApplication().getResources().getColor(R.color.color_3d3d3d));
                tv.setBackgroundDrawable(AppGlobals.getApplication().getResources().
                        getDrawable(R.drawable.search_corner_bg_transparent_stroke_gray));
            }
            tv.setText(actionItem.getTitle());
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // actionItem is the same object as item, already cast.
                    clickListener.onLabelClick(actionItem);
                }
            });
        }
        return tv;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Stores the full offered width in the inherited containerWidth field before measuring
        // children.
        containerWidth = widthSpecSize;
        // Each label may be at most the container width and exactly labelHeight tall, whatever the
        // parent's height spec says.
        int avaiableWidth = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
        int heightSpecSize = MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY);
        int sumHeight = 0;
        int tempWidth = 0;

        // Labels wrap to a new row when they no longer fit; each new row adds to the height
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = getChildAt(i);
            view.measure(avaiableWidth, heightSpecSize);
            // Row width counts each label plus marginRight and marginLeft. With width 300,
            // labels 100 wide and 20 of right plus left margin: 120, then 120+100 fits and the row
            // reaches 240, then 240+100 > 300 wraps. That gives two labels per row.
            if (i == 0) {
                sumHeight += view.getMeasuredHeight();
                tempWidth = 0;
            } else if (tempWidth + view.getMeasuredWidth() > widthSpecSize) {
                // Only wrapped rows add marginTop and marginBottom, so N rows give
                // N*labelHeight + (N-1)*(marginTop+marginBottom). No children gives height
                // 0.
                sumHeight += view.getMeasuredHeight() + marginTop + marginBottom;
                tempWidth = 0;
            }
            tempWidth += view.getMeasuredWidth() + marginRight + marginLeft;
        }
        // The parent's height spec is ignored; the measured height is the computed row total even
        // if the parent offered less.
        setMeasuredDimension(widthSpecSize, sumHeight);
    }

    /**
     * Replaces any previous listener; the click handlers read this field at tap time, so every
     * existing label uses the newest one.
     */
    public void setLableOnClick(OnLabelClickListener listener) {
        this.clickListener = listener;
    }


    /**
     * Receives the raw model of the tapped label: a SearchSuggestItem, SearchCommonWord, Ads or
     * ActionItem.
     */
    public interface OnLabelClickListener {
        public void onLabelClick(Object labelModel);
    }

}

/*
 * Flow layout that shows search entries and hot words as clickable text labels. populateViews
 * clears the layout and adds one label per element of the inherited items list, building each
 * through createView. Every label forwards its click, with the original item, to the listener
 * given to setLableOnClick. Both setActivity and setLableOnClick must be called before labels are
 * built or clicked, because inflation uses mActivity and each click calls mClickListener directly.
 */
package com.valsaro.minebex.family.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.search.modle.HotWord;
import com.valsaro.minebex.family.search.modle.SearchItem;
import com.valsaro.minebex.views.FlowLayout;

public class SearchCommonLableLayout extends FlowLayout {
    private Activity mActivity;
    private LableClickListener mClickListener;

    /**
     * Must be set before populateViews, because every label is inflated from this activity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public SearchCommonLableLayout(Context context) {
        super(context, null);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchCommonLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void populateViews() {
        removeAllViews();
        // Clearing first means repeated calls replace the labels instead of appending to them.
        for (final Object item : items) {
            addView(createView(item));
        }

    }

    @Override
    public View createView(final Object item) {

        // Inflated with a null parent, so the label gets its layout params from this layout when
        // addView runs.
        TextView lable = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.family_label_recommend_word, null);
        // Items of any other type still get a label from the layout file, but with no text set and
        // no click handler.
        if (item instanceof SearchItem) {
            lable.setText(((SearchItem) item).mKey);
            lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onItemClick(item);
                }
            });
        } else if (item instanceof HotWord) {
            lable.setText(((HotWord) item).mName);
            // Colour flag 1 turns the label to orange text on an orange-stroked background; any
            // other value keeps the look from the layout file.
            if (((HotWord) item).mColor == 1) {
                lable.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.family_orange_FF7F00));
                lable.setBackgroundDrawable(MineBexApplication.getApp().getResources().getDrawable(R.drawable.family_coner_stroke_orange));
            }
            lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClickListener.onItemClick(item);
                }
            });
        }
        return lable;
    }

    public void setLableOnClick(LableClickListener l) {
        mClickListener = l;
    }

    /**
     * Receives the clicked item as the raw SearchItem or HotWord, so implementations must check
     * its type.
     */
    public interface LableClickListener {
        public void onItemClick(Object item);
    }
}

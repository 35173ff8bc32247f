/*
 * Fills a TipLayout with clickable text labels, one for each entry in the inherited tips
 * collection. refreshLabels clears the children and calls createLabelView for each entry.
 * createLabelView inflates a label from the stored activity and styles it by the entry's type.
 * Each label's click goes to the listener set through setLableOnClick. Both the activity and the
 * listener must be set before labels are built or clicked.
 */
package com.valsaro.minebex.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.search.model.SearchCommonWord;
import com.valsaro.minebex.module.search.model.SearchSuggestItem;
import com.valsaro.minebex.views.TipLayout;

public class CommonLableLayout extends TipLayout {
    /**
     * Receives the original tips entry of whichever label was clicked; it is set through
     * setLableOnClick.
     */
    SearchCommonLableLayout.OnLabelClickListener labelClickListener;
    private Activity activity;

    public CommonLableLayout(final Context context) {
        super(context, null);
    }

    public CommonLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be set before refreshLabels runs, because createLabelView inflates each label from this
     * activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshLabels() {
        // Removing the old labels first keeps them from piling up when this runs again after the
        // tips change.
        removeAllViews();
        for (Object type : tips) {
            View view = createLabelView(type);
            addView(view);
        }
    }

    @Override
    public View createLabelView(final Object item) {
        // The label is inflated with a null parent and is attached later by addView in
        // refreshLabels.
        final TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.label_recommend_word, null);
        if (item instanceof SearchSuggestItem) {
            textView.setText(((SearchSuggestItem) item).mKey);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelClickListener.onLabelClick(item);
                }
            });
        }else if(item instanceof SearchCommonWord){
            textView.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.bg_red));
            textView.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.corner_bg_transparent_stroke_red));
            textView.setText(((SearchCommonWord) item).mKey);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelClickListener.onLabelClick(item);
                }
            });
        } else if(item instanceof Ads){
            textView.setText(((Ads) item).title);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelClickListener.onLabelClick(item);
                }
            });
            // Ads of type 1 get the same red style as common words, and other ads keep the
            // inflated defaults.
            if (1 == ((Ads) item).type) {
                textView.setTextColor(MineBexApplication.getInstance().getResources().getColor(R.color.bg_red));
                textView.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.corner_bg_transparent_stroke_red));
            }
        }
        // An entry of any other type still yields a label, but with no text and no click listener.
        return textView;
    }

    public void setLableOnClick(SearchCommonLableLayout.OnLabelClickListener listener){
        labelClickListener = listener;
    }

}

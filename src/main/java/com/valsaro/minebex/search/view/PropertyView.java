/*
 * Compact property cell: a vertical, horizontally centered, padded box that shows an item
 * property's key and value and hides itself when given none.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.utils.AppUtils3;

public final class PropertyView extends LinearLayout {

    private TextView keyView;
    private TextView valueView;

    public PropertyView(Context context) {
        this(context, null);
    }

    /**
     * Only the one-argument constructor is public. The others just chain down with a null
     * attribute set and a default style of 0.
     */
    private PropertyView(Context context, AttributeSet atts) {
        this(context, atts, 0);
    }

    private PropertyView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);

        setOrientation(VERTICAL);
        // Zero width with weight 1 lets sibling cells in a horizontal LinearLayout row share its
        // width equally, as long as the parent keeps these params.
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        setLayoutParams(lp);
        setBackgroundResource(R.drawable.search_bg_propertys);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AppUtils3.dpToPx(context, 6f);
        setPadding(padding, padding, padding, padding);

        inflate(context, R.layout.search_result_property_view_big, this);
        keyView = (TextView) findViewById(R.id.tv_prop_k);
        valueView = (TextView) findViewById(R.id.tv_prop_v);
    }

    public void setKeyValue(SearchResultItem.ItemProperty kv) {
        // A null property hides the whole cell; a later non-null property makes it visible again.
        if (kv == null) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        keyView.setText(kv.key);
        valueView.setText(kv.value);
    }

}

/*
 * Left-aligned flow of keyword labels that accepts plain strings and HotKey items, inflating one
 * hot-word text view per item.
 */
package com.obterel.yuerbao.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obterel.yuerbao.search.model.HotKey;
import com.valsaro.minebex.forum.R;

public class SearchKeywordLabelLayout extends ItemFlowLayout<Object> {

    public SearchKeywordLabelLayout(Context context) {
        this(context, null);
    }

    public SearchKeywordLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gravity = Gravity.LEFT;
    }

    @Override
    public final View createItemView(Object item) {
        String text = "";
        boolean selected = false;
        TextView textView = (TextView) inflate(getContext(), R.layout.tool_search_item_hot_word, null);

        // A String is shown as is, and a HotKey shows its title and is marked selected when its
        // type is 1; any other object returns the inflated view with no text set.
        if (item instanceof String) {
            text = (String) item;
        } else if (item instanceof HotKey) {
            HotKey hotKey = (HotKey) item;
            text = hotKey.title;
            if (hotKey.type == 1) {
                selected = true;
            }
        } else {
            return textView;
        }
        textView.setText(text);
        textView.setSelected(selected);
        return textView;
    }
}

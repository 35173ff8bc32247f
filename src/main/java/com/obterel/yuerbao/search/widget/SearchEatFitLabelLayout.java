/*
 * Left-aligned flow of eat-fit labels, with one text view per SearchItemIngredient.Fit showing its
 * name and an icon chosen by fit level.
 */
package com.obterel.yuerbao.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obterel.yuerbao.search.model.SearchItemIngredient;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.AppUtils3;

public class SearchEatFitLabelLayout extends ItemFlowLayout<SearchItemIngredient.Fit> {

    public SearchEatFitLabelLayout(Context context) {
        this(context, null);
    }

    public SearchEatFitLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the base defaults with an 18dp right gap and a 6dp top gap.
        itemMarginRight = DisplayUtils.dpToPx(18);
        itemMarginTop = AppUtils3.dpToPx(6.0F);
        gravity = Gravity.LEFT;
    }

    @Override
    public final View createItemView(SearchItemIngredient.Fit model) {
        TextView textView = (TextView) inflate(getContext(),R.layout.tool_search_ingredient_eat_fit_label, null);
        textView.setText(model.name);
        // fitLevel -1 picks shequ_ic_search_jinzhi, 0 picks shequ_ic_search_jinggao and any
        // positive value picks shequ_ic_search_yunxu; values below -1 get resource 0, meaning no
        // icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, model.fitLevel == -1 ? R.drawable.shequ_ic_search_jinzhi :
                model.fitLevel == 0 ? R.drawable.shequ_ic_search_jinggao : model.fitLevel > 0 ? R.drawable.shequ_ic_search_yunxu : 0, 0);
        return textView;
    }
}

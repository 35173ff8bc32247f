/*
 * Renders a list of expense entries as key/value rows in this vertical layout, and hides the whole
 * view when there is nothing to show. Each call to bindExpenses throws away the previous rows and
 * inflates one row per entry. An entry with a non-empty detail gets an arrow button that expands
 * and collapses that text, and a highlighted entry gets its value tinted.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.ExpensesInfo;

import java.util.ArrayList;

public class PayCastDetailView extends LinearLayout {
    public PayCastDetailView(Context context) {
        super(context);
    }

    public PayCastDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCastDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindExpenses(ArrayList<ExpensesInfo> expenses) {
        if (expenses == null || expenses.isEmpty()) {
            this.setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Clearing first makes a repeated bind replace the rows rather than append to them.
        removeAllViews();
        for (ExpensesInfo tax : expenses) {

            // The row is inflated without a parent, so it takes this layout's default params when
            // it is added at the end of the loop.
            View taxView = LayoutInflater.from(getContext()).inflate(R.layout.layout_promotion_item, null);

            TextView tvCost = (TextView) taxView.findViewById(R.id.tv_promotion_key);
            final TextView tvFee = (TextView) taxView.findViewById(R.id.tv_promotion_value);
            tvCost.setText(tax.mKey);
            tvFee.setText(tax.mValue);
            if (!TextUtils.isEmpty(tax.mDetail)) {
                final TextView tvDetail = (TextView) taxView.findViewById(R.id.tv_more_desc);
                tvDetail.setText(tax.mDetail);//税费详情
                final ImageView ivMore = (ImageView) taxView.findViewById(R.id.ib_show_more);
                ivMore.setVisibility(VISIBLE);
                // The arrow starts at 180 degrees to mark the collapsed state. The click handler
                // below keeps rotation and detail visibility in step, with 0 meaning expanded.
                ivMore.setRotation(180);

                RelativeLayout moreBtn = (RelativeLayout) taxView.findViewById(R.id.tax_more_btn);

                moreBtn.setClickable(true);
                moreBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The toggle reads the detail's current visibility rather than a stored
                        // flag, so the starting state comes from the row layout. For example, a
                        // GONE detail becomes visible and the arrow turns to 0.
                        if (tvDetail.getVisibility() == GONE) {
                            ivMore.setRotation(0);
                            tvDetail.setVisibility(VISIBLE);
                        } else {
                            ivMore.setRotation(180);
                            tvDetail.setVisibility(GONE);
                        }

                    }
                });
            }
            // Highlighted entries draw the value in a red color resource; other entries keep the
            // layout's own color.
            if (tax.mHighlighted) {
                tvFee.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            }
            addView(taxView);
        }
    }
}

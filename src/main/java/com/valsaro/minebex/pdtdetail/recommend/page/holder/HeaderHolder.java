/*
 * Header row with a title, a subtitle and an optional click target. The whole row is hidden when
 * the item has no header model. Each text view is hidden when its text is empty. Because holders
 * are recycled, each bind sets visibility and the click listener in both directions.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;

public class HeaderHolder extends BaseViewHolder {
    private TextView titleView;
    private TextView subTitleView;

    public static HeaderHolder create(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.pdt_recom_page_cell_header, container, false);
        return new HeaderHolder(header);
    }

    /**
     * The two text views are looked up once here and reused for every bind.
     */
    private HeaderHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        subTitleView = itemView.findViewById(R.id.sub_title);
    }

    @Override
    public final void bind(RecommendPageItemModel model) {
        // A null item returns early and leaves the row showing its previous state.
        if (model == null) {
            return;
        }
        final RecommendPageItemModel.HeaderModel headerModel = model.headerModel;
        if (headerModel == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Made visible again in case a previous bind hid this recycled row.
        itemView.setVisibility(View.VISIBLE);

        bindText(titleView, headerModel.title);
        bindText(subTitleView, headerModel.subTitle);

        // Clearing the listener stops a recycled row from keeping an earlier item's target.
        if (TextUtils.isEmpty(headerModel.target)) {
            itemView.setOnClickListener(null);
        } else {
            final HeaderHolder holder = this;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the target captured at bind time, using the row's own context.
                    UiUtils.openAdTarget(holder.itemView.getContext(), headerModel.target);
                }
            });
        }
    }

    /**
     * Hides the view for null or empty text and otherwise shows it with that text.
     */
    private static void bindText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}

/*
 * Builds the product-detail row for one marketing promotion: the text view shows the promotion
 * message drawn together with its activity icons, and the row can be tapped only when the
 * promotion has a rule URL. It reads host from its superclass, so host must be set before
 * buildView runs.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.utils.ImageSpanFactory;
import com.valsaro.minebex.utils.PageNavigator;

import library.colortextview.view.ColorTextView;

public class MarketingWrapper extends PromotionDataWrapper {
    public MarketingWrapper(PromotionData.PromotionItem2 data) {
        dataType = Data_Type.MARKETING;
        this.data = data;
    }

    @Override
    protected View buildView(LinearLayout parent) {
        View view = LayoutInflater.from(host.getActivity()).inflate(
                AppResources.LayoutRes.item_marking, parent, false);
        ColorTextView tv_marking = (ColorTextView) view.findViewById(AppResources.IdRes.iv_shell_back);
        ImageView instruction = (ImageView) view.findViewById(AppResources.IdRes.iv_back_instruction);

        final PromotionData.PromotionItem2 item = (PromotionData.PromotionItem2) getData();
        ImageSpanFactory isf = new ImageSpanFactory(host.getActivity());
        // The icon list is turned into a JSON string with Gson because setColorText takes the
        // icons as text, together with the message and the ImageSpanFactory that draws them.
        tv_marking.setColorText(isf, new Gson().toJson(item.activityIcons), item.message);
        // With no rule URL the arrow is hidden and no click listener is attached, so tapping the
        // row does nothing.
        if (TextUtils.isEmpty(item.ruleUrl)) {
            instruction.setVisibility(View.GONE);
        } else {
            instruction.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked before the rule page opens in WebViewActivity with
                    // sharing turned off.
                    host.trackEvent("促销区域_点击", "type", "活动促销");
                    Intent intent = new Intent(host.getActivity(), WebViewActivity.class);
                    intent.putExtra("url", item.ruleUrl);
                    intent.putExtra("display_share", false);
                    PageNavigator.startActivityWithAnim2(host.getActivity(), intent);
                }
            });
        }

        return view;
    }
}

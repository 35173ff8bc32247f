/*
 * Builds the row for a regular promotion tip. It loads the tip's icon and picks a rule link,
 * showing the info icon and tip line only when a link exists. It then sets the main text from a
 * share message, a per-grade level description or the generic message. The share-back-shell URL
 * and message take precedence over the general rule URL and message.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import com.valsaro.minebex.utils.DisplayUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BackShellLevel;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.utils.CommonUtils;

import java.net.URLEncoder;

/**
 * 活动优惠->常规优惠
 */
public class PromotionTipWrapper extends PromotionDataWrapper {

    public PromotionTipWrapper(PromotionTip promotionTip) {
        this.dataType = Data_Type.PROMTION;
        this.data = promotionTip;
    }

    @Override
    protected View createView(LinearLayout container) {
        View view = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_promotion_extendview, container, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_shell_back);
        TextView textView = (TextView) view.findViewById(R.id.tv_back_shell);
        ImageView infoView = (ImageView) view.findViewById(R.id.iv_back_instruction);
        final TextView promotionView = DisplayUtils.findView(view, R.id.promotion_tip_tv);
        final PromotionTip promotionTip = (PromotionTip) data;
        ImageLoader.with(host.getActivity()).load(promotionTip.icon).into(iconView);
        // The order_share_back_shell_rule_url link wins; rule_url is consulted only when it is
        // empty.
        if (TextUtils.isEmpty(promotionTip.order_share_back_shell_rule_url)) {
            if (TextUtils.isEmpty(promotionTip.rule_url)) {
                // With no link at all, the info icon and tip line are removed from layout and the
                // row gets no click listener.
                infoView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                promotionView.setText(promotionTip.tip);
                // Even with a link, the tip line shows only for a non-empty tip.
                promotionView.setVisibility(TextUtils.isEmpty(promotionTip.tip)
                        ? View.GONE : View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        host.trackEvent("促销区域_点击", "type", "常规促销");
                        String encodeUrl = URLEncoder.encode(promotionTip.rule_url);
                        String target = "minebex://bb/base/webview?url=" + encodeUrl + "&display_share=false";
                        HBRouter.open(host.getActivity(), target);
                    }
                });
            }
        } else {
            infoView.setVisibility(View.VISIBLE);
            promotionView.setText(promotionTip.tip);
            promotionView.setVisibility(!TextUtils.isEmpty(promotionTip.tip)
                    ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    host.trackEvent("促销区域_点击", "type", "常规促销");
                    // Same tracking event as the rule_url branch, but opens the share-back-shell
                    // rule page.
                    String encodeUrl = URLEncoder.encode(promotionTip.order_share_back_shell_rule_url);
                    String target = "minebex://bb/base/webview?url=" + encodeUrl + "&display_share=false";
                    HBRouter.open(host.getActivity(), target);
                }
            });
        }
        // A non-null share message is used even when empty, skipping the level lookup.
        if (promotionTip.order_share_back_shell_msg != null) {
            textView.setText(promotionTip.order_share_back_shell_msg);
        } else if (promotionTip.levels != null) {
            boolean set = false;
            // Logged-out users skip the lookup and get message.
            if (UserManager.isLoggedIn()) {
                // The first level whose number equals the user's mGrade and whose desc is
                // non-empty wins. E.g. levels (1, empty) and (2, "A") give "A" for grade 2, while
                // grade 1 matches only an empty desc and falls back to message.
                for (BackShellLevel level : promotionTip.levels) {
                    if (level.level == UserManager.getUser().mGrade && !TextUtils.isEmpty(level.desc)) {
                        set = true;
                        textView.setText(level.desc);
                        break;
                    }
                }
            }
            if (!set) {
                textView.setText(promotionTip.message);
            }
        } else {
            textView.setText(promotionTip.message);
        }
        return view;
    }

}

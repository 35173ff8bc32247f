/*
 * Builds the row for one regular promotion tip: its icon, a line of text chosen by the user's
 * grade, and, when a rule URL exists, an arrow, an optional tip label and a tap that opens the
 * rule page in WebViewActivity.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.BackShellLevel;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.utils.PageNavigator;

public class PromotionTipWrapper extends PromotionDataWrapper {

	public PromotionTipWrapper(PromotionTip data) {
		dataType = Data_Type.PROMTION;
        this.data = data;
	}
	
	@Override
	protected View buildView(LinearLayout parent) {
		View view = LayoutInflater.from(host.getActivity()).inflate(AppResources.LayoutRes.item_promotion_extendview, parent, false);
		ImageView iconView = (ImageView) view.findViewById(AppResources.IdRes.iv_shell_back);
		TextView shellTextView = (TextView) view.findViewById(AppResources.IdRes.tv_back_shell);

		ImageView instructionView = (ImageView) view.findViewById(AppResources.IdRes.iv_back_instruction);
        TextView tipTextView = (TextView) FragmentHelper.findView(view, AppResources.IdRes.promotion_tip_tv);

		final PromotionTip tip = (PromotionTip) data;
		// The icon is loaded without checking whether tip.icon is empty.
		ImageLoader.with(host.getActivity()).load(tip.icon).into(iconView);

        // Without a rule URL both the arrow and the tip label are hidden and the row gets no click
        // listener. With a rule URL, the label shows only when tip.tip is not empty.
        if (TextUtils.isEmpty(tip.rule_url)) {
			instructionView.setVisibility(View.GONE);
            tipTextView.setVisibility(View.GONE);
		} else {
			instructionView.setVisibility(View.VISIBLE);
            tipTextView.setText(tip.tip);
            tipTextView.setVisibility(TextUtils.isEmpty(tip.tip) ? View.GONE: View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is tracked before the rule page opens with sharing turned off.
					host.trackEvent("促销区域_点击", "type", "常规促销");
					Intent intent = new Intent(host.getActivity(), WebViewActivity.class);
					intent.putExtra("url", tip.rule_url);
					intent.putExtra("display_share", false);
                    PageNavigator.startActivityWithAnim2(host.getActivity(), intent);
				}
			});
		}

		// For a logged-in user, the first level that matches their grade and has a non-empty desc
		// is shown. With grade 3 and levels (1, "A"), (3, "") and (3, "B"), the empty desc is
		// skipped and "B" is shown. Users who are not logged in, a grade with no match, and null
		// levels all fall back to tip.message.
		if (tip.levels != null) {
			boolean setResult = false;
			if (AccountManager.isLoggedIn()) {
				for (BackShellLevel level : tip.levels) {
					if (level.level == AccountManager.getUserInfo().mGrade && !TextUtils.isEmpty(level.desc)) {
						shellTextView.setText(level.desc);
						setResult = true;
						break;
					}
				}
			}
			if (!setResult) {
				shellTextView.setText(tip.message);
			}
		} else {
			shellTextView.setText(tip.message);
		}
		
		return view;
	}
}

/*
 * Shows promotion items as cards with a time, a banner image, a title and an abstract. A card with
 * a link becomes tappable: a tap logs an analytics event, then passes the link to AppUtils3
 * together with the activity.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.messagecenter.model.PromotionItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ViewFinder;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionAdapter extends BaseListAdapter<PromotionItem> {
	/**
	 * Forms the start of the analytics event name sent on each card tap.
	 */
	private String analysePrefix;
	
	public PromotionAdapter(Activity ctx, List data) {
		super(ctx, data);
		Class<Hack> hack = Hack.class;
	}

	public void setAnalysePrefix(String analysePrefix) {
		this.analysePrefix = analysePrefix;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates against parent without attaching, so the layout's root parameters are kept.
		// Each child view is then looked up through ViewFinder on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(C2CResources.C2CLayouts.c2c_layout_item_promtionlist, parent, false);
		}
		TextView tvTime = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_promotion_time);
		ImageView ivPic = (ImageView) ViewFinder.findView(convertView, C2CResources.C2CIds.iv_promotion_pic);
		TextView tvTitle = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_promotion_title);
		TextView tvAbstract = (TextView) ViewFinder.findView(convertView, C2CResources.C2CIds.tv_promotion_abstract);
		View llContainer = ViewFinder.findView(convertView, C2CResources.C2CIds.ll_promotion_body);
		final PromotionItem item = getItem(position);
		if (!TextUtils.isEmpty(item.mGmtCreat)) {
			tvTime.setText(item.mGmtCreat);
		}
		int screenWidth = DisplayUtils.getScreenWidth(mActivity);
		// Keeps the banner at a 750:300 ratio of screen width, so a 1080px-wide screen gives 300 *
		// 1080 / 750 = 432px.
		int targetHight = 300 * screenWidth / 750;
		ivPic.getLayoutParams().height = targetHight;
		ImageLoader.with(mActivity).load(item.mImg).placeholder(C2CResources.C2CDrawables.default_icon_750_300).into(ivPic);
		if (!TextUtils.isEmpty(item.mTitle)) {
			tvTitle.setText(item.mTitle);
		}
		if (!TextUtils.isEmpty(item.mAbstract)) {
			tvAbstract.setText(item.mAbstract);
		}
		final String link = item.mLink;
		// Only cards with a non-empty link get a click listener.
		if (!TextUtils.isEmpty(link)) {
			llContainer.setOnClickListener(new View.OnClickListener() {
				{
					Class<Hack> hack = Hack.class;
				}

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The event carries the item's content id and url, and its name is
					// analysePrefix followed by a fixed suffix.
					Map params = new HashMap<>();
					params.put("content_id", item.mMid);
					params.put("content_url", item.mLink);
					analyse(position, analysePrefix + "_内容_点击", params);
					AppUtils3.isAvailable(link, mActivity);
				}
			});
		}
		return convertView;
	}

}

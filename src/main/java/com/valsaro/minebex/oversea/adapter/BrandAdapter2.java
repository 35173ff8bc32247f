/*
 * Shows a list of Ads entries as fixed-width brand tiles, each with an image and a title, and
 * sends taps to analytics and then to ad click handling. The constructor works out the tile width
 * once from the screen width. getView reuses recycled rows through a view holder kept in the
 * view's tag and rebinds the width, image and text each time. A tap logs a labelled click event,
 * then onBrandClick records a page event and hands the item to AdsDispatcher.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class BrandAdapter2 extends BaseListAdapter {

	private Activity activity;
	private LayoutInflater inflater;
	private List<Ads> ads;
	private int itemWidth;
    @Override
    public Object getItem(int position){
        return getAds(position);
    }

    public BrandAdapter2(Activity activity, List list) {
        super(activity, list);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		ads = list;
		// Four tiles fit in each row after 23dp is taken off the screen width. For example, a
		// 1080px screen at density 3 gives 23dp = 69px, and (1080 - 69) / 4 = 252px, since integer
		// division drops the remainder.
		itemWidth = (OverseaHelper.getScreenWidth(activity) - OverseaHelper.dpToPx(activity, 23)) / 4;
    }

	@Override
	public int getCount() {
		// A null list gives no rows instead of failing.
		return ads == null ? 0 : ads.size();
	}

	public Ads getAds(int position){
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		final BrandViewHolder holder;
		// A new row is inflated only when there is no recycled view; otherwise the holder saved in
		// the tag saves repeated findViewById lookups.
		if (view == null) {
			holder = new BrandViewHolder();
			view = inflater.inflate(OverseaR.layout2.oversea_layout_standard_brands, null);
			holder.brandName = (TextView) view.findViewById(OverseaR.id.tv_brand);
			holder.brandImage = (ImageView) view.findViewById(OverseaR.id.iv_brand);
			holder.itemLayout = (LinearLayout) view.findViewById(OverseaR.id.ll_oversea_adapter_item);
			view.setTag(holder);
		}else{
			holder = (BrandViewHolder) view.getTag();
		}

		final Ads item = getAds(position);
		// The width is set again on every bind so that each recycled view gets the computed tile
		// width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.itemLayout.setLayoutParams(layoutParams);
		// The image is cleared when there is no URL, so a recycled view does not go on showing the
		// previous brand's picture.
		if (TextUtils.isEmpty(item.img)) {
			holder.brandImage.setImageDrawable(null);
		} else {
			ImageLoader.with(activity).load(item.img).into(holder.brandImage);
		}
		holder.brandName.setTextSize(10);
		holder.brandName.setTextColor(MineBexApplication.getInstance().getResources().getColor(OverseaR.color2.text_main_33));
		holder.brandName.setText(item.title);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (item != null){
					AnalyticsUtils.onEventWithLabel("KGlobalFineClassifyBrandClicks", item.title);
				}
				onBrandClick(item, position);
			}
		});
		return view;
	}

	private void onBrandClick(Ads item, int position){
		Map params2 = new HashMap<>();
		// The item's desc is sent as the "id" parameter of the click event.
		params2.put("id", item.desc);

		analyse(position, "品牌_点击", params2);
		AdsDispatcher.handleClick(item, activity);
	}

	private static class BrandViewHolder{
		LinearLayout itemLayout;
		ImageView brandImage;
		TextView brandName;
	}
}

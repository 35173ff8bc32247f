/*
 * Builds a header view that shows ads as rows of two equal-width images, and keeps the view hidden
 * unless at least two ads arrive. createView inflates a layout, hides its shortcut section, gives
 * the ad container an 8dp top margin and starts it hidden. bindAds later clears that container and
 * refills it through addAdRows, which sizes each row from the screen width held by BaseHeader.
 * Tapping an image opens its ad through AdRouter.
 */
package com.valsaro.minebex.martshow.firsttabpage.header;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.header.base.BaseHeader;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class TwoSquaresAdHeader extends BaseHeader {
	@ViewInject
	private LinearLayout shortcutLayout = null;
	
	@ViewInject
	private LinearLayout adLayout = null;
	
	public TwoSquaresAdHeader(Context context, String tag, int screenWidth) {
		super(context, tag, screenWidth);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected AdsType adsType() {
		return AdsType.MartShowCatTwoSquares;
	}

	@Override
	protected View createView() {
		View view = View.inflate(context, R.layout.martshow_header_firstpage_seven_promotion, null);

		shortcutLayout = (LinearLayout) view.findViewById(R.id.ll_header_seven_shortcut_promotion);
		shortcutLayout.setVisibility(View.GONE);

		LayoutParams layoutParams = null;
		
		adLayout = (LinearLayout) view.findViewById(R.id.ll_four_ads);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, DisplayUtils.dip2px(context, 8.0F), 0, 0);
		adLayout.setLayoutParams(layoutParams);

		hideAds();

		hideAds();

		return view;
	}

	@Override
	protected void bindAds(List<Ads> ads) {
		// A null list, or one with fewer than two ads, hides the slot rather than showing a
		// half-filled row.
		if (ads != null && ads.size() >= 2) {
			adLayout.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated updates from stacking new rows under the old ones.
			adLayout.removeAllViews();
			addAdRows(adLayout, ads, 2);
		} else {
			hideAds();
		}
	}

	@Override
	protected void hideAds() {
		adLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onRelease() {
		
	}
	
	/**
	 * Walks the list in steps of rowCount and builds one horizontal row per step; a trailing row
	 * with fewer than rowCount ads is discarded, so three ads with rowCount 2 show only one row of
	 * two.
	 */
	private void addAdRows(ViewGroup wrapper, List<Ads> ads, int rowCount) {
		int count = ads.size();
		int height = 200;
		for (int i = 0; i < count; i += rowCount) {
			Ads item = ads.get(i);
			
			// The first ad of each row sets the height for every cell in that row: with
			// screenWidth 1080, width 375, height 200 and rowCount 2, the height is
			// 1080*200/(2*375) = 288 px.
			if (item.height != 0 && item.width != 0) {
				switch (rowCount) {
				case 2:
					height = (screenWidth * item.height) / (2 * item.width);
					break;

				case 3:
					height = (screenWidth * item.height) / (3 * item.width);
					break;

				default:
					height = (screenWidth * item.height) / item.width;
					break;
				}
			} else {
				// Ads without a size fall back to a fixed ratio; for rowCount 2 and screenWidth
				// 1080 this gives 216000/748, which integer division truncates to 288.
				switch (rowCount) {
				case 2:
					height = (screenWidth * 200) / 748;
					break;

				case 3:
					height = (screenWidth * 200) / 747;
					break;

				default:
					height = 200;
					break;
				}
			}
			
			LinearLayout rowWrapper = new LinearLayout(context);
			rowWrapper.setOrientation(LinearLayout.HORIZONTAL);
			for (int k = 0; k < rowCount; k++) {
				if (i + k >= count) {
					// Nulling the row drops it entirely, including any images already added for
					// earlier positions in it.
					rowWrapper = null;
					break;
				}
				// Declared final so the click listener can capture this ad.
				final Ads ad = ads.get(i + k);

				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.FIT_XY);

				// Zero width with weight 1 splits the row evenly among its cells.
				LayoutParams layoutParams = new LayoutParams(0, height);
				layoutParams.weight = 1;
				// Only cells after the first get a 1dp left gap, so gaps fall between images;
				// every cell keeps a 1dp bottom gap between rows.
				if (k == 0) {
					layoutParams.setMargins(0, 0, 0, DisplayUtils.dip2px(context, 1.0F));
				} else {
					layoutParams.setMargins(DisplayUtils.dip2px(context, 1.0F), 0, 0, DisplayUtils.dip2px(context, 1.0F));
				}
				imageView.setLayoutParams(layoutParams);
				imageView.setOnClickListener(new OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View v) {
						AdRouter.openAd(ad, context);
					}
				});
				rowWrapper.addView(imageView);
				ImageLoader.with(context).load(ad.img).into(imageView);
			}

			if (rowWrapper != null) {
				wrapper.addView(rowWrapper);
			}
		}
	}

}

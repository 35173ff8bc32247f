/*
 * Builds the overseas home page header from a layout resource and exposes its parts as public
 * fields for callers to fill: the hotspot and three-ad containers, the timed pager with its tab
 * strip, the top image and the divider. Static helpers prepare data for those parts.
 * findCheckedIndex picks the initial page, parseThemeColors turns item theme strings into color
 * ints for the tab strip, and bindAds fills a container with one image per usable ad. The seckills
 * list is kept for TabTrackingListener, which reads it by page position.
 */
package com.valsaro.minebex.oversea.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaHomeTimeAdModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.HotspotImageView;

import java.util.List;

public final class OverseaTimeAreaHeader extends LinearLayout
{
  public static final int SPACING_LARGE = AppUtils3.dpToPx(12.0F);
  public static final int SPACING_SMALL = AppUtils3.dpToPx(10.0F);

  public LinearLayout hotspotContainer;
  public LinearLayout threeAdContainer;
  public ViewPager pager;
  public TimeAreaPagerSlidingTabStrip tabStrip;
  public View timeModule;
  public ImageView topImage;
  public View divider;
  /**
   * Must be set before page selections are tracked, with one entry per pager page.
   */
  public List<OverseaHomeTimeAdModel.SeckillsModel> seckills;

  public OverseaTimeAreaHeader(Context context)
  {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.oversea_home_page_header, this);
    hotspotContainer = ((LinearLayout)findViewById(R.id.header_ad_hotspot_container));
    threeAdContainer = ((LinearLayout)findViewById(R.id.header_ad_three_container));
    pager = ((ViewPager)findViewById(R.id.header_ad_time_pager));
    tabStrip = ((TimeAreaPagerSlidingTabStrip)findViewById(R.id.header_ad_time_title_container));
    timeModule = findViewById(R.id.header_ad_time_module);
    topImage = ((ImageView)findViewById(R.id.header_ad_top_img));
    divider = findViewById(R.id.header_ad_divider);
  }
  
  /**
   * Looks the title view up on each call; an empty or null title hides the view instead of showing
   * blank text.
   */
  public final void setMainTitle(String title) {
	  TextView titleText = (TextView)findViewById(R.id.header_list_title);
	  if (TextUtils.isEmpty(title)) {
		  titleText.setVisibility(View.GONE);
	  } else {
		  titleText.setVisibility(View.VISIBLE);
		  titleText.setText(title);
	  }
  }

  /**
   * Index of the first entry with mIsChecked set; 0 when none is checked or the list is null or
   * empty, so the first page is the default.
   */
  public static int findCheckedIndex(List<OverseaHomeTimeAdModel.SeckillsModel> list)
  {
    if ((list == null) || (list.isEmpty())) {
      return 0;
    }
    for (int i = 0; i < list.size(); i++) {
      if (list.get(i).mIsChecked) {
        return i;
      }
    }

    return 0;
  }

  public static int[] parseThemeColors(List<OverseaHomeTimeAdModel.SeckillsModel> list) {
    if ((list == null) || (list.isEmpty())) {
      return null;
    }
    // Ints default to 0, so the entry that fails to parse is also left at 0.
    int[] colors = new int[list.size()];

    try {
      for (int i = 0; i < colors.length; i++)
      {
        colors[i] = Color.parseColor(list.get(i).mThemeColor);
      }
    }
    catch (Exception e) {
      // Colors after an unparsable one stay 0
    }
    return colors;
  }
  
  public static void bindAds(Context context, LinearLayout container, List<Ads> list) {
	    if ((context == null) || (container == null)) {
	      return;
	    }

	    if ((list == null) || (list.isEmpty())) {
	      container.setVisibility(View.GONE);
	    } else {
	      container.setVisibility(View.VISIBLE);

	      // Removes earlier children so rebinding does not stack images; the container stays
	      // visible even if every ad below is skipped.
	      container.removeAllViews();

	      for (int i = 0; i < list.size(); i++) {
	        Ads ad = list.get(i);

	        // Skips null ads and ads with no width, height or image URL.
	        if ((ad != null) && (ad.width != 0) && (ad.height != 0) && (!TextUtils.isEmpty(ad.img))) {
	          HotspotImageView imageView = new HotspotImageView(context);
	          imageView.setScaleType(ImageView.ScaleType.FIT_XY);

	          // Height comes from AppUtils3.scaleToScreenWidth with the ad's own width and height;
	          // the width is MATCH_PARENT (-1).
	          int j = AppUtils3.scaleToScreenWidth(ad.width, ad.height);
	          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, j);
	          imageView.setLayoutParams(layoutParams);

	          ImageRequest request = ImageLoader.with(context).load(ad.img);
	          request.placeholderRes = ImageRequest.defaultPlaceholderRes;
	          request.into(imageView);
	          imageView.setData(ad);
	          container.addView(imageView);
	        }
	      }
	    }
  }
}

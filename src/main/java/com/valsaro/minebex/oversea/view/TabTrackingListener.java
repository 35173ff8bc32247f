/*
 * Records an analytics event with the selected tab's title each time the header's pager selects a
 * page; the scrolling callbacks do nothing.
 */
package com.valsaro.minebex.oversea.view;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.Map;

public final class TabTrackingListener
  implements ViewPager.OnPageChangeListener
{
  private OverseaTimeAreaHeader header;

  public TabTrackingListener(OverseaTimeAreaHeader header)
  {
    this.header = header;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    // Reads header.seckills at the selected position, so the list must be set and must cover every
    // page, or this throws.
    Map map = new ArrayMap<>(6);
    map.put("tab", "精选");
    map.put("subtab", header.seckills.get(position).mTitle);
    EventTracker.getInstance().trackEvent(header.getContext(), "整点秒杀标题", map);
  }
}

/*
 * Hosts a two-page pager of order lists, one for bought orders and one for sold orders, with a tab
 * strip placed in the custom top bar instead of a toolbar. The fragment on each page calls back
 * into the update methods to put its order count into the tab title. The back item in the top bar
 * finishes the screen with a slide-out animation.
 */
package com.valsaro.minebex.module.c2c.im.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.SimpleTopBar;

public class ChatOrderActivity extends BaseActivity
    implements TopBarListener {

  String otherKey;
  private ViewPager viewPager;
  private ChatOrderPagerAdapter pagerAdapter;
  private PagerSlidingTabStrip tabStrip;

  /**
   * Mutable tab labels: index 0 is the bought page and index 1 the sold page, matching the two
   * update methods below.
   */
  String[] tabTitles = new String[]{"我买的", "我卖的"};
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageSelected(int position) {
      // Swipe-back is on only while the first page is selected; selecting page 1 turns it off.
      swipeBackEnabled = (position == 0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    useToolBarHelper(false);
    setContentView(R.layout.activity_chat_order);

    viewPager = (ViewPager) findViewById(R.id.vp_chat_order);
    pagerAdapter = new ChatOrderPagerAdapter(this, getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);

    otherKey = getIntent().getStringExtra("key_other");

    SimpleTopBar topBar = (SimpleTopBar) findViewById(R.id.top_bar);
    // The tab strip is created here, so updateBoughtCount and updateSoldCount may only run after
    // this call has finished.
    setupTopBar(topBar);
  }

  public void updateBoughtCount(int count) {
    // For a count of 5 the label becomes 我买的(5), and the strip is then asked to redraw its tabs.
    tabTitles[0] = "我买的" + "(" + count + ")";
    tabStrip.notifyDataSetChanged();
  }

  public void updateSoldCount(int count) {
    tabTitles[1] = "我卖的" + "(" + count + ")";
    tabStrip.notifyDataSetChanged();
  }

  public void setupTopBar(SimpleTopBar topBar) {
    topBar.setMiddleTextViewVisible(false);
    topBar.setMiddleTuanLayoutVisible(true);
    topBar.setLeftViewVisible(true);
    topBar.setBackgroundResource(R.color.base_act_bg);
    View view = LayoutInflater.from(topBar.getContext())
        .inflate(R.layout.discover_top_view, null);
    tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.discover_strip);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(params);
    topBar.setMiddleCustomView(view);
    tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
    tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
    tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
    // Binding the strip to the pager needs the adapter that was set earlier in onCreate.
    tabStrip.setViewPager(viewPager);
    tabStrip.setOnPageChangeListener(pageChangeListener);
    tabStrip.setCanChangeBig(false);
    tabStrip.setShouldExpand(false);
    // menu id 1 is the back button handled in onTopBarSelected
    topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
  }

  @Override
  public void handleBundle(Bundle bundle) {

  }

  @Override
  public void onTopBarSelected(View v) {
    switch (v.getId()) {
      // Matches the id 1 given to addLeftItem for the back arrow.
      case 1:
        finish();
        this.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        break;

    }

  }

  public void refresh() {

  }
}

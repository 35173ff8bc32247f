/*
 * Hosts the overseas group-buy and hot-sales screens reached through several router paths. It
 * builds a bottom tab bar from the configured tab list, or from a built-in two-tab JSON default.
 * Each tab is a TextView whose icon is a state-list drawable assembled from two downloaded images.
 * The initial selection and tab clicks both go through switchTab, which uses FragmentNavigator to
 * show OverseaHotFragment for the "final_sales" category and OverseaSnapUpFragment for any other.
 * switchTab also records routerTarget and currentTab, which feed the analytics events for tab
 * clicks and the "my group" entry click.
 */
package com.valsaro.minebex.oversea.module.groupbuy.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.oversea.module.groupbuy.fragment.OverseaHotFragment;
import com.valsaro.minebex.oversea.module.groupbuy.fragment.OverseaSnapUpFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.toutiao.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全球购-拼团-热销
 */
@Router(value = {"oversea_hot", "bb/oversea/flashsale", "bb/oversea/seckill",
        "bb/oversea/finalbuy", "bb/oversea/remindme"}, bundleName = "Oversea",
        transfer = {"data=>tabIndex", "desc=>topId"})
public class OverseaHotActivity extends BaseSwipeBackActivity {

  // Created in onCreate before initViews, because the initial tab selection already shows a
  // fragment through it.
  private FragmentNavigator fragmentSwitcher;

  // Starts as the intent's router_target extra, then switchTab overwrites it with the finalbuy or
  // seckill path; reported in analytics.
  private String routerTarget;
  // Description of the last tab shown; it stays empty until the first switch, which is how
  // switchTab tells the initial selection apart from a click.
  private String currentTab;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    useToolBarHelper(false);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.oversea_activity_hot);
    fragmentSwitcher = new FragmentNavigator(this);
    initViews();
  }

  private void initViews() {
    ((RelativeLayout) findViewById(R.id.rl_fight_group_container)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Logger.debug("View onClick eventinject:" + view);
        HBRouter.open(OverseaHotActivity.this, "minebex://bb/pintuan/mine");
        analyseMyGroupClick();
      }
    });

    // 底部TAB
    LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.oversea_bottom_layout);

    // Only a null config falls back to the default JSON with its two tabs, today_sales and
    // final_sales; an empty list is kept as it is.
    List<OverseaHotTab> tabList = ConfigManager.getInstance().getOverseaFightGroupTab();
    if (tabList == null) {
      String defaultTab = "[{\"api_url\":\"\",\"cat\":\"today_sales\",\"desc\":\"今日拼团\","
              + "\"img\":\"http://img.cdn.example/img/op/1608/24/30955664824656_44x44.png\","
              + "\"select_img\":\"http://img.cdn.example/img/op/1608/24/30968983014656_44x44.png\","
              + "\"down_level\":0},"
              + "{\"api_url\":\"https://api.shop.example/oversea/fight_group/%d-0-1-0-0.html\","
              + "\"cat\":\"final_sales\",\"desc\":\"热销榜\","
              + "\"img\":\"http://img.cdn.example/img/op/1608/24/30926781514656_44x44.png\","
              + "\"select_img\":\"http://img.cdn.example/img/op/1608/24/30911083104656_44x44.png\","
              + "\"down_level\":0}]";
      tabList = JsonUtils.fromJsonType(defaultTab, new TypeToken<List<OverseaHotTab>>(){}.getType());
    }
    if (CollectionUtils.isNotEmpty(tabList)) {
      bottomLayout.setVisibility(View.VISIBLE);
      for (OverseaHotTab hotTab : tabList) {
        bottomLayout.addView(createTabView(hotTab, bottomLayout));
      }
    } else {
      bottomLayout.setVisibility(View.GONE);
    }
    selectInitialTab(tabList, bottomLayout);
  }

  // Inflates without attaching, so the parent only supplies layout params; the tab is stored as
  // the view's tag, and both icon loads share one TabIconTarget so it can combine the results.
  private TextView createTabView(OverseaHotTab hotTab, final LinearLayout parent) {
    final TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout
            .oversea_other_bottom_tab, parent, false);
    textView.setText(hotTab.desc);
    TabIconTarget target = new TabIconTarget(textView, hotTab.img, hotTab.select_img);
    ImageLoader.with(this).load(hotTab.img).listener(target).fetch();
    ImageLoader.with(this).load(hotTab.select_img).listener(target).fetch();
    textView.setTag(hotTab);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Logger.debug("View onClick eventinject:" + view);
        // Selection moves only when switchTab accepted the tab; then every sibling is cleared and
        // the clicked view is selected.
        if (switchTab((OverseaHotTab) view.getTag())) {
          for (int i = 0, size = parent.getChildCount(); i < size; i++) {
            parent.getChildAt(i).setSelected(false);
          }
          view.setSelected(true);
        }
      }
    });
    return textView;
  }

  // Maps the router path to a tab index: finalbuy gives 1, seckill and remindme give 0, and other
  // paths use a digit-only tabIndex extra; with no router_target the index stays 0.
  private void selectInitialTab(List<OverseaHotTab> tabList, LinearLayout bottomLayout) {
    int position = 0;
    Bundle bundle = getIntent().getExtras();
    routerTarget = bundle.getString("router_target", "");
    if (!TextUtils.isEmpty(routerTarget)) {
      switch (routerTarget) {
        case "bb/oversea/finalbuy":
          position = 1;
          break;
        case "bb/oversea/seckill":
        case "bb/oversea/remindme":
          position = 0;
          break;
        default:
          // 兼容原有参数tabIndex
          if (bundle.get("tabIndex") != null && TextUtils.isDigitsOnly(bundle.get("tabIndex")+"")) {
            position = Integer.parseInt(bundle.get("tabIndex")+"");
          }
          break;
      }
    }

    // Child views were added in list order, so the same index selects the matching tab view.
    if (switchTab(tabList.get(position)) && bottomLayout.getChildCount() > 0) {
      bottomLayout.getChildAt(position).setSelected(true);
    }
  }

  // Returns false without changing any state when the tab is null or its cat is empty.
  private boolean switchTab(OverseaHotTab hotTab) {
    if (hotTab != null && !TextUtils.isEmpty(hotTab.cat)) {
      // The event is sent before currentTab and routerTarget change, so it reports the tab being
      // left.
      if (!TextUtils.isEmpty(currentTab)) { // 第一次初始化不属于点击行为
        analyseTabClick();
      }
      currentTab = hotTab.desc;
      // "final_sales" shows the hot fragment with its header hidden; any other category shows the
      // snap-up fragment with the tab's api_url.
      if (TextUtils.equals(hotTab.cat, "final_sales")) {
        String fragmentName = OverseaHotFragment.class.getName();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_header", false);
        bundle.putString("tab", hotTab.desc);
        bundle = putAnalyseTarget(bundle, "bb/oversea/finalbuy");
        fragmentSwitcher.showFragment(fragmentName, bundle);
        routerTarget = "bb/oversea/finalbuy";

      } else {
        String fragmentName = OverseaSnapUpFragment.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString("api_url", hotTab.api_url);

        // topId
        String topId = getIntent().getStringExtra("topId");
        // topId is forwarded only when it is all digits: "123" becomes 123, while "12a" is
        // dropped.
        if (!TextUtils.isEmpty(topId)) {
          if (topId.trim().length() > 0 && TextUtils.isDigitsOnly(topId)) {
            bundle.putInt("topId", Integer.parseInt(topId));
          }
        }
        bundle = putAnalyseTarget(bundle, "bb/oversea/seckill");
        bundle.putString("tab", hotTab.desc);
        fragmentSwitcher.showFragment(fragmentName, bundle);
        routerTarget = "bb/oversea/seckill";
      }
      return true;
    }
    return false;
  }

  private Bundle putAnalyseTarget(Bundle bundle, String target) {
    // A null bundle is replaced by a new one, so the caller must use the returned bundle.
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putString("analyse_target", target);
    return bundle;
  }

  /**
   * 我的拼团点击
   */
  private void analyseMyGroupClick() {
    Map<String, String> map = new HashMap<>();
    map.put("router", routerTarget);
    map.put("tab", currentTab);
    analyse("全球拼团_我的拼团_icon点击", map);
  }

  /**
   * 底部tab点击
   */
  private void analyseTabClick() {
    Map<String, String> map = new HashMap<>();
    map.put("router", routerTarget);
    map.put("tab", currentTab);
    analyse("全球拼团_底部tab点击", map);
  }

  /***
   * 拼团TAB请求加载处理器
   */
  private class TabIconTarget implements ImageLoadListener {

    /**
     * Filled only once both bitmaps of the tab have arrived.
     */
    private final StateListDrawable stateDrawable = new StateListDrawable();
    /**
     * Loaded bitmaps keyed by their URL, so the selected and normal images can be told apart
     * whichever finishes first.
     */
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    private final String normalUrl;
    private final String selectedUrl;
    private final TextView textView;

    private TabIconTarget(TextView textView, String normalUrl, String selectedUrl) {
      this.textView = textView;
      this.normalUrl = normalUrl;
      this.selectedUrl = selectedUrl;
    }

    @Override
    public void onLoadStarted(View targetView) {

    }

    @Override
    public void onLoadFailed(View targetView, String url, String failInfo) {
      // Failure of either icon hides the whole tab.
      textView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccessed(View targetView, String url, Object object) {
      // Results that are not Bitmaps are ignored and never count toward the pair.
      if (object != null && object instanceof Bitmap) {
        bitmaps.put(url, (Bitmap) object);
        if (bitmaps.size() == 2) {
          // The selected state is added first because StateListDrawable picks the first matching
          // entry, and the empty state set added next matches every state.
          stateDrawable.addState(new int[]{android.R.attr.state_selected},
                  new BitmapDrawable(getResources(), bitmaps.get(selectedUrl)));
          stateDrawable.addState(new int[]{}, new BitmapDrawable(getResources(),
                  bitmaps.get(normalUrl)));
          // setCompoundDrawables uses the drawable's own bounds, so a 22 dp square is set before
          // placing it above the text.
          stateDrawable.setBounds(0, 0, DisplayUtils.dp(22.0F), DisplayUtils.dp(22.0F));
          textView.setCompoundDrawables(null, stateDrawable, null, null);
        }
      }
    }
  }
}

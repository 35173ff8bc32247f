/*
 * Hosts the tabbed search results. Tab keys, the source and the first keyword come from the
 * fragment arguments, and the inner pager adapter turns each key into a result list page; only the
 * page matching the source requests data at once. Later keywords arrive as StringHolder events and
 * go straight to the visible page, while other pages get the latest keyword through refresh when
 * the user swipes to them. TextHolder events log a click and jump to the named tab. The latest
 * keyword survives recreation through the saved instance state.
 */
package com.obterel.yuerbao.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.holder.StringHolder;
import com.obterel.yuerbao.search.holder.TextHolder;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

@PageTrack(name = "搜索结果页")
public class SearchResultFragment extends BaseFragment {

  private String keyword;
  private String fromSource;

  private String[] tabs;

  /**
   * Latest keyword from StringHolder events; null until the first event unless restored in
   * onCreate.
   */
  String currentKeyword;
  ViewPagerAnalyzer viewPager;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      currentKeyword = savedInstanceState.getString("current_keyword");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.tool_fragment_search_result, null);

    Bundle arguments = getArguments();
    fromSource = arguments.getString("from_source");
    keyword = arguments.getString("keyword");
    tabs = arguments.getStringArray("tabs");
    // Without tabs the fragment returns the bare layout: the pager and tab strip are not set up
    // and no events are registered.
    if (CollectionUtils.isEmpty(tabs)) {
      ToastUtils.showShortToast("tabs字段为空");
      return rootView;
    }

    PagerSlidingPictureTabStrip tabLayout = (PagerSlidingPictureTabStrip) rootView.findViewById(R.id.tab_layout);
    viewPager = (ViewPagerAnalyzer) rootView.findViewById(R.id.tab_viewpager);

    SearchResultPagerAdapter pagerAdapter = new SearchResultPagerAdapter(getChildFragmentManager(), tabs, fromSource, keyword);
    viewPager.setAdapter(pagerAdapter);
    // A limit equal to the tab count keeps every result page alive, so pages are not rebuilt when
    // swiped away and keep their loaded lists.
    viewPager.setOffscreenPageLimit(tabs.length);

    tabLayout.setIndicatorSmoothOpen(true);
    tabLayout.setColorGradualOpen(true);
    tabLayout.setTabNumInScreen(tabs.length);
    tabLayout.setViewPager(viewPager);
    tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // Only the selected page is refreshed; SearchResultListFragment.refresh skips the reload
        // when the keyword is unchanged.
        Fragment fragment = viewPager.getCurrentFragment();
        if (fragment instanceof KeywordRefreshable) {
          ((KeywordRefreshable)fragment).refresh(currentKeyword);
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }

    });

    /*
     * 由来源传递进来指定tab
     */
    String selectExtraTab = SearchTypeUtils.normalizeTabKey(fromSource);
    // normalizeTabKey maps the source to a tab key; when it yields one, that tab is opened without
    // animation on entry.
    if (!TextUtils.isEmpty(selectExtraTab)) {
      selectTab(selectExtraTab);
    }

    EventBus.getDefault().register(this);
    return rootView;
  }

  final class SearchResultPagerAdapter extends AnalyseFragmentPagerAdapter {

    private String[] tabs;
    /**
     * Kept when the caller passes no source, which makes the all tab request data right away.
     */
    private String sourceType = "all";
    private String keyword;

    public SearchResultPagerAdapter(FragmentManager fm, String[] tabs, String sourceType, String keyword) {
      super(fm);
      this.tabs = tabs;
      if (!TextUtils.isEmpty(sourceType)) {
        this.sourceType = sourceType;
      }
      this.keyword = keyword;
    }

    @Override public Fragment getItem(int position) {
      String tab = tabs[position];
      boolean requestData;
      if ("all".equals(tab)) {
        // Each tab requests data at creation only for its matching source. For example, source
        // "yeb" makes the wiki page load now, while the all, question, post and recipe pages wait
        // for a keyword event or a refresh.
        requestData = ("all".equals(sourceType) || "main_home".equals(sourceType));
        // The all tab passes an empty version, so its request carries no api_v parameter; the
        // other tabs send "2".
        return SearchResultListFragment.newInstance(requestData, keyword, "yuerbao.forum.integral.search", "", tab);
      } else if ("wiki".equals(tab)) {
        requestData = "wiki".equals(sourceType) || "yeb".equals(sourceType);
        return SearchResultListFragment.newInstance(requestData, keyword, "yuerbao.tool.wiki.search", "2", tab);
      } else if ("question".equals(tab)) {
        requestData = "faq".equals(sourceType);
        return SearchResultListFragment.newInstance(requestData, keyword, "yuerbao.forum.wenda.search", "2", tab);
      } else if ("post".equals(tab)) {
        requestData = "sq".equals(sourceType);
        return SearchResultListFragment.newInstance(requestData, keyword, "yuerbao.forum.post.search", "2", tab);
      } else if ("recipe".equals(tab)) {
        requestData = "recipe".equals(sourceType);
        return SearchResultListFragment.newInstance(requestData, keyword, "yuerbao.forum.recipe.search", "2", tab);
      } else {
        // Unknown tab keys get an empty placeholder page, so the page count still matches the tab
        // array.
        return new Fragment();
      }
    }

    @Override public int getCount() {
      return tabs != null ? tabs.length : 0;
    }

    @Override public CharSequence getPageTitle(int position) {
      return SearchTypeUtils.getTabTitle(tabs[position]);
    }

  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("current_keyword", currentKeyword);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  public void onEventMainThread(StringHolder holder) {

    // Stored before use so that pages selected later can be refreshed with it through
    // onPageSelected.
    this.currentKeyword = holder.value;

    Fragment fragment = viewPager.getCurrentFragment();
    // Only the visible page receives the keyword and reloads; setKeyword reloads even when the
    // keyword is the same.
    if (fragment instanceof KeywordReceiver) {
      ((KeywordReceiver)fragment).setKeyword(currentKeyword);
    }
  }

  public void onEventMainThread(TextHolder holder) {
    HashMap params = new HashMap<>();
    // 埋点
    params.put("keyWord", currentKeyword);
    params.put("tab", "全部");
    params.put("biz_type", SearchTypeUtils.getStageTitle(holder.value));
    analyse("育儿_搜索结果_更多点击", params);
    // holder.value is a tab key; the same value is also mapped to a stage title for the analytics
    // event above.
    selectTab(holder.value);
  }

  private void selectTab(String tagKey) {

    // Linear search for the first tab equal to tagKey. For example, tabs {all, wiki, post} with
    // post gives index 2. When nothing matches, the loop runs out and index ends equal to
    // tabs.length.
    int index = 0, size = tabs.length;
    for (int i = 0; i < size; i++) {
      if (tabs[i].equals(tagKey)) {
        break;
      }
      index ++;
    }

    // false switches pages without the slide animation.
    viewPager.setCurrentItem(index, false);
  }

  /**
   * Implemented by pages that reload on selection if the host holds a newer keyword.
   */
  public interface KeywordRefreshable {
    void refresh(String keyword);
  }

  /**
   * Implemented by pages that reload at once when a new keyword is pushed while they are visible.
   */
  public interface KeywordReceiver {
    void setKeyword(String keyword);
  }

}

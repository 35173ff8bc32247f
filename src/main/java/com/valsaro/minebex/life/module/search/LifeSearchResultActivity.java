/*
 * Shows paged search results for the life section, reached by keyword, category or order detail,
 * and reloads whenever a sort, area, category or tag filter changes. initView reads the router
 * extras into a SearchRequest, checks the rules for the caller's source, and then asks for page 1.
 * The request reports back through onDataLoaded or onLoadError. Page 1 replaces the list and
 * rebinds the filter popups to that response; later pages are appended. Page tracking is deferred
 * until getPageListener builds the PageTracker. A location retry is armed when the user is sent to
 * settings and runs in onResume.
 */
package com.valsaro.minebex.life.module.search;

import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.analyse.annotations.ClickTrack;
import com.valsaro.minebex.analyse.superclass.TrackDataProvider;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.beibeiapp.R2;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.search.net.SearchRequest;
import com.valsaro.minebex.life.module.search.net.model.SearchResultDTO;
import com.valsaro.minebex.life.module.search.sort.FilterPopupHelper;
import com.valsaro.minebex.life.module.search.sort.OnSortSelectListener;
import com.valsaro.minebex.life.module.search.view.SearchResultAdapter;
import com.valsaro.minebex.life.utils.CharUtils;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LocationFetcher;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import permission.util.PermissionHelper;

/**
 * Both route paths open this screen. adjustFilterWidths tells them apart by the router_target
 * extra, not by the route itself.
 */
@ClickTrack
@Router(bundleName = "Life", value = {"bb/life/search_result", "bb/life/search_category"})
public class LifeSearchResultActivity extends LifeBaseActivity
    implements PageDataContract.DataCallback<SearchResultDTO>, OnSortSelectListener {

  // Each filter has a FrameLayout that takes clicks and a TextView that shows the label and arrow.
  // mDividerLine is the anchor for every filter popup.
  @BindView(R2.id.ll_search_panel) LinearLayout mLlSearchPanel;
  @BindView(R2.id.btf) BackToTopButton mBackToTopButton;
  @BindView(R2.id.iv_back) ImageView mIvBack;
  @BindView(R2.id.et_input_key) EditText mEtInputKey;
  @BindView(R2.id.fl_sort_filter) FrameLayout mFlSortFilter;
  @BindView(R2.id.tv_sort_filter) TextView mTvSortFilter;
  @BindView(R2.id.v_divider_line) View mDividerLine;
  @BindView(R2.id.fl_area_filter) FrameLayout mFlAreaFilter;
  @BindView(R2.id.tv_area_filter) TextView mTvAreaFilter;
  @BindView(R2.id.fl_cat_filter) FrameLayout mFlCatFilter;
  @BindView(R2.id.tv_cat_filter) TextView mTvCatFilter;
  @BindView(R2.id.fl_tag_filter) FrameLayout mFlTagFilter;
  @BindView(R2.id.tv_tag_filter) TextView mTvTagFilter;
  @BindView(R2.id.ev_empty) EmptyView mEmptyView;
  @BindView(R2.id.ptrrv) PullToRefreshRecyclerView mPullToRefreshRecycleView;
  // Created in initView and never replaced. Filter callbacks change searchRequest's fields in
  // place and then call loadPage.
  private SearchResultAdapter searchAdapter;
  private SearchRequest searchRequest;
  private FilterPopupHelper filterPopupHelper;

  // Both mirror the latest successful response. The load-more helper reads them to decide whether
  // to continue and which page to ask for next.
  private boolean hasMore;
  private int currentPage;
  // keyword comes from the router extras. placeholder is shown in the search box only when keyword
  // is empty.
  private String keyword;
  private String placeholder;

  // Stays null until getPageListener runs, so the adapter's track provider and sendPageTrack both
  // check for null.
  private PageTracker pageTracker;
  // Built in getPageListener; trackSearchResult adds city and e_name to it after each first page.
  private androidx.collection.ArrayMap<String, Object> trackParams;

  // Decides which startup rule initView applies, and whether onResume may retry location.
  private String fromSource;

  // Holds a first-page tracking call made before pageTracker existed. getPageListener runs it
  // once.
  private Runnable pendingTask = null;
  // Stays empty unless the extras carry router_target. When empty, neither width branch runs and
  // tracking gets an empty target.
  private String routerTarget = "";

  private boolean locationPending = false; // 提示开启权限之后，标记需要重新获取定位

  // initView reads bound views and intent extras, so it must run after setContentView.
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.useToolBarHelper(false);
    setContentView(R.layout.life_search_activity_result);
    initView();
  }

  // The retry applies only when the source is not "life". It needs locationPending, which is set
  // by the settings buttons, and it needs location permission.
  @Override protected void onResume() {
    super.onResume();
    // 非生活Tab来源且从设置页返回时，重新定位
    if (!TextUtils.equals(fromSource, "life")) {
      // Below API 23 permissions are granted at install time, so only the pending flag matters
      // there. On 23 and above, fine location must now be granted.
      if (locationPending && (((Build.VERSION.SDK_INT >= 23)
          && PermissionHelper.hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}))
          || Build.VERSION.SDK_INT < 23)) {
        mEmptyView.resetAsFetching();
        ToastUtils.showToast("正在定位");
        // Cleared before the fetch starts, so another resume during the fetch does not start a
        // second one.
        locationPending = false;
        LocationFetcher locationFetcher = new LocationFetcher(this, "gcj02");
        locationFetcher.setLocationCallback(new LocationFetcher.LocationCallback() {
          @Override
          public void onLocationSuccess(String province, String city, String district, double latitude, double lontitude) {
            // An empty city saves nothing and does not reload, so the empty view stays in its
            // fetching state.
            if (!TextUtils.isEmpty(city)) {
              CityLocationHelper.getInstance().saveLocation(latitude, lontitude, province, city, district);
              // The location is saved before page 1 is reloaded, so the new request can use the
              // freshly saved city.
              searchRequest.loadPage(1);
            }
          }

          @Override
          public void onLocationFailed(String errorMsg) {
            // The button opens settings again and sets the flag again, so the next onResume
            // retries.
            mEmptyView.reset(-2, "定位失败,请再次检查权限", "", "去设置", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                CharUtils.openPermissionSettings(getBaseContext());
                locationPending = true;
              }
            });
          }
        });
        locationFetcher.start();
      }
    }
  }

  private void initView() {
    mEmptyView.resetAsFetching();
    // Extras that are absent leave the string null. The numeric ids default to 0, which later
    // checks treat as not given.
    keyword = HBRouter.getString(getIntent().getExtras(), "keyword");
    placeholder = HBRouter.getString(getIntent().getExtras(), "placeholder");
    fromSource = HBRouter.getString(getIntent().getExtras(), "from_source", "life");

    searchRequest = new SearchRequest(this);
    searchRequest.keyword = keyword;
    searchRequest.cityName = HBRouter.getString(getIntent().getExtras(), "address_city_name");
    searchRequest.sortId = HBRouter.getInt(getIntent().getExtras(), "sort_id", 0);
    searchRequest.areaId = HBRouter.getInt(getIntent().getExtras(), "area_id", 0);
    searchRequest.categoryId = HBRouter.getInt(getIntent().getExtras(), "cid", 0);
    searchRequest.districtId = HBRouter.getInt(getIntent().getExtras(), "district_id", 0);
    // 非生活主Tab搜索请求上传from_source参数
    if (!TextUtils.equals(fromSource, "life")) {
      searchRequest.fromSource = fromSource;
    }
    // 搜索框是可点击展示用的位置词，只是跳转到搜索页而已
    if (!TextUtils.isEmpty(keyword)) {
      mEtInputKey.setText(keyword);
    } else {
      mEtInputKey.setText(placeholder);
    }
    // Any touch opens the input page with the current keyword and source, then closes this screen.
    // Returning true consumes the touch, so the field never acts as a real input.
    mEtInputKey.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putString("from_source", fromSource);
        HBRouter.open(v.getContext(), "minebex://bb/life/search_input", bundle);
        LifeSearchResultActivity.this.finish();
        return true;
      }
    });

    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Logger.info("View onClick eventinject:" + v);
        LifeSearchResultActivity.this.finish();
      }
    });
    // The adapter starts with no data. onDataLoaded fills it through append.
    searchAdapter = new SearchResultAdapter(this, null);
    searchAdapter.keyword = keyword;
    // canLoadMore uses hasMore from the last response. onLoadMore asks for currentPage + 1; for
    // example, after page 2 has loaded it asks for page 3.
    searchAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

      @Override public boolean canLoadMore() {
        return hasMore;
      }

      @Override public void onLoadMore() {
        searchRequest.loadPage(currentPage + 1);
      }
    });

    // Returns null until getPageListener has created pageTracker.
    searchAdapter.setTrackDataProvider(new TrackDataProvider() {
      @Override public Object getTrackData(Object data) {
        return pageTracker != null ? pageTracker.getTrackData(data) : null;
      }
    });

    mPullToRefreshRecycleView.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
    mPullToRefreshRecycleView.getRefreshableView().setAdapter(searchAdapter);
    // Pull to refresh asks for page 1, and onDataLoaded clears the adapter when page 1 arrives.
    mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
      @Override public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        searchRequest.loadPage(1);
      }
    });
    // Filter widths are set before any load, and routerTarget is set here for tracking.
    adjustFilterWidths();

    filterPopupHelper = new FilterPopupHelper();
    // Any other source matches no case, so nothing loads and the empty view stays in its fetching
    // state.
    switch (fromSource) {
      case "life":
        // 无关键词也无品类的情况
        if (TextUtils.isEmpty(keyword) && (searchRequest.categoryId == 0)) {
          mEmptyView.reset(-2, "暂无信息", "", "回首页", new View.OnClickListener() {
            @Override public void onClick(View v) {
              Logger.info("View onClick eventinject:" + v);
              HBRouter.open(getBaseContext(), "minebex://bb/life/home");
            }
          });
        } else {
          mBackToTopButton.attachToList(mPullToRefreshRecycleView, 10);
          searchRequest.loadPage(1);
        }

        break;
      case "main_search":
        // 无定位的情况
        if (((CityLocationHelper.getInstance().getLatitude() == 0) && (CityLocationHelper.getInstance().getLongitude() == 0))
            || TextUtils.isEmpty(CityLocationHelper.getInstance().getCityId())) {
          // The button sends the user to settings and arms locationPending, so onResume fetches
          // location and reloads on return.
          mEmptyView.reset(-2, "暂没设置城市定位哦〜", "", "去设置", new View.OnClickListener() {
            @Override public void onClick(View v) {
              Logger.info("View onClick eventinject:" + v);
              CharUtils.openPermissionSettings(getBaseContext());
              locationPending = true;
            }
          });
        } else {
          mBackToTopButton.attachToList(mPullToRefreshRecycleView, 10);
          searchRequest.loadPage(1);
        }
        break;
      case "order_detail":
        // An order-detail search needs both a city name and a nonzero category id before it loads.
        if (TextUtils.isEmpty(searchRequest.cityName) || (searchRequest.categoryId == 0)) { // 缺少城市或品类参数
          mEmptyView.reset(-2, "暂无信息", "", "回首页", new View.OnClickListener() {
            @Override public void onClick(View v) {
              Logger.info("View onClick eventinject:" + v);
              HBRouter.open(getBaseContext(), "minebex://bb/life/home");
            }
          });
        } else {
          mBackToTopButton.attachToList(mPullToRefreshRecycleView, 10);
          searchRequest.loadPage(1);
        }
        break;

      default:
        break;
    }
  }

  // The category route splits the screen width into four equal filters; a 1080px screen gives 270
  // each. The result route gives sort and area half each, 540 on that screen, and hides category
  // and tag. Any other target leaves the layout widths unchanged.
  private void adjustFilterWidths() {

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      routerTarget = bundle.getString("router_target", "");
    }

    if (TextUtils.equals(routerTarget, "bb/life/search_category")) {
      int itemWidth = DisplayUtils.getScreenWidth(getBaseContext()) / 4;
      mFlSortFilter.getLayoutParams().width = itemWidth;
      mFlAreaFilter.getLayoutParams().width = itemWidth;
      mFlCatFilter.getLayoutParams().width = itemWidth;
      mFlTagFilter.getLayoutParams().width = itemWidth;
    } else if (TextUtils.equals(routerTarget, "bb/life/search_result")) {
      int itemWidth = DisplayUtils.getScreenWidth(getBaseContext()) / 2;
      mFlSortFilter.getLayoutParams().width = itemWidth;
      mFlAreaFilter.getLayoutParams().width = itemWidth;
      mFlCatFilter.setVisibility(View.GONE);
      mFlTagFilter.setVisibility(View.GONE);
    }
  }

  // Called by searchRequest on success. Both spinners are stopped whether or not the page has
  // items.
  @Override public void onDataLoaded(final SearchResultDTO result) {
    currentPage = result.page;
    hasMore = result.hasMore;
    mPullToRefreshRecycleView.onRefreshComplete();
    searchAdapter.finishLoadMore();

    // 刷新列表
    if (result.page == 1) {
      mPullToRefreshRecycleView.scrollTo(0, 0);
      updateSortText(result);
      updateCategoryText(result);

      mFlSortFilter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger.info("View onClick eventinject:" + v);
          filterPopupHelper.showSortPopup(LifeSearchResultActivity.this, mDividerLine, result);
          mTvSortFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
          LifeViewUtils.setCompoundDrawable(mTvSortFilter, R.drawable.life_search_ic_arrow_up, 2);
          SearchTracker.trackClick("搜索_选择排序", routerTarget);
        }
      });
      mFlCatFilter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger.info("View onClick eventinject:" + v);
          mTvCatFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
          filterPopupHelper.showCategoryPopup(LifeSearchResultActivity.this, mDividerLine, result);
          LifeViewUtils.setCompoundDrawable(mTvCatFilter, R.drawable.life_search_ic_arrow_up, 2);
          SearchTracker.trackClick("搜索_类目点击", routerTarget);
        }
      });
      mFlAreaFilter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger.info("View onClick eventinject:" + v);
          mTvAreaFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
          filterPopupHelper.showAreaPopup(LifeSearchResultActivity.this, mDividerLine, result);
          LifeViewUtils.setCompoundDrawable(mTvAreaFilter, R.drawable.life_search_ic_arrow_up, 2);
          SearchTracker.trackClick("搜索_选择商区", routerTarget);
        }
      });
      mFlTagFilter.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger.info("View onClick eventinject:" + v);
          mTvTagFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
          filterPopupHelper.showFilterPopup("tag", LifeSearchResultActivity.this, mDividerLine, result);
          LifeViewUtils.setCompoundDrawable(mTvTagFilter, R.drawable.life_search_ic_arrow_up, 2);
          SearchTracker.trackClick("类目结果页_筛选点击", routerTarget);
        }
      });
      // The whole filter panel is hidden only when all four option lists are empty.
      if (CollectionUtils.isEmpty(result.businessDistinctInfos)
          && CollectionUtils.isEmpty(result.sortMaps)
          && CollectionUtils.isEmpty(result.categoryGroups)
          && CollectionUtils.isEmpty(result.sortTags)) {
        mLlSearchPanel.setVisibility(View.GONE);
      } else {
        mLlSearchPanel.setVisibility(View.VISIBLE);
      }
      searchAdapter.clear();
    }
    // 渲染列表
    searchAdapter.append(result.searchResultItems);
    searchAdapter.notifyDataSetChanged();

    // 无数据态
    if (searchAdapter.getDataCount() == 0) {
      // The message, button title and button target all come from the response.
      mEmptyView.reset(R.drawable.life_enter_img_search_store, result.emptyMessage, "",
          result.emptyBtnTitle, new View.OnClickListener() {
            @Override public void onClick(View v) {
              Logger.info("View onClick eventinject:" + v);
              LifeViewUtils.openTarget(v, result.emptyTarget);
            }
          });
    } else {
      mEmptyView.setVisibility(View.GONE);
    }

    // Only page 1 produces tracking; trackSearchResult returns early for other pages.
    trackSearchResult(result, result.searchResultItems);
  }

  // Looks for the group whose id equals currentGroupId, then for the category in it whose id
  // equals currentCid, and uses that name as the label. For example, group 3 with cid 12 shows
  // category 12's name. With no match, the label keeps its previous text.
  private void updateCategoryText(SearchResultDTO result) {
    if (!CollectionUtils.isEmpty(result.categoryGroups)) {
      // Both ids at 0 means no category is chosen, so the label is left as it is.
      if ((result.currentCid == 0) && (result.currentGroupId == 0)) { // none
        return;
      } else {
        for (SearchResultDTO.CategoryGroup categoryGroup : result.categoryGroups) {
          if (categoryGroup.groupId == result.currentGroupId) {
            if (!CollectionUtils.isEmpty(categoryGroup.categories)) {
              for (SearchResultDTO.CategoryItem category : categoryGroup.categories) {
                if (category.categoryId == result.currentCid) {
                  mTvCatFilter.setText(category.categoryName);
                }
              }
            } else {
              return;
            }
          }
        }
      }
    } else {
      return;
    }
  }

  // Sets the label from each option whose sortId equals currentSortId, so the last match wins.
  // With no match, the label stays unchanged.
  private void updateSortText(SearchResultDTO result) {
    if (!CollectionUtils.isEmpty(result.sortMaps)) {
      for (SearchResultDTO.SortOption sortOption : result.sortMaps) {
        if (sortOption.sortId == result.currentSortId) {
          mTvSortFilter.setText(sortOption.sortName);
        }
      }
    }
  }

  // Only a failed page 1 replaces the list with the failed state, whose retry asks for the same
  // page. For a later page, currentPage and hasMore stay the same, so the next load-more asks for
  // that page again.
  @Override public void onLoadError(Exception e, final int page) {
    handleException(e);
    searchAdapter.finishLoadMore();
    mPullToRefreshRecycleView.onRefreshComplete();
    if (page == 1) {
      mEmptyView.resetAsFailed(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Logger.info("View onClick eventinject:" + v);
          mEmptyView.resetAsFetching();
          searchRequest.loadPage(page);
        }
      });
    }
  }

  // Every selection callback follows the same order: close the popup, show the fetching state,
  // update the request, reload page 1, and reset the tracker so tracking starts again for the new
  // results.
  @Override public void onSortSelected(View view, int sortId, String sortName) {
    filterPopupHelper.dismiss();
    mEmptyView.resetAsFetching();
    searchRequest.sortId = sortId;
    mTvSortFilter.setText(sortName);
    searchRequest.loadPage(1);
    LifeViewUtils.setCompoundDrawable(mTvSortFilter, R.drawable.life_search_ic_arrow_down, 2);
    SearchTracker.trackSortSelected(sortName, routerTarget);
    if (pageTracker != null) {
      pageTracker.reset();
    }
  }

  // Area and district ids are both replaced, so choosing a new area overrides the district passed
  // in the extras.
  @Override public void onAreaSelected(View view, int areaId, int districtId, String areaName) {
    filterPopupHelper.dismiss();
    mEmptyView.resetAsFetching();
    searchRequest.districtId = districtId;
    mTvAreaFilter.setText(areaName);
    searchRequest.areaId = areaId;
    searchRequest.loadPage(1);
    LifeViewUtils.setCompoundDrawable(mTvAreaFilter, R.drawable.life_search_ic_arrow_down, 2);
    if (pageTracker != null) {
      pageTracker.reset();
    }
  }

  // Keyword and tag are cleared, so the new query runs on the category alone.
  @Override public void onCategorySelected(View view, int groupId, int cid, String categoryName) {
    filterPopupHelper.dismiss();
    mEmptyView.resetAsFetching();
    searchRequest.categoryId = cid;
    // 搜索框内容与类目名称保持一致
    searchRequest.keyword = "";
    searchRequest.tag = "";
    mEtInputKey.setText(categoryName);
    mTvCatFilter.setText(categoryName);
    searchRequest.loadPage(1);
    SearchTracker.trackCategorySelected(categoryName, routerTarget);
    LifeViewUtils.setCompoundDrawable(mTvAreaFilter, R.drawable.life_search_ic_arrow_down, 2);
    if (pageTracker != null) {
      pageTracker.reset();
    }
  }

  // Only the tag changes. Keyword, category, sort and area stay as they were.
  @Override public void onTagSelected(View view, String tag) {
    filterPopupHelper.dismiss();
    mEmptyView.resetAsFetching();
    LifeViewUtils.setCompoundDrawable(mTvTagFilter, R.drawable.life_search_ic_arrow_down, 2);
    searchRequest.tag = tag;
    searchRequest.loadPage(1);
    if (pageTracker != null) {
      pageTracker.reset();
    }
  }

  // Restores every label to a down arrow and the default color. Request fields and label texts are
  // not changed.
  @Override public void onFilterReset() {
    LifeViewUtils.setCompoundDrawable(mTvSortFilter, R.drawable.life_search_ic_arrow_down, 2);
    LifeViewUtils.setCompoundDrawable(mTvAreaFilter, R.drawable.life_search_ic_arrow_down, 2);
    LifeViewUtils.setCompoundDrawable(mTvCatFilter, R.drawable.life_search_ic_arrow_down, 2);
    LifeViewUtils.setCompoundDrawable(mTvTagFilter, R.drawable.life_search_ic_arrow_down, 2);
    mTvSortFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_3d3d3d));
    mTvAreaFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_3d3d3d));
    mTvCatFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_3d3d3d));
    mTvTagFilter.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_3d3d3d));
  }

  @Override public String getRouterTarget() {
    return routerTarget;
  }

  // Nothing is sent without a tracker or with an empty item list. Whether this is the first page
  // is judged from currentPage.
  private void sendPageTrack(SearchResultDTO result, ArrayList<SearchResultDTO.SearchResultItem> items) {
    if (pageTracker != null) {
      // 如果数据不正常，不上传埋点
      if (CollectionUtils.isNotEmpty(items)) {
        pageTracker.trackPage(currentPage == 1, result.pageTrackData, items);
      }
    }
  }

  // Page 1 picks e_name by total count: 0 gives the no-result event, 1 to 4 the few-results event,
  // and 5 or more the normal list event. For example, 3 results gives the few-results event.
  // Without a tracker, the send is stored in pendingTask, and a newer first page replaces any
  // older pending one.
  public void trackSearchResult(final SearchResultDTO result, final ArrayList<SearchResultDTO.SearchResultItem> items) {
    if (result.page == 1) {
      SearchTracker.trackSearchCount(keyword, result.searchTotalCount, routerTarget);
      trackParams.put("city", CityLocationHelper.getInstance().getCityName());
      if (result.searchTotalCount == 0) {
        trackParams.put("e_name", "商品列表_无结果");
      } else if (result.searchTotalCount < 5) {
        trackParams.put("e_name", "商品列表_少结果");
      } else {
        trackParams.put("e_name", "商品列表");
      }
      if (pageTracker == null) {
        pendingTask = new Runnable() {
          @Override public void run() {
            sendPageTrack(result, items);
          }
        };
      } else {
        sendPageTrack(result, items);
      }
    }
  }

  // Builds a new PageTracker on each call. trackParams is created only on the first call, so
  // router, biz_type and keyword hold the values from that moment.
  @Override public List<PageListener> getPageListener() {
    List<PageListener> list = new ArrayList<>();
    pageTracker = new PageTracker(mPullToRefreshRecycleView);
    if (trackParams == null) {
      trackParams = new androidx.collection.ArrayMap<>();
      trackParams.put("router", routerTarget);
      trackParams.put("biz_type", "shenghuo");
      trackParams.put("keyword", keyword);
    }
    pageTracker.setExtraParams(trackParams);
    list.add(pageTracker);

    // The deferred first-page track runs once, now that pageTracker is set. It is then cleared so
    // it is not sent again.
    if (pendingTask != null) {
      pendingTask.run();
      pendingTask = null;
    }

    return list;
  }
}

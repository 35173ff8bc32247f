/*
 * Shows a paged list of overseas mart shows for one category filter and keeps it filled from the
 * network. onCreateView builds the list, the empty view and a footer banner image, then calls
 * refresh() for page 1. refreshListener passes each page-1 result to the host OverseaThemeActivity
 * and replaces the list contents. The load-more helper asks for page pageIndex + 1 through
 * loadMoreListener, which appends the rows. Both paths share the single request field, the
 * martShows list that backs the adapter, and the hasMore and pageIndex counters.
 */
package com.valsaro.minebex.oversea.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.AutoLoadMoreListAnalyzer;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.activitys.OverseaThemeActivity;
import com.valsaro.minebex.oversea.adapter.MartShowDetailAdapter;
import com.valsaro.minebex.oversea.model.OveaseaBrandsAndProductsModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.request.GetOverseaByCatRequest;
import com.valsaro.minebex.oversea.utils.OverseaNavigator;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表
 */
@PageAnalyse
public class OverseaThemeFragment extends BaseFragment {

    /**
     * Public filter values read each time buildRequest runs; a null or empty value is sent as an
     * empty string, and sourceName is only used to build the adapter's filter key.
     */
    public String category; // 分类
    public String subCategory;// 二级分类
    public String sortOrder;
    public String overseaId;// 品牌ID
    public String sourceName;

    /**
     * Most recent request; buildRequest replaces it on every call, and refresh and load more then
     * set its page and listener.
     */
    private GetOverseaByCatRequest request;
    // UI
    protected AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected MartShowDetailAdapter adapter;
    protected EmptyView emptyView;
    private BackToTopButton backToTopButton;

    /**
     * hasMore comes from the last response and decides whether load more may run; pageIndex is the
     * last page shown, reset to 1 by refresh and raised by each successful load more.
     */
    protected boolean hasMore;
    protected int pageIndex;
    private int pageSize = 20;
    private int screenWidth;//屏幕的宽
    OverseaGuidance guidance;//正品宣教
    /**
     * The adapter is built on this list instance, so it is cleared and appended in place and never
     * reassigned.
     */
    List<OverseaMartShow> martShows = new ArrayList<>();

    public OverseaThemeFragment() {
    }

    /**
     * Handles page 1: the casts require the host to be OverseaThemeActivity, which gets the whole
     * result and has its pull-refresh scroll view stopped before the list is rebuilt.
     */
    private RequestListener<OveaseaBrandsAndProductsModel> refreshListener = new SimpleListener<OveaseaBrandsAndProductsModel>() {

        @Override
        public void onSuccess(OveaseaBrandsAndProductsModel result) {
            ((OverseaThemeActivity) getActivity()).applyBrandsAndProducts(result);
            ((OverseaThemeActivity) getActivity()).pullRefreshScrollView.onRefreshComplete();
            // With title "Shoes" and sourceName "home" the key is "Shoes_home".
            String filterString = result.mTitle + "_" + sourceName;

            adapter.pageName = "OverseaThemeFragment";
            adapter.filterKey = filterString;
            adapter.category = result.mTitle;
            OverseaThemeFragment.this.pageIndex = 1;
            martShows.clear();

            adapter.tabName = category;

            // An empty or missing show list leaves martShows cleared and switches the empty view
            // to the no-recommendation image and text.
            OverseaThemeFragment.this.hasMore = result.mHasMore;
            if (result != null && result.mOverseaMartShows != null && result.mOverseaMartShows.size() > 0) {
                martShows.addAll(result.mOverseaMartShows);
            } else {
                emptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_recom, -1, -1, null);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            // Runs after success or error and stops the list's refresh indicator.
            listView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            // Nothing is updated once the fragment has no activity.
            if (getActivity() == null)
                return;
            handleException(e);

            // The failure state offers a retry that calls refresh again and shows the fetching
            // state.
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refresh();
                    emptyView.resetAsFetching();
                }
            });

        }
    };

    /**
     * Handles later pages by appending to martShows; because pageIndex only grows on success, a
     * failed load retries the same page number.
     */
    private RequestListener<OveaseaBrandsAndProductsModel> loadMoreListener = new SimpleListener<OveaseaBrandsAndProductsModel>() {

        @Override
        public void onSuccess(OveaseaBrandsAndProductsModel result) {
            OverseaThemeFragment.this.pageIndex++;
            OverseaThemeFragment.this.hasMore = result.mHasMore;

            if (result != null && result.mOverseaMartShows != null && result.mOverseaMartShows.size() > 0) {
                martShows.addAll(result.mOverseaMartShows);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onComplete() {
            // Ends the load-more footer's loading state.
            listView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() == null)
                return;
            handleException(e);
            // Marks the footer as failed so the user can try the load again.
            listView.onLoadMoreFailed();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.oversea_fragment_theme, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> base) {
                refresh();
            }
        });
        // Pulling the list itself is turned off, so the refresh listener above only fires if the
        // mode is changed.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        // canLoadMore returns hasMore; onLoadMore requests page pageIndex + 1 with the append
        // listener.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (buildRequest() != null) {
                    request.setPage(pageIndex + 1);
                    request.setRequestListener(loadMoreListener);
                    addRequestToQueue(request);
                }
            }
        });

        adapter = new MartShowDetailAdapter(getActivity(), martShows);
        listView.setAdapter(adapter);

        backToTopButton = (BackToTopButton) mFragmentView.findViewById(R.id.back_top);
        backToTopButton.attachToList(listView, 10);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        //正品宣教
        screenWidth = OverseaUiUtils.getScreenWidth(AppGlobals.getApplication());
        if (ConfigManager.getInstance().getOverseaGuidances() != null) {
            guidance = ConfigManager.getInstance().getOverseaGuidances();
        } else {
            guidance = new OverseaGuidance();
            guidance.mImg = "";
            guidance.mWidth = screenWidth;
            guidance.mHeight = guidance.mWidth * 300 / 750;
        }
        final CustomImageView imageView = new CustomImageView(getContext());
        int width = screenWidth;
        int height = 0;
        // The banner keeps the guidance's aspect ratio at full screen width, e.g. guidance 750 x
        // 300 on a 1080 px screen gives 432 px; zero sizes fall back to 305/750, giving 439 px.
        if (guidance != null && guidance.mHeight != 0 && guidance.mWidth != 0) {
            height = width * guidance.mHeight / guidance.mWidth;
        } else {
            height = width * 305 / 750;
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到H5
                OverseaNavigator.openWebView(getActivity(), guidance.mUrl);
                analyse("正品宣导_点击");
            }
        });

        imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageRequest imageRequest = ImageLoader.with(OverseaThemeFragment.this).load(guidance.mImg);
        // The bundled slogan drawable is shown when loading fails or the result is not a Bitmap.
        imageRequest.loadListener = new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String reason) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object bitmap) {
                if (bitmap != null && bitmap instanceof Bitmap) {
                    imageView.setImageBitmap((Bitmap) bitmap);
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.oversea_img_slogan));
                }
            }
        };
        imageRequest.fetch();
        // Added to the inner list's footer, so the banner sits below every show row.
        loadMoreListView.addFooterView(imageView);

        // Loads page 1 as soon as the view exists.
        refresh();
        return mFragmentView;
    }

    /**
     * Always builds and returns a new request holding the four filter parameters, and adds
     * gender_age only when a signed-in user's info is available.
     */
    private GetOverseaByCatRequest buildRequest() {
        if (request != null && !request.isFinished) {
            request = null;
        }
        request = new GetOverseaByCatRequest();
        request.mUrlParams.put("cat", !TextUtils.isEmpty(category) ? category : "");
        request.mUrlParams.put("sub_cat", !TextUtils.isEmpty(subCategory) ? subCategory : "");
        request.mUrlParams.put("sort", !TextUtils.isEmpty(sortOrder) ? sortOrder : "");
        request.mUrlParams.put("oversea_id", !TextUtils.isEmpty(overseaId) ? overseaId : "");
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        if (userInfo != null) {
            request.mUrlParams.put("gender_age", String.valueOf(userInfo.mGenderAgeKey));
        }
        return request;
    }

    public void refresh() {
        if (buildRequest() != null) {
            // Scrolls back to the top before page 1 replaces the rows.
            listView.getRefreshableView().setSelection(0);
            request.setPage(1);
            request.setRequestListener(refreshListener);
            addRequestToQueue(request);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        // Gives the page analytics one list analyzer, tagged with the current category under
        // "cat".
        List<PageListener> list = new ArrayList<PageListener>();
        ListViewPageListener item = new AutoLoadMoreListAnalyzer(listView);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cat", category);
        item.setExtraParams(params);
        list.add(item);
        return list;
    }
}

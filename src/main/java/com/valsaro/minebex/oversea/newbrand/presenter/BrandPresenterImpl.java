/*
 * Drives a brand item list screen. The constructor reads brand and top ids from the launching
 * intent, maps each row model class to a view provider on a multi-type adapter, and starts the
 * first-page request. The first-page listener rebuilds the list as a brand header, an item-list
 * title, a filter bar and the item rows, and caches the filter panel, the filter bar elements and
 * the recommendation rows for later loads. The load-more listener appends further pages. Sort and
 * filter choices live in fields that every new request reads, and both request paths share
 * mBrandRequest, so only one request is started while another is unfinished.
 */
package com.valsaro.minebex.oversea.newbrand.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.marshowlibs.recyclerview.mutiltype.MultiTypeAdapter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaBrandItemList;
import com.valsaro.minebex.oversea.model.OverseaRacommendData;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.oversea.newbrand.NewBrandContract;
import com.valsaro.minebex.oversea.newbrand.OverseaNewBrandAdapter;
import com.valsaro.minebex.oversea.newbrand.OverseaNewBrandFilterAdapter;
import com.valsaro.minebex.oversea.newbrand.brandfilter.BrandFilterPanel;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.BrandFilterItemViewProvider;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.BrandInfoItemViewProvider;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.BrandListItemViewProvider;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.BrandTitleItemViewProvider;
import com.valsaro.minebex.oversea.newbrand.itemviewproviders.NewBrandRecommendItemProvider;
import com.valsaro.minebex.oversea.newbrand.model.BrandFilter;
import com.valsaro.minebex.oversea.newbrand.model.BrandInfo;
import com.valsaro.minebex.oversea.newbrand.model.BrandTitle;
import com.valsaro.minebex.oversea.newbrand.model.FilterElement;
import com.valsaro.minebex.oversea.request.GetOverseaBrandItemRequest;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.utils.Conditions;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public final class BrandPresenterImpl implements NewBrandContract.FilterPresenter {

    /**
     * Parsed from the "mid" extra and sent as the mid of every request; it stays 0 when the extra
     * is absent or not all digits.
     */
    int mBrandId;
    /**
     * Attached to requests only when nonzero.
     */
    int mTopId;
    NewBrandContract.NewBrandView mView;
    /**
     * Seeded from the oversea_info extra, then overwritten by each first-page result; getCategory
     * uses it.
     */
    String desc;

    MultiTypeAdapter mAdapter;
    private OverseaNewBrandFilterAdapter mFilterAdapter;

    BrandFilterPanel mFilterPanel;
    List<FilterElement> mFilterElements;
    BrandFilter mBrandFilter;

    /**
     * The request in flight or last sent; its isFinished flag decides whether loadData or load
     * more may start a new one.
     */
    GetOverseaBrandItemRequest mBrandRequest;

    /**
     * Set by every successful result and returned by the load-more helper's canLoadMore.
     */
    boolean mHasMore;
    String mCountryName;
    /**
     * Page number of the last result; load more asks for mPage + 1.
     */
    int mPage;

    /**
     * Sort key of every request, replaced by a selected filter element's sort when that is
     * nonempty.
     */
    String mSort = "hot";
    /**
     * Category id and confirmed value ids copied from the filter panel in setLoading, then sent
     * with every later request.
     */
    int mFilterType;
    List<Integer> mFilterIds;

    /**
     * Passed to OverseaUiUtils.formatPrice with 100 as the second argument; 0 leaves the price
     * phrase out of getCategory.
     */
    int mPrice;
    String mBrandTitle;
    String mPromotion;

    /**
     * Filled by parseRecommendations from a first page and added to the list by
     * appendRecommendations once no more pages remain.
     */
    private BrandTitle mRecommendTitle;
    private List<OverseaRacommendData> mRecommendList;

    // 第一次加载回调
    private RequestListener<OverseaBrandItemList> mFirstPageListener =
            new RequestListener<OverseaBrandItemList>() {
                @Override
                public void onSuccess(OverseaBrandItemList brandItemResult) {
                    if (brandItemResult != null) {//数据能取到
                        // The panel is built from the first result's category list only once, so
                        // later reloads keep the same panel and its selections.
                        if (mFilterPanel == null) {
                            mFilterPanel = new BrandFilterPanel(mView, brandItemResult.mBrandCatLit);
                        }
                        // Defaults to an empty list, so addAll below adds no item rows when the
                        // result has none.
                        List<OverseaMartShow> shows = new ArrayList<>();
                        if (brandItemResult.mOverseaMartShows != null && brandItemResult.mOverseaMartShows.size() != 0) {//数据能取到
                            shows = brandItemResult.mOverseaMartShows;
                            //默认取第一个的图片
                            mShareImage=shows.get(0).mImg;
                        }

                        mView.showToast(brandItemResult.mBrand);
                        mPrice = brandItemResult.mPrice;
                        mBrandTitle = brandItemResult.mBrandTitle;
                        mPromotion = brandItemResult.mPromotion;
                        desc = brandItemResult.mDesc;
                        mCountryName = brandItemResult.mCountryName;

                        mPage = brandItemResult.mPage;
                        mHasMore = brandItemResult.mHasMore;

                        // Clearing first rebuilds the whole list, so a reload after a sort or
                        // filter change leaves no rows from the previous result.
                        mAdapter.clear();
                        // Must run before appendRecommendations below, which reads the title and
                        // list filled here.
                        parseRecommendations(brandItemResult);
                        BrandInfo brandInfo = new BrandInfo();
                        brandInfo.brandId = brandItemResult.mBrandId;
                        brandInfo.eventId = brandItemResult.mEventId;
                        brandInfo.mainImg = brandItemResult.mLogo;
                        brandInfo.icon = brandItemResult.mCircleIcon;
                        brandInfo.countryDesc = brandItemResult.mCountryName;
                        brandInfo.title = brandItemResult.mBrandTitle;
                        brandInfo.promotion = brandItemResult.mBrandPromotion;
                        // Rows go in the order brand header, item-list title, filter bar, items;
                        // getPage reports the filter bar's index in this list.
                        mAdapter.add(brandInfo);

                        BrandTitle brandTitle = new BrandTitle();
                        brandTitle.icon = brandItemResult.mItemListIcon;
                        brandTitle.title = brandItemResult.mItemListTitle;
                        mAdapter.add(brandTitle);
                        // 缓存筛选滚动项的结构
                        if (mFilterElements == null) {
                            // Built only once, so later reloads reuse these elements and keep
                            // their selected and animation flags.
                            mFilterElements = new ArrayList<>();
                            mFilterElements.add(new FilterElement("推荐", 0, true, "price_asc"));
                            mFilterElements.add(new FilterElement("销量", 0, false, "sale_desc"));
                            mFilterElements.add(new FilterElement("价格", 1, false, "price"));
                            mFilterElements.add(new FilterElement("筛选", 2, false, ""));
                        }
                        // 缓存筛选结构
                        if (mBrandFilter == null) {
                            mBrandFilter = new BrandFilter();
                            mBrandFilter.filterElements = mFilterElements;
                        }
                        // The same mBrandFilter instance is added on each reload, so indexOf in
                        // getPage can find it.
                        mAdapter.add(mBrandFilter);
                        mAdapter.addAll(shows);

                        // A result with no further pages gets the recommendation rows at once,
                        // since canLoadMore will return false.
                        if (!brandItemResult.mHasMore) {
                            appendRecommendations();
                        }
                    }
                    // Runs even for a null result, so the adapter's load is still marked finished.
                    mAdapter.notifyDataSetChanged();
                    mAdapter.onLoadFinished();
                }

                @Override
                public void onError(Exception e) {
                    mView.showError(e);
                }

                @Override
                public void onComplete() {
                    // Runs in onComplete, after either success or error.
                    mView.hideLoading();
                }
            };
    String mShareImage;

    /**
     * Requests page 1 with the current sort and filters through mFirstPageListener; showAnimate is
     * passed on to the view's loading state.
     */
    private void loadData(boolean showAnimate) {
        // 避免重复的请求
        if (mBrandRequest != null && !mBrandRequest.isFinished) {
            // The call is dropped, not queued; fields changed before it are read by whichever
            // request starts next.
            return;
        }
        mBrandRequest = new GetOverseaBrandItemRequest();
        mView.setLoadingState(true,showAnimate);
        mBrandRequest.setPage(1)
                .setMid(mBrandId)
                .setSort(mSort)
                .setCids(mFilterType)
                .setVids(mFilterIds)
                .setRequestListener(mFirstPageListener);
        // topId is attached only when one came with the intent extras.
        if (mTopId != 0) {
            mBrandRequest.setTopId(mTopId);
        }
        mView.startRequest(mBrandRequest);
    }

    /**
     * The view calls follow a fixed order: showEmpty, adapter setup, handing the adapters to the
     * view, and the first load last, once mAdapter exists.
     */
    public BrandPresenterImpl(NewBrandContract.NewBrandView view) {
        mView = view;
        mView.showEmpty();
        Bundle bundle = mView.getActivity().getIntent().getExtras();
        if (Conditions.isNonNull(bundle)) {
            // Concatenating with "" turns a number or a string extra into text for parseInt;
            // isValidId admits only nonempty digit strings, so "42" gives 42 while "-1" or "abc"
            // leave the id at 0.
            if (isValidId(bundle.get("mid"))) {
                mBrandId = Integer.parseInt("" + bundle.get("mid"));
            }
            if (isValidId(bundle.get("topId"))) {
                mTopId = Integer.parseInt("" + bundle.get("topId"));
            }
            // The launching show's country name and description fill the share text until a first
            // page replaces them.
            if (bundle.get("oversea_info") != null && bundle.get("oversea_info") instanceof OverseaMartShow) {
                OverseaMartShow show = (OverseaMartShow) bundle.get("oversea_info");
                mCountryName = show.mCountryName;
                desc = show.mDesc;
            }
        }
        // Both adapters start with null data; rows come from the first-page listener.
        mAdapter = new OverseaNewBrandAdapter(mView.getActivity(), null, mBrandId);
        mFilterAdapter = new OverseaNewBrandFilterAdapter(mView.getActivity(), null, view);

        // Every model class the listeners add has a provider here: BrandFilter, BrandInfo,
        // OverseaMartShow, OverseaRacommendData and BrandTitle.
        mAdapter.register(BrandFilter.class, new BrandFilterItemViewProvider(mView.getActivity(), mFilterAdapter));
        mAdapter.register(BrandInfo.class, new BrandInfoItemViewProvider(mView.getActivity()));
        mAdapter.register(OverseaMartShow.class, new BrandListItemViewProvider(mView));
        mAdapter.register(OverseaRacommendData.class, new NewBrandRecommendItemProvider(mView.getActivity()));
        mAdapter.register(BrandTitle.class, new BrandTitleItemViewProvider(mView.getActivity()));

        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                // Skipped while a request is unfinished; mLoadMoreListener is a field initialized
                // before the constructor body runs, so it is already set here.
                if (mBrandRequest == null || mBrandRequest.isFinished) {
                    mBrandRequest = new GetOverseaBrandItemRequest();
                    mBrandRequest.setPage(mPage + 1)
                            .setMid(mBrandId)
                            .setSort(mSort)
                            .setCids(mFilterType)
                            .setVids(mFilterIds)
                            .setRequestListener(mLoadMoreListener);
                    if (mTopId != 0) {
                        mBrandRequest.setTopId(mTopId);
                    }
                    mView.startRequest(mBrandRequest);
                }
            }
        });
        mView.setListAdapter(mAdapter);
        mView.setFilterAdapter(mFilterAdapter);
        mView.addListAdapter(mAdapter);
        // The initial load runs without animation.
        loadData(false);
    }

    // 筛选栏在列表中的位置，取不到时默认为 2
    @Override
    public int getPage() {
        try {
            // indexOf gives -1 while the filter bar is not yet in the list; the fallback 2 is used
            // only when the lookup throws, such as on a null data list.
            return mAdapter.mData.indexOf(mBrandFilter);
        } catch (Exception e) {
        }
        return 2;
    }

    @Override
    public int getPageSize() {
        return mBrandId;
    }

    /**
     * Checks toString, so numeric and string extras are both accepted; Integer 7 and "7" pass,
     * while "" and "7a" fail.
     */
    private static boolean isValidId(Object obj) {
        return obj != null && !TextUtils.isEmpty(obj.toString()) && TextUtils.isDigitsOnly(obj.toString());
    }

    @Override
    public void reset() {
        // Reloads from page one with the current sort and filters, without animation.
        loadData(false);
    }

    @Override
    public String getCategory() {
        // The country phrase always comes first, and StringBuilder appends the text null when no
        // country name is set; the description and price phrases follow only when present.
        StringBuilder sb = new StringBuilder();
        sb.append(mCountryName).append("直采，");
        if (!TextUtils.isEmpty(desc)) {
            sb.append(desc).append("，");
        }
        if (mPrice != 0) {
            sb.append(OverseaUiUtils.formatPrice(mPrice, 100)).append("元起！");
        }
        return sb.toString();
    }

    @Override
    public String getKeyword() {
        // The brand id is appended as the bid query parameter.
        return "http://m.shop.example/oversea/oversea-list.html?bid=" + mBrandId;
    }

    @Override
    public String getShareImage() {
        // Null until a first page with at least one item arrives, then that page's first item
        // image; a later first page with no items keeps the previous image.
        return mShareImage;
    }

    @Override
    public String getRegion() {
        // Resource title plus brand title, with the promotion and the express-information text
        // added only when a promotion is set; getBrandType builds the same text.
        final StringBuilder stringBuilder = new StringBuilder(AppGlobals.getApplication()
                .getResources().getString(R.string.oversea_share_title) + mBrandTitle);
        if (!TextUtils.isEmpty(mPromotion)) {
            stringBuilder.append("，").append(mPromotion).append("，");
            stringBuilder.append(AppGlobals.getApplication()
                    .getResources().getString(R.string.oversea_express_information));
        }
        return stringBuilder.toString();
    }

    @Override
    public String getBrandType() {
        final StringBuilder stringBuilder = new StringBuilder(AppGlobals.getApplication()
                .getResources().getString(R.string.oversea_share_title) + mBrandTitle);
        if (!TextUtils.isEmpty(mPromotion)) {
            stringBuilder.append("，").append(mPromotion).append("，");
            stringBuilder.append(AppGlobals.getApplication()
                    .getResources().getString(R.string.oversea_express_information));
        }
        return stringBuilder.toString();
    }

    @Override
    public void selectFilter(FilterElement filterElement) {
        // A null element changes nothing and starts no reload.
        if (filterElement==null) {
            return;
        }

        if (mFilterAdapter != null) {
            // pos indexes the filter adapter's list; an out-of-range pos skips the highlight, but
            // the sort may still change and the list still reloads.
            int pos = filterElement.pos;
            if (mFilterAdapter.mData != null && mFilterAdapter.mData.size() != 0
                    && pos < mFilterAdapter.mData.size() && pos >= 0) {
                // 单选：只保留当前点击项为选中
                for (FilterElement element : mFilterAdapter.mData) {
                    element.selected = false;
                }
                mFilterAdapter.mData.get(pos).selected = true;
                mFilterAdapter.notifyDataSetChanged();
            }
        }
        // An element with an empty sort, like the one built with "", keeps the current mSort but
        // still triggers a reload.
        if (!TextUtils.isEmpty(filterElement.sort)) {
            mSort = filterElement.sort;
        }
        // Resets the bar's animation flags without notifying the adapter; the notify above has
        // already run.
        setAnimateState("rotateback", false);
        loadData(true);
    }

    @Override
    public void setLoading(boolean filterSeleted) {
        if (mFilterPanel == null) {
            return;
        }
        // Both values apply to every later request, including load-more pages, until setLoading
        // runs again.
        this.mFilterType = mFilterPanel.catId;
        this.mFilterIds = mFilterPanel.confirmedVids;
        // Writes the same filterSeleted value to every element in the bar.
        if (mFilterAdapter.mData != null && mFilterAdapter.mData.size() != 0) {
            for (FilterElement element : mFilterAdapter.mData) {
                element.filterSeleted = filterSeleted;
            }
            mFilterAdapter.notifyDataSetChanged();
        }
        setAnimateState("rotateback", false);
        loadData(true);
    }

    @Override
    public void clearFilters() {
        // Nothing to toggle before a first page has built the panel.
        if (mFilterPanel == null) {
            return;
        }
        if (mFilterPanel.brands == null || mFilterPanel.brands.size() == 0) {
            ToastUtils.showShortToast("没有筛选信息");
            return;
        }
        // A true result from hide() means the panel is now closed, and the arrows rotate back;
        // otherwise the panel is shown with a slide-in animation and the arrows rotate.
        if (mFilterPanel.hide()) {
            setAnimateState("rotateback", true);
        } else {
            setAnimateState("rotate", true);
            if (mFilterPanel.brands != null && mFilterPanel.brands.size() != 0) {
                // 展开筛选面板
                mFilterPanel.view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mFilterPanel.activity, R.anim.oversea_anim_push_top_in);
                mFilterPanel.view.startAnimation(animation);
            } else {
                ToastUtils.showShortToast("没有筛选信息");
            }
        }
    }

    /**
     * Writes one state to each cached element in mFilterElements, which mBrandFilter also holds;
     * only the filter adapter is notified, and only when asked.
     */
    private void setAnimateState(String state, boolean notifyDataChange) {
        // Before the first page there are no elements, so nothing changes.
        if (mFilterElements == null || mFilterElements.size() == 0) {
            return;
        }
        for (FilterElement element : mFilterElements) {
            element.animateState = state;
        }
        if (notifyDataChange) {
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasMore() {
        // Returns false when no panel exists; otherwise it rotates the arrows back and returns
        // what hide() returns.
        if (mFilterPanel == null) {
            return false;
        }
        setAnimateState("rotateback", true);
        return mFilterPanel.hide();
    }


    //加载更多回调
    RequestListener<OverseaBrandItemList> mLoadMoreListener =
            new RequestListener<OverseaBrandItemList>() {
                @Override
                public void onSuccess(OverseaBrandItemList brandItemResult) {
                    // A null result or item list is ignored, and mPage and mHasMore stay
                    // unchanged, so a further load more asks for the same page.
                    if (brandItemResult == null || brandItemResult.mOverseaMartShows == null) {
                        return;
                    }
                    mPage = brandItemResult.mPage;
                    mAdapter.addAll(brandItemResult.mOverseaMartShows);
                    mHasMore = brandItemResult.mHasMore;
                    // Recommendations follow the items of the last page.
                    if (!mHasMore) {
                        appendRecommendations();
                    }
                    mAdapter.notifyDataSetChanged();
                    mAdapter.onLoadFinished();
                }

                @Override
                public void onError(Exception e) {
                    // The adapter is told the load failed before the view shows the error.
                    mAdapter.onLoadFailed2();
                    mView.showLoadError(e);
                }

                @Override
                public void onComplete() {
                    // refresh runs after both success and error.
                    mView.refresh();
                }
            };

    /**
     * Called from both listeners when no more pages remain; it adds nothing if
     * parseRecommendations kept no rows.
     */
    final void appendRecommendations() {
        if (mRecommendTitle != null) {
            mAdapter.add(mRecommendTitle);
        }
        if (mRecommendList != null && mRecommendList.size() > 0) {
            mAdapter.addAll(mRecommendList);
        }
    }

    /**
     * Returns early when the result has no recommendation shows, which leaves the title and list
     * from any earlier load in place.
     */
    final void parseRecommendations(OverseaBrandItemList itemList) {
        if (itemList.mRecommendShows == null || itemList.mRecommendShows.size() == 0) {
            return;
        }
        mRecommendTitle = new BrandTitle();
        mRecommendTitle.icon = itemList.mRecommendIcon;
        mRecommendTitle.title = itemList.mRecommendTitle;

        // The list is reused and cleared, so a reload does not repeat entries.
        if (mRecommendList == null) {
            mRecommendList = new ArrayList<>();
        } else {
            mRecommendList.clear();
        }
        // 以item的数量为3为保底要求
        for (OverseaRacommendData racommendData : itemList.mRecommendShows) {
            // Groups with a null item list or fewer than three items are dropped; with group sizes
            // 5, 2 and 3, the first and third are kept.
            if (racommendData.mOverseaRecomItems != null &&
                    racommendData.mOverseaRecomItems.size() >= 3) {
                mRecommendList.add(racommendData);
            }
        }
    }
}

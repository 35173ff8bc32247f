/*
 * Holds the state of one search screen: keyword, sort, paging, the category, welfare, price and
 * property filters, and tracking data. It turns that state into GetSearchItemRequest objects and
 * folds each server response back into it before telling a SearchCallback. refresh sends page 1
 * through refreshCallback, which replaces the result list and every filter list; loadMoreCallback
 * appends later pages and ends paging; couponCallback forwards coupon JSON. The public fields are
 * shared with views such as FilterPanel, so setOrder and filter changes need to happen before
 * refresh for buildRequest to pick them up.
 */
package com.valsaro.minebex.search.logic;

import android.text.TextUtils;

import com.minebex.android.hbautumn.template.TemplateManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.BabyInfo;
import com.valsaro.minebex.search.model.FilterBrand;
import com.valsaro.minebex.search.model.FilterCate;
import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.model.FilterWelfare;
import com.valsaro.minebex.search.model.Maisha;
import com.valsaro.minebex.search.model.MaishaItem;
import com.valsaro.minebex.search.model.PromotionInfo;
import com.valsaro.minebex.search.model.SearchBannerBrandAds;
import com.valsaro.minebex.search.model.SearchCommonWord;
import com.valsaro.minebex.search.model.SearchItemList;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.search.model.SearchResultItemStore;
import com.valsaro.minebex.search.request.GetSearchCouponListRequest;
import com.valsaro.minebex.search.request.GetSearchItemRequest;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SearchController {

    /**
     * Static, so all controllers share it; each constructor call overwrites it with the current
     * popup setting.
     */
    public static boolean sExperimentEnabled;
    public String keyword;
    public String searchUrl;
    // 底部追加的商品
    public List<Object> appendItems = new ArrayList<>();
    /**
     * Rows per request page; setOrder switches it between 20 for item search and 30 for shop
     * search, and buildRequest reads it for each request.
     */
    private int pageSize = 20;
    /**
     * 1-based page of the last successful load; refresh resets it to 1 and load-more takes the
     * server's page number.
     */
    public int pageIndex = 1;
    // 是否还有更多
    public boolean hasMore = true;
    public boolean pending;
    public String catId;
    /**
     * Set only by setOrder, to "shop" for shop search and to empty otherwise; buildRequest prefers
     * it over bizSource as the request source.
     */
    private String searchScope;
    public String cidParam;
    public String catName;
    public String sourceFilter;
    public String categoryTag;
    public String bizSource;
    public int[] extraCids;
    public String extraKeyword;
    public String extraCategory;
    public String extraFilter;//促销活动筛选
    public GetSearchItemRequest itemRequest;
    public GetSearchCouponListRequest couponRequest;
    private RequestListener<SearchItemList> refreshCallback;
    public RequestListener<SearchItemList> loadMoreCallback;
    public RequestListener<JsonObject> couponCallback;
    public SearchCallback listener;
    // 搜索结果id
    String searchId = "default";
    // 当前排序字段
    public String order;
    public String orderLabel;

    public String sortParam;
    public String shopParam;
    // 搜索时的商品埋点数据
    public String pageTrackData;
    // 搜索页面埋点参数
    public Map<String, Object> trackParams = new HashMap<>();

    /**
     * The server's list layout is applied only on the first successful refresh, so later refreshes
     * keep whatever layout is current.
     */
    boolean firstLoad = true;

    public boolean homeFlag;
    // Set when the search was opened from a category page.
    public boolean fromCategory;

    public List<SearchCommonWord> commonWords;

    public List<Object> items = new ArrayList<>();

    public List<SearchResultItemStore> stores = new ArrayList<>();

    /**
     * Sent on every request as 1 or 0 and updated from each refresh result.
     */
    boolean filterSellout = false;

    // 所有可用的分类
    public List<FilterCate> cateList = new ArrayList<>();
    public List<FilterWelfare> welfareList = new ArrayList<>();
    List<FilterBrand> brandList = new ArrayList<>();

    /**
     * Held already divided by 100 from the server values; 0 for both means no price range, which
     * FilterPanel treats as no price filter.
     */
    public long priceMin = 0;
    public long priceMax = 0;

    // 未选中任何分类时使用的分类id
    public int[] defaultCids;

    /**
     * Layout codes come from the first refresh's list type string; e.g. "1-2" gives propShowType
     * "1" and listShowType "2".
     */
    public String propShowType = "3";
    // 单列双列标记
    public String listShowType = "2";

    // 已选中的属性 pid -> 选中值id
    public LinkedHashMap<String, Integer> selectedProps = new LinkedHashMap<>();

    public List<FilterProp> propList = new ArrayList<>();

    public Maisha maisha;
    public String forecastData;
    public SearchBannerBrandAds brandAds;
    public PromotionInfo promotionInfo;

    public int propertyCid;
    public int recommendType;

    public String extraParam;
    public String extraValue;

    public int showProfile = 0;
    public int babyIndex = 0;
    public List<BabyInfo> babyInfos = new ArrayList<>();
    public BabyInfo selectedBaby;
    // 完善资料
    public boolean needCompleteProfile;

    public String recommendTitle;

    /**
     * Splits an underscore-joined string into ints and skips empty segments, so "12__34_" gives
     * [12, 34]. Returns null for null or empty input, and also for a string made only of
     * underscores, since split then yields no elements. Each segment is converted by
     * AppUtils3.parseIntSafe.
     */
    public static int[] parseIntArray(String ids) {
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] split = ids.split("_");
        if (split.length == 0) {
            return null;
        }

        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                result.add(AppUtils3.parseIntSafe(split[i]));
            }
        }

        int[] finalResult = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            finalResult[i] = result.get(i);
        }

        return finalResult;
    }

    /**
     * Starts in comprehensive order ("hot") with its label and builds the three listeners. The
     * listeners read and write this controller's fields when a response arrives, not at
     * construction.
     */
    public SearchController(SearchCallback callback) {
        this.listener = callback;
        this.order = "hot";
        this.orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_comprehensive);

        sExperimentEnabled = SearchPopupHelper.isPopupEnabled();
        refreshCallback = new RequestListener<SearchItemList>() {
            @Override
            public void onComplete() {
                listener.OnRefreshComplete();
            }

            @Override
            public void onSuccess(SearchItemList result) {
                try {
                    // A failure to register templates is printed and swallowed, so the rest of the
                    // result still reaches the list.
                    if (result.templates != null) {
                        TemplateManager.getInstance().addTemplate(result.templates);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 处理maisha相关
                if (result.mMaishaItems != null && !result.mMaishaItems.isEmpty()) {
                    for (MaishaItem maishaItem : result.mMaishaItems) {
                        SearchResultItem item = new SearchResultItem();
                        item.mMaishaItem = maishaItem;
                        item.mIId = maishaItem.mid;
                        item.mItemTrackData = maishaItem.mItemTrackData;

                        // Server positions are 1-based: position 3 inserts at index 2, and any
                        // position past the end appends. Inserts run in response order, so an
                        // earlier insert shifts the index of later items.
                        int position = maishaItem.position - 1;
                        if (position >= result.mSearchItems.size()) {
                            result.mSearchItems.add(item);
                        } else {
                            result.mSearchItems.add(position, item);
                        }
                    }
                }


                // A refresh replaces the list: shop search fills it with stores, and item search
                // fills it with items, including the entries inserted above.
                items.clear();
                // 处理店铺内搜索
                if (isShopSearch()) {
                    if (result.mStores != null) {
                        items.addAll(result.mStores);
                    }
                } else {
                    if (result.mSearchItems != null) {
                        items.addAll(result.mSearchItems);
                    }
                }

                // Recommend type 1 clears earlier append items even when the result has none; a
                // non-null append list always replaces the old one.
                if (result.mSearchRecommendType == 1) {
                    appendItems.clear();
                }
                if (result.mAppendItems != null) {
                    appendItems.clear();
                    appendItems.addAll(result.mAppendItems);
                }

                // The server may override the requested sort; an empty value keeps the current
                // order.
                if (!TextUtils.isEmpty(result.mSort)) {
                    order = result.mSort;
                }

                searchId = result.mSearchId;
                pageTrackData = result.mPageTrackData;
                recommendType = result.mSearchRecommendType;
                commonWords = result.mSearchCommonWords;
                maisha = result.mMaisha;
                recommendTitle = result.mSearchRecommendTitle;

                pageIndex = 1;
                // More pages exist only when the server reported a page size and its total exceeds
                // what is loaded; e.g. count 45 with 20 items gives true. Any append items turn
                // paging off.
                hasMore = result.mPageSize != 0 && result.mCount > items.size();

                if (result.mAppendItems != null && !result.mAppendItems.isEmpty()) {
                    hasMore = false;
                }

                needCompleteProfile = result.mNeedCompleteProfile;
                filterSellout = result.mFilterSellout;

                propertyCid = result.mPropertyCid;
                cateList = result.mCateList;
                welfareList = result.mWelfareList;
                // 如果福利A点亮的，不点亮全部
                if (welfareList != null && !welfareList.isEmpty()) {
                    // Decides whether index 0, the catch-all entry, stays lit. A selected entry
                    // with a non-zero wid sets false and stops the loop; every other pass sets
                    // true. E.g. [all selected, wid 5 selected] ends false, and [all selected, wid
                    // 5 unselected] ends true.
                    boolean allLight = false;
                    for (FilterWelfare welfare : welfareList) {
                        if (welfare.mSelected && welfare.mWid != 0) {
                            allLight = false;
                            break;
                        } else {
                            allLight = true;
                        }
                    }
                    // 如果没有符合
                    welfareList.get(0).mSelected = allLight;
                }
                // 如果分类A点亮的，不点亮全部
                if (cateList != null && !cateList.isEmpty()) {
                    // Same rule for categories: a selected entry with a non-zero cid unlights
                    // index 0; otherwise index 0 is lit.
                    boolean allLight = false;
                    for (FilterCate cate : cateList) {
                        if (cate.mSelected && cate.mCid != 0) {
                            allLight = false;
                            break;
                        } else {
                            allLight = true;
                        }
                    }
                    // 如果没有符合
                    cateList.get(0).mSelected = allLight;
                }
                brandList = result.mBrandList;

                // 专享筛选项
                // 如果当前已有选中的筛选属性，以选中的属性为主
                if (propList != null && !propList.isEmpty() && result.mPropList != null && !result.mPropList.isEmpty()) {
                    int size = propList.size();
                    for (int i = 0; i < size; i++) {
                        FilterProp filterProp = propList.get(i);
                        if (filterProp.mSelectedId <= 0) {
                            propList.remove(i);
                            size = propList.size();
                            i--;
                        }
                    }

                    size = propList.size();
                    // Each still-selected old property hands its value list to the new property
                    // with the same pid, so a chosen property keeps the value list already shown.
                    for (int i = 0; i < size; i++) {
                        FilterProp filterProp = propList.get(i);
                        String key = filterProp.mPid;
                        int resultSize = result.mPropList.size();
                        for (int j = 0; j < resultSize; j++) {
                            if (TextUtils.equals(result.mPropList.get(j).mPid, key)) {
                                result.mPropList.get(j).mPropValueList = propList.get(i).mPropValueList;
                                break;
                            }
                        }
                    }
                }
                // The new list replaces the old one, and selectedProps is rebuilt in list order
                // from each entry with a positive selected id; that order later fixes the order of
                // the prop string.
                if (result.mPropList != null) {
                    propList.clear();
                    propList.addAll(result.mPropList);
                    selectedProps.clear();
                    for (int i = 0, size = propList.size(); i < size; i++) {
                        if (propList.get(i).mSelectedId > 0) {
                            selectedProps.put(propList.get(i).mPid, propList.get(i).mSelectedId);
                        }
                    }
                }


                // Integer division by 100 truncates, e.g. 12999 becomes 129; buildRequest sends
                // these scaled values back as stored.
                priceMin = result.mPriceMin / 100;
                priceMax = result.mPriceMax / 100;

                showProfile = result.mShowProfile;
                // Profile mode stays on only when the result carries baby entries, and the first
                // entry becomes the selected one; otherwise the mode drops to 0.
                if (showProfile == 1) {
                    babyInfos.clear();
                    babyInfos.addAll(result.mBabyInfos);
                    if (babyInfos == null || babyInfos.isEmpty()) {
                        showProfile = 0;
                    } else {
                        selectedBaby = babyInfos.get(0);
                    }
                }


                // Only the first banner ad is kept; an empty or missing list leaves the previous
                // one in place.
                if (result.mBrandAds != null && !result.mBrandAds.isEmpty()) {
                    brandAds = result.mBrandAds.get(0);
                }


                // 初始化列表排版
                if (firstLoad) {
                    // The list type is a dash-joined pair; a value with fewer than two parts
                    // leaves both layout codes unchanged, and firstLoad is cleared either way.
                    if (!TextUtils.isEmpty(result.mListType)) {
                        String[] tags = result.mListType.split("-");
                        if (tags.length >= 2) {
                            propShowType = tags[0];
                            listShowType = tags[1];
                        }
                    }
                    firstLoad = false;
                }

                forecastData = result.mForecastData;
                promotionInfo = result.mPromotionInfo;

                // Tracking params are merged, not replaced, so earlier keys persist; the event
                // name depends on whether the keyword is empty, i.e. a category browse or a
                // keyword search.
                trackParams.putAll(buildTrackParams());
                if (TextUtils.isEmpty(keyword)) {
                    trackParams.put("e_name", "分类搜索结果页_商品list_曝光");
                } else {
                    trackParams.put("e_name", "搜索结果页_商品list_曝光");
                }

                if (appendItems != null && appendItems.size() > 0) {
                    trackParams.put("type", "少结果");
                }

                // Checked after the append-items case, so a zero-result recommendation overwrites
                // the "type" value.
                if (isRecommendType()) {
                    trackParams.put("type", "零结果");
                }

                listener.OnRefreshSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                listener.OnRefreshError(e);
            }
        };

        loadMoreCallback = new RequestListener<SearchItemList>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(SearchItemList result) {
                // A page size of 0 or less ends paging without touching the list.
                if (result.mPageSize > 0) {
                    // The page number comes from the server rather than being incremented here.
                    pageIndex = result.mPage;
                    searchId = result.mSearchId;
                    pageTrackData = result.mPageTrackData;
                    trackParams.putAll(buildTrackParams());

                    if (TextUtils.isEmpty(keyword)) {
                        trackParams.put("e_name", "分类搜索结果页_商品list_曝光");
                    } else {
                        trackParams.put("e_name", "搜索结果页_商品list_曝光");
                    }

                    if (appendItems != null && appendItems.size() > 0) {
                        trackParams.put("type", "少结果");
                    }

                    if (isRecommendType()) {
                        trackParams.put("type", "零结果");
                    }
                    // Load-more appends to items instead of replacing them.
                    if (isShopSearch()) {
                        if (result.mStores != null) {
                            items.addAll(result.mStores);
                        }

                        if (result.mCount <= stores.size()) {
                            hasMore = false;
                        }
                    } else {
                        // In item mode paging stops once the total count is at most the number of
                        // loaded items; e.g. count 40, with a second page of 20 bringing items to
                        // 40, ends paging.
                        if (result.mSearchItems != null) {
                            items.addAll(result.mSearchItems);
                        }

                        if (result.mCount <= items.size()) {
                            hasMore = false;
                        }
                    }


                } else {
                    hasMore = false;
                }


                listener.OnLoadMoreSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                listener.OnLoadMoreError(e);
            }
        };

        couponCallback = new RequestListener<JsonObject>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(JsonObject result) {
                // Tags the coupon JSON with the keyword current when the response arrives, under
                // "_keyword"; errors go to the shared ErrorHandler instead of the callback.
                result.addProperty("_keyword", keyword);
                listener.OnCouponGet(result);
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
            }
        };

    }

    /**
     * 发起搜索请求
     */
    public void refresh(boolean select) {
        // Notifies the callback first, then finishes any request still in flight before sending a
        // new page-1 request that reports to refreshCallback.
        listener.OnRefreshStart(select);
        if (itemRequest != null && !itemRequest.isFinish()) {
            itemRequest.finish();
        }
        itemRequest = buildRequest(1);
        itemRequest.setRequestListener(refreshCallback);
        RequestSender.send(itemRequest);
    }

    public GetSearchItemRequest buildRequest(int pageIndex) {
        GetSearchItemRequest request = new GetSearchItemRequest();
        // Also stores the new request in itemRequest, so refresh's in-flight check sees whichever
        // request was built last.
        itemRequest = request;
        request.setPage(pageIndex);
        request.setPageSize(pageSize);
        request.setSort(order);
        // For the "hot" order the option carries the user's gender-age key when user info exists;
        // a non-empty extraKeyword set below replaces it.
        if (TextUtils.equals(order, "hot")) {
            MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
            if (userInfo != null) {
                request.setOption(String.valueOf(userInfo.mGenderAgeKey));
            }

        }

        request.setFilterSellout(filterSellout ? 1 : 0);

        if (!TextUtils.isEmpty(keyword)) {
            request.setKeyword(keyword);
        }

        if (!TextUtils.isEmpty(extraKeyword)) {
            request.setOption(extraKeyword);
        }

        if (!TextUtils.isEmpty(cidParam)) {
            request.setChannelType(cidParam);
        }

        if (!TextUtils.isEmpty(sourceFilter)) {
            request.setLimitChannels(sourceFilter);
        }

        // searchScope takes precedence over bizSource; when both are empty no source is set.
        if (!TextUtils.isEmpty(searchScope)) {
            request.setSource(searchScope);
        } else if (!TextUtils.isEmpty(bizSource)) {
            request.setSource(bizSource);
        }
        if (!TextUtils.isEmpty(extraCategory)) {
            request.setTarget(extraCategory);
        }

        String propVids = buildPropString();
        if (!TextUtils.isEmpty(propVids)) {
            request.setPropVids(propVids);
        }

        // Price bounds and the brand, category and welfare id lists are always sent; each id list
        // falls back to [0] when nothing applies.
        request.setPriceMin(priceMin);
        request.setPriceMax(priceMax);

        request.setBrandIds(getFilterIds());

        request.setCatIds(getCateIds());
        request.setWelfares(getWelfareIds());

        request.setIids(sortParam);

        request.setExtraData(shopParam);

        if (!TextUtils.isEmpty(extraFilter)) {
            request.setPromotionType(extraFilter);
        }

        // The selected baby is sent as JSON, or as an empty string when none is selected, together
        // with babyIndex.
        String babyStr = "";
        if (selectedBaby != null) {
            babyStr = GsonUtils.toJson(selectedBaby);
        }
        request.setCloseProfile(babyIndex).setBabyInfo(babyStr);

        return request;
    }

    //实时获取已选分类id
    public List<Integer> getCateIds() {
        // Selected categories with a non-zero cid come first. If there are none, defaultCids are
        // used without duplicates, and if there are none of those either, the list is [0]. E.g.
        // defaultCids {5, 5, 7} with nothing selected gives [5, 7].
        List<Integer> ids = new ArrayList<>();

        if (cateList != null) {
            for (FilterCate cate : cateList) {
                if (cate.mSelected && cate.mCid != 0) {
                    ids.add(cate.mCid);
                }
            }
        }

        if (ids.isEmpty()) {
            if (defaultCids != null && defaultCids.length > 0) {
                for (int i : defaultCids) {
                    if (!ids.contains(i)) {
                        ids.add(i);
                    }
                }
            }
        }

        if (ids.isEmpty()) {
            ids.add(0);
        }

        return ids;
    }

    //实时获取已选福利id
    public List<Integer> getWelfareIds() {
        List<Integer> ids = new ArrayList<>();

        if (welfareList != null) {
            for (FilterWelfare welfare : welfareList) {
                // Unlike categories, the catch-all entry with wid 0 counts too, so a lit "all"
                // entry gives [0], the same as an empty selection.
                if (welfare.mSelected) {
                    ids.add(welfare.mWid);
                }
            }
        }


        if (ids.isEmpty()) {
            ids.add(0);
        }

        return ids;
    }


    //实时获取已选品牌id
    private List<Integer> getFilterIds() {
        List<Integer> ids = new ArrayList<>();

        // Ids come only from extraCids, deduplicated in first-seen order, and [0] stands for none.
        if (extraCids != null && extraCids.length > 0) {
            for (int i : extraCids) {
                if (!ids.contains(i)) {
                    ids.add(i);
                }
            }
        }

        if (ids.isEmpty()) {
            ids.add(0);
        }

        return ids;
    }


    // 选中的属性拼接 如 103:2001,104:2002
    private String buildPropString() {
        if (!selectedProps.isEmpty()) {
            // LinkedHashMap keeps insertion order, so the pairs follow the property list order.
            // Each pair is prefixed with a comma, and substring(1) drops the leading one. An empty
            // map returns null, so buildRequest leaves the field unset.
            Iterator<String> keys = selectedProps.keySet().iterator();
            StringBuilder stringBuilder = new StringBuilder();

            while (keys.hasNext()) {
                String key = keys.next();
                int val = selectedProps.get(key);
                stringBuilder.append(",").append(key).append(":").append(val);
            }

            return stringBuilder.substring(1);
        }
        return null;
    }

    public boolean isRecommendType() {
        return recommendType == 1;
    }

    /**
     * "shop" switches to shop search: it sets the scope, uses 30 per page, resets the sort to
     * "hot" with the store label, and clears append items, selected properties and categories. Any
     * other value returns to item search with 20 per page and uses that value as the sort.
     */
    public void setOrder(String order) {
        if (TextUtils.equals(order, "shop")) {
            searchScope = order;
            pageSize = 30;
            this.order = "hot";
            this.orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_store);
            if (appendItems != null) {
                appendItems.clear();
            }

            if (selectedProps != null) {
                selectedProps.clear();
            }

            if (cateList != null) {
                cateList.clear();
            }
        } else {
            searchScope = "";
            pageSize = 20;
            this.order = order;
            if (!TextUtils.equals(this.order, "hot")) {

                // The three price variants share one label, and unknown sort names fall back to
                // the comprehensive label.
                if (TextUtils.equals(this.order, "price")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_price);
                } else if (TextUtils.equals(this.order, "price_desc")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_price);
                } else if (TextUtils.equals(this.order, "price_asc")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_price);
                } else if (TextUtils.equals(this.order, "sale_num")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_sell_num);
                } else if (TextUtils.equals(this.order, "new_goods_sort")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_new);
                } else if (TextUtils.equals(this.order, "shop")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_store);
                } else if (TextUtils.equals(this.order, "credit_sort")) {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_credit);
                } else {
                    orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_comprehensive);
                }
            } else {
                orderLabel = AppGlobals.getApplication().getResources().getString(R.string.search_order_comprehensive);
            }
        }
    }


    public boolean isShopSearch() {
        return TextUtils.equals(searchScope, "shop");
    }

    public boolean isTwoColumn() {
        return TextUtils.equals(listShowType, "2");
    }

    public boolean isHomeSource() {
        // True for the "home" business source unless homeFlag is set.
        if (TextUtils.equals(bizSource, "home") && !homeFlag) {
            return true;
        }
        return false;
    }

    public Map<String, Object> buildTrackParams() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("router", "bb/search/item_search_keyword");
        // A category browse has no keyword, so the category name is reported in its place.
        eventMap.put("keyword", TextUtils.isEmpty(keyword) ? catName : keyword);
        eventMap.put("biz_type", bizSource);
        eventMap.put("source", bizSource);
        eventMap.put("rank_name", orderLabel);
        eventMap.put("tab", order);
        eventMap.put("search_id", searchId);
        eventMap.put("search_type", isShopSearch() ? "mall" : "item");
        eventMap.put("cat_name", catName);
        eventMap.put("cat", catId);
        eventMap.put("page_track_data", pageTrackData);
        // Only layout code "1" reports as "1"; every other code reports as "0".
        eventMap.put("list_show_type", TextUtils.equals(listShowType, "1") ? "1" : "0");
        eventMap.put("prop_show_type", propShowType);
        return eventMap;
    }

    /**
     * Receives refresh and load-more results after the controller has updated its own fields, and
     * also receives coupon JSON.
     */
    public interface SearchCallback {
        void OnRefreshStart(boolean enableClick);

        void OnRefreshSuccess(SearchItemList result);

        void OnRefreshError(Exception e);

        void OnRefreshComplete();

        void OnLoadMoreStart();

        void OnLoadMoreSuccess(SearchItemList result);

        void OnLoadMoreError(Exception e);

        void OnCouponGet(JsonObject result);
    }

    public String joinWelfareNames(String delim) {
        // Joins the names of selected welfares with a non-zero wid using delim. deleteCharAt
        // removes one trailing character, which strips the final delimiter when delim is a single
        // character.
        StringBuilder names = new StringBuilder();
        if (welfareList == null) {
            return names.toString();
        }

        for (FilterWelfare wf : welfareList) {
            if (wf.mSelected && wf.mWid != 0) {
                names.append(wf.mName)
                        .append(delim);
            }
        }
        if (!TextUtils.isEmpty(names)) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

    public String joinPropNames(String delim) {
        StringBuilder names = new StringBuilder();
        if (propList == null) {
            return names.toString();
        }

        for (FilterProp filterProp : propList) {
            // Only properties that have both a name and a selected name are listed, as
            // name:selected.
            if (!TextUtils.isEmpty(filterProp.mName) && !TextUtils.isEmpty(filterProp.mSelectedName)) {
                names.append(filterProp.mName)
                        .append(":")
                        .append(filterProp.mSelectedName)
                        .append(delim);
            }
        }
        if (!TextUtils.isEmpty(names)) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }


    public String joinCateNames(String delim, boolean includeAll) {
        StringBuilder names = new StringBuilder();
        if (cateList == null) {
            return names.toString();
        }

        // With includeAll the catch-all entry (cid 0) is listed when selected; otherwise only
        // specific categories are listed.
        for (FilterCate cate : cateList) {
            if (cate.mSelected) {
                if (includeAll) {
                    names.append(cate.mName)
                            .append(delim);
                } else {
                    if (cate.mCid != 0) {
                        names.append(cate.mName)
                                .append(delim);
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(names)) {
            names.deleteCharAt(names.length() - 1);
        }
        return names.toString();
    }

}

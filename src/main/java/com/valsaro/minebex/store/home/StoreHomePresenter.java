/*
 * Drives loading of a store's home page and pushes the results to a StoreHomeView. A refresh in
 * any mode other than 3 resets paging and first loads the store header through StoreTopLoader. On
 * success the header data is stored and the first goods page is requested. StoreListCallback then
 * assembles header sections, hot-sale and decoration blocks and the goods into one list, and sends
 * the coupon request. Mode 3 only fetches the next goods page. Sort, filter and paging fields are
 * read each time a list request is built.
 */
package com.valsaro.minebex.store.home;

import android.text.TextUtils;

import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.model.ShareInfo;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.store.home.model.CategoryItemModel;
import com.valsaro.minebex.store.home.model.CategoryRecommendModel;
import com.valsaro.minebex.store.home.model.CouponItemList;
import com.valsaro.minebex.store.home.model.CouponModel;
import com.valsaro.minebex.store.home.model.DecorationModel;
import com.valsaro.minebex.store.home.model.HotSaleItemModel;
import com.valsaro.minebex.store.home.model.HotSaleModel;
import com.valsaro.minebex.store.home.model.HotSpotListHolder;
import com.valsaro.minebex.store.home.model.PasswordInfoModel;
import com.valsaro.minebex.store.home.model.StoreDefaultModel;
import com.valsaro.minebex.store.home.model.StoreFlagModel;
import com.valsaro.minebex.store.home.model.StoreListModel;
import com.valsaro.minebex.store.home.model.StorePlaceholderModel;
import com.valsaro.minebex.store.home.model.StoreTitleSubtitleModel;
import com.valsaro.minebex.store.home.model.StoreTopModel;
import com.valsaro.minebex.store.home.request.GetCouponListRequset;
import com.valsaro.minebex.store.home.request.GetStoreListRequest;

import java.util.ArrayList;
import java.util.List;

public final class StoreHomePresenter extends StoreHomeBase {

    String sortType = "hot"; // 排序模式
    String filterKey = ""; // 筛选字段
    int sortMode; // 筛选模式
    String filterValue; // 筛选值

    /**
     * Set from each list response. pageIndex advances only while more pages remain, so it always
     * names the next page to request.
     */
    public boolean hasMore = false; // 是否还有更多商品可以加载
    int pageIndex = 1;

    private String shopName;
    String sellerUid; // 店铺id

    private GetStoreListRequest storeListRequest; // 店铺商品列表请求
    private StoreTopLoader storeTopLoader; // 店铺头部请求
    StoreTopModel.Data storeTopData; // 店铺头部数据
    CouponListLoader couponLoader; // 店铺券实时接口

    ShareInfo shareInfo; // 店铺分享内容
    // 热点店铺类目列表
    List<CategoryItemModel> categoryItems;

    StoreHomeView listener;


    private StoreTopLoader.StoreTopListener storeTopListener = new StoreTopLoader.StoreTopListener() {
        /**
         * 店铺头部接口成功后，用获得的数据设置页头信息，并加载第一页商品
         */
        @Override
        public void onStoreTopLoaded(final StoreTopModel storeTopModel, int mode) {
            // Stored before the list loads because StoreListCallback reads storeTopData when it
            // builds a non-3 page.
            storeTopData = storeTopModel.data;

            StoreHomePresenter.this.loadStoreList(mode);
        }

        @Override
        public void onStoreTopError(int mode) {
            if (listener == null) {
                return;
            }
            listener.onLoadError(mode);
        }
    };

    private CouponListLoader.CouponListListener couponListener = new CouponListLoader.CouponListListener() {
        @Override
        public void onCouponListLoaded(final CouponItemList couponList) {
            if (listener != null) {
                listener.onCouponList(couponList);
            }
        }
    };

    /**
     * Starts with sort "hot", no filter and page 1. Both loaders are created once and reused by
     * every refresh.
     */
    public StoreHomePresenter(StoreHomeView view, String sellerUid, String shopName) {
        this.listener = view;
        this.sellerUid = sellerUid;
        this.shopName = shopName;
        this.sortMode = 0;
        this.filterValue = "";

        storeTopLoader = new StoreTopLoader(storeTopListener);
        couponLoader = new CouponListLoader(couponListener);
    }

    public void refresh(int mode) {
        // A refresh is dropped while the previous goods request is unfinished, so a new load never
        // starts over a page still in flight.
        if (storeListRequest != null) {
            if (!storeListRequest.isFinish()) {
                return;
            }
        }
        if (listener != null) {
            listener.onLoadStart(mode);
        }
        // 加载更多
        if (mode == 3) {
            // Mode 3 is load more: pageIndex is kept and the next page is requested directly.
            loadStoreList(mode);
        } else {
            // Other modes restart at page 1 and reload the header first; the goods list follows
            // from onStoreTopLoaded.
            pageIndex = 1;
            hasMore = false;
            storeTopLoader.loadStoreTop(sellerUid, shopName, filterKey, mode);
        }
    }

    void loadStoreList(int mode) {
        // Each load builds a fresh request from the current fields; sortMode is sent as
        // filterType.
        storeListRequest = new GetStoreListRequest();
        storeListRequest.shopId = sellerUid;
        storeListRequest.page = pageIndex;
        storeListRequest.sortType = sortType;
        storeListRequest.filterType = sortMode;
        storeListRequest.filterValue = filterValue;

        // The callback captures mode, so the response is handled the way the triggering refresh
        // asked for.
        StoreListCallback storeListCallback = new StoreListCallback(mode);
        storeListRequest.setRequestListener(storeListCallback);
        RequestSender.send(storeListRequest);
    }

    /**
     * 店铺商品列表接口请求回调
     */
    final class StoreListCallback implements RequestListener {
        private StoreHomePresenter owner = StoreHomePresenter.this;
        private int mode;

        public StoreListCallback(int mode) {
            this.mode = mode;
        }

        @Override
        public final void onComplete() {
            owner.listener.onLoadSuccess(mode);
        }

        @Override
        public final void onError(Exception exception) {
            if (owner.listener != null) {
                owner.listener.onLoadError(mode);
            }
        }

        /**
         * 店铺页分页瀑布流item成功
         */
        @Override
        public final void onSuccess(Object object) {
            StoreListModel storeListModel = (StoreListModel) object;
            if (storeListModel == null || storeListModel.data == null) {
                return;
            }
            // Example: page 1 returning hasMore = 1 moves pageIndex to 2, so the next mode 3 load
            // fetches page 2. hasMore = 0 leaves pageIndex as it is and sets hasMore false.
            owner.hasMore = (storeListModel.data.hasMore != 0);
            if (owner.hasMore) {
                owner.pageIndex++;
            }

            // Mode 3 calls onListCleared and then hands the view only this page's items.
            if (mode == 3) {
                StoreListModel.Data data = storeListModel.data;
                if (data.items != null && owner.listener != null) {
                    owner.listener.onListCleared();
                    owner.listener.onItemsLoaded(data.items, data.mPageTrackData);
                }
            } else {
                StoreTopModel.Data model = owner.storeTopData;
                StoreListModel.Data listData = storeListModel.data;
                int mode = this.mode;
                owner.shareInfo = model.mShareInfo;
                // Items are added in display order: optional title tips, store info, a coupon
                // slot, the valid seller promotion and moment, a placeholder, an optional
                // promotion block, then the hot-sale and decoration blocks, the goods title, the
                // flag row and the goods.
                List<BizModel2> preItems = new ArrayList<>();
                boolean hasIm = model.storeInfo.hasIm;
                Conditions.isNotNull(model.mDecoration.mDecorationInfo);
                if (model.titleTips != null) {
                    preItems.add(model.titleTips);
                }
                preItems.add(model.storeInfo);
                // An empty CouponItemList fills the coupon slot. The coupon list requested at the
                // end of this method reaches the view separately through onCouponList.
                preItems.add(new CouponItemList());
                if (model.mSellerPromotionModel != null && model.mSellerPromotionModel.isValidity()) {
                    preItems.add(model.mSellerPromotionModel);
                }
                if (model.mMomentModel != null && model.mMomentModel.isValidity()) {
                    preItems.add(model.mMomentModel);
                }
                preItems.add(new StorePlaceholderModel());
                if (model.mPromotionModel != null && model.mPromotionModel.isValidity()) {
                    // A StoreDefaultModel goes before the promotion, in the same way insertHeaders
                    // puts one before each title.
                    preItems.add(new StoreDefaultModel());
                    preItems.add(model.mPromotionModel);
                }
                HotSaleModel hotSaleInfo = model.hotSaleInfo;
                List<BizModel2> midItems1 = new ArrayList<>();
                if (hotSaleInfo != null) {
                    int hotSize = hotSaleInfo.hotItems.size();
                    // 只有1个商品时不显示热销和副标题
                    if (hotSize != 1) {
                        //插入商品流副标题横幅
                        midItems1.add(new StoreTitleSubtitleModel(hotSaleInfo.title, hotSaleInfo.titleIcon));
                        // 商品数量为单数时，去掉最后一个商品
                        if (hotSize % 2 == 0) {
                            // An even count is added whole. An odd count drops the last item, so 5
                            // hot items show 4. An empty list still adds the title banner, because
                            // 0 is not 1.
                            midItems1.addAll(hotSaleInfo.hotItems);
                        } else {
                            // subList(0, hotSize - 1) is a view of hotItems, and addAll copies its
                            // elements into midItems1.
                            midItems1.addAll(hotSaleInfo.hotItems.subList(0, hotSize - 1));
                        }

                        // Tags the hot-sale items just added with the section's page track data.
                        StoreHomePresenter.setPageTrackData(midItems1, hotSaleInfo.mPageTrackData);
                    }
                }
                DecorationModel.DecorationInfo decorationInfo = model.mDecoration.mDecorationInfo;
                List<BizModel2> midItems2 = new ArrayList<>();
                if (decorationInfo != null) {
                    midItems2.add(new StoreTitleSubtitleModel(decorationInfo.title, decorationInfo.titleIcon));
                    midItems2.add(new HotSpotListHolder(decorationInfo.decorationItems));
                }

                // positionPriority 1 puts hot sale before decoration; any other value puts
                // decoration first.
                if (listData.positionPriority == 1) {
                    preItems.addAll(midItems1);
                    preItems.addAll(midItems2);
                } else {
                    preItems.addAll(midItems2);
                    preItems.addAll(midItems1);
                }
                preItems.add(new StoreTitleSubtitleModel(listData.saleTitle, listData.saleTitleIcon));
                preItems.add(new StoreFlagModel(listData.hasNewItem != 0, listData.newTabIcon, listData.isByFilter));
                preItems.addAll(listData.items);

                // Runs after every title banner is in place, so each banner, including the goods
                // title, gets its StoreDefaultModel.
                preItems = StoreHomePresenter.insertHeaders(preItems);
                if (owner.listener != null) {
                    owner.listener.onListCleared();
                    // After clearing, the view gets the full list, then the sticky coupon and the
                    // new-items tab. Mode 4 then triggers onRefreshStart, followed by the category
                    // recommendation and the password info.
                    owner.listener.onStoreItemsLoaded(preItems, hasIm, model.mStoreTitle, listData.mPageTrackData);
                    owner.listener.onCoupon(model.stickyCouponInfo);
                    owner.listener.onNewItemsTab(new StoreFlagModel(listData.hasNewItem != 0, listData.newTabIcon, listData.isByFilter));
                    if (mode == 4) {
                        owner.listener.onRefreshStart();
                    }
                    owner.listener.onCategoryRecommend(model.mCategoryRecommend);
                    if (model.storeInfo != null) {
                        owner.listener.onPasswordInfo(model.storeInfo.passwordInfoModel);
                    }
                }
                // Category items are taken and pushed only in mode 1; other modes keep the earlier
                // categoryItems.
                if (mode == 1) {
                    owner.categoryItems = model.categoryItems;
                    if (owner.listener != null) {
                        owner.listener.onCategoryItems(owner.categoryItems);
                    }
                }

                // 请求店铺券
                CouponListLoader couponLoader = owner.couponLoader;
                String sellerUid = owner.sellerUid;
                // Each first-page build replaces the loader's request with a new one for this
                // seller and scene.
                couponLoader.couponRequest = new GetCouponListRequset();
                BaseApiRequest request = couponLoader.couponRequest;
                request.mUrlParams.put("seller_uid", sellerUid);
                request.mUrlParams.put("scene", "coupon_module_wpshop");
                // couponLoader.new binds the callback to that loader, so results go to the
                // loader's listener and then to couponListener.
                couponLoader.couponRequest.setRequestListener(couponLoader.new CouponListCallback());
                RequestSender.send(couponLoader.couponRequest);
            }
        }
    }

    /**
     * 设置pageTrackData
     */
    static void setPageTrackData(List<BizModel2> items, String pageTrackData) {
        // Null or empty track data leaves the items untouched. Only HotSaleItemModel entries are
        // tagged, so the title banner in the same list is skipped.
        if (TextUtils.isEmpty(pageTrackData))
            return;
        for (BizModel2 item : items) {
            if (item instanceof HotSaleItemModel) {
                ((HotSaleItemModel) item).pageTrackData = pageTrackData;
            }
        }
    }

    /**
     * Returns a new list with a StoreDefaultModel before every StoreTitleSubtitleModel, leaving
     * the input as it was. For example, [A, Title, B] becomes [A, Default, Title, B].
     */
    static List<BizModel2> insertHeaders(List<BizModel2> list) {
        List<BizModel2> topList = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) instanceof StoreTitleSubtitleModel) {
                topList.add(new StoreDefaultModel());
            }
            topList.add(list.get(index));
        }
        return topList;
    }

    public interface StoreHomeView {
        void onRefreshStart();

        /**
         * 加载开始
         */
        void onLoadStart(int mode);

        /**
         * 类目浮层推荐入口回调
         */
        void onCategoryRecommend(CategoryRecommendModel categoryItem);

        void onCouponList(CouponItemList couponList);

        void onCoupon(CouponModel coupon);

        void onPasswordInfo(PasswordInfoModel password);

        void onNewItemsTab(StoreFlagModel newItemTabModel);

        void onCategoryItems(List<CategoryItemModel> categoryItems);

        void onItemsLoaded(List<? extends BizModel2> items, String pageTrackData);

        void onStoreItemsLoaded(List<BizModel2> items, boolean hasIm, String title, String pageTrackData);

        /**
         * 填充新数据前清空列表
         */
        void onListCleared();

        /**
         * Called from the goods request's onComplete.
         */
        void onLoadSuccess(int mode);


        void onLoadError(int mode);
    }
}

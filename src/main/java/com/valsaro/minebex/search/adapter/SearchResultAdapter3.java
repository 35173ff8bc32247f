/*
 * Backs the search result list: it holds a flat list of result objects and turns them into four
 * kinds of row, namely a two-column grid row pairing consecutive SearchResultItems, a single
 * product row, a product row drawn from its attached MaishaItem, and a store row with up to three
 * of its products. Every holder gets the same ItemClickListener built in the constructor, so taps
 * from any row come back here. Each tap is tracked through SearchTracker and then opens a detail
 * page or ad target, or, in one category mode, returns a result to the caller. Ad product clicks
 * also send an encrypted JSON log on a background thread. The public controller supplies tracking
 * parameters, display and sort labels and category state, and must be set before the list is shown
 * or tapped, since nothing here checks it for null.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.fragment.SearchResultFragment;
import com.valsaro.minebex.search.holder.DoubleItemHolder2;
import com.valsaro.minebex.search.holder.MaishaItemHolder;
import com.valsaro.minebex.search.holder.SearchResultItemHolder;
import com.valsaro.minebex.search.holder.SearchResultStoreHolder;
import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.logic.SearchPopupHelper;
import com.valsaro.minebex.search.logic.SearchTracker;
import com.valsaro.minebex.search.model.MaishaItem;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.search.model.SearchResultItemStore;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.Response;

public final class SearchResultAdapter3 extends BaseDataAdapter<Object> {

    /**
     * Single listener shared by every holder created in getView; it is assigned only in the
     * constructor.
     */
    private ItemClickListener itemClickListener;
    /**
     * Read by click handling and getView without a null check, so it must be assigned before the
     * adapter is attached or any row is tapped.
     */
    public SearchController controller;
    /**
     * When true, product clicks are tracked under the few-results recommendation event instead of
     * the normal list event, and getCount ignores fullListMode.
     */
    boolean sparseResults = false;
    /**
     * Only read by getCount: with sparseResults false it makes the count equal the data size even
     * in grid mode.
     */
    boolean fullListMode = false;
    /**
     * Defaults to true; while set, every SearchResultItem position reports view type 0 and
     * getCount pairs items into rows.
     */
    boolean gridMode = true;

    /**
     * Callback contract through which the row holders report taps back to this adapter.
     */
    public interface ItemClickListener {
        /**
         * @param item     item，可以是SearchResultItem、MaishaItem或SearchResultItemStore
         * @param position 点击位置
         */
        void onItemClick(Object item, int position);

        /**
         * Reports a tap on one of the products shown inside a store row, passing both the store
         * and the tapped product.
         */
        void onStoreProductClick(SearchResultItemStore store, int position, SearchResultItem item);

        /**
         * Reports a tap on the find-similar action of a product.
         */
        void onSimilarClick(SearchResultItem item);
    }

    public SearchResultAdapter3(Activity activity) {
        super(activity, new ArrayList());
        // The runtime class of the tapped item picks the path: MaishaItem opens its ad,
        // SearchResultItem is tracked and then opens its detail page or returns a result, and a
        // store opens its target through AdRouter. Any other object is ignored.
        itemClickListener = new ItemClickListener() {

            @Override
            public void onItemClick(Object item, int position) {
                // A MaishaItem tap sends one list click event carrying its id, position and track
                // data, then opens its ad.
                if (item instanceof MaishaItem) {
                    Map<String, Object> trackParams = controller.buildTrackParams();
                    MaishaItem maishaItem = (MaishaItem) item;
                    trackParams.put("item_id", maishaItem.mid);
                    trackParams.put("position", position);
                    trackParams.put("item_track_data", maishaItem.mItemTrackData);
                    SearchTracker.track("event_click", "搜索结果页_商品list_点击", trackParams);

                    SearchPopupHelper.openMaishaAd(mActivity, maishaItem);
                } else if (item instanceof SearchResultItem) {
                    SearchResultItem resultItem = (SearchResultItem) item;

                    // In the quan_er_edit category a tap picks a product for the caller instead of
                    // opening it. Id and price must both be non-zero; they are then returned as
                    // RESULT_OK extras and the activity finishes. Otherwise the tap does nothing,
                    // and in both cases no tracking happens.
                    if (TextUtils.equals(controller.categoryTag, "quan_er_edit")) {
                        if (resultItem.mIId != 0 && resultItem.mPrice != 0) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("product_id", resultItem.mIId);
                            bundle.putInt("price", resultItem.mPrice);
                            intent.putExtras(bundle);
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                            return;
                        }
                        return;
                    }

                    // An item counts as an ad only when its biz type is present and differs from
                    // search; null or search means a regular result.
                    boolean isAd = true;
                    if (resultItem.mBizType == null || TextUtils.equals(resultItem.mBizType, "search")) {
                        isAd = false;
                    }

                    Map<String, Object> trackParams = controller.buildTrackParams();
                    // This local copy shadows the field for the rest of this branch.
                    boolean sparseResults = SearchResultAdapter3.this.sparseResults;
                    boolean isRecType = controller.isRecommendType();
                    // Joins category and welfare filter names with a comma, skipping empty parts:
                    // categories a,b with welfare c give a,b,c; welfare c alone gives c; both
                    // empty give an empty string.
                    StringBuilder builder = new StringBuilder();
                    String cateNames = controller.joinCateNames(",", false);
                    String welfareNames = controller.joinWelfareNames(",");
                    if (!TextUtils.isEmpty(cateNames)) {
                        builder.append(cateNames);
                        if (!TextUtils.isEmpty(welfareNames)) {
                            builder.append(",");
                            builder.append(welfareNames);
                        }
                    } else if (!TextUtils.isEmpty(welfareNames)) {
                        builder.append(welfareNames);
                    }
                    String categoryNames = builder.toString();
                    // Chooses between the category-search and plain search click event below.
                    boolean pending = controller.pending;

                    trackParams.put("item_type", resultItem.mEventType);
                    trackParams.put("item_id", resultItem.mIId);
                    trackParams.put("product_id", resultItem.mPid);
                    trackParams.put("position", position);
                    trackParams.put("item_track_data", resultItem.mItemTrackData);//上报跟踪数据
                    trackParams.put("isPrivilege", resultItem.mSptMemberCard);
                    trackParams.put("filter_name",categoryNames);

                    // The sparse, recommend and ad events are independent, so one tap can emit
                    // several of them; the normal list event fires only when neither sparse nor
                    // recommend mode is on.
                    if (sparseResults) {
                        SearchTracker.track("event_click", "搜索结果页_少结果_推荐商品list_点击", trackParams);
                    }

                    if (isRecType) {
                        SearchTracker.track("event_click", "搜索结果页_零结果_推荐商品list_点击", trackParams);
                    }

                    if (isAd) {
                        // A copy, so the ad-only keys stay out of trackParams, which is reused for
                        // the normal list event after this.
                        Map<String, Object> adTrackParams = new HashMap<>();
                        adTrackParams.putAll(trackParams);
                        adTrackParams.put("ad_type", resultItem.mBizType);
                        // Ad details are added only when the item carries ad info; otherwise the
                        // event goes out with the ad type alone.
                        if (resultItem.mAdInfo != null) {
                            adTrackParams.put("customer_id", resultItem.mAdInfo.mCustomerId);
                            adTrackParams.put("ad_id", resultItem.mAdInfo.mAdId);
                            adTrackParams.put("campaign_id", resultItem.mAdInfo.mCampaignId);
                            adTrackParams.put("cost", resultItem.mAdInfo.mCost);
                            adTrackParams.put("bid_id", resultItem.mAdInfo.mBidId);
                        }
                        SearchTracker.track("event_click", "搜索结果页_广告商品list_点击", adTrackParams);
                    }

                    //非少结果页。展示商品点击
                    if (!sparseResults &&!isRecType){
                        if (pending){
                            SearchTracker.track("event_click", "分类搜索结果页_商品list_点击", trackParams);
                        }else {
                            SearchTracker.track("event_click", "搜索结果页_商品list_点击", trackParams);
                        }
                    }

                    // ^=========KEY POINT~推全参数！！！！！=========^
                    if (isAd) {
                        // Builds a separate log payload for ad clicks. Both casts to
                        // SearchResultActivity mean this path needs that activity, or a
                        // ClassCastException is thrown.
                        final Map<String, Object> logParams = new HashMap<>();
                        logParams.put("device_id", DeviceInfo2.getUdid(AppGlobals.getApplication()));
                        logParams.put("userid", String.valueOf(UserSessionManager.getUserInfo().mUId));
                        logParams.put("ts", String.valueOf(TimeUtils.elapsedSince(0L)));
                        logParams.put("keyword", ((SearchResultActivity) mActivity).keyword);
                        logParams.put("ad_type", resultItem.mBizType);

                        // Page track data comes from the SearchResultFragment if the switcher
                        // holds one; otherwise an empty string is sent.
                        Fragment fragment = ((SearchResultActivity) mActivity).fragmentSwitcher.findFragment(SearchResultFragment.class.getName());
                        String pageTrackData = "";
                        if (fragment != null && fragment instanceof SearchResultFragment) {
                            pageTrackData = ((SearchResultFragment) fragment).mPageTrackData;
                        }
                        logParams.put("page_track_data", pageTrackData);
                        logParams.put("item_track_data", resultItem.mItemTrackData);
                        logParams.put("isPrivilege", resultItem.mSptMemberCard);
                        if (resultItem.mAdInfo != null) {
                            logParams.put("customer_id", resultItem.mAdInfo.mCustomerId);
                            logParams.put("ad_id", resultItem.mAdInfo.mAdId);
                            logParams.put("campaign_id", resultItem.mAdInfo.mCampaignId);
                            logParams.put("cost", resultItem.mAdInfo.mCost);
                            logParams.put("bid_id", resultItem.mAdInfo.mBidId);
                        }

                        // Serialized on the UI thread, so the worker thread only reads a finished
                        // string.
                        Gson gson = new Gson();
                        final String gsonStr = gson.toJson(logParams);
                        // Encryption and upload run on a new thread for each ad click, so the
                        // network call does not delay the tap. Any exception there is caught and
                        // dropped, and the detail page opens either way.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    SecureRandom random = new SecureRandom();

                                    // 创建一个DESKeySpec对象
                                    DESKeySpec desKey = new DESKeySpec(Consts.DES_KEY.getBytes());

                                    // 创建一个密匙工厂 ， 然后用它把DESKeySpec转换成一个SecretKey对象
                                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

                                    SecretKey key = keyFactory.generateSecret(desKey);

                                    // Cipher对象实际完成加密操作
                                    Cipher cipher = Cipher.getInstance("DES");

                                    // 用密匙初始化Cipher对象
                                    cipher.init(Cipher.ENCRYPT_MODE, key, random);

                                    // Payload bytes also use the default charset; the ciphertext
                                    // is sent as Base64.DEFAULT text, which wraps lines every 76
                                    // characters.
                                    byte[] encoded = cipher.doFinal(gsonStr.getBytes());

                                    NetRequest request = new NetRequest();
                                    if (Logger.enabled) {
                                        request.url("http://c1.cdn.example/m6.gif");
                                    } else {
                                        request.url("http://c1.cdn.example/m6.gif");
                                    }
                                    // Sent as a form-urlencoded POST whose body is the Base64 text
                                    // of the encrypted JSON.
                                    request.addHeader("Content-Type", "application/x-www-form-urlencoded");
                                    request.type(NetRequest.RequestType.POST);
                                    request.body(Base64.encode(encoded, Base64.DEFAULT));
                                    // The response is closed without its content being read;
                                    // closing releases the connection.
                                    Response res = RequestSender.execute(request);
                                    if (res != null && res.body() != null) {
                                        res.close();
                                    }

                                } catch (Exception e) {
                                }

                            }
                        }).start();

                    }

                    // Runs for every product tap outside the edit category, ad or not, right after
                    // the log thread starts.
                    SearchPopupHelper.openProductDetail(mActivity, resultItem);
                } else if (item instanceof SearchResultItemStore) {
                    SearchResultItemStore searchResultItemStore = (SearchResultItemStore) item;

                    // Store taps are tracked as type mall with item id 0; the store target is then
                    // wrapped in an Ads object so AdRouter can open it.
                    SearchTracker.trackItemClick(controller.buildTrackParams(), "mall", searchResultItemStore.seller_uid, 0, searchResultItemStore.mItemTrackData, position);

                    Ads ads = new Ads();
                    ads.target = searchResultItemStore.target;
                    AdRouter.openAd(ads, mActivity);
                }
            }

            @Override
            public void onStoreProductClick(SearchResultItemStore resultItemStore, int position, SearchResultItem resultItem) {
                // Tracked as type item with the store's seller id and the product's id, so the
                // event ties the product to its store.
                SearchTracker.trackItemClick(controller.buildTrackParams(), "item", resultItemStore.seller_uid, resultItem.mIId, resultItemStore.mItemTrackData, position);

                SearchPopupHelper.openProductDetail(mActivity, resultItem);
            }

            @Override
            public void onSimilarClick(SearchResultItem searchResultItem) {
                // Adds only the item id to the shared parameters before tracking and opening the
                // similar-items ad.
                Map<String, Object> trackParams = controller.buildTrackParams();
                trackParams.put("item_id", searchResultItem.mIId);
                SearchTracker.track("event_click", "搜索结果页_找相似点击", trackParams);
                SearchPopupHelper.openSimilarAd(mActivity, searchResultItem);
            }
        };
    }

    /**
     * Grid mode reports 0 for any product, whether or not it has a Maisha part. In list mode a
     * product with a MaishaItem is 2, otherwise 1, and stores are always 3. Any other object
     * throws, so the data may hold only these two classes.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof SearchResultItem) {
            SearchResultItem resultItem = (SearchResultItem) item;
            if (gridMode) {
                return 0;
            } else {
                if (resultItem.mMaishaItem != null) {
                    return 2;
                } else {
                    return 1;
                }
            }
        } else if (item instanceof SearchResultItemStore) {
            return 3;
        }
        throw new RuntimeException("impossible type");
    }

    /**
     * Matches the four values getItemViewType returns, 0 to 3, so recycled views are kept apart by
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Null or empty data yields zero rows. Grid mode pairs items and rounds up: 5 items give
     * (5+1)/2 = 3 rows. fullListMode without sparseResults returns the plain size even in grid
     * mode.
     */
    @Override
    public int getCount() {
        if (mData != null && !mData.isEmpty()) {
            if (fullListMode && !sparseResults) {
                return mData.size();
            }
            if (gridMode) {
                return (mData.size() + 1) / 2;
            }
            return mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Each branch reuses convertView only when its tag holds that type's holder class; otherwise
     * it inflates a new view and stores the holder in its tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 0) {//double item做成了list形式，子view由adapter循环。
            DoubleItemHolder2 holder;
            if (convertView == null || !(convertView.getTag() instanceof DoubleItemHolder2)) {
                holder = new DoubleItemHolder2(mActivity, itemClickListener);
                view = holder.createView(parent);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (DoubleItemHolder2) convertView.getTag();
            }

            // Display and sort labels from the controller are pushed into the holder on every
            // bind, since a recycled holder keeps the values set on its last bind.
            String srcType = controller.propShowType;
            String sortType = controller.orderLabel;

            holder.sourceType = srcType;
            holder.sortType = sortType;

            List<Object> mData = this.mData;

            // Row n covers data items 2n and 2n+1. For 5 items, row 2 gives pos0 4 and pos1 5,
            // which equals size 5, so the right cell is cleared.
            int pos0 = position << 1;
            int pos1 = pos0 + 1;

            int size = mData.size();

            // The left item is cast without a type check, so a store at an even index in grid mode
            // throws ClassCastException.
            holder.bindItem(pos0, (SearchResultItem) mData.get(pos0), holder.leftContainer);

            if (pos1 < size && mData.get(pos1) instanceof SearchResultItem) {
                holder.rightContainer.setVisibility(View.VISIBLE);
                holder.bindItem(pos1, (SearchResultItem) mData.get(pos1), holder.rightContainer);
            } else {
                // Removing the views drops stale content from a recycled row, and INVISIBLE rather
                // than GONE keeps the right cell's space in the layout.
                holder.rightContainer.removeAllViews();
                holder.rightContainer.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == 2) {// maisha item
            SearchResultItem item = (SearchResultItem) mData.get(position);
            MaishaItemHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof MaishaItemHolder)) {
                holder = new MaishaItemHolder(mActivity, itemClickListener);
                view = holder.createView(parent);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MaishaItemHolder) convertView.getTag();
            }
            // Binds the attached MaishaItem rather than the outer result, so clicks from this row
            // arrive as MaishaItem and take the Maisha path in onItemClick.
            holder.bind(item.mMaishaItem, position);
        } else if (getItemViewType(position) == 1) {//single item
            SearchResultItem item = (SearchResultItem) mData.get(position);
            SearchResultItemHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof SearchResultItemHolder)) {
                holder = new SearchResultItemHolder(mActivity, itemClickListener);
                view = holder.createView(parent);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SearchResultItemHolder) convertView.getTag();
            }
            String srcType = controller.propShowType;
            String sortType = controller.orderLabel;
            holder.layoutMode = srcType;
            holder.sortType = sortType;
            holder.bind(item, position);
        } else if (getItemViewType(position) == 3) {
            final SearchResultItemStore item = (SearchResultItemStore) mData.get(position);
            SearchResultStoreHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof SearchResultStoreHolder)) {
                holder = new SearchResultStoreHolder(mActivity, itemClickListener);
                view = holder.createView(parent);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SearchResultStoreHolder) convertView.getTag();
            }
            // Store header fields are set directly here instead of through a holder bind method;
            // the subtitle is parsed as HTML.
            ImageLoader.with(holder.context3).load(item.img).into(holder.storeIcon);
            holder.storeTitle.setText(item.title);
            holder.storeSubtitle.setText(Html.fromHtml(item.subtitle));
            // 点击店铺信息区域，按店铺点击处理
            holder.storeInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(item, position);
                }
            });

            // A null or empty product list hides the whole product area.
            if (item.mStoreProducts == null || item.mStoreProducts.isEmpty()) {
                holder.productContainer.setVisibility(View.GONE);
            } else {
                holder.productContainer.setVisibility(View.VISIBLE);
                // With more than two products only the first three are shown. With two or one, the
                // unused slots are bound with null so a recycled row does not keep older products.
                if (item.mStoreProducts.size() > 2) {
                    holder.bindItem(item, item.mStoreProducts.get(0), holder.item1View, position);
                    holder.bindItem(item, item.mStoreProducts.get(1), holder.item2View, position);
                    holder.bindItem(item, item.mStoreProducts.get(2), holder.item3View, position);
                } else if (item.mStoreProducts.size() == 2) {
                    holder.bindItem(item, item.mStoreProducts.get(0), holder.item1View, position);
                    holder.bindItem(item, item.mStoreProducts.get(1), holder.item2View, position);
                    holder.bindItem(item, null, holder.item3View, position);
                } else if (item.mStoreProducts.size() == 1) {
                    holder.bindItem(item, item.mStoreProducts.get(0), holder.item1View, position);
                    holder.bindItem(item, null, holder.item2View, position);
                    holder.bindItem(item, null, holder.item3View, position);
                }
            }
        } else {
            throw new RuntimeException("I don't know! impossible!!!!");
        }
        return view;
    }

}

/*
 * Loads a product's detail and its SKU through two network requests, merges the SKU fields into
 * the detail, and publishes the result through PdtDetailModel observers and a
 * DetailBottomCallback. Either response may arrive first: the SKU waits in model.selectedSku until
 * the detail appears, and onSkuReady acts only once both exist. Group-buy items trigger a third
 * request for recommended groups, and its result publishes the detail again. Delayed UI work goes
 * through the CartTipPresenter handler as message codes 201, 202 and 203.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.PdtGetItemDetailRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailFootBarArea;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.model.ValueHolder;
import com.valsaro.minebex.pdtdetail.recofight.GetRecoFightsRequest;
import com.valsaro.minebex.pdtdetail.recofight.RecoFightList;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.pdtdetail.request.GetItemSKURequest;
import com.valsaro.minebex.pdtdetail.utils.NewerMessageClickListener;
import com.valsaro.minebex.pdtdetail.utils.SaleNoticeToast;
import com.valsaro.minebex.pdtdetail.utils.ViewToggler;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ProductDetailHelper;
import com.valsaro.minebex.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemDetailLoader extends DetailScrollListener {
    /**
     * Assigned in the static block at the end of the class.
     */
    public static final String TAG;
    private RequestListener<String> itemDetailCallback;
    private RequestListener<SKU> skuCallback;
    private RequestListener<RecoFightList> recoFightCallback;
    /**
     * Kept so that requestItemDetail can skip sending while an unfinished request for the same
     * item is already out.
     */
    private PdtGetItemDetailRequest itemDetailRequest;
    private GetItemSKURequest skuRequest;
    /**
     * Kept so that a newer call can finish the previous unfinished request before sending its own.
     */
    private GetRecoFightsRequest recoFightRequest;
    private CartTipPresenter handlerHolder;
    /**
     * Set from outside, and showSaleTips shows nothing while it is null or empty.
     */
    public List<PdtRecommendModel.PdtRecommendItemModel> recommendItems;
    private DetailBottomCallback listener;
    private ShareDialogPresenter overlayHolder;
    private ViewToggler newerMessageBanner;
    private TrackingHelper perfMonitor;

    public ItemDetailLoader(final PdtDetailActivity activity, final PdtDetailModel model, final DetailBottomCallback listener, final CartTipPresenter handlerHolder, final ShareDialogPresenter overlayHolder, final ViewToggler newerMessageBanner, final TrackingHelper perfMonitor) {
        super(activity, model);
        // The callbacks are built before listener and the other fields are assigned below. They
        // read those fields through ItemDetailLoader.this only when a response arrives, so they
        // see the assigned values.
        this.itemDetailCallback = new RequestListener<String>() {
            @Override
            public final void onSuccess(final String json) {
                String tag = TAG;
                ItemDetail itemDetail;
                try {
                    // A parse failure goes to onError, which clears the detail and notifies
                    // observers.
                    itemDetail = GsonUtils.fromJson2(json, ItemDetail.class);
                } catch (Exception e) {
                    onError(e);
                    return;
                }

                // A detail counts as valid only when it parsed and its id is positive, and
                // anything else falls to the invalid-product path at the end.
                if (itemDetail != null && itemDetail.mId > 0) {
                    // 亲子游商品: the trip's own detail page, the fragment the family bundle hands out
                    if (itemDetail.isTravel()) {
                        // The router returns the fragment class, which receives the raw JSON and
                        // the family sale number. The normal path is skipped, so detailHolder
                        // stays unchanged.
                        Class<?> travelPage = (Class<?>) ActionRouter.execute("beibeiaction://minebex/get_travel_detail_fragment");
                        FragmentHelper.addFragment(activity, android.R.id.content, travelPage.getName(), json, model.familySaleNum);
                        return;
                    }
                    final ValueHolder<ItemDetail> detailHolder = ItemDetailLoader.this.detailHolder;
                    // This handles a response for a different item than the one requested. With
                    // itemId 100, mId 200 and count 0, the detail is stored and both requests are
                    // sent again. Once count is nonzero, such a response is dropped.
                    if (ItemDetailLoader.this.model.itemId > 0 && ItemDetailLoader.this.model.itemId != itemDetail.mId) {
                        if (ItemDetailLoader.this.model.count == 0) {
                            detailHolder.value = itemDetail;
                            ItemDetailLoader.this.reload();
                        }
                        return;
                    }
                    // Guarantees a non-null gallery list for the code downstream.
                    if (itemDetail.mCarouselArea.galleryImgs == null) {
                        itemDetail.mCarouselArea.galleryImgs = new ArrayList<>();
                    }

                    if (ItemDetailLoader.this.listener != null) {
                        ItemDetailLoader.this.listener.bindItem(itemDetail);
                    }

                    // Applies an SKU that arrived before this detail, and mergeSku does nothing
                    // while no SKU is held yet.
                    ItemDetailLoader.this.mergeSku(itemDetail, ItemDetailLoader.this.model.selectedSku.value);

                    detailHolder.value = itemDetail;
                    detailHolder.value.mVid = ItemDetailLoader.this.model.vid;

                    // onDetailReady publishes the detail, and onSkuReady acts only if the SKU is
                    // also present, so whichever response comes second updates the cart.
                    ItemDetailLoader.this.onDetailReady();
                    ItemDetailLoader.this.onSkuReady();

                    if (itemDetail.isPinTuan()) {
                        // The reco-fight callback calls onDetailReady on both success and failure,
                        // so group-buy items are published a second time.
                        ItemDetailLoader.this.requestRecoFights(ItemDetailLoader.this.model.itemId);
                    }
                    return;
                }

                // For an invalid or missing item, observers see a null detail and the bottom
                // button shows the invalid-product text.
                ItemDetailLoader.this.detailHolder.value = null;
                ItemDetailLoader.this.model.notifyObservers(ItemDetailLoader.this.detailHolder);
                if (ItemDetailLoader.this.listener != null) {
                    ItemDetailLoader.this.listener.showButton(R.string.invalid_product, -1, null);
                }
            }

            @Override
            public final void onComplete() {
                // Runs only for a loaded detail and a logged-in user. The event, which is the
                // app-level ItemDetail type and not this package's, is posted only when recordIid
                // returns true.
                if (ItemDetailLoader.this.detailHolder.value != null && UserSessionManager.hasSession()) {
                    ItemDetail value = ItemDetailLoader.this.detailHolder.value;
                    if (ProductDetailHelper.recordIid(Integer.toString(value.mId))) {
                        EventBus.getDefault().post(new com.valsaro.minebex.model.ItemDetail());
                    }
                }
            }

            @Override
            public final void onError(final Exception ex) {
                // Clearing the detail and notifying observers lets them drop a stale detail after
                // any failure, including the parse failure above.
                ItemDetailLoader.this.detailHolder.value = null;
                ItemDetailLoader.this.model.notifyObservers(ItemDetailLoader.this.detailHolder);
                ErrorHandler.handleException(ex);
                ex.printStackTrace();
            }
        };
        this.skuCallback = new RequestListener<SKU>() {
            @Override
            public final void onSuccess(final SKU sku) {
                String tag = TAG;
                if (ItemDetailLoader.this.listener != null) {
                    // Called on both success and error, before anything else, so the refresh ends
                    // whatever the outcome.
                    ItemDetailLoader.this.listener.onRefresh();
                }
                if (sku != null) {
                    // Creates the holder lazily, so the SKU can be stored even when the model
                    // started without one.
                    if (ItemDetailLoader.this.model.selectedSku == null) {
                        ItemDetailLoader.this.model.selectedSku = new ValueHolder<SKU>(null);
                    }
                    ItemDetailLoader.this.model.selectedSku.value = sku;
                    final ItemDetail currentDetail = ItemDetailLoader.this.detailHolder.value;
                    // If the detail has not arrived yet, this merge does nothing, and
                    // itemDetailCallback merges selectedSku later.
                    ItemDetailLoader.this.mergeSku(currentDetail, sku);
                    // When the SKU points to another item, the loader switches once. For example,
                    // itemId 100 with mIId 200, pending false and count 0 sets itemId to 200,
                    // count to 200 and pending to true, then fetches both again. The nonzero count
                    // and pending flag block any further switch, and the nonzero count also blocks
                    // the mismatch reload in itemDetailCallback.
                    if (sku.mIId != 0 && ItemDetailLoader.this.model.itemId != sku.mIId && !ItemDetailLoader.this.model.pending && ItemDetailLoader.this.model.count == 0) {
                        ItemDetailLoader.this.model.itemId = sku.mIId;
                        ItemDetailLoader.this.model.count = sku.mIId;
                        ItemDetailLoader.this.model.pending = true;
                        ItemDetailLoader.this.reload();
                        TrackingHelper.trackEvent("refresh");
                    }
                    // Observers are told only when there is a detail to show.
                    if (currentDetail != null) {
                        ItemDetailLoader.this.model.notifyObservers(ItemDetailLoader.this.detailHolder);
                    }
                    ItemDetailLoader.this.onSkuReady();
                }
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onError(final Exception ex) {
                if (ItemDetailLoader.this.listener != null) {
                    ItemDetailLoader.this.listener.onRefresh();
                }
                ErrorHandler.handleException(ex);
            }
        };
        this.recoFightCallback = new RequestListener<RecoFightList>() {
            @Override
            public final void onSuccess(final RecoFightList list) {
                if (list != null) {
                    // A null list keeps the previous value.
                    ItemDetailLoader.this.model.recoFightList.value = list;
                }
                ItemDetailLoader.this.onDetailReady();
            }

            @Override
            public final void onComplete() {
            }

            @Override
            public final void onError(final Exception ex) {
                // Failure still runs onDetailReady, so both outcomes refresh the observers and the
                // listener.
                ItemDetailLoader.this.onDetailReady();
            }
        };
        this.listener = listener;
        this.handlerHolder = handlerHolder;
        this.overlayHolder = overlayHolder;
        this.newerMessageBanner = newerMessageBanner;
        this.perfMonitor = perfMonitor;
    }

    /**
     * Sends both requests, and either one may be skipped when an equivalent request is still in
     * flight.
     */
    public final void reload() {
        requestItemDetail();
        requestSku();
    }

    private void requestItemDetail() {
        PdtDetailModel pdtDetailModel = this.model;
        // A positive mainPid always builds a fresh request for that id, with no in-flight check.
        // Otherwise, an unfinished request for the same itemId is left to finish and nothing new
        // is sent.
        if (pdtDetailModel.mainPid > 0) {
            this.itemDetailRequest = new PdtGetItemDetailRequest().setItemId(pdtDetailModel.mainPid).setEventId(this.model.eventId);
        } else if (this.itemDetailRequest != null && !this.itemDetailRequest.isFinished
                && this.itemDetailRequest.itemId == pdtDetailModel.itemId) {
            return;
        } else {
            this.itemDetailRequest = new PdtGetItemDetailRequest().setItemId(pdtDetailModel.itemId).setEventId(this.model.eventId);
        }
        // biz is sent as an extra parameter only when it is non-empty.
        if (!TextUtils.isEmpty(pdtDetailModel.biz)) {
            this.itemDetailRequest.setParams("biz=" + pdtDetailModel.biz);
        }
        this.itemDetailRequest.setRequestListener(this.itemDetailCallback);
        RequestSender.setContext(this.activity);
        RequestSender.send(this.itemDetailRequest);
    }


    private void requestSku() {
        // A new SKU request goes out only when none exists, the last one has finished, or the last
        // one was for another item id. Otherwise the in-flight request, which uses the same
        // callback, covers this call.
        if (this.skuRequest == null || this.skuRequest.isFinished || this.skuRequest.iid != this.model.itemId) {
            this.skuRequest = new GetItemSKURequest().setIid(this.model.itemId).setPintuanType(this.model.pintuanType);
            this.skuRequest.setRequestListener(this.skuCallback);
            RequestSender.send(this.skuRequest);
        }
    }

    public final void showSaleInfo() {
        final ItemDetail value = this.detailHolder.value;
        // The toast shows only with non-empty sale infos, positive stock and a non-positive
        // elapsedSince(mEndTime). mSKU must be non-null once sale infos exist.
        if (value != null && value.mSaleInfos != null && value.mSaleInfos.infos != null && !value.mSaleInfos.infos.isEmpty() && value.mSKU.getStock() > 0 && TimeUtils.elapsedSince(value.mEndTime) <= 0) {
            // A negative elapsedSince(mBeginTime) marks the sale as not started, and the toast
            // receives this flag as its last argument.
            boolean notStarted = TimeUtils.elapsedSince(value.mBeginTime) < 0;
            SaleNoticeToast.getInstance().show(value.mSaleInfos, this.recommendItems, this.activity.findViewById(R.id.ll_hide_top), notStarted);
        }
    }

    public final void showSaleTips() {
        if (this.recommendItems != null && !this.recommendItems.isEmpty()) {
            final ItemDetail value = this.detailHolder.value;
            if (value != null && value.mSaleInfos != null && value.mSaleInfos.infos != null && !value.mSaleInfos.infos.isEmpty() && value.mSKU.getStock() > 0 && TimeUtils.elapsedSince(value.mEndTime) <= 0) {
                // For a limited item that is almost sold out, the toast is deferred: message 202
                // reaches the handler after 5000 ms instead of showing now.
                if (this.model.isLimitedAlmostSoldOut()) {
                    this.handlerHolder.handler.sendEmptyMessageDelayed(202, 5000L);
                } else {
                    this.showSaleInfo();
                }
            }
        }
    }

    public final void schedulePinTuanCountdown() {
        ItemDetail pdtDetailItem = this.model.itemDetail.value;
        // Only group-buy items that are limited and almost sold out get message 203 after 5000 ms.
        // model.itemDetail is the same holder as detailHolder.
        if (pdtDetailItem != null && pdtDetailItem.isPinTuan() && this.model.isLimitedAlmostSoldOut()) {
            this.handlerHolder.sendDelayed(203, 5000L);
        }
    }

    @Override
    public void onDestroy() {
        // This override schedules the countdown message, notifies observers of the model's
        // objectHolder, then tries the sale tips, in that order.
        schedulePinTuanCountdown();
        model.notifyObservers(model.objectHolder);
        this.showSaleTips();
    }

    @Override
    public void onPause() {
        SaleNoticeToast.getInstance().stop();
    }

    // Copies the SKU-side fields onto the item detail
    private void mergeSku(final ItemDetail itemDetail, final SKU sku) {
        // Does nothing when either argument is null, and itemDetail.mSKU and sku.mSKUInfo must be
        // non-null.
        if (itemDetail != null && sku != null) {
            itemDetail.mSKU.mRawStock = sku.mSKUInfo.mRawStock;
            itemDetail.mUserVipLevel = sku.mUserVipLevel;
            itemDetail.mAutumnConfig = sku.mAutumnConfig;
            itemDetail.mIsEarnCashItem = sku.mIsEarnCashItem;
            itemDetail.mIsEarnCashVipItem = sku.mIsEarnCashVipItem;
            itemDetail.pintuanEarnCashType = sku.pintuanEarnCashType;
            itemDetail.mEarnCashPrefix = sku.mEarnCashPrefix;
            itemDetail.mEarnCashVipPrefix = sku.mEarnCashVipPrefix;
            itemDetail.mTemaiPriceColor = sku.mTemaiPriceColor;
            itemDetail.mCmsColor = sku.mCmsColor;
            itemDetail.mWelfareForNewerArea = sku.mWelfareForNewerArea;
            itemDetail.mVipState = sku.vipState;
            itemDetail.mIsPintuan = sku.isPintuan;
            itemDetail.mPriceVipIcon = sku.priceVipIcon;
            // The SKU's right icon replaces the title action only when the SKU has one and the
            // detail has a title area.
            if (sku.mTitleAreaRightIcon != null && itemDetail.getTitleArea() != null) {
                itemDetail.getTitleArea().rightAction = sku.mTitleAreaRightIcon;
            }

            if (!itemDetail.isPinTuan()) {
                // For non-group-buy items, hidden tabs are filtered out and the listener is bound
                // again so it sees the filtered config.
                itemDetail.sessionConfig = HiddenTabFilter.removeHiddenTabs(itemDetail.sessionConfig);
                if (this.listener != null) {
                    this.listener.bindItem(itemDetail);
                }
            }

            // The tracked item id comes from the model and can differ from the detail's own id.
            // getUserInfo must return non-null for the uid lookup.
            int this_id = this.model.itemId;
            HashMap<String, Object> map = new HashMap<>();
            map.put("item_id", Integer.toString(this_id));
            map.put("uid", UserSessionManager.getUserInfo().mUId);
            map.put("router", "bb/base/product");
            AnalyseManager.getAnalyser().trackEvent("page_start_AB", map);
            // With stock left and the item almost sold out, message 201 goes out after 1000 ms
            // carrying the remaining quantity in arg1. A limit of 50 with 47 sold gives arg1 = 3.
            // Otherwise the newcomer banner may be shown instead.
            if (itemDetail.mSKU.getStock() > 0 && this.model.isAlmostSoldOut()) {
                Handler handler = this.handlerHolder.handler;
                Message message = handler.obtainMessage();
                message.what = 201;
                message.arg1 = this.model.getLimitedNum() - this.model.getSoldNum2();
                handler.sendMessageDelayed(message, 1000L);
            } else {
                ItemDetail value = this.detailHolder.value;
                if (value != null && value.newerMessage != null) {
                    // The banner appears only for a user with no session whose history_login
                    // preference is 0, which is also the default when the preference is unset.
                    int intOrDefault = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "history_login", 0);
                    if (!UserSessionManager.hasSession() && intOrDefault == 0) {
                        ViewToggler newerMessageBanner = this.newerMessageBanner;
                        ItemDetail.NewerMessage newerMessage = value.newerMessage;
                        // Both banner views must exist. The value 0 is View.VISIBLE, and the first
                        // view's compound drawables are cleared before its text is set.
                        if (newerMessageBanner.secondView != null && newerMessageBanner.firstView != null) {
                            newerMessageBanner.setViewsVisibility(0);
                            newerMessageBanner.firstView.setVisibility(0);
                            newerMessageBanner.firstView.setCompoundDrawables(null, null, null, null);
                            newerMessageBanner.firstView.setText(newerMessage.message);
                            newerMessageBanner.secondView.setText(newerMessage.subMessage);
                            newerMessageBanner.secondView.setVisibility(0);
                            NewerMessageClickListener newerMessageClickListener = new NewerMessageClickListener(newerMessageBanner, newerMessage);
                            newerMessageBanner.firstView.setOnClickListener(newerMessageClickListener);
                            newerMessageBanner.secondView.setOnClickListener(newerMessageClickListener);
                        }
                    }
                }
            }

            itemDetail.mStatus = sku.mStatus;
            // Status is always copied, but the begin and end times are copied only when both are
            // positive, so a zero from the SKU keeps the detail's own times.
            if (sku.mBeginTime > 0L && sku.mEndTime > 0L) {
                itemDetail.mBeginTime = sku.mBeginTime;
                itemDetail.mEndTime = sku.mEndTime;
            }

            if (itemDetail.isPinTuan()) {
                // The current group price is passed to getGroupPriceForPintuan and replaced by its
                // result, and the listener is then cleared.
                itemDetail.mPinTuanData.mGroupPrice = sku.mSKUInfo.getGroupPriceForPintuan(itemDetail.mPinTuanData.mGroupPrice);
                if (this.listener != null) {
                    this.listener.clear();
                }
            }

            // Creates the foot bar map and its app entry when missing, so update always has a
            // target.
            if (itemDetail.mFootBarAreaMap == null) {
                itemDetail.mFootBarAreaMap = new HashMap<>(4);
            }

            if (itemDetail.mFootBarAreaMap.get("app") == null) {
                itemDetail.mFootBarAreaMap.put("app", new PdtDetailFootBarArea());
            }

            itemDetail.mFootBarAreaMap.get("app").update(sku.mFootBarArea);
            // These fields are copied as they are, nulls included, and replace whatever the detail
            // held.
            itemDetail.mCaptainArea = sku.mCaptainArea;
            itemDetail.mPdtRewardArea = sku.mPdtRewardArea;
            itemDetail.mPriceNewerCouponText = sku.mPriceNewerCouponText;
            itemDetail.showVipCmsDesc = sku.showVipCmsDesc;
            itemDetail.showVipCmsPrice = sku.showVipCmsPrice;
            itemDetail.showVipCmsColor = sku.showVipCmsColor;
            itemDetail.isCaptain = sku.isCaptain;
            itemDetail.isExperienceCaptain = sku.isExperienceCaptain;
            itemDetail.stock = sku.stock;
            itemDetail.uiPlan = sku.uiPlan;
        }
    }

    private void onDetailReady() {
        // tp is the gap in milliseconds since TrackingHelper.lastReportTime. With lastReportTime
        // 1000 and now 1850, it reports 850, and reportInterval keeps the new timestamp.
        TrackingHelper.reportInterval = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("router", "bb/base/product");
        map.put("tp", TrackingHelper.reportInterval - TrackingHelper.lastReportTime);
        AnalyseManager.getAnalyser().trackEvent("perf_page_load_tp", map);
        // Observers get the detail before the sale tips run and before the reco-fight holder is
        // published. The listener then shows the price, calls hide and binds sharing with the
        // current detail.
        this.model.notifyObservers(this.detailHolder);
        this.showSaleTips();
        this.model.notifyObservers(this.model.recoFightList);
        if (this.listener != null) {
            this.listener.showPrice(this.detailHolder.value);
            this.listener.hide();
            this.listener.bindShare(this.detailHolder.value);
        }
    }

    private void onSkuReady() {
        ItemDetail itemDetail2 = this.detailHolder.value;
        SKU sku2 = this.model.selectedSku.value;
        // Acts only when both the detail and the SKU are held: it updates the cart, notifies the
        // model's extraHolder and posts a FakeGroupBean event.
        if (itemDetail2 != null && sku2 != null) {
            if (this.listener != null) {
                this.listener.updateCart(itemDetail2);
            }

            this.model.notifyObservers(this.model.extraHolder);

            EventBus.getDefault().post(new ItemDetail.FakeGroupBean());
        }
    }

    private void requestRecoFights(final int iid) {
        // An unfinished earlier request is finished before the new one is sent.
        if (this.recoFightRequest != null && !this.recoFightRequest.isFinished) {
            this.recoFightRequest.finish();
        }

        GetRecoFightsRequest request = new GetRecoFightsRequest();
        request.mUrlParams.put("iid", iid);
        this.recoFightRequest = request;
        this.recoFightRequest.setRequestListener(this.recoFightCallback);
        RequestSender.send(this.recoFightRequest);
    }

    static {
        TAG = "c";
    }
}

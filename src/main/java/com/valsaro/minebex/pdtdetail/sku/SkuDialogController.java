/*
 * Fetches a product's detail and stock data and shows the SKU selection dialog. loadSku starts the
 * flow. With a moment id it fetches C2C detail and shows the panel at once. Otherwise
 * loadItemDetail fetches item detail, and itemDetailListener copies the caller's choices in, shows
 * the regular or group-buy panel, then sends one stock request. skuListener merges the stock and
 * price flags into the same ItemDetail and refreshes the panel. itemDetail, skuView and listener
 * are shared by all callbacks, so loadSku must run before any dialog appears.
 */
package com.valsaro.minebex.pdtdetail.sku;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pdtdetail.PdtGetItemDetailRequest;
import com.valsaro.minebex.pdtdetail.SkuPanelController;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.SKU;
import com.valsaro.minebex.pdtdetail.request.GetItemSKURequest;
import com.valsaro.minebex.pdtdetail.sku.c2c.C2CSkuRequest;
import com.valsaro.minebex.pdtdetail.views.SkuDialog;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

public final class SkuDialogController implements SkuRouter {
    /**
     * Replaced on every detail response; ensureSkuView builds a new dialog whenever this points to
     * a different object than the current one.
     */
    ItemDetail itemDetail = null;
    SKU sku = null;
    public int itemId;
    private int vid;
    public int skuId;
    public int addCartNum;
    public boolean donotdAddToCart;
    public boolean autoDismiss = true;
    public String groupCode;
    private int momentId;

    private Activity activity;

    GetItemSKURequest skuRequest;
    /**
     * Ensures that an item id change reported by the stock response triggers at most one reload
     * per controller.
     */
    boolean iidChanged = false;
    SkuDialog skuView;

    boolean pintuan, pintuanCart;
    /**
     * Handles the regular item detail reply. It checks for a missing product, follows a changed
     * id, refuses travel items, and otherwise shows the panel and starts the stock request.
     */
    private RequestListener<String> itemDetailListener = new RequestListener<String>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(String jsonStr) {

            // A parse exception goes to onError, so the user sees the generic error toast and
            // nothing else happens.
            try {
                itemDetail = GsonUtils.fromJsonSafely(jsonStr, ItemDetail.class);
            } catch (Exception e) {
                onError(e);
                return;
            }
            //商品不存在
            if (itemDetail == null || itemDetail.mId <= 0) {
                // The listener is told the SKU is ready without any panel, so a caller waiting on
                // it is not left hanging.
                if (listener != null) {
                    listener.onSkuReady();
                }
                return;
            }
            //商品id有变化
            if (itemDetail.mId != itemId) {
                // For example, requesting id 100 and getting detail for 200 sets itemId to 200 and
                // fetches again. The next reply with id 200 passes this check.
                itemId = itemDetail.mId;
                loadItemDetail(itemId);
                return;
            }
            //旅游商品
            if (itemDetail.isTravel()) {
                ToastUtils.showShortToast("亲子游商品不支持该功能");
            } else {
                // Copies the caller's preselection into the detail so the panel opens with that
                // SKU, count and group code.
                itemDetail.skuId = skuId;
                itemDetail.addCartNum = addCartNum;
                itemDetail.donotdAddToCart = donotdAddToCart;
                itemDetail.groupCode = groupCode;
                // The group-buy cart path takes its group-buy flag from the server's mIsPintuan.
                // The regular path uses the flag the caller passed in.
                if (pintuanCart) {
                    ensureSkuView();
                    skuView.showPintuanSkuPanel(autoDismiss, itemDetail.mIsPintuan, 0, 2, pintuanCart, true, listener);
                } else {
                    ensureSkuView();
                    skuView.showSkuPanel(autoDismiss, pintuan, 0, listener);
                }

                int iid = itemId;
                // Keeps at most one stock request in flight. A new one starts only when none
                // exists or the previous one has finished.
                if (skuRequest == null || skuRequest.isFinished) {
                    skuRequest = new GetItemSKURequest();
                    skuRequest.setIid(iid).setRequestListener(skuListener);
                    RequestSender.send(skuRequest);
                }
            }

        }

        @Override
        public void onError(Exception e) {
            ToastUtils.showShortToast("出错了，请稍后再试");
        }

    };

    /**
     * Merges a stock reply into the current itemDetail. A null result changes nothing. The stock
     * reply only adds to the detail loaded earlier.
     */
    RequestListener<SKU> skuListener = new RequestListener<SKU>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(SKU result) {

            if (result != null) {
                sku = result;
                itemDetail.mSKU.mRawStock = sku.mSKUInfo.mRawStock;
                itemDetail.mUserVipLevel = sku.mUserVipLevel;
                itemDetail.mIsCashbackItem = sku.mIsCashbackItem;
                itemDetail.mIsEarnCashItem = sku.mIsEarnCashItem;
                itemDetail.mIsEarnCashVipItem = sku.mIsEarnCashVipItem;
                itemDetail.mEarnCashPrefix = sku.mEarnCashPrefix;
                itemDetail.mEarnCashVipPrefix = sku.mEarnCashVipPrefix;
                itemDetail.mTemaiPriceColor = sku.mTemaiPriceColor;
                itemDetail.mCmsColor = sku.mCmsColor;
                itemDetail.mVipState = sku.vipState;
                itemDetail.mIsPintuan = sku.isPintuan;
                itemDetail.mPriceVipIcon = sku.priceVipIcon;

                itemDetail.mStatus = sku.mStatus;
                // The activity window is overwritten only when both times are positive, so a reply
                // without a window keeps the detail's own times.
                if (sku.mBeginTime > 0 && sku.mEndTime > 0) {
                    itemDetail.mBeginTime = sku.mBeginTime;
                    itemDetail.mEndTime = sku.mEndTime;
                }
                // For example, detail id 100 with stock id 200 sets itemId to 200 and marks
                // iidChanged. It then restarts through loadSku(null), which replaces the stored
                // listener with null. The panel update below still runs with the current detail.
                if (sku.mIId != 0 && itemDetail.mId != sku.mIId && !iidChanged) { //商品id发生变化的情况,只重新加载一次
                    itemId = sku.mIId;
                    iidChanged = true;
                    loadSku(null);
                }
                //当获取到sku信息后，重新setUP数据，并设置属性信息
                skuView.presenter.skuPanel.update(null, itemDetail);
            }
        }

        @Override
        public void onError(Exception e) {
        }

    };

    SkuRouter.SkuStatusListener listener;

    /**
     * Regular-item constructor. It only stores the values; no request is sent until loadSku.
     */
    public SkuDialogController(int iid, int vid, int skuId, int num, boolean donotdAddToCart, boolean autoDismiss, boolean isPintuan, String groupCode, boolean isPintuanCart, Activity activity) {
        this.itemId = iid;
        this.vid = vid;
        this.skuId = skuId;
        this.addCartNum = num;
        this.donotdAddToCart = donotdAddToCart;
        this.autoDismiss = autoDismiss;
        this.activity = activity;
        this.pintuan = isPintuan;
        this.groupCode = groupCode;
        this.pintuanCart = isPintuanCart;
    }

    /**
     * C2C constructor. itemId and vid stay 0, autoDismiss stays true, and both group-buy flags
     * stay false.
     */
    public SkuDialogController(Activity activity, int momentId, int skuId, int num, boolean donotdAddToCart) {
        this.skuId = skuId;
        this.addCartNum = num;
        this.momentId = momentId;
        this.donotdAddToCart = donotdAddToCart;
        this.activity = activity;
    }

    @Override
    public void loadSku(SkuRouter.SkuStatusListener listener) {
        this.listener = listener;
        if (momentId != 0) {
            C2CSkuRequest request = new C2CSkuRequest();
            if (momentId != 0) {
                request.mUrlParams.put("moment_id", momentId);
            }
            request.setRequestListener(new RequestListener<String>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(String jsonStr) {

                    itemDetail = GsonUtils.fromJsonSafely(jsonStr, ItemDetail.class);
                    //C2C商品: 未设置 mEventType 时默认为 "c2c"
                    if (TextUtils.isEmpty(itemDetail.mEventType)) {
                        itemDetail.mEventType = "c2c";
                    }
                    // Applies the caller's SKU, count and add-to-cart choice before the panel is
                    // built.
                    itemDetail.skuId = skuId;
                    itemDetail.addCartNum = addCartNum;
                    itemDetail.donotdAddToCart = donotdAddToCart;
                    if (itemDetail != null) {
                        // The C2C panel is shown with auto-dismiss off and group-buy off, and gets
                        // no follow-up stock request.
                        ensureSkuView();
                        skuView.showSkuPanel(false, false, 0, SkuDialogController.this.listener);
                    }
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showShortToast("出错了，请稍后再试");
                }
            });
            RequestSender.send(request);
        } else {
            loadItemDetail(this.itemId);
        }
    }

    /**
     * Sets the sender's context to this controller's activity, then sends the detail request; the
     * reply goes to itemDetailListener.
     */
    void loadItemDetail(int iid) {
        PdtGetItemDetailRequest getProductRequest = new PdtGetItemDetailRequest();
        getProductRequest.setItemId(iid);
        getProductRequest.setRequestListener(itemDetailListener);
        RequestSender.setContext(activity);
        RequestSender.send(getProductRequest);
    }

    /**
     * Reuses the dialog only while it holds the same ItemDetail object, so each reload builds a
     * fresh dialog. A SkuStatusCallback listener gets an empty summary listener passed in; any
     * other listener gets null.
     */
    void ensureSkuView() {
        if (skuView == null || skuView.itemDetail != itemDetail) {
            if (listener != null && listener instanceof SkuRouter.SkuStatusCallback) {
                skuView = new SkuDialog(activity, vid, new SkuPanelController.SkuSummaryListener() {
                    @Override
                    public void onSkuSummary(String desc, long stock) {
                    }
                },itemDetail);
            } else {
                skuView = new SkuDialog(activity, vid, null,itemDetail);
            }
        }
    }


}

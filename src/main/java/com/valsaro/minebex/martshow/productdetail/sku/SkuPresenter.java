/*
 * Drives the SKU selection dialog for one product. It fetches the item detail, opens a
 * SkuSelectDialog on it, and then refreshes stock and prices with follow-up SKU and promotion
 * requests. The two constructors choose the source: a product id (or the itemId string) goes
 * through PdtGetItemDetailRequest, while a nonzero moment id goes through C2CSkuRequest. Nothing
 * is requested until setCallback or loadDetail is called. Responses arrive in listeners that all
 * write into the shared itemDetail and dialog, in the order detail, then SKU, then promotion, with
 * at most one detail reload when the SKU response names a different item id.
 */
package com.valsaro.minebex.martshow.productdetail.sku;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.productdetail.PdtGetItemDetailRequest;
import com.valsaro.minebex.martshow.productdetail.sku.c2c.C2CSkuRequest;
import com.valsaro.minebex.martshow.productdetail.views.SkuSelectDialog;
import com.valsaro.minebex.martshow.request.GetItemPromotionRequest;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.sku.SkuNavigator;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.Iterator;

public class SkuPresenter implements SkuNavigator {
    /**
     * When non-empty, this string is sent as the item id for the detail request instead of iid.
     */
    public String itemId;
    /**
     * Item id used for the detail and SKU requests; the SKU response's mIId can replace it once.
     */
    public int iid;
    public int sourceType;
    /**
     * Preselection copied onto each freshly parsed ItemDetail, together with addCartNum and
     * donotdAddToCart, before the dialog is shown.
     */
    public int skuId;
    public int addCartNum;
    public boolean donotdAddToCart;
    public boolean autoDismiss;
    /**
     * Set on the first redirect, so a SKU response can trigger at most one extra detail reload.
     */
    private boolean iidRedirected;
    private GetItemSKURequest skuRequest;
    private GetItemPromotionRequest promotionRequest;
    /**
     * Current parsed detail, read by every listener and by the dialog; each detail response
     * replaces it with a new object, which makes ensureSkuView build a new dialog.
     */
    ItemDetail itemDetail;
    private SkuSelectDialog skuView;
    private SkuNavigator.SkuCallback callback;
    private Activity activity;
    /**
     * Nonzero only when the moment constructor is used; it selects the C2C path in setCallback.
     */
    private int momentId;

    public SkuPresenter(int productId, int sourceType, int skuId, int addCartNum, boolean donotdAddToCart, boolean autoDismiss, Activity activity) {
        // The true default is overwritten by the autoDismiss argument at the end of this
        // constructor.
        this.autoDismiss = true;
        this.itemDetail = null;
        this.iidRedirected = false;
        this.itemDetailListener = new RequestListener<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(String result) {
                // A parse exception is reported as a toast through onError, and processing stops
                // there.
                try {
                    SkuPresenter.this.itemDetail = JsonUtil2.fromJson5(result, ItemDetail.class);
                } catch (Exception e) {
                    this.onError(e);
                    return;
                }

                // mId > 0 is the check that the response parsed into a real item; otherwise the
                // callback, if one is set, receives an error message and no dialog opens.
                if (SkuPresenter.this.itemDetail != null && SkuPresenter.this.itemDetail.mId > 0) {
                    if (SkuPresenter.this.itemDetail.isTravel()) {
                        // Travel items get a toast and no dialog or SKU request.
                        ToastUtils.showToast("亲子游商品不支持该功能");
                    } else {
                        SkuPresenter.this.itemDetail.skuId = SkuPresenter.this.skuId;
                        SkuPresenter.this.itemDetail.addCartNum = SkuPresenter.this.addCartNum;
                        SkuPresenter.this.itemDetail.donotdAddToCart = SkuPresenter.this.donotdAddToCart;
                        // The dialog is shown before SKU data arrives; skuListener later updates
                        // it in place.
                        SkuPresenter.this.showSku(SkuPresenter.this.autoDismiss, 0, "");
                        SkuPresenter.this.loadSku(SkuPresenter.this.iid);
                    }
                } else if (SkuPresenter.this.callback != null) {
                    SkuPresenter.this.callback.onMessage("根据iid查询itemDetail接口出错");
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast("出错了，请稍后再试");
            }
        };
        this.skuListener = new RequestListener<SKU>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(SKU obj) {
                if (obj != null) {
                    // Fresh stock replaces the stock map from the detail response; the begin and
                    // end times are taken only when both are positive.
                    SkuPresenter.this.itemDetail.mSKU.mRawStock = obj.mRawStock;
                    SkuPresenter.this.itemDetail.mStatus = obj.mStatus;
                    if (obj.mBeginTime > 0L && obj.mEndTime > 0L) {
                        SkuPresenter.this.itemDetail.mBeginTime = obj.mBeginTime;
                        SkuPresenter.this.itemDetail.mEndTime = obj.mEndTime;
                    }

                    // Example: the detail has mId 100 and the SKU response has mIId 200, so iid
                    // becomes 200 and the detail is reloaded. The next SKU response matches or is
                    // stopped by the flag, so it goes on to loadPromotion.
                    if (obj.mIId != 0 && SkuPresenter.this.itemDetail.mId != obj.mIId && !SkuPresenter.this.iidRedirected) {
                        SkuPresenter.this.iid = obj.mIId;
                        SkuPresenter.this.iidRedirected = true;
                        SkuPresenter.this.loadDetail();
                    } else {
                        SkuPresenter.this.loadPromotion();
                    }

                    if (SkuPresenter.this.itemDetail.isPinTuan()) {
                        SkuPresenter.this.itemDetail.mPinTuanData.mGroupPrice = obj.mGroupPrice;
                    }

                    // skuView is non-null here because the detail listener ran showSku before
                    // loadSku.
                    SkuPresenter.this.skuView.updateDetail(SkuPresenter.this.itemDetail);
                }

            }

            @Override
            public void onError(Exception e) {
            }
        };
        this.promotionListener = new SimpleListener<PromotionSKU>() {
            @Override
            public void onSuccess(PromotionSKU result) {
                // A result with only has_free_coupon passes this check but merges nothing, because
                // the merge below needs has_promotion and a stock map.
                if (result != null && (result.mRawStock != null || result.has_free_coupon)) {
                    if (SkuPresenter.this.itemDetail != null && SkuPresenter.this.itemDetail.mSKU != null && SkuPresenter.this.itemDetail.mSKU.mRawStock != null) {
                        if (result.has_promotion && result.mRawStock != null) {
                            Iterator<String> keyIterator = result.mRawStock.keySet().iterator();

                            while (keyIterator.hasNext()) {
                                String k = keyIterator.next();
                                // Only keys present in both maps are merged, and only the four
                                // promotion fields are copied; every other stock field on the item
                                // side is kept.
                                if (SkuPresenter.this.itemDetail.mSKU.mRawStock.containsKey(k)) {
                                    SKU.Stock itemSku = SkuPresenter.this.itemDetail.mSKU.mRawStock.get(k);
                                    SKU.Stock promoSku = result.mRawStock.get(k);
                                    itemSku.promotion = promoSku.promotion;
                                    itemSku.promotion_price = promoSku.promotion_price;
                                    itemSku.is_pocket_money = promoSku.is_pocket_money;
                                    itemSku.pintuan_promotion_price = promoSku.pintuan_promotion_price;
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };
        // Selection settings are stored last; the listeners read them only when responses arrive
        // later.
        this.iid = productId;
        this.sourceType = sourceType;
        this.skuId = skuId;
        this.addCartNum = addCartNum;
        this.donotdAddToCart = donotdAddToCart;
        this.autoDismiss = autoDismiss;
        this.activity = activity;
    }

    /**
     * Moment-based constructor: it leaves iid, sourceType and donotdAddToCart at their Java
     * defaults, so the dialog receives sourceType 0.
     */
    public SkuPresenter(Activity activity, int momentId, int skuId, int addCartNum) {
        this.autoDismiss = true;
        this.itemDetail = null;
        this.iidRedirected = false;
        // The listener setup matches the product constructor, but with a nonzero momentId
        // setCallback takes the C2C path, which never reaches these listeners.
        this.itemDetailListener = new RequestListener<String>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    SkuPresenter.this.itemDetail = JsonUtil2.fromJson5(result, ItemDetail.class);
                } catch (Exception e) {
                    this.onError(e);
                    return;
                }

                if (SkuPresenter.this.itemDetail != null && SkuPresenter.this.itemDetail.mId > 0) {
                    if (SkuPresenter.this.itemDetail.isTravel()) {
                        ToastUtils.showToast("亲子游商品不支持该功能");
                    } else {
                        SkuPresenter.this.itemDetail.skuId = SkuPresenter.this.skuId;
                        SkuPresenter.this.itemDetail.addCartNum = SkuPresenter.this.addCartNum;
                        SkuPresenter.this.itemDetail.donotdAddToCart = SkuPresenter.this.donotdAddToCart;
                        SkuPresenter.this.showSku(SkuPresenter.this.autoDismiss, 0, "");
                        SkuPresenter.this.loadSku(SkuPresenter.this.iid);
                    }
                } else if (SkuPresenter.this.callback != null) {
                    SkuPresenter.this.callback.onMessage("根据iid查询itemDetail接口出错");
                }

            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast("出错了，请稍后再试");
            }
        };
        this.skuListener = new RequestListener<SKU>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(SKU obj) {
                if (obj != null) {
                    SkuPresenter.this.itemDetail.mSKU.mRawStock = obj.mRawStock;
                    SkuPresenter.this.itemDetail.mStatus = obj.mStatus;
                    if (obj.mBeginTime > 0L && obj.mEndTime > 0L) {
                        SkuPresenter.this.itemDetail.mBeginTime = obj.mBeginTime;
                        SkuPresenter.this.itemDetail.mEndTime = obj.mEndTime;
                    }

                    if (obj.mIId != 0 && SkuPresenter.this.itemDetail.mId != obj.mIId && !SkuPresenter.this.iidRedirected) {
                        SkuPresenter.this.iid = obj.mIId;
                        SkuPresenter.this.iidRedirected = true;
                        SkuPresenter.this.loadDetail();
                    } else {
                        SkuPresenter.this.loadPromotion();
                    }

                    if (SkuPresenter.this.itemDetail.isPinTuan()) {
                        SkuPresenter.this.itemDetail.mPinTuanData.mGroupPrice = obj.mGroupPrice;
                    }

                    SkuPresenter.this.skuView.updateDetail(SkuPresenter.this.itemDetail);
                }

            }

            @Override
            public void onError(Exception e) {
            }
        };
        this.promotionListener = new SimpleListener<PromotionSKU>() {
            @Override
            public void onSuccess(PromotionSKU result) {
                if (result != null && (result.mRawStock != null || result.has_free_coupon)) {
                    if (SkuPresenter.this.itemDetail != null && SkuPresenter.this.itemDetail.mSKU != null && SkuPresenter.this.itemDetail.mSKU.mRawStock != null) {
                        if (result.has_promotion && result.mRawStock != null) {
                            Iterator<String> keyIterator = result.mRawStock.keySet().iterator();

                            while (keyIterator.hasNext()) {
                                String k = keyIterator.next();
                                if (SkuPresenter.this.itemDetail.mSKU.mRawStock.containsKey(k)) {
                                    SKU.Stock itemSku = SkuPresenter.this.itemDetail.mSKU.mRawStock.get(k);
                                    SKU.Stock promoSku = result.mRawStock.get(k);
                                    itemSku.promotion = promoSku.promotion;
                                    itemSku.promotion_price = promoSku.promotion_price;
                                    itemSku.is_pocket_money = promoSku.is_pocket_money;
                                    itemSku.pintuan_promotion_price = promoSku.pintuan_promotion_price;
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };
        this.skuId = skuId;
        this.addCartNum = addCartNum;
        this.momentId = momentId;
        this.activity = activity;
    }

    /**
     * Reissues the detail request through setCallback(null), which replaces any callback set
     * earlier, so a dialog opened after a redirect receives a null callback.
     */
    public void loadDetail() {
        this.setCallback(null);
    }

    /**
     * Storing the callback is also what starts the request chain; the dialog receives whatever
     * callback is held when showSku runs.
     */
    @Override
    public void setCallback(SkuNavigator.SkuCallback callback) {
        this.callback = callback;
        PdtGetItemDetailRequest request;
        if (this.momentId != 0) {
            C2CSkuRequest request1 = new C2CSkuRequest();
            request1.setMomentId(this.momentId);
            request1.setRequestListener(new RequestListener<String>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onSuccess(String obj) {
                    // The C2C path ends after showing the dialog: no SKU or promotion request
                    // follows, and autoDismiss is passed as false.
                    SkuPresenter.this.itemDetail = JsonUtil2.fromJson5(obj, ItemDetail.class);
                    // An empty or null event type is set to c2c before the dialog reads the
                    // detail.
                    if (TextUtils.isEmpty(SkuPresenter.this.itemDetail.mEventType)) {
                        SkuPresenter.this.itemDetail.mEventType = "c2c";
                    }

                    SkuPresenter.this.itemDetail.skuId = SkuPresenter.this.skuId;
                    SkuPresenter.this.itemDetail.addCartNum = SkuPresenter.this.addCartNum;
                    SkuPresenter.this.showSku(false, 0, "");
                }

                @Override
                public void onError(Exception e) {
                    ToastUtils.showToast("出错了，请稍后再试");
                }
            });
            RequestGuard.addRequest(request1);
        } else {
            if (!TextUtils.isEmpty(this.itemId)) {
                request = (new PdtGetItemDetailRequest()).setItemId(this.itemId);
            } else {
                // The numeric iid becomes the string id by concatenation; for example, 123 becomes
                // "123".
                request = (new PdtGetItemDetailRequest()).setItemId("" + this.iid);
            }

            request.setRequestListener(this.itemDetailListener);
            RequestGuard.addRequest(request);
        }

    }

    /**
     * Does nothing until itemDetail has loaded. The vid argument is not passed on, and the
     * dialog's second flag is always false.
     */
    public void showSku(boolean autoDismiss, int skuId, String vid) {
        if (this.itemDetail != null) {
            this.ensureSkuView();
            this.skuView.showSku(autoDismiss, false, skuId, this.callback);
        }

    }

    private void ensureSkuView() {
        // The detail is compared by reference, so a reloaded ItemDetail gets a new dialog, while
        // repeated shows of the same detail reuse the existing one.
        if (this.skuView == null || this.skuView.itemDetail != this.itemDetail) {
            this.skuView = new SkuSelectDialog(this.activity, this.sourceType, null, this.itemDetail);
        }
    }

    private void loadSku(int iid) {
        // While a previous SKU request is still unfinished, this call does nothing, so repeated
        // calls never run two SKU fetches at once.
        if (this.skuRequest == null || this.skuRequest.isFinished) {
            this.skuRequest = (new GetItemSKURequest()).setId(iid);
            this.skuRequest.setRequestListener(this.skuListener);
            RequestGuard.addRequest(this.skuRequest);
        }

    }

    public void loadPromotion() {
        // Promotion data is fetched only for items flagged has_promotion and only for logged-in
        // users, with the same one-at-a-time guard as loadSku.
        if (this.itemDetail != null && this.itemDetail.has_promotion && UserManager.isLoggedIn()) {
            if (this.promotionRequest == null || this.promotionRequest.isFinished) {
                this.promotionRequest = new GetItemPromotionRequest(this.itemDetail.mId);
                this.promotionRequest.setRequestListener(this.promotionListener);
                RequestGuard.addRequest(this.promotionRequest);
            }
        }

    }

    /**
     * Each constructor creates these listeners, and every request of the matching kind reuses
     * them.
     */
    private RequestListener<String> itemDetailListener;
    private RequestListener<SKU> skuListener;
    private SimpleListener<PromotionSKU> promotionListener;
}

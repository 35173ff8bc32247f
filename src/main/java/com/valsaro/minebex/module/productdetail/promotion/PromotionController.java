/*
 * Drives the promotion section of a product detail page. bindItem stores the item and collects
 * wrappers for coupons, promotion tips, pocket money and a marketing list fetched over the network
 * when the item has promotions. All of them go into the observable PromotionList2, which keeps
 * them sorted by data type value. Every addWrappers call notifies update, which rebuilds both the
 * expanded list and the label strip from the whole list, so the section is redrawn once per
 * addition and again as network results arrive. The toggle switches between those two views, and
 * the public helpers find the pocket-money or coupon wrapper by type to read or push state.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionSKU;
import com.valsaro.minebex.model.PromotionTip;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PromotionController implements View.OnClickListener, Observer {

    private RelativeLayout toggleLayout;
    private LinearLayout expandedLayout;
    private NewPromotionLabelLayout labelLayout;

    /**
     * This controller observes the list from construction onwards, and the pocket-money and coupon
     * helpers read the list's items field directly.
     */
    protected PromotionList2 promotions;

    private PromotionHost host;
    /**
     * Set by bindItem; update passes it to every wrapper's createView, so bindItem must run before
     * any change notification.
     */
    private ItemDetail itemDetail;
    private ItemPromotionRequest promotionRequest;


    public PromotionController(PromotionHost host, View view) {
        host.getActivity();
        this.host = host;

        promotions = new PromotionList2();
        promotions.addObserver(this);

        toggleLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.promotion_toggle);
        toggleLayout.setOnClickListener(this);

        expandedLayout = (LinearLayout) view.findViewById(AppResources.IdRes.expanded_layout);

        labelLayout = (NewPromotionLabelLayout) view.findViewById(AppResources.IdRes.ll_new_promotions);
        labelLayout.setActivity(this.host.getActivity());
    }

    @Override
    public void update(Observable observable, Object object) {
        List<PromotionDataWrapper> items = promotions.getItems();

        // The list is rebuilt from scratch each time, so views from earlier notifications are
        // removed and createView runs again for each wrapper.
        expandedLayout.removeAllViews();
        int acceptedExtendWrapperCount = 0;
        for (int i = 0; i < items.size(); i++) {
            PromotionDataWrapper wrapper = items.get(i);
            View view = wrapper.createView(host, itemDetail, expandedLayout);
            // The first row hides its id_line divider, so no line appears above the top entry.
            if (i == 0) {
                view.findViewById(AppResources.IdRes.id_line).setVisibility(View.INVISIBLE);
            }

            expandedLayout.addView(view);
            if (wrapper.getDataType() == PromotionDataWrapper.Data_Type.COUPON) {
                CouponWrapper couponWrapper = (CouponWrapper) wrapper;
                if (couponWrapper.isButtonVisible()) {
                    acceptedExtendWrapperCount++;
                }
            } else {
                acceptedExtendWrapperCount++;
            }
        }

        labelLayout.setItems(items);
        labelLayout.refreshItems();

        // After each rebuild the toggle is hidden and setExpanded(false) shows the full list with
        // the labels hidden, whatever view was showing before.
        toggleLayout.setVisibility(View.GONE);
        setExpanded(false);
    }

    public boolean hasUsedPocketMoney() {
        // Returns true if any pocket-money wrapper reports the money as used; if there is none,
        // the result is false.
        for (PromotionDataWrapper item : promotions.items) {
            if (item.getDataType() == PromotionDataWrapper.Data_Type.POCKETMONEY) {
                PocketMoneyWrapper p = (PocketMoneyWrapper) item;
                if (p.pocketMoneyUsed) {
                    return true;
                }
            }
        }

        return false;
    }

    public void updatePocketMoney(final PromotionSKU pocketMoneySKU) {
        // Only the first pocket-money wrapper receives the SKU, and nothing happens if the list
        // has none.
        for (PromotionDataWrapper dataWrapper : promotions.items) {
            if (dataWrapper.getDataType() == PromotionDataWrapper.Data_Type.POCKETMONEY) {
                PocketMoneyWrapper pmw = (PocketMoneyWrapper) dataWrapper;
                pmw.applySku(pocketMoneySKU);
                break;
            }
        }
    }

    public void applyCoupon(final Runnable completionListener) {
        // Only the first coupon wrapper is asked to get its coupon; if the list has no coupon
        // wrapper, completionListener is never run.
        for (PromotionDataWrapper dataWrapper : promotions.items) {
            if (dataWrapper.getDataType() == PromotionDataWrapper.Data_Type.COUPON) {
                CouponWrapper cw = (CouponWrapper) dataWrapper;
                cw.requestGetCoupon(completionListener);
                break;
            }
        }
    }

    public static boolean hasPromotion(ItemDetail itemDetail) {
        return itemDetail.mHasPromotionActivity;
    }

    public void bindItem(final ItemDetail itemDetail) {
        this.itemDetail = itemDetail;
        // The promotion request is asynchronous, so its marketing wrappers arrive after the ones
        // added below, and the type ordering still puts them in their place.
        if (hasPromotion(this.itemDetail)) {
            requestPromotions();
        }

        // A coupon wrapper is added only when both isQuerMallItem and hasQuanerCoupon are true.
        if (itemDetail.isQuerMallItem() && itemDetail.hasQuanerCoupon()) {
            addCouponWrapper(itemDetail);
        }

        addPromotionTips(itemDetail);
        addMarketingWrapper(itemDetail);
        addPocketMoneyWrapper(itemDetail);
    }

    private void addCouponWrapper(ItemDetail itemDetail) {
        PromotionDataWrapper w = PromotionDataWrapper.forC2cCoupon(itemDetail);
        promotions.addWrappers(w);
    }

    private void requestPromotions() {
        promotionRequest = new ItemPromotionRequest();
        // The request carries the item id and the uid of the bound item.
        promotionRequest.withIid(itemDetail.mId);
        promotionRequest.withUid(itemDetail.mUid);
        promotionRequest.setRequestListener(promotionListener);
        ApiBlockFilter.dispatch(promotionRequest);
    }

    private ApiCallback<PromotionData> promotionListener = new ApiCallback<PromotionData>() {
        @Override
        public void onSuccess(PromotionData result) {
            // Each returned promotion is added in its own addWrappers call, so the section is
            // rebuilt once per promotion. An unsuccessful result or an error adds nothing.
            if (result.mSuccess) {
                for (PromotionData.PromotionItem2 p : result.mPromotions) {
                    PromotionDataWrapper w = PromotionDataWrapper.forMarketing(p);
                    promotions.addWrappers(w);
                }
            }
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onComplete() {
        }
    };

    private void addPocketMoneyWrapper(ItemDetail itemDetail) {
        PocketMoney pocketMoney = itemDetail.mPocketMoney;
        if (pocketMoney == null) return;
        // Pocket money is offered only when the item has a SKU with stock above zero; a null SKU
        // or a stock of 0 skips it.
        if (itemDetail.mSKU == null || itemDetail.mSKU.getStock() <= 0) return;

        PromotionDataWrapper wrapper = PromotionDataWrapper.forPocketMoney(pocketMoney);
        promotions.addWrappers(wrapper);
    }

    private void addMarketingWrapper(ItemDetail itemDetail) {
        // Adds the wrapper from forCoupon for every bound item, with no condition on the item.
        PromotionDataWrapper w = PromotionDataWrapper.forCoupon();
        promotions.addWrappers(w);
    }

    private void addPromotionTips(ItemDetail itemDetail) {
        // A null or empty tip list adds nothing and triggers no rebuild.
        if (itemDetail.promotion_tips == null || itemDetail.promotion_tips.size() <= 0) return;

        for (PromotionTip pt : itemDetail.promotion_tips) {
            PromotionDataWrapper w = PromotionDataWrapper.forPromotion(pt);
            promotions.addWrappers(w);
        }
    }

    /**
     * With false, expandedLayout is shown, the labels are hidden and the toggle is marked
     * selected; with true, the labels are shown, the list is hidden and the selection is cleared.
     */
    private void setExpanded(boolean expanded) {
        toggleLayout.setSelected(!expanded);
        labelLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        expandedLayout.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.promotion_toggle) {
            // The toggle's selected state drives the switch. A selected toggle, which means the
            // list is showing, calls setExpanded(true); that clears the selection and shows the
            // labels, and the next tap reverses it.
            boolean selected = v.isSelected();
            setExpanded(selected);
        }
    }

    /**
     * Observable list of wrappers kept in ascending data type value; each addWrappers call
     * notifies observers once, however many wrappers it adds.
     */
    public class PromotionList2 extends Observable {

        private List<PromotionDataWrapper> items = new ArrayList<>();

        public List<PromotionDataWrapper> getItems() {
            return items;
        }

        public void addWrappers(PromotionDataWrapper... wrappers) {
            for (PromotionDataWrapper wrapper : wrappers) {
                int dataTypeValue = wrapper.getDataType().value();
                // Worked example: with type values [1, 2, 2, 5] and a new 2, index follows i
                // through 1, 2 and 3, and the loop stops at the 5, so the new entry is inserted at
                // 3. An empty list gives 0, and a value no smaller than any entry gives
                // items.size(), which appends it.
                int index = 0;

                // keep the list ordered by data type value, inserting after equal values
                for (int i = 0; i < items.size(); i++, index = i) {
                    int typeValueInList = items.get(i).getDataType().value();
                    if (typeValueInList > dataTypeValue) {
                        break;
                    }
                }

                wrapper.setDataObserver(PromotionController.this);
                items.add(index, wrapper);
            }
            notifyObservers();
        }

        @Override
        public void notifyObservers() {
            // java.util.Observable notifies observers only after setChanged and then clears the
            // flag, so it has to be set on every call.
            this.setChanged();
            super.notifyObservers();
        }
    }

}

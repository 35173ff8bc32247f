/*
 * Drives a group-buy detail screen through a chain of network calls. A fight detail loaded by
 * token triggers an item-detail load, which may trigger a SKU stock load; add-to-cart success
 * triggers trade confirmation, which launches the pay screen. Between these steps it keeps the
 * selected SKU values, the SKU view groups, the purchase count and the matching stock entry, and
 * keeps the count within stock and the per-person limit. Each request field is rebuilt only when
 * its previous request is null or finished, so a repeated call during an in-flight request is
 * dropped. Callbacks that call getActivity() need the view to be a FightDetailNewActivity.
 */
package com.valsaro.minebex.pintuan.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbview.dialog.CustomDialog;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.request.AddProductRequest;
import com.valsaro.minebex.model.net.request.GetItemSKURequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightDetail;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.model.FightUsersList;
import com.valsaro.minebex.pintuan.request.GetFightDetailsRequest;
import com.valsaro.minebex.pintuan.request.GetFightMoreListRequest;
import com.valsaro.minebex.pintuan.request.GetFightUsersRequest;
import com.valsaro.minebex.pintuan.request.ItemDetailGetRequest;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.EventLog;
import com.valsaro.minebex.utils.SkuItemFactory;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business logic processor
 */
public class FightDetailPresenter {

    /**
     * Receives every result; getActivity() also casts it to the hosting activity.
     */
    private FightDetailView view;
    /**
     * Starts as an empty FightDetail and is replaced only by a successful detail response;
     * getGroupCode reads it.
     */
    private FightDetail fightDetail;
    /**
     * Null until an item-detail response arrives; changeCount, onSkuChanged and
     * disableUnavailableSkus dereference it without a null check, so they need it loaded first.
     */
    private ItemDetail itemDetail;
    private List<SKU.Value> selectedValues;
    /**
     * One list of SKU item views per SKU group, filled by the caller through getSkuGroups; its
     * size is the number of values a complete selection must have. The capacity of 3 only sizes
     * the backing array.
     */
    private List<ArrayList<SkuItemFactory.SkuItemView>> skuGroups = new ArrayList<>(3);
    /**
     * Purchase quantity. It is 0 until resetCount sets it to 1, and it is sent with the add and
     * confirm requests and put in the pay intent.
     */
    private int count;
    /**
     * Stock entry for the current full selection; changeCount, onSkuChanged and addToCart
     * recompute it, and it is null when the selection is incomplete or matches nothing.
     */
    private SKU.Stock singleStock;

    /**
     * Each request is kept so a new one is built only after the previous one finishes.
     */
    private GetFightDetailsRequest detailRequest;
    private ItemDetailGetRequest itemDetailRequest;
    private GetItemSKURequest itemSkuRequest;
    private GetFightUsersRequest fightUsersRequest;
    private GetFightMoreListRequest fightMoreListRequest;
    private AddProductRequest addProductRequest;
    private TradeConfirmRequest tradeConfirmRequest;

    /**
     * Set from a successful add-to-cart result and reused in the pay intent.
     */
    private String cartId;
    /**
     * When true, getGroupCode returns "1" even for a joinable group. It is set by setStartGroup or
     * by the positive button of the group-deny dialog.
     */
    private boolean startGroup = false;
    /**
     * Stored by addToCart so confirmTrade sends the same shipping flag.
     */
    private boolean checkShipping = false;

    public FightDetailPresenter(FightDetailView view) {
        this.view = view;
        fightDetail = new FightDetail();
    }

    public FightDetail getFightDetail() {
        return fightDetail;
    }

    public ItemDetail getItemDetail() {
        return itemDetail;
    }

    public List<ArrayList<SkuItemFactory.SkuItemView>> getSkuGroups() {
        return skuGroups;
    }

    public void setSelectedValues(List<SKU.Value> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public List<SKU.Value> getSelectedValues() {
        return selectedValues;
    }

    public void setStartGroup(boolean startGroup) {
        this.startGroup = startGroup;
    }

    /**
     * get fight details from server by token
     * @param token
     */
    public void loadFightDetail(String token) {
        if (detailRequest == null || detailRequest.isFinished) {
            detailRequest = new GetFightDetailsRequest();
            detailRequest.setToken(token);
            detailRequest.setRequestListener(detailListener);
            sendRequest(detailRequest);
        }
    }

    /**
     * Stores and shows a detail only when mSuccess is set, then chains the item load. The share
     * dialog opens only when mMemberStatus is 2, share info exists and the user is a member.
     */
    private RequestListener<FightDetail> detailListener = new RequestListener<FightDetail>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FightDetail data) {
            if (data != null && data.mSuccess) {
                fightDetail = data;
                view.showFightDetail(fightDetail);
                // An mIid of 0 makes loadItemDetail send nothing.
                loadItemDetail(data.mIid);

                if (data.mMemberStatus == 2 && data.mShareInfo != null && data.isMember) {
                    view.showShareDialog5();
                }
            } else {
                view.onDetailError();
            }
        }

        @Override
        public void onError(Exception e) {
            view.onDetailError();
            getActivity().handleException(e);
        }
    };

    /**
     * The listener is created per call and this request has no isFinished guard, so each call with
     * a non-zero iid sends a new request.
     */
    private void loadItemDetail(int iid) {
        RequestListener<ItemDetail> listener = new RequestListener<ItemDetail>() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ItemDetail data) {
                // A null response is ignored: itemDetail keeps its old value and no stock load
                // follows.
                if (data != null) {
                    itemDetail = data;
                    checkAndLoadSkuStock();
                }
            }

            @Override
            public void onError(Exception e) {
                view.onDetailError();
                getActivity().handleException(e);
            }
        };

        if (iid != 0) {
            itemDetailRequest = new ItemDetailGetRequest().setIid("" + iid);
            itemDetailRequest.setQuery("biz=pintuan");
            itemDetailRequest.setRequestListener(listener);
            sendRequest(itemDetailRequest);
        }
    }

    /**
     * Loads stock only when the value from TimeUtils.elapsedSince(0L) lies strictly between
     * mBeginTime and mEndTime, and the stock for an empty selection is positive. Example: begin
     * 100, end 200, now 150, stock 5 loads; now 200 does not.
     */
    protected void checkAndLoadSkuStock() {
        if (TimeUtils.elapsedSince(0L) > itemDetail.mBeginTime &&
                TimeUtils.elapsedSince(0L) < itemDetail.mEndTime &&
                itemDetail.mSKU.getStock(new ArrayList<SKU.Value>()) > 0) {
            loadSkuStock();
        }
    }

    private void loadSkuStock() {
        if (itemSkuRequest == null || itemSkuRequest.isFinished) {
            itemSkuRequest = new GetItemSKURequest().setId(itemDetail.mId);
            itemSkuRequest.setRequestListener(skuListener);
            sendRequest(itemSkuRequest);
        }
    }

    private SimpleListener<SKU> skuListener = new SimpleListener<SKU>() {
        @Override
        public void onSuccess(SKU data) {
            if (data != null) {
                if (null != itemDetail && null != itemDetail.mSKU) {
                    // Only the raw stock is replaced; the rest of the SKU from the item-detail
                    // response stays.
                    itemDetail.mSKU.mRawStock = data.mRawStock;
                } else {
                    // Runs only when itemDetail or its SKU is missing at response time.
                    disableUnavailableSkus();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
        }
    };

    /**
     * get the users of a fight, page by page
     * @param fightToken
     * @param page
     */
    public void loadFightUsers(String fightToken, int page) {
        // The loading dialog is shown only when a request is actually sent.
        if (fightUsersRequest == null || fightUsersRequest.isFinished) {
            getActivity().showLoadingDialog();
            fightUsersRequest = new GetFightUsersRequest();
            fightUsersRequest.setPage(page);
            fightUsersRequest.setToken(fightToken);
            fightUsersRequest.setRequestListener(usersListener);
            sendRequest(fightUsersRequest);
        }
    }

    /**
     * The dialog is dismissed in onComplete and again in onError; a response without mGroupUsers
     * shows nothing.
     */
    private RequestListener<FightUsersList> usersListener = new RequestListener<FightUsersList>() {
        @Override
        public void onComplete() {
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onSuccess(FightUsersList data) {
            if (data != null && data.mGroupUsers != null) {
                view.showUsers(data);
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
            getActivity().dismissLoadingDialog();
        }
    };

    /**
     * get a list of other groups for the same item
     * @param data
     */
    public void loadFightGroupList(FightDetail data) {
        // Uses only the item id of the given detail, not the token.
        if (fightMoreListRequest == null || fightMoreListRequest.isFinished) {
            fightMoreListRequest = new GetFightMoreListRequest();
            fightMoreListRequest.setIid(data.mIid);
            fightMoreListRequest.setRequestListener(groupListListener);
            sendRequest(fightMoreListRequest);
        }
    }

    private RequestListener<FightGroupList> groupListListener = new RequestListener<FightGroupList>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(FightGroupList data) {
            // getList() must be non-null here; an empty list and an error both show the
            // empty-groups view.
            if (data != null && !data.getList().isEmpty()) {
                view.showGroupList(data);
            } else {
                view.showEmptyGroups();
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
            view.showEmptyGroups();
        }
    };

    /**
     * Always passes itemDetail to the view first, even when it is null. One SKU per kind with no
     * group data or a limit of at most 1 shows the buy button; otherwise the picker shows.
     * Example: one SKU per kind with mLimit 3 shows the picker so a quantity can be chosen.
     */
    public void refreshActionButtons() {
        view.showItemDetail(itemDetail);

        if (itemDetail == null || itemDetail.mSKU == null) {
            return;
        }
        if (itemDetail.mSKU.allKindsHasOneSKU()) {
            if (itemDetail.mPinTuanData == null || itemDetail.mPinTuanData.mLimit <= 1) {
                view.showBuyButton();
            } else {
                view.showSkuPicker();
            }
        } else {
            view.showSkuPicker();
        }
    }

    /**
     * set the count of current sku and notify the view to update
     * @param delta negative is to minus and positive is to add
     */
    public void changeCount(int delta) {
        // A call before any selection is a no-op and leaves count unchanged.
        if (selectedValues == null) {
            return;
        }
        // Recomputed each call so the stock check matches the current selection.
        singleStock = itemDetail.mSKU.getSingleStock(selectedValues);
        // An incomplete selection is rejected only when delta is non-zero; resetCount's delta of 0
        // continues so the view still gets the count.
        if ((selectedValues.size() != skuGroups.size() || singleStock == null) && delta != 0) {
            ToastUtils.showToast(R.string.fight_no_selected_sku);
            return;
        }
        // mPinTuanData must be non-null here; a limit of 0 or less means no per-person cap.
        int limit = itemDetail.mPinTuanData.mLimit;
        int newCount = count + delta;

        // Keeps the count at 1 when decrementing from 1; for example, count 1 with delta -1 stays
        // 1.
        if (count == 1 && delta < 0) {
            newCount = 1;
        }
        // The stock check runs before the limit check, and either one keeps the old count.
        // Example: count 3, delta +1, mStock 3 gives 4 > 3, so the count stays 3. With limit 2,
        // count 2 and delta +1, it stays 2. Toasts appear only for a non-zero delta, so resetCount
        // clamps silently.
        if (singleStock != null && newCount > singleStock.mStock) {
            newCount = count;
            if (delta != 0) ToastUtils.showToast("库存不足，请挑选其他款式~");
        } else if (limit > 0 && newCount > limit) {
            newCount = count;
            if (delta != 0) ToastUtils.showToast(String.format("每人最多只能购买%d件~", limit));
        }

        count = newCount;
        // The view is notified even when the count did not change.
        view.onCountChanged(limit, count);
    }

    /**
     * on select or unselect sku
     * @param values
     */
    public void onSkuChanged(List<SKU.Value> values) {
        // A selection is complete only when it has one value per SKU group.
        if (values.size() == skuGroups.size()) {
            singleStock = itemDetail.mSKU.getSingleStock(values);
            view.showStock(singleStock);
        } else {
            singleStock = null;
            view.onSkuUnselected();
        }
    }

    /**
     * The count is set to 1 before calling changeCount(0), which applies the stock and limit
     * checks and reports the result to the view.
     */
    public void resetCount() {
        count = 1;
        changeCount(0);
    }

    /**
     * Each item view's tag must be an SKU.Value. A view is disabled when its single value has zero
     * stock, and views are never re-enabled here.
     */
    public void disableUnavailableSkus() {
        if (itemDetail.mSKU != null) {
            for (ArrayList<SkuItemFactory.SkuItemView> skuGroup : skuGroups) {
                for (SkuItemFactory.SkuItemView view : skuGroup) {
                    List<SKU.Value> values = new ArrayList<>(1);
                    SKU.Value value = (SKU.Value) view.getTag();
                    values.add(value);
                    if (itemDetail.mSKU.getStock(values) == 0) {
                        view.setEnabled(false);
                    }
                }
            }
        }
    }

    public void buyNow() {
        // Passes true as the shipping-check flag.
        addToCart(true); //go to pay
    }

    /**
     * add the selected item to shopping cart
     * @param checkShipping passed on to the add and confirm requests
     */
    public void addToCart(boolean checkShipping) {
        // If a login jump is needed, nothing else happens.
        if (IntentHelper.needJumpToLogin(getActivity())) {
            return;
        }

        if (itemDetail == null || itemDetail.mSKU == null || selectedValues == null) {
            ToastUtils.showToast(R.string.fight_sku_not_exist);
            return;
        }

        singleStock = itemDetail.mSKU.getSingleStock(selectedValues);
        if (selectedValues.size() != skuGroups.size() || singleStock == null) {
            ToastUtils.showToast(R.string.fight_no_selected_sku);
            return;
        }

        // The in-flight check comes after validation, so the selection toasts still show while an
        // add is pending.
        if (addProductRequest != null && !addProductRequest.isFinished) {
            return;
        }

        this.checkShipping = checkShipping;
        addProductRequest = new AddProductRequest();
        addProductRequest.setSkuId(singleStock.mId);
        addProductRequest.setPayDirect();
        // Pay direct type 8 is also sent by confirmTrade and put into pay_params, so all three
        // must match.
        addProductRequest.setPayDirectType(8);
        String groupCode = getGroupCode();
        addProductRequest.setGroupCode(groupCode);
        addProductRequest.setId(itemDetail.mId);
        // The retry time comes from EventLog's counter.
        addProductRequest.setRetryTime(EventLog.getCounter());
        addProductRequest.setCheckShipping(this.checkShipping);
        addProductRequest.setNum(count);
        addProductRequest.setRequestListener(addCartListener);
        sendRequest(addProductRequest);
        // Shown after sending; add-cart failure branches dismiss it, and confirmListener dismisses
        // it on completion.
        getActivity().showLoadingDialog(R.string.fight_loading_message_process, true);
    }

    /**
     * @return the token of the current fight to join it, otherwise "1"
     */
    private String getGroupCode() {
        // Returns the fight token only when mStatus is 2, the user is not a member and startGroup
        // is false. Example: status 2, non-member, startGroup false returns mToken; a member gets
        // "1". Add, confirm and pay params each call this, so they agree while that state is
        // unchanged.
        String groupCode = "1";
        if (fightDetail != null && fightDetail.mStatus == 2
                && !fightDetail.isMember
                && !startGroup) { // 触发加入拼团
            groupCode = fightDetail.mToken;
        }
        return groupCode;
    }

    private RequestListener<AddCartResult> addCartListener = new RequestListener<AddCartResult>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(AddCartResult data) {
            // A response counts as failed when success is false or cart_id is 0; data must be
            // non-null.
            if (!data.success || data.cart_id == 0) {
                getActivity().dismissLoadingDialog();
                // The positive button sets startGroup, so the next purchase opens a new group
                // instead of joining, and it shows the buy button.
                if (TextUtils.equals(data.data, "fightgroup_deny")) {
                    CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getActivity());
                    builder.setTitle("提示").setMessage(data.message).setPositiveButton("我要开团", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startGroup = true;
                            view.showBuyButton();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else if (TextUtils.equals(data.data, "shipping_deny")) {
                    // This dismissal repeats the one at the top of the failure branch.
                    getActivity().dismissLoadingDialog();
                    view.onShippingDenied(data);
                    ToastUtils.showToast(data.message);
                } else {
                    ToastUtils.showToast(data.message);
                }
            } else {
                // On success the loading dialog stays open, and the trade confirmation reuses it.
                cartId = String.valueOf(data.cart_id);
                confirmTrade(cartId);
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().handleException(e);
            getActivity().dismissLoadingDialog();
        }
    };

    /**
     * confirm to order
     *
     * @param cartId
     */
    public void confirmTrade(String cartId) {
        // A call while a confirmation is unfinished is dropped, so that cart id is not confirmed.
        if (tradeConfirmRequest == null || tradeConfirmRequest.isFinished) {
            tradeConfirmRequest = new TradeConfirmRequest();
            tradeConfirmRequest.setRequestListener(confirmListener);
            String groupCode = getGroupCode();
            tradeConfirmRequest.setCartIds(cartId).setNums("" + count).setPayDirect().setPayDirectType(8)
                    .setGroupCode(groupCode).setCheckShipping(checkShipping);
            sendRequest(tradeConfirmRequest);
        }
    }

    private RequestListener<ConfirmResult> confirmListener = new RequestListener<ConfirmResult>() {
        @Override
        public void onComplete() {
            // Closes the loading dialog opened in addToCart, on both success and failure.
            getActivity().dismissLoadingDialog();
        }

        @Override
        public void onSuccess(ConfirmResult data) {
            // Both price and origin_price carry total_price, and the cart id goes under
            // "cate_ids".
            if (data.success) {
                Intent intent = IntentHelper.getPayIntent(getActivity());
                intent.putExtra("cate_ids", cartId);
                intent.putExtra("nums", "" + count);
                intent.putExtra("price", data.total_price);
                intent.putExtra("origin_price", data.total_price);
                intent.putExtra("result", data);
                intent.putExtra("pay_direct", true);
                // The pay params recompute the group code, so a startGroup change between add and
                // confirm would alter it.
                Map<String, Object> params = new HashMap<>();
                params.put("payDirectType", 8);
                params.put("groupCode", getGroupCode());
                intent.putExtra("pay_params", JsonUtil2.toJson4(params));
                if (data.mExpenses != null && !data.mExpenses.isEmpty()) {
                    intent.putParcelableArrayListExtra("expenses", data.mExpenses);
                }
                // The default pay method is updated every time; the method list is updated only
                // when non-empty, and promotions only when non-null.
                ConfigManager.getInstance().updateDefaultPayMethod(data.mDefaultPayMethod);
                if (data.mPayMethods != null && !data.mPayMethods.isEmpty()) {
                    ConfigManager.getInstance().updatePayMethods(data.mPayMethods);
                }
                if (data.mPayPromotions != null) {
                    ConfigManager.getInstance().updatePayPromotions(data.mPayPromotions);
                }
                intent.putParcelableArrayListExtra("chosen_carts", data.cart_items);
                getActivity().startActivity(intent);
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            getActivity().dismissLoadingDialog();
            getActivity().handleException(e);
        }
    };

    /**
     * Every request in this class goes through this method, which hands it to RequestGuard; a
     * subclass can override it.
     */
    protected void sendRequest(BaseApiRequest request) {
        RequestGuard.addRequest(request);
    }

    /**
     * Returns null when the view is not a FightDetailNewActivity.
     */
    private FightDetailNewActivity getActivity() {
        return view instanceof FightDetailNewActivity ? (FightDetailNewActivity) view : null;
    }

    /**
     * View callbacks driven by the presenter
     */
    public interface FightDetailView {
        void showFightDetail(FightDetail fightDetail);
        void showUsers(FightUsersList data);
        void showGroupList(FightGroupList data);
        void showItemDetail(ItemDetail data);
        void showStock(SKU.Stock singleStock);
        void showEmptyGroups();
        void onCountChanged(int limit, int count);
        void onSkuUnselected();
        void showShareDialog5();
        void onDetailError();
        void onShippingDenied(AddCartResult data);
        void showSkuPicker();
        void showBuyButton();
    }
}

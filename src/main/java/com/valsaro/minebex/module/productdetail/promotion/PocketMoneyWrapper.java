/*
 * Shows the pocket-money offer row and lets a logged-in user redeem it for the current item.
 * Tapping the row opens a confirmation dialog, and the dialog's right button sends a
 * UsePocketMoneyRequest. useListener then records the outcome in pocketMoneyUsed, disables the row
 * on success and tells the host that data changed. The view is inflated once and cached in
 * rootView. applySku and disableUsedButton change the field views that inflation sets, so both
 * need buildView to have run first.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.dialog.PocketMoneyDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.model.PromotionSKU;
import com.valsaro.minebex.model.net.request.UsePocketMoneyRequest;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PocketMoneyWrapper extends PromotionDataWrapper {
    private View rootView;
    private View pocketMoneyLayout;
    private ImageView iconView;
    private TextView descText;
    private TextView getPocketMoneyView;
    private View instructionView;

    /**
     * Becomes true once the server confirms redemption or a PromotionSKU reports the money as
     * used; PromotionController.hasUsedPocketMoney reads this field directly.
     */
    protected boolean pocketMoneyUsed;
    private UsePocketMoneyRequest usePocketMoneyRequest;
    private ApiCallback<CommonData> useListener = new ApiCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData result) {
            // A failed result leaves the row clickable and only shows the server message as a
            // toast, so the user can try again.
            pocketMoneyUsed = result.success;
            if (pocketMoneyUsed) {
                descText.setText(result.message);
                disableUsedButton();
                // host.onDataChanged runs only on success, after the row already shows the used
                // state.
                host.onDataChanged();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            host.handleError(e);
        }

        @Override
        public void onComplete() {
        }
    };

    public PocketMoneyWrapper(PocketMoney data) {
        super();
        dataType = Data_Type.POCKETMONEY;
        this.data = data;
    }

    @Override
    protected View buildView(final LinearLayout parent) {
        // PromotionController rebuilds its list on every change and calls this again. Returning
        // the same view keeps the used state and the listeners instead of resetting them from the
        // original PocketMoney data.
        if (rootView == null) {
            rootView = inflateView(host, itemDetail, parent);
        }
        return rootView;
    }

    /**
     * The host and itemDetail parameters shadow the inherited fields, and the click handlers below
     * capture these parameters.
     */
    private View inflateView(final PromotionHost host, final ItemDetail itemDetail, final ViewGroup parent) {
        View view = LayoutInflater.from(host.getActivity()).inflate(AppResources.LayoutRes.item_use_pockmoney, parent, false);
        pocketMoneyLayout = view.findViewById(AppResources.IdRes.rl_pocket_money);
        iconView = (ImageView) view.findViewById(AppResources.IdRes.icon_pocket_money);
        descText = (TextView) view.findViewById(AppResources.IdRes.tv_pocket_desc);
        getPocketMoneyView = (TextView) view.findViewById(AppResources.IdRes.tv_get_pocket_money);
        instructionView = view.findViewById(AppResources.IdRes.iv_back_instruction);

        final PocketMoney pocketMoney = (PocketMoney) data;
        if (!TextUtils.isEmpty(pocketMoney.mIcon)) {
            ImageLoader.with(host.getActivity()).load(pocketMoney.mIcon).into(iconView);
        }

        if (!TextUtils.isEmpty(pocketMoney.mMessage)) {
            descText.setText(pocketMoney.mMessage);
        }

        pocketMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.trackEvent("促销区域_点击", "type", "生活费");
                // Users who are not logged in are sent to login and see no dialog, although the
                // click was already tracked above.
                if (!AccountManager.isLoggedIn()) {
                    PageNavigator.startActivitySafely(host.getActivity(), PageNavigator.createLoginIntent(host.getActivity()));
                    return;
                }

                PocketMoneyDialog dialogHelper = new PocketMoneyDialog();
                final Dialog dialog = dialogHelper.createDialog(host.getActivity(), pocketMoney);
                dialog.show();
                // The listener is attached after show(), on the dialog helper's rightButton.
                // Confirming sends the item id as a decimal string, so id 12345 becomes "12345",
                // and then closes the dialog without waiting for the response.
                dialogHelper.rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        usePocketMoney(Integer.toString(itemDetail.mId));
                        dialog.dismiss();
                    }
                });

                // This analytics event carries the item id and the offer amount, and it fires when
                // the dialog opens, not when redemption is confirmed.
                Map<String, Object> payload = new HashMap<>();
                payload.put("id", itemDetail.mId);
                payload.put("num", pocketMoney.mAmount);
                AnalyseManager.getInstance().clickEventWithData("use_money", payload);
            }
        });

        return view;
    }

    private void usePocketMoney(String iid) {
        // The request is kept in a field, and each confirmation creates a new one that reports to
        // the shared useListener.
        usePocketMoneyRequest = new UsePocketMoneyRequest().setiid(iid);
        usePocketMoneyRequest.setRequestListener(useListener);
        ApiBlockFilter.dispatch(usePocketMoneyRequest);
    }

    private void disableUsedButton() {
        // Removing the row's listener stops the dialog from opening again once the money is used.
        pocketMoneyLayout.setOnClickListener(null);
        getPocketMoneyView.setEnabled(false);
        getPocketMoneyView.setText("已使用");
        getPocketMoneyView.setTextColor(getPocketMoneyView.getContext().getResources().getColor(AppResources.ColorRes.text_main_99));
        getPocketMoneyView.setVisibility(View.GONE);
        instructionView.setVisibility(View.GONE);
    }

    protected void applySku(PromotionSKU sku) {
        // The SKU's flag overwrites any earlier value; when it is false, a row that is already
        // disabled stays as it is, since nothing here enables it again.
        pocketMoneyUsed = sku.used;
        if (pocketMoneyUsed) {
            disableUsedButton();
        }

        // An empty SKU description keeps whatever text the row already shows.
        if (!TextUtils.isEmpty(sku.pocket_money_desc)) {
            descText.setText(sku.pocket_money_desc);
        }
    }
}

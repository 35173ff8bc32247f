/*
 * Shows a pocket-money row on the product detail page and lets a logged-in user spend it on this
 * item. Tapping the row opens PocketMoneyDialog, whose right button sends UsePocketMoneyRequest
 * with the item id. A successful reply marks the row used, replaces its text, disables taps and
 * tells the host. PromotionManager calls bindSku with the selected SKU, which can hide the row and
 * sets the used flag that isPocketMoneyUsed reads.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.model.product.PromotionSKU;
import com.valsaro.minebex.martshow.productdetail.dialog.PocketMoneyDialog;
import com.valsaro.minebex.martshow.request.UsePocketMoneyRequest;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.PocketMoney;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PocketMoneyPromotion extends PromotionDataWrapper {

    private View rootView;

    private View instructionButton;

    private View pocketMoneyLayout;
    private TextView descText;

    /**
     * Read by PromotionManager.isPocketMoneyUsed; set from the use reply or from the selected SKU.
     */
    protected boolean used;

    private UsePocketMoneyRequest useRequest;

    /**
     * The PocketMoney is kept as data and cast back in createPocketMoneyView, which dereferences
     * it, so it must be non-null.
     */
    public PocketMoneyPromotion(PocketMoney pocketMoney) {
        dataType = Data_Type.POCKETMONEY;
        data = pocketMoney;
    }

    @Override
    protected View createView(LinearLayout promotionLayout) {
        // Built once and reused, so the used state and text are kept across list rebuilds.
        if (rootView == null) {
            rootView = createPocketMoneyView(host, itemDetail, promotionLayout);
        }

        return rootView;
    }


    private View createPocketMoneyView(final PromotionCallback host, final ItemDetail itemDetail, ViewGroup promotionLayout) {
        View item = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_use_pockmoney, promotionLayout, false);
        pocketMoneyLayout = item.findViewById(R.id.rl_pocket_money);
        ImageView pocketMoneyIcon = (ImageView) item.findViewById(R.id.icon_pocket_money);
        descText = (TextView) item.findViewById(R.id.tv_pocket_desc);
        instructionButton = item.findViewById(R.id.iv_back_instruction);
        final PocketMoney pocketMoney = (PocketMoney) data;
        // Icon and message are applied only when non-empty; otherwise the layout's defaults stay.
        if (!TextUtils.isEmpty(pocketMoney.mIcon)) {
            ImageLoader.with(host.getActivity()).load(pocketMoney.mIcon).into(pocketMoneyIcon);
        }
        if (!TextUtils.isEmpty(pocketMoney.mMessage)) {
            descText.setText(pocketMoney.mMessage);
        }
        pocketMoneyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                host.trackEvent("超值量贩_商详生活费领取_点击");
                // Logged-out taps go to login without opening the dialog.
                if(!UserManager.isLoggedIn()){
                    MartNavigator.needJumpToLogin(host.getActivity());
                }else{
                    PocketMoneyDialog dialog = new PocketMoneyDialog();
                    final Dialog sDialog = dialog.createDialog(host.getActivity(), pocketMoney);
                    sDialog.show();
                    // The button exists only after createDialog has built it; confirming sends the
                    // request and closes the dialog.
                    dialog.rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            requestUsePocketMoney(Integer.toString(itemDetail.mId));
                            sDialog.dismiss();
                        }
                    });
                    // This event fires when the dialog opens, not when the user confirms, and
                    // records the item id and amount.
                    Map<String, Object> event = new HashMap<String, Object>();
                    event.put("id", itemDetail.mId);
                    event.put("num", pocketMoney.mAmount);
                    AnalyseManager.getInstance().onCustomEvent("use_money", event);
                }
            }
        });
        return item;
    }

    /**
     * Each call builds a fresh request with no in-flight check and sends it through RequestGuard
     * rather than through the host.
     */
    private void requestUsePocketMoney(String iid) {
        useRequest = new UsePocketMoneyRequest().setIid(iid);
        useRequest.setRequestListener(useListener);
        RequestGuard.addRequest(useRequest);
    }

    private RequestListener<CommonData> useListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CommonData data) {
            // The success flag becomes the used state. On success the server message replaces the
            // description, taps are disabled and the host is told the promotion changed; otherwise
            // the message is only toasted.
            used = data.success;
            if(used){
                descText.setText(data.message);
                hideUseButton();
                host.onPromotionChanged();

            }else{
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            host.onError(e);
        }
    };

    /**
     * Removing the row's click listener is what stops a second use from the same row.
     */
    private void hideUseButton(){
        pocketMoneyLayout.setOnClickListener(null);
        instructionButton.setVisibility(View.GONE);
    }

    /**
     * The row is hidden when pocket money is not enough or the SKU stock is zero or below, and
     * this method has no branch that shows it again. The used flag and description follow the SKU;
     * an empty pocket_money_desc keeps the current text.
     */
    protected void bindSku(final PromotionSKU promotionSku, ItemDetail itemDetail){
        if(!promotionSku.is_pocket_money_enough && rootView != null){
            rootView.setVisibility(View.GONE);
        }

        if(itemDetail.mSKU.getStock() <= 0 && rootView != null){
            rootView.setVisibility(View.GONE);
        }

        used = promotionSku.used;
        if(used){
            hideUseButton();
        }

        if (!TextUtils.isEmpty(promotionSku.pocket_money_desc)) {
            descText.setText(promotionSku.pocket_money_desc);
        }
    }
}

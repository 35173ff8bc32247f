/*
 * Loads the home page data and the withdraw tip dialog for BeiJiFragmentV2 through queued
 * requests, keeping at most one of each kind in flight. loadHome writes the top bar, stores the
 * model in the fragment's CardContainer and binds every card to it, or shows the empty view when
 * the load fails. loadWithdrawDialog fills the fragment's shared TipDialog from the response and
 * shows it, with a WithdrawTipCallback handling the button. Both listeners reach views through
 * actions.fragment. The request queue and error handling go through the fragment given to the
 * constructor.
 */
package com.valsaro.minebex.beiji.home.controller;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.beiji.common.view.TipDialog;
import com.valsaro.minebex.beiji.home.BeiJiFragmentV2;
import com.valsaro.minebex.beiji.home.TopBarClickListener;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.beiji.home.model.WithdrawDialogModel;
import com.valsaro.minebex.beiji.home.request.BeiJiHomeRequest;
import com.valsaro.minebex.beiji.home.request.BeiJiWithdrawDialogRequest;
import com.valsaro.minebex.net.RequestListener;

public final class HomeController {

    BeiJiFragmentV2 fragment;

    public HomeController(BeiJiFragmentV2 fragment) {
        this.fragment = fragment;
    }

    /**
     * The requests are kept so that a new call can finish the previous request of the same kind
     * before starting its own.
     */
    private BeiJiHomeRequest homeRequest;
    private BeiJiWithdrawDialogRequest withdrawRequest;

    public final void loadWithdrawDialog(BeiJiFragmentV2.TopBarActions actions) {
        // An unfinished earlier request is finished before this field is replaced, so only the
        // newest withdraw request stays pending.
        if (withdrawRequest != null && !withdrawRequest.isFinish()) {
            withdrawRequest.finish();
        }
        withdrawRequest = new BeiJiWithdrawDialogRequest();
        withdrawRequest.setRequestListener(new RequestListener<WithdrawDialogModel>() {
            @Override
            public void onSuccess(WithdrawDialogModel withdrawDialogModel) {
                // Nothing is shown when the response or its dialog bean is null. The onComplete
                // and onError callbacks are empty, so a failed request shows nothing.
                if ((withdrawDialogModel != null) && (withdrawDialogModel.mTipDialogBean != null)) {
                    WithdrawDialogModel.TipDialogBean bean = withdrawDialogModel.mTipDialogBean;
                    DialogHolder dialogHolder = BeiJiFragmentV2.getDialogHolder(actions.fragment);
                    Context context = actions.fragment.getContext();
                    FragmentManager fragmentManager = actions.fragment.getFragmentManager();
                    // DialogHolder keeps a single TipDialog. If that dialog is already on screen,
                    // it is dismissed before its fields are overwritten and it is shown again.
                    if (dialogHolder.tipDialog.getDialog() != null && dialogHolder.tipDialog.getDialog().isShowing()) {
                        dialogHolder.tipDialog.dismiss();
                    }
                    // getContext() returns null once the fragment is detached; in that case the
                    // dialog is not filled or shown.
                    if (context != null) {
                        TipDialog tipDialog = dialogHolder.tipDialog;
                        tipDialog.context = context;
                        tipDialog.title = bean.mTitle;
                        tipDialog.message = bean.mMessage;
                        tipDialog.subMessage = bean.mSubMessage;
                        tipDialog.buttonTip = bean.mButtonTip;
                        // Tracking names come from the bean's ename. For example, an mEname of "x"
                        // gives the exposure event "赚红包_x_曝光", the close tag "x_关闭" and a button
                        // tag of "x_" followed by mButtonEname.
                        tipDialog.eventName = "赚红包_" + bean.mEname + "_曝光";
                        tipDialog.type = bean.mType;
                        tipDialog.tuanId = bean.mTuanId;
                        tipDialog.closeTag = bean.mEname + "_关闭";
                        tipDialog.bannerModel = bean.imgBanner;
                        tipDialog.bannerText = bean.bannerText;
                        String buttonText = bean.mButton;
                        String buttonEventName = bean.mEname + "_" + bean.mButtonEname;
                        WithdrawTipCallback callback = new WithdrawTipCallback(dialogHolder, bean);
                        tipDialog.buttonText = buttonText;
                        tipDialog.buttonTag = buttonEventName;
                        tipDialog.buttonListener = callback;
                        // The dialog is shown with the simple name of its class as the fragment
                        // tag.
                        dialogHolder.tipDialog.show(fragmentManager, dialogHolder.tipDialog.getClass().getSimpleName());
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {

            }
        });
        fragment.addRequestToQueue(withdrawRequest);
    }

    public final void loadHome(BeiJiFragmentV2.TopBarActions actions) {
        if (homeRequest != null && !homeRequest.isFinish()) {
            homeRequest.finish();
        }
        homeRequest = new BeiJiHomeRequest();
        homeRequest.setRequestListener(new RequestListener<BeiJiHomeModel>() {
            @Override
            public void onSuccess(BeiJiHomeModel beiJiHomeModel) {
                // The model must be non-null and mSuccess must be true; otherwise the empty view
                // is bound instead.
                if (beiJiHomeModel != null && beiJiHomeModel.mSuccess) {
                    // If the top bar is missing, the title and right text keep their previous
                    // values while the cards are still bound.
                    if (beiJiHomeModel.mTopBar != null) {
                        BeiJiHomeModel.TopBarBean topBar = beiJiHomeModel.mTopBar;
                        BeiJiFragmentV2.getTitleView(actions.fragment).setText(topBar.mTitle);
                        BeiJiFragmentV2.getRightTextView(actions.fragment).setText(topBar.mRightText);
                        BeiJiFragmentV2.getRightTextView(actions.fragment).setOnClickListener(new TopBarClickListener(actions.fragment, topBar));
                    }
                    CardContainer cardContainer = BeiJiFragmentV2.getCardContainer(actions.fragment);
                    // Every card registered in the container is bound to the same model, in the
                    // key order of the SparseArray.
                    cardContainer.model = beiJiHomeModel;
                    int size = cardContainer.cards.size();
                    for (int i = 0; i < size; i++) {
                        cardContainer.cards.valueAt(i).bind(beiJiHomeModel);
                    }
                    BeiJiFragmentV2.getEmptyView(actions.fragment).setVisibility(View.GONE);
                } else {
                    actions.bindEmptyView();
                }
            }

            @Override
            public void onComplete() {
                // The pull-to-refresh is stopped from this callback rather than from onSuccess or
                // onError.
                BeiJiFragmentV2.getRefreshLayout(actions.fragment).onRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                // An error goes to the fragment's handler and then shows the empty view, the same
                // as an unsuccessful response.
                fragment.handleException(e);
                actions.bindEmptyView();
            }
        });
        fragment.addRequestToQueue(homeRequest);
    }

}

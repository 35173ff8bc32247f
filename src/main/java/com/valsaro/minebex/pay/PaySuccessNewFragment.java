/*
 * Shows the payment-success screen: a list header whose layout is chosen from the pay result,
 * promo text, an identity-certificate prompt and banner ads, above a paged list of recommended
 * items. onCreate caches the host PayNewActivity. onCreateView builds the header and reads tid,
 * card suggestion and pay result from the arguments or from saved state. onActivityCreated then
 * fills the ads and requests the first recommendation page. The load-more helper and the request
 * callbacks share the paging state (recommendOffset, hasMore), and EventBus events rebuild the
 * banners, set the tip text and hide the certificate panel.
 */
package com.valsaro.minebex.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.pay.success.PaySuccessViews;
import com.valsaro.minebex.pay.success.PaySuccessViews$1;
import com.valsaro.minebex.pay.success.PaySuccessViews$10;
import com.valsaro.minebex.pay.success.PaySuccessViews$11;
import com.valsaro.minebex.pay.success.PaySuccessViews$12;
import com.valsaro.minebex.pay.success.PaySuccessViews$2;
import com.valsaro.minebex.pay.success.PaySuccessViews$3;
import com.valsaro.minebex.pay.success.PaySuccessViews$4;
import com.valsaro.minebex.pay.success.PaySuccessViews$5;
import com.valsaro.minebex.pay.success.PaySuccessViews$6;
import com.valsaro.minebex.pay.success.PaySuccessViews$7;
import com.valsaro.minebex.pay.success.PaySuccessViews$8;
import com.valsaro.minebex.pay.success.PaySuccessViews$9;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.trade.model.BeiJiModel;
import com.valsaro.minebex.trade.model.CashAndUpgradeInfoModel;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.trade.model.UpgradeVipModel;
import com.valsaro.minebex.trade.model.VipInfoModel;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tags the page for page tracking; getPageListener repeats the same page name in its extra params.
 */
@PageTrack(value = "支付成功页")
public class PaySuccessNewFragment extends BaseFragment {

    /**
     * Set in onCreate by casting getActivity(), so a host that is not PayNewActivity fails there;
     * onCreateView and the click handlers use it directly and depend on onCreate having run first.
     */
    PayNewActivity payActivity;
    private AutoLoadMoreListView recommendListView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    /**
     * Proxy whose baseAdapter field holds the RecommendAdapter; list data goes through setData2
     * for the first page and appendData for later ones.
     */
    private AdapterProxy recommendAdapter;
    private LinearLayout certificatePanel;
    private View footerTip;
    /**
     * Id sent with every recommendation request; it comes from the arguments on a fresh start and
     * from onSaveInstanceState on recreation.
     */
    private int tid;
    /**
     * Written by the request callbacks and read by canLoadMore and onComplete, so it decides both
     * whether another page is fetched and whether the end-of-list footer tip is shown.
     */
    private boolean hasMore;
    private TextView tipText;
    private LinearLayout adsContainer;
    /**
     * Page number for the next load; while it is 0, the next successful response replaces the list
     * instead of appending. Example: the first load succeeds with pageNum 0, so this becomes 1 and
     * the next scroll load appends; if that load fails, it stays 1 and the same page is asked for
     * again.
     */
    private int recommendOffset = 0;
    private CardSuggestion cardSuggestion;
    /**
     * Created in getPageListener rather than in onCreateView; the item transformer and onSuccess
     * both dereference it, so they rely on getPageListener having run first.
     */
    private ListViewExposureTracker pageTracker;// 曝光管理类
    private LinearLayout successContainerV1;
    private LinearLayout successContainerV2;
    /**
     * Passed as the outer instance to each PaySuccessViews$N click and scroll listener built in
     * onCreateView.
     */
    private PaySuccessViews mPayStatusHelper;
    /**
     * Read from the "pay_result" argument or saved state; whether it carries VIP info or BeiJi
     * info decides which success header is shown.
     */
    private PayResult mPayResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated without a parent because the ListView hosts them; the
        // list layout gets the container only for layout params, and attach is false because the
        // fragment returns it as its root.
        View header = inflater.inflate(R.layout.layout_pay_success_recom_header, null, false);
        View view = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);
        View footer = inflater.inflate(R.layout.recommend_footer, null, false);
        final RelativeLayout beiJiContainer = (RelativeLayout) header.findViewById(R.id.beiji_packet_container);
        final RelativeLayout normalContainer = (RelativeLayout) header.findViewById(R.id.rl_paysucess_button);
        final LinearLayout cashAndUpgradeContainer = (LinearLayout) header.findViewById(R.id.cash_and_upgrade_container);
        successContainerV1 = (LinearLayout) header.findViewById(R.id.pay_success_container_v1);
        successContainerV2 = (LinearLayout) header.findViewById(R.id.pay_success_container_v2);
        tipText = (TextView) header.findViewById(R.id.pay_success_tip);
        header.findViewById(R.id.tv_go_to_order_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openOrderList();
            }
        });
        footerTip = footer.findViewById(R.id.tv_tip);
        // Stays hidden until the first request completes; onComplete shows it once hasMore is
        // false.
        footerTip.setVisibility(View.GONE);
        recommendListView = (AutoLoadMoreListView) view.findViewById(R.id.listview);
        // Pull-to-refresh is turned off; only the automatic load-more at the bottom fetches pages.
        recommendListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) recommendListView.getRefreshableView();
        // canLoadMore gates on hasMore, and onLoadMore requests the page stored in
        // recommendOffset, so each successful response moves paging forward by one.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadRecommend(recommendOffset);
            }
        });

        recommendAdapter = new AdapterProxy(getActivity());
        recommendAdapter.baseAdapter = new RecommendAdapter(getActivity());
        // Maps each list item to its exposure type through pageTracker, so the adapter can report
        // item-to-page data for analytics.
        recommendAdapter.baseAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object item) {
                return pageTracker.getExposedType(item);
            }
        });
        // The header and footer are added before setAdapter, an order that older ListView versions
        // require.
        loadMoreListView.addHeaderView(header);
        loadMoreListView.addFooterView(footer);
        loadMoreListView.setAdapter(recommendAdapter);
        adsContainer = (LinearLayout) header.findViewById(R.id.ll_ads_container);

        // Registration lets the three onEventMainThread handlers receive events on the main
        // thread; onDestroyView unregisters, so events only touch views that still exist.
        EventBus.getDefault().register(this);
        // A fresh start reads the arguments and a recreation reads the saved bundle. The
        // instanceof checks leave cardSuggestion null when the key is missing or holds another
        // type.
        if (savedInstanceState == null) {
            tid = getArguments().getInt("tid");
            if (getArguments().get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }
            mPayResult = getArguments().getParcelable("pay_result");
        } else {
            tid = savedInstanceState.getInt("tid");
            if (savedInstanceState.get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
            mPayResult = (PayResult) savedInstanceState.get("pay_result");
        }


        certificatePanel = (LinearLayout) header.findViewById(R.id.ll_certificate_panel);

        // The certificate prompt shows only when a suggestion exists and its mStatus is not 1. Its
        // button opens the credential-edit route with mCid formatted as %d, and a successful
        // CertificateNotify hides it again.
        if (cardSuggestion != null && cardSuggestion.mStatus != 1) {
            certificatePanel.setVisibility(View.VISIBLE);
            header.findViewById(R.id.btn_idcard).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d", cardSuggestion.mCid));
                }
            });
        } else {
            certificatePanel.setVisibility(View.GONE);
        }

        View getCouponPanel = header.findViewById(R.id.ll_get_coupon);
        // Joins the host trade info's activity descriptions with a newline between entries; empty
        // descriptions are skipped but their separators are still written. Example: descs "A", "",
        // "B" give "A\n\nB".
        StringBuilder descSb = new StringBuilder("");
        PayNewActivity activity = (PayNewActivity) getActivity();
        if (activity != null && activity.tradeController != null && activity.tradeController.tradeInfo != null) {
            PayResult payResult = activity.tradeController.tradeInfo.payResult;
            // The source is the activity's tradeController pay result, not mPayResult, so this
            // panel depends on the host's trade state.
            if (payResult != null && payResult.mTradeActivityInfos != null && payResult.mTradeActivityInfos.size() > 0) {
                for (int i = 0; i < payResult.mTradeActivityInfos.size(); i++) {
                    TradeActivityInfo info = payResult.mTradeActivityInfos.get(i);
                    if (!TextUtils.isEmpty(info.mDesc))
                        descSb.append(info.mDesc);
                    if (i != payResult.mTradeActivityInfos.size() - 1) {
                        descSb.append("\n");
                    }
                }
            }
        }
        String desc = descSb.toString();

        if (TextUtils.isEmpty(desc)) {
            getCouponPanel.setVisibility(View.GONE);
        } else {
            getCouponPanel.setVisibility(View.VISIBLE);
            TextView tvDesc = (TextView) getCouponPanel.findViewById(R.id.tv_main);
            tvDesc.setText(desc);
            // On each click the handler reads the host's pay result again and opens only the first
            // activity entry's jump URL.
            getCouponPanel.findViewById(R.id.ll_get_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayResult payResult = ((PayNewActivity) getActivity()).tradeController.tradeInfo.payResult;
                    if (payResult != null && payResult.mTradeActivityInfos != null && payResult.mTradeActivityInfos.size() > 0) {
                        HBRouter.open(payActivity, payResult.mTradeActivityInfos.get(0).mJumpUrl);
                    }
                }
            });
        }

        TextView tvGoHome = (TextView) header.findViewById(R.id.tv_go_to_home);
        // When the pay result carries video info, the home button is relabelled and opens the
        // video detail URL through a new Ads object that has only its target set; otherwise it
        // calls goHome.
        if (mPayResult != null && mPayResult.mVideoInfo != null) {
            tvGoHome.setText(mPayResult.mVideoInfo.mVideoBtnTitle);
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = mPayResult.mVideoInfo.mVideoDetailUrl;
                    AdRouter.openAd(ad, getActivity());
                }
            });
        } else {
            tvGoHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goHome();
                }
            });
        }

        // Created before the branches below because every PaySuccessViews$N listener takes it as
        // its outer instance.
        mPayStatusHelper = new PaySuccessViews();
        // init newVipPayStatus
        if (mPayResult != null && mPayResult.mVipInfoModel != null) {
            successContainerV1.setVisibility(View.GONE);
            successContainerV2.setVisibility(View.VISIBLE);
            payActivity.applyPaySuccessStyle(true);
            VipInfoModel vipInfo = mPayResult.mVipInfoModel;
            UpgradeVipModel upgradeVip = mPayResult.mUpgradeVipModel;
            TextView payStatus = (TextView) successContainerV2.findViewById(R.id.pay_status);
            TextView payStatusSubTitle = (TextView) successContainerV2.findViewById(R.id.pay_status_sub_title);
            TextView payStatusLeftBtn = (TextView) successContainerV2.findViewById(R.id.pay_status_left_btn);
            TextView payStatusRightBtn = (TextView) successContainerV2.findViewById(R.id.pay_status_right_btn);
            LinearLayout upgradeVipContainer = (LinearLayout) successContainerV2.findViewById(R.id.pay_success_upgrade_vip_container);
            ImageView upgradeVipIcon = (ImageView) successContainerV2.findViewById(R.id.pay_success_upgrade_vip_icon);
            TextView upgradeVipLeftText = (TextView) successContainerV2.findViewById(R.id.pay_success_upgrade_vip_left_text);
            TextView upgradeVipRightText = (TextView) successContainerV2.findViewById(R.id.pay_success_upgrade_vip_right_text);
            ViewUtils.setTextOrHideWithVisibility(payStatus, vipInfo.title, View.GONE);
            ViewUtils.setFormattedTextOrGone(payStatusSubTitle, vipInfo.subTitle);
            // Each side button is hidden when its model is null; otherwise it takes its text and a
            // listener that gets the activity and the full VIP info.
            if (vipInfo.leftBtn != null) {
                ViewUtils.setTextOrHideWithVisibility(payStatusLeftBtn, vipInfo.leftBtn.text, View.GONE);
                payStatusLeftBtn.setOnClickListener(new PaySuccessViews$1(mPayStatusHelper, payActivity, vipInfo));
            } else {
                payStatusLeftBtn.setVisibility(View.GONE);
            }
            if (vipInfo.rightBtn != null) {
                ViewUtils.setTextOrHideWithVisibility(payStatusRightBtn, vipInfo.rightBtn.text, View.GONE);
                payStatusRightBtn.setOnClickListener(new PaySuccessViews$6(mPayStatusHelper, payActivity, vipInfo));
            } else {
                payStatusRightBtn.setVisibility(View.GONE);
            }
            // The upgrade row appears only when the pay result includes an upgrade model, with
            // icon, two texts and a click listener bound to both models.
            if (upgradeVip != null) {
                upgradeVipContainer.setVisibility(View.VISIBLE);
                ViewUtils.loadImageIntoView(payActivity, upgradeVipIcon, upgradeVip.icon);
                ViewUtils.setTextOrHideWithVisibility(upgradeVipLeftText, upgradeVip.leftText, View.GONE);
                ViewUtils.setTextOrHideWithVisibility(upgradeVipRightText, upgradeVip.rightText, View.GONE);
                upgradeVipContainer.setOnClickListener(new PaySuccessViews$7(mPayStatusHelper, upgradeVip, payActivity, vipInfo));
            } else {
                upgradeVipContainer.setVisibility(View.GONE);
            }
            // Sends one exposure event for the renewal/upgrade block each time the view is
            // created, tagged with the VIP user type.
            Map<String, Object> trackParams = new HashMap<>();
            trackParams.put("e_name", "支付成功页_引导升级或续费区块_曝光");
            trackParams.put("user_type", vipInfo.userType);
            EventTracker.getInstance().track("target_show", trackParams);
        } else {
            // Without VIP info, the first success container is used and at most one of three
            // sub-layouts (BeiJi, cash-and-upgrade, normal buttons) is made visible.
            successContainerV1.setVisibility(View.VISIBLE);
            successContainerV2.setVisibility(View.GONE);
            payActivity.applyPaySuccessStyle(false);
            // Inside the BeiJi model, beiji wins over cashAndUpgradeInfo; when both are null, this
            // code changes the visibility of none of the three containers.
            if (mPayResult != null && mPayResult.mBeiJiInfoModel != null) {
                if (mPayResult.mBeiJiInfoModel.beiji != null) {
                    beiJiContainer.setVisibility(View.VISIBLE);
                    normalContainer.setVisibility(View.GONE);
                    cashAndUpgradeContainer.setVisibility(View.GONE);
                    BeiJiModel beiji = mPayResult.mBeiJiInfoModel.beiji;
                    // A single prepared share helper serves the in-card share button, the
                    // navigation share button and the scroll listener; the same shareParams map
                    // instance is handed to each of them.
                    BBShareHelper shareHelper = new BBShareHelper(payActivity);
                    shareHelper.prepare();
                    Map<String, Object> shareParams = new HashMap<>();
                    shareParams.put("status", beiji.mStatus);
                    shareParams.put("tuan_id", beiji.mTid);
                    shareHelper.setShareParams(shareParams);
                    beiJiContainer.findViewById(R.id.beiji_check_order).setOnClickListener(new PaySuccessViews$2(mPayStatusHelper, this));
                    beiJiContainer.findViewById(R.id.beiji_back_home).setOnClickListener(new PaySuccessViews$3(mPayStatusHelper, this));
                    TextView earnTip = (TextView) beiJiContainer.findViewById(R.id.earn_tip_text);
                    TextView beiJiTitle = (TextView) beiJiContainer.findViewById(R.id.beiji_title);
                    TextView priceTitle = (TextView) beiJiContainer.findViewById(R.id.price_title);
                    TextView beiJiShare = (TextView) beiJiContainer.findViewById(R.id.beiji_share);
                    PaySuccessViews.bindOptionalText(earnTip, beiji.mCmsDesc);
                    PaySuccessViews.bindOptionalText(beiJiTitle, beiji.mTitleHtmlText);
                    PaySuccessViews.bindOptionalText(priceTitle, beiji.mPriceHtmlText);
                    PaySuccessViews.bindOptionalText(beiJiShare, beiji.mButtonText);
                    // The typecode is added and the share button wired only when share info
                    // exists; without it the button shows text but has no listener here.
                    if (beiji.mShareInfo != null) {
                        shareParams.put("typecode", beiji.mShareInfo.mMiniProgramTemplateTypeCode);
                        beiJiShare.setOnClickListener(new PaySuccessViews$4(mPayStatusHelper, shareParams, shareHelper, beiji));
                        ViewBindHelper.setViewTag(beiJiShare, "支付结果页_分享领取按钮");
                    }
                    // The navigation title and button are read from the host's tradeController pay
                    // result, not mPayResult; an empty title or button text hides that view.
                    BeiJiModel navBeiJi = payActivity.tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji;
                    if (!TextUtils.isEmpty(navBeiJi.mNavTitleHtmlText)) {
                        payActivity.navTitleView.setText(TextFormatUtils.fromHtml(navBeiJi.mNavTitleHtmlText, 0, null, null));
                        payActivity.navTitleView.setVisibility(View.VISIBLE);
                    } else {
                        payActivity.navTitleView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(payActivity.tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji.mNavButtonText)) {
                        payActivity.navButton.setText(payActivity.tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji.mNavButtonText);
                        payActivity.navButton.setVisibility(View.VISIBLE);
                    } else {
                        payActivity.navButton.setVisibility(View.GONE);
                    }
                    if (payActivity.tradeController.tradeInfo.payResult.mBeiJiInfoModel.beiji.mShareInfo != null) {
                        // The top navigation button shares only when share info exists, reusing
                        // the helper prepared above.
                        payActivity.navButton.setOnClickListener(new PayNewActivity$1(payActivity, shareHelper));
                        ViewBindHelper.setViewTag(payActivity.navButton, "支付结果页_顶部分享领取按钮");
                    }
                    // The scroll listener gets the list, the BeiJi container, the share params and
                    // the activity, so it can react to scrolling relative to that container.
                    recommendListView.setOnScrollListener(new PaySuccessViews$5(mPayStatusHelper, recommendListView, beiJiContainer, shareParams, payActivity));
                } else if (mPayResult.mBeiJiInfoModel.cashAndUpgradeInfo != null) {
                    beiJiContainer.setVisibility(View.GONE);
                    normalContainer.setVisibility(View.GONE);
                    cashAndUpgradeContainer.setVisibility(View.VISIBLE);
                    CashAndUpgradeInfoModel cashAndUpgradeInfo = mPayResult.mBeiJiInfoModel.cashAndUpgradeInfo;
                    // The divider separates the cash and upgrade cards, so it is hidden whenever
                    // either card is absent.
                    View divider = cashAndUpgradeContainer.findViewById(R.id.cash_and_upgrade_divider);
                    FrameLayout cashContainer = (FrameLayout) cashAndUpgradeContainer.findViewById(R.id.cash_container);
                    if (cashAndUpgradeInfo.cashInfo == null) {
                        cashContainer.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else {
                        cashContainer.setVisibility(View.VISIBLE);
                        CashAndUpgradeInfoModel.CashInfo cashInfo = cashAndUpgradeInfo.cashInfo;
                        TextView cashTitle = (TextView) cashContainer.findViewById(R.id.cash_title);
                        TextView cashPrice = (TextView) cashContainer.findViewById(R.id.cash_price);
                        TextView cashTip = (TextView) cashContainer.findViewById(R.id.cash_tip);
                        TextView cashShare = (TextView) cashContainer.findViewById(R.id.cash_share);
                        ViewUtils.setFormattedTextOrGone(cashTitle, cashInfo.title);
                        ViewUtils.setFormattedTextOrGone(cashPrice, cashInfo.priceHtml);
                        ViewUtils.setFormattedTextOrGone(cashTip, cashInfo.tipHtml);
                        ViewUtils.setTextOrHideWithVisibility(cashShare, cashInfo.buttonText, View.GONE);
                        // Without share info the cash button keeps its text but gets no listener.
                        if (cashInfo.shareInfo != null) {
                            BBShareHelper cashShareHelper = new BBShareHelper(payActivity);
                            cashShareHelper.prepare();
                            cashShare.setOnClickListener(new PaySuccessViews$8(mPayStatusHelper, cashShareHelper, cashInfo));
                        }
                    }
                    FrameLayout upgradeContainer = (FrameLayout) cashAndUpgradeContainer.findViewById(R.id.upgrade_container);
                    FrameLayout vipNotCaptainContainer = (FrameLayout) cashAndUpgradeContainer.findViewById(R.id.vip_not_captain_container);
                    if (cashAndUpgradeInfo.upgradeInfo == null) {
                        upgradeContainer.setVisibility(View.GONE);
                        vipNotCaptainContainer.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    } else {
                        CashAndUpgradeInfoModel.UpgradeInfo upgradeInfo = cashAndUpgradeInfo.upgradeInfo;
                        // The regular upgrade card shows when the info is not vip-not-captain and
                        // its type is not 4; the vip-not-captain card shows whenever
                        // isVipNotCaptain is true. For type 4 that is not vip-not-captain, neither
                        // container's visibility is changed here.
                        if (!upgradeInfo.isVipNotCaptain() && upgradeInfo.type != 4) {
                            upgradeContainer.setVisibility(View.VISIBLE);
                            vipNotCaptainContainer.setVisibility(View.GONE);
                            TextView upgradeTitle = (TextView) upgradeContainer.findViewById(R.id.upgrade_title);
                            TextView upgradeSubTitle = (TextView) upgradeContainer.findViewById(R.id.upgrade_sub_title);
                            TextView upgradeAction = (TextView) upgradeContainer.findViewById(R.id.upgrade_action);
                            ViewUtils.setFormattedTextOrGone(upgradeTitle, upgradeInfo.titleHtml);
                            ViewUtils.setFormattedTextOrGone(upgradeSubTitle, upgradeInfo.subTitleHtml);
                            ViewUtils.setFormattedTextOrGone(upgradeAction, upgradeInfo.buttonText);
                            upgradeAction.setOnClickListener(new PaySuccessViews$9(mPayStatusHelper, upgradeInfo, payActivity));
                        } else if (upgradeInfo.isVipNotCaptain()) {
                            upgradeContainer.setVisibility(View.GONE);
                            vipNotCaptainContainer.setVisibility(View.VISIBLE);
                            TextView vipNotCaptainTitle = (TextView) vipNotCaptainContainer.findViewById(R.id.vip_not_captain_title);
                            TextView vipNotCaptainSubTitle = (TextView) vipNotCaptainContainer.findViewById(R.id.vip_not_captain_sub_title);
                            TextView vipNotCaptainDesc = (TextView) vipNotCaptainContainer.findViewById(R.id.vip_not_captain_desc);
                            ViewUtils.setFormattedTextOrGone(vipNotCaptainTitle, upgradeInfo.titleHtml);
                            ViewUtils.setFormattedTextOrGone(vipNotCaptainSubTitle, upgradeInfo.subTitleHtml);
                            ViewUtils.setFormattedTextOrGone(vipNotCaptainDesc, upgradeInfo.descHtml);
                            vipNotCaptainContainer.setOnClickListener(new PaySuccessViews$10(mPayStatusHelper, upgradeInfo, payActivity));
                        }
                    }
                    // Both bottom buttons receive this fragment itself rather than the activity.
                    cashAndUpgradeContainer.findViewById(R.id.cash_and_upgrade_back_home).setOnClickListener(new PaySuccessViews$11(mPayStatusHelper, this));
                    cashAndUpgradeContainer.findViewById(R.id.cash_and_upgrade_check_order).setOnClickListener(new PaySuccessViews$12(mPayStatusHelper, this));
                }
            } else {
                beiJiContainer.setVisibility(View.GONE);
                normalContainer.setVisibility(View.VISIBLE);
                cashAndUpgradeContainer.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Finishing the host after routing keeps back navigation from returning to the success page;
     * the null check covers a fragment already detached from its activity.
     */
    public final void openOrderList() {
        HBRouter.open(getActivity(), "minebex://bb/trade/order_list");
        if (getActivity() != null)
            getActivity().finish();
    }

    /**
     * An intent "flag" of 1 routes to a separate page; any other value, including a missing extra,
     * opens the main tab intent at tab 0 with from_pay set. The host is not finished here.
     */
    public final void goHome() {
        if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
            HBRouter.open(getActivity(), "minebex://bb/c2c/wego");
        } else {
            Intent intent = TradeRouter.mainTabIntent(getActivity());
            intent.putExtra("from_pay", true);
            intent.putExtra("tab", 0);
            PageNavigator.startActivityWithAnim2(getActivity(), intent);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshAds();
        // ads whose title is shown as the pay success tip
        AdsRequestBuilder builder = new AdsRequestBuilder().withId(348);
        AdManager.getInstance().loadAds(builder);
        loadRecommend(0);
    }

    /**
     * Builds a trade-item recommendation request for tid, sets the API method and the page number,
     * and queues it; the callbacks update paging state and the footer.
     */
    private void loadRecommend(int offset) {
        final GetRecommendRequest request = GetRecommendRequest.createTradeItemRecom(tid);
        request.setApiMethod("minebex.module.pintuan.recom.list.get");
        request.setPageNum(offset);
        request.setRequestListener(new SimpleListener<RecommendResult>() {

            @Override
            public void onSuccess(RecommendResult result) {
                // A pageNum of 0 tells the tracker this is the first page, so it starts its
                // exposure ids afresh; later pages add to them.
                pageTracker.addIds(request.pageNum == 0, result.pageTrackData, result.mRecList);
                RecommendData data = new RecommendData();
                data.applyResult(result);

                // Replace versus append depends on recommendOffset, which still holds the
                // requested page until the end of this callback.
                if (recommendOffset == 0) {
                    recommendAdapter.setData2(data);
                } else {
                    recommendAdapter.appendData(data);
                }

                loadMoreListView.onLoadMoreCompleted();
                hasMore = result.hasMore;
                // Example: a response for pageNum 2 sets the offset to 3, the page the next
                // load-more requests.
                recommendOffset = request.pageNum + 1;
            }

            @Override
            public void onError(Exception e) {
                // Failure stops automatic loading and keeps the offset on the failed page, so a
                // later load would request the same page.
                loadMoreListView.onLoadMoreFailed();
                hasMore = false;
                recommendOffset = request.pageNum;
            }

            @Override
            public void onComplete() {
                // Runs after either success or error; after an error hasMore is false, so the
                // end-of-list tip is shown.
                loadMoreListView.onRefreshComplete();
                if (hasMore) {
                    footerTip.setVisibility(View.GONE);
                } else {
                    footerTip.setVisibility(View.VISIBLE);
                }
            }
        });
        // Queued through BaseFragment; the callbacks above fire when the response arrives.
        addRequestToQueue(request);
    }

    /**
     * Mirrors the fragment's hidden state as set in onHiddenChanged.
     */
    private boolean hidden = false;

    private void refreshAds() {
        // Builds banners from the ads manager's cached pay-success list; a null or empty list
        // hides the whole container.
        List<Ads> lAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccessAds);
        if (lAds != null && !lAds.isEmpty()) {
            adsContainer.setVisibility(View.VISIBLE);
            // Old views are removed first, so an AdsEvent rebuild never stacks duplicate
            // banners.
            adsContainer.removeAllViews();
            int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
            // Banners fill the screen width at a 750:200 ratio with integer division. Example:
            // 1080 px wide gives 1080*200/750 = 288 px tall.
            int imgHeight = screenWidth * 200 / 750;
            // Each banner captures its own final ad, so a click opens the ad that was drawn into
            // that image.
            for (final Ads ad : lAds) {
                ImageView iv = new CustomImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imgHeight);
                iv.setLayoutParams(params);
                ImageLoader.with(this).load(ad.img).into(iv);
                adsContainer.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd(ad, getActivity());
                    }
                });
            }
        } else {
            adsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        pageTracker = new ListViewExposureTracker(recommendListView);
        list.add(pageTracker);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("page", "支付成功页");
        extraParams.put("router", "bb/trade/pay_success");
        extraParams.put("e_name", "支付成功页_推荐商品_曝光");
        pageTracker.extraParams = extraParams;
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 列表展示
            this.hidden = false;
        } else {
            this.hidden = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only slot 348 is handled; the first ad's non-empty title becomes the tip text. Otherwise the
     * tip is left as it was, not hidden.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> list = event.ads;
        if (event.id == 348) {
            if (list != null && !list.isEmpty() && list.get(0) != null && !TextUtils.isEmpty(list.get(0).title)) {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(list.get(0).title);
            }
        }
    }

    /**
     * Rebuilds the banners only for a successful update of the pay-success ad type; other ad types
     * are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && event.adsType == MineBexAdsManager.AdsType.PaySuccessAds) {
            refreshAds();
        }
    }

    /**
     * A successful certificate update hides the prompt; a failed one leaves it visible.
     */
    public void onEventMainThread(CertificateNotify notify) {
        if (notify.success) {
            certificatePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        payActivity = (PayNewActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tid", tid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}

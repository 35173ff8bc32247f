/*
 * Builds the group-buy payment-success page. Its list header holds the share countdown, success
 * text, ads, ID-card prompt, coupon text and safety tip, and its body pages through product
 * recommendations for the trade. Arguments or saved state supply the trade id, card suggestion and
 * pay result, while the coupon text comes from the host PayNewActivity's trade info.
 * onActivityCreated shows cached ads, requests ad slot 348 and loads recommendation page 0; later
 * pages load on scroll while hasMore is true. EventBus events refresh ads, show the safety tip and
 * hide the certificate panel, with registration in onCreateView and unregistration in
 * onDestroyView.
 */
package com.valsaro.minebex.pay;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valsaro.minebex.analyse.ListViewExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.TradeActivityInfo;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.order.adapter.AdapterProxy;
import com.valsaro.minebex.recommend.adapter.RecommendAdapter;
import com.valsaro.minebex.recommend.model.RecommendData;
import com.valsaro.minebex.recommend.model.RecommendResult;
import com.valsaro.minebex.recommend.request.GetRecommendRequest;
import com.valsaro.minebex.trade.model.PayResult;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageTrack(pageName = "支付成功页")
public class PinTuanCartPaySuccessFragment extends BaseFragment {

    /**
     * Trade id read from argument tid; it keys every recommendation request.
     */
    private int mTradeId;
    private LinearLayout mAdsContainer;

    private CardSuggestion mCardSuggestion;
    private LinearLayout mCertificatePanel;
    private TextView mIdCardTitle;
    private TextView mIdCardDesc;
    private Button mIdCardButton;
    private LinearLayout mCountDownContainer;
    private CountingTimerView mCountDownView;
    private TextView mSuccessDesc;
    private TextView mShareView;
    private AutoLoadMoreListView recommendListView;
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private View footerTip;
    private TextView safeTipsView;
    private AdapterProxy adapter;
    /**
     * Read by the load-more helper. Each result sets it, and an error sets it false, which stops
     * auto-loading.
     */
    private boolean hasMore;
    /**
     * Created in getPageListener; read by the adapter's item transformer and by every successful
     * load.
     */
    private ListViewExposureTracker exposureTracker;
    private PayResult payResult;
    PayNewActivity payActivity;

    private boolean hidden = false;

    /**
     * Page the next load requests. While it is 0, a success replaces the adapter data instead of
     * appending to it.
     */
    public int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        payActivity = (PayNewActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Header and footer are inflated without a parent because they are added to the inner
        // list, not to the container.
        View headerView = inflater.inflate(R.layout.layout_pintuan_cart_pay_success_recom_header, null, false);
        View rootView = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);

        View footerView = inflater.inflate(R.layout.recommend_footer, null, false);
        safeTipsView = (TextView) headerView.findViewById(R.id.tv_safe_tips);
        footerTip = footerView.findViewById(R.id.tv_tip);
        footerTip.setVisibility(View.GONE);

        recommendListView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        recommendListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The inner list receives the header, footer, adapter and load-more helper; the outer
        // wrapper only has its pull mode disabled.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) recommendListView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Requests the page pageIndex holds: the next page after a success, or the same
                // page after a failure.
                loadRecommend(pageIndex);
            }
        });

        adapter = new AdapterProxy(getActivity());
        adapter.baseAdapter = new RecommendAdapter(getActivity());
        adapter.baseAdapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object input) {
                // Maps each item to its exposure type through exposureTracker, so getPageListener
                // has to have created the tracker before items are bound.
                return exposureTracker.getExposedType(input);
            }
        });

        loadMoreListView.addHeaderView(headerView);
        loadMoreListView.addFooterView(footerView);
        loadMoreListView.setAdapter(adapter);

        mAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_ads_container);

        // Tied to the view lifecycle: onDestroyView unregisters, so each recreated view registers
        // again.
        EventBus.getDefault().register(this);
        // A fresh start reads the fragment arguments; a recreated fragment reads the saved bundle
        // under the same keys.
        if (null == savedInstanceState) {
            mTradeId = getArguments().getInt("tid");
            // The instanceof test also rejects a missing value, leaving mCardSuggestion null,
            // which hides the certificate panel further down.
            if (getArguments().get("card_suggestion") instanceof CardSuggestion) {
                mCardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }

            payResult = getArguments().getParcelable("pay_result");
        } else {
            mTradeId = savedInstanceState.getInt("tid");
            if (savedInstanceState.get("card_suggestion") instanceof CardSuggestion) {
                mCardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
            payResult = (PayResult) savedInstanceState.get("pay_result");
        }

        mCountDownContainer = (LinearLayout) headerView.findViewById(R.id.ll_count_down_container);
        mCountDownView = (CountingTimerView) headerView.findViewById(R.id.tv_count_down);
        mSuccessDesc = (TextView) headerView.findViewById(R.id.tv_success_des);
        mShareView = (TextView) headerView.findViewById(R.id.tv_pintuan_share);
        mShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分享拼团
                if (payResult != null && !TextUtils.isEmpty(payResult.mFightGroupShareUrl)) {
                    // The share URL is opened as an ad target, then the activity finishes, so the
                    // success page closes once sharing starts.
                    Ads ads = new Ads();
                    ads.target = payResult.mFightGroupShareUrl;
                    AdRouter.openAd(ads, payActivity);

                    if (payActivity != null) {
                        payActivity.finish();
                    }
                }
            }
        });

        // Without a pay result, the countdown and success text keep their layout defaults.
        if (payResult != null) {
            mCountDownView.setCountdownTime(payResult.mFightGroupCountDown);
            mCountDownView.setOnCountingTimerListener(new CountingTimerView.OnTimerFinishedListener() {
                @Override
                public void onFinished() {
                    // When the countdown ends its container is hidden, removing the timer from the
                    // header.
                    mCountDownContainer.setVisibility(View.GONE);
                }
            });

            if (payResult.mFightGroupInfo != null) {
                mSuccessDesc.setText(Html.fromHtml(payResult.mFightGroupInfo));
            } else {
                mSuccessDesc.setText(Html.fromHtml(""));
            }
        }

        mCertificatePanel = (LinearLayout) headerView.findViewById(R.id.ll_certificate_panel);
        mIdCardTitle = (TextView) headerView.findViewById(R.id.tv_idcard_title);
        mIdCardDesc = (TextView) headerView.findViewById(R.id.tv_idcard_desc);
        mIdCardButton = (Button) headerView.findViewById(R.id.btn_idcard);


        // Any suggestion whose status is not 1 shows the ID-card panel. Its button opens the
        // credential editor with the suggestion's cid; for example, cid 42 gives
        // "...edit_credential?cid=42".
        if (mCardSuggestion != null && mCardSuggestion.mStatus != 1) {
            mCertificatePanel.setVisibility(View.VISIBLE);
            mIdCardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d", mCardSuggestion.mCid));
                }
            });
        } else {
            mCertificatePanel.setVisibility(View.GONE);
        }
        View couponPanel = headerView.findViewById(R.id.ll_get_coupon);
        StringBuilder coupons = new StringBuilder("");
        PayNewActivity act = (PayNewActivity) getActivity();
        // Each link on the way to payResult is checked, so a missing value simply leaves the
        // coupon text empty.
        if (act != null && act.tradeController != null && act.tradeController.tradeInfo != null) {
            PayResult result = act.tradeController.tradeInfo.payResult;
            if (result != null && result.mTradeActivityInfos != null && result.mTradeActivityInfos.size() > 0) {
                // Joins non-empty descriptions with newlines, but a newline still follows an empty
                // description unless it is the last entry. For example, descriptions "A", "" and
                // "B" give "A\n\nB".
                for (int i = 0; i < result.mTradeActivityInfos.size(); i++) {
                    TradeActivityInfo info = result.mTradeActivityInfos.get(i);
                    if (!TextUtils.isEmpty(info.mDesc)) {
                        coupons.append(info.mDesc);
                    }
                    if (i != result.mTradeActivityInfos.size() - 1) {
                        coupons.append("\n");
                    }
                }
            }
        }
        String couponInfo = coupons.toString();
        // Empty joined text hides the panel. Otherwise the text is shown, and a click opens the
        // first activity info's jump URL.
        if (TextUtils.isEmpty(couponInfo)) {
            couponPanel.setVisibility(View.GONE);
        } else {
            couponPanel.setVisibility(View.VISIBLE);
            TextView tvMain = (TextView) couponPanel.findViewById(R.id.tv_main);
            tvMain.setText(couponInfo);
            // A view's findViewById matches the view itself first, so this is the coupon panel.
            View llCoupon = couponPanel.findViewById(R.id.ll_get_coupon);
            llCoupon.setOnClickListener(new PinTuanCouponClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows PaySuccessAds that are already cached; when they load later, an AdsEvent calls
        // showAds again.
        showAds();

        // Slot 348 supplies the safety-tip title, which the AdsLoadedEvent handler picks up.
        AdsRequestBuilder adsIDAuth = new AdsRequestBuilder()
                .withId(348);
        AdManager.getInstance().loadAds(adsIDAuth);

        loadRecommend(0);
    }

    private void loadRecommend(int page) {
        final GetRecommendRequest request = GetRecommendRequest.createTradeItemRecom(mTradeId);
        request.setPageNum(page);
        request.setRequestListener(new SimpleListener<RecommendResult>() {

            @Override
            public void onSuccess(RecommendResult result) {
                // Exposure ids start over when the request was for page 0 and accumulate for later
                // pages.
                exposureTracker.addIds(request.pageNum == 0, result.pageTrackData, result.mRecList);
                RecommendData data = new RecommendData();
                data.applyResult(result);
                // The choice between replacing and appending depends on pageIndex, which stays 0
                // until the first page succeeds.
                if (pageIndex == 0) {
                    adapter.setData2(data);
                } else {
                    adapter.appendData(data);
                }
                loadMoreListView.onLoadMoreCompleted();
                hasMore = result.hasMore;
                // On success the next page is request.pageNum + 1. On error pageIndex stays at the
                // failed page and hasMore becomes false, which stops auto-loading.
                pageIndex = request.pageNum + 1;
            }

            @Override
            public void onError(Exception e) {
                loadMoreListView.onLoadMoreFailed();
                hasMore = false;
                pageIndex = request.pageNum;
            }

            @Override
            public void onComplete() {
                // Runs after both success and error; the footer tip appears once no more pages
                // will load.
                loadMoreListView.onRefreshComplete();
                if (hasMore) {
                    footerTip.setVisibility(View.GONE);
                } else {
                    footerTip.setVisibility(View.VISIBLE);
                }
            }
        });
        addRequestToQueue(request);
    }

    private void showAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccessAds);
        // With no cached ads the container is hidden and left unchanged.
        if (ads == null || ads.isEmpty()) {
            mAdsContainer.setVisibility(View.GONE);
            return;
        }
        mAdsContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps repeated calls from AdsEvent from stacking duplicate images.
        mAdsContainer.removeAllViews();
        int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        // Banner height keeps a 200:750 ratio to screen width; for example, a width of 1080 px
        // gives 1080 * 200 / 750 = 288 px.
        int imgHeight = screenWidth * 200 / 750;
        // Each ad gets its own full-width image, and tapping it opens that ad.
        for (final Ads entity : ads) {
            ImageView imageView = new CustomImageView(getActivity());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, imgHeight));
            ImageLoader.with(this).load(entity.img).into(imageView);
            mAdsContainer.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(entity, getActivity());
                }
            });
        }
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = new ArrayList<>();
        // A new tracker is created on each call and replaces the field that the adapter and the
        // loader read. It wraps recommendListView, which is set in onCreateView.
        exposureTracker = new ListViewExposureTracker(recommendListView);
        pageListeners.add(exposureTracker);
        Map extraParams = new HashMap<>();
        extraParams.put("page", "支付成功页");
        extraParams.put("router", "bb/trade/pay_success");
        extraParams.put("e_name", "支付成功页_推荐商品_曝光");
        exposureTracker.extraParams = extraParams;
        return pageListeners;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.hidden = false;
        } else {
            this.hidden = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown only runs while the page is resumed; onPause pauses it and onDestroyView
        // stops it.
        mCountDownView.resume();
    }

    @Override
    public void onPause() {
        mCountDownView.pause();
        super.onPause();
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        List<Ads> ads = event.ads;
        // Only slot 348 with a non-empty first title shows the safety tip; any other event leaves
        // the tip as it is.
        if (event.id != 348 || ads == null || ads.isEmpty() || ads.get(0) == null || TextUtils.isEmpty(ads.get(0).title)) {
            return;
        }
        safeTipsView.setVisibility(View.VISIBLE);
        safeTipsView.setText(ads.get(0).title);
    }

    public void onEventMainThread(AdsEvent event) {
        if (event.success) {
            // showAds clears the container first, so repeated success events redraw the banners
            // instead of stacking them.
            if (MineBexAdsManager.AdsType.PaySuccessAds == event.adsType) {
                showAds();
            }
        }
    }

    public void onEventMainThread(CertificateNotify event) {
        // A successful credential update hides the ID-card prompt.
        if (event.success) {
            mCertificatePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the trade id under tid, the key that the restore branch in onCreateView reads.
        outState.putInt("tid", mTradeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer stops the countdown for the view being destroyed.
        if (mCountDownView != null) {
            mCountDownView.stop();
        }
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the screen after a successful payment: a header with a link to the order list, an optional
 * ID-credential prompt, a coupon/activity description, an ads banner and a go-home link, followed
 * by a paged list of recommended items for the trade. onCreateView builds the header and footer
 * around a load-more list and reads the trade id and card suggestion from the arguments or from
 * saved state. onActivityCreated then shows the ads and requests page 0. The callbacks in
 * loadRecommend keep pageIndex and hasMore up to date, and the load-more helper reads both to
 * fetch further pages. EventBus events rebuild the ads or hide the credential panel; the fragment
 * registers in onCreateView and unregisters in onDestroyView, so the two must stay paired.
 */
package com.valsaro.minebex.trade.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.superclass.ItemPageGetter;
import com.valsaro.minebex.beibeiapp.R;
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
import com.valsaro.minebex.trade.pay.activity.PayActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 支付成功页面
 */
@PageTrack
public class PaySuccessFragment extends BaseFragment {

    /**
     * Its baseAdapter is a RecommendAdapter; setData2 replaces the list contents, while appendData
     * adds a further page.
     */
    private AdapterProxy adapter;
    /**
     * The inner list taken from the pull-to-refresh wrapper; it holds the header, the footer and
     * the load-more callbacks.
     */
    private AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    private AutoLoadMoreListView pullToRefreshListView;
    /**
     * Footer tip, shown only after a load finishes with hasMore false.
     */
    private View recomBottomTips;

    /**
     * Next page number to request. On success it becomes request.pageNum + 1, and on error it is
     * set back to the failed page. Example: page 0 succeeds, so pageIndex is 1; if page 1 then
     * fails, it stays 1 and the retry asks for page 1 again.
     */
    public int pageIndex = 0;
    /**
     * Taken from each result and forced false on error; canLoadMore returns it, so it gates every
     * further page.
     */
    private boolean hasMore;

    private int tradeId;

    /**
     * Null, or an mStatus of 1, keeps the credential panel hidden.
     */
    private CardSuggestion cardSuggestion;
    private LinearLayout certificatePanel;
    private Button idCardButton;
    private TextView idCardTitle;
    private TextView idCardDesc;
    private PayActivity payActivity;

    private LinearLayout recomHeaderAdsContainer;
    private TextView goHomeText;

    private final int reservedFlag = 2097152;

    public PaySuccessFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be a PayActivity; any other host makes this cast throw ClassCastException.
        payActivity = (PayActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recommand products
        View headerView = inflater.inflate(R.layout.layout_pay_success_recom_header, null, false);
        // Only the list layout takes container, and only for layout params, because the fragment
        // manager attaches the returned view. Header and footer are inflated without a parent
        // because they are added to the ListView instead.
        View recommendView = inflater.inflate(R.layout.layout_pay_success_recom_list, container, false);
        View footerView = inflater.inflate(R.layout.layout_pay_success_recom_footer, null, false);

        headerView.findViewById(R.id.tv_go_to_order_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(getActivity(), "minebex://bb/trade/order_list");
            }
        });
        recomBottomTips = footerView.findViewById(R.id.tv_recom_bottom_tips);
        // Stays hidden until onComplete finds there are no more pages.
        recomBottomTips.setVisibility(View.GONE);

        pullToRefreshListView = (AutoLoadMoreListView) recommendView.findViewById(R.id.listview);
        // Pull-to-refresh is turned off; new pages load only through the load-more helper at the
        // bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshListView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadRecommend(pageIndex);
            }
        });
        adapter = new AdapterProxy(getActivity());
        adapter.baseAdapter = new RecommendAdapter(getActivity());
        // Item tracking data comes from pageTracker, which is assigned only in getPageListener.
        adapter.baseAdapter.setItem2PageGetter(new ItemPageGetter() {
            @Override
            public Object getPage(Object item) {
                return pageTracker.getItemTrackData(item);
            }
        });

        // Header and footer are added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        loadMoreListView.addHeaderView(headerView);
        loadMoreListView.addFooterView(footerView);
        loadMoreListView.setAdapter(adapter);
        recomHeaderAdsContainer = (LinearLayout) headerView.findViewById(R.id.ll_ads_container);

        // event bus
        EventBus.getDefault().register(this);

        // A fresh start reads "tid" and "card_suggestion" from the arguments, and a recreation
        // reads them from saved state. The instanceof checks leave cardSuggestion null when the
        // key is missing or holds another type. onSaveInstanceState writes only "tid", so after
        // recreation the panel stays hidden.
        if (savedInstanceState == null) {
            tradeId = getArguments().getInt("tid");
            if (getArguments().get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }
        } else {
            tradeId = savedInstanceState.getInt("tid");
            if (savedInstanceState.get("card_suggestion") instanceof CardSuggestion) {
                cardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
        }
        certificatePanel = (LinearLayout) headerView.findViewById(R.id.ll_certificate_panel);
        idCardTitle = (TextView) headerView.findViewById(R.id.tv_idcard_title);
        idCardDesc = (TextView) headerView.findViewById(R.id.tv_idcard_desc);
        idCardButton = (Button) headerView.findViewById(R.id.btn_idcard);
        if (cardSuggestion == null || cardSuggestion.mStatus == 1) {
            certificatePanel.setVisibility(View.GONE);
        } else {
            certificatePanel.setVisibility(View.VISIBLE);
            idCardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d", cardSuggestion.mCid));
                }
            });
        }
        // The coupon row is shown only when getActivityDesc returns non-empty text.
        setupCouponView(headerView.findViewById(R.id.ll_get_coupon));

        goHomeText = (TextView) headerView.findViewById(R.id.tv_go_to_home);
        goHomeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This reads the host activity's "flag" extra. A value of 1 goes through
                // IntentUtils.goHome; any other value starts the main screen on tab 0, marked
                // from_pay.
                if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
                    IntentUtils.goHome(getActivity());
                } else {
                    Intent intent = IntentHelper.getHomeActivityIntent(getActivity());
                    // Marks the launch as coming from payment and selects tab 0 on the home
                    // screen.
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 0);
                    IntentUtils.startActivity(getActivity(), intent);
                }
            }
        });

        return recommendView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the ads container and the list already exist.
        showPaySuccessAds();
        loadRecommend(0);
    }

    /**
     * Joins each non-empty mDesc, putting "\n" after every entry except the last even when that
     * entry's text is empty. Example: descs "A", "", "B" give "A\n\nB". It returns "" when the
     * activity, payManager, tradeInfo, payResult or the list is missing or empty.
     */
    private String getActivityDesc() {
        StringBuilder sb = new StringBuilder("");
        PayActivity activity = (PayActivity) getActivity();
        if (activity != null && activity.payManager != null && activity.payManager.tradeInfo != null) {
            PayResult result = activity.payManager.tradeInfo.payResult;
            if (result != null && result.mTradeActivityInfos != null
                    && result.mTradeActivityInfos.size() > 0) {
                for (int i = 0; i < result.mTradeActivityInfos.size(); i++) {
                    TradeActivityInfo infos = result.mTradeActivityInfos.get(i);
                    if (!TextUtils.isEmpty(infos.mDesc)) {
                        sb.append(infos.mDesc);
                    }

                    if (i != result.mTradeActivityInfos.size() - 1) {
                        sb.append("\n");
                    }

                }
            }
        }

        return sb.toString();
    }

    private void setupCouponView(View view) {
        final String desc = getActivityDesc();
        if (TextUtils.isEmpty(desc)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_main)).setText(desc);
            // The lookup uses the same id the caller used to find view, and findViewById matches
            // the view itself first, so the listener goes on the row that was passed in.
            view.findViewById(R.id.ll_get_coupon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // payResult is read again at click time, and only the first activity's
                    // mJumpUrl is opened.
                    PayResult result = ((PayActivity) getActivity()).payManager.tradeInfo.payResult;
                    if (result != null && result.mTradeActivityInfos != null
                            && result.mTradeActivityInfos.size() > 0) {
                        HBRouter.open(payActivity, result.mTradeActivityInfos.get(0).mJumpUrl);
                    }
                }
            });
        }
    }

    /**
     * Replaced on every getPageListener call; onSuccess and the item page getter both read it.
     */
    private ExposureTracker pageTracker;

    private void loadRecommend(int offset) {
        // offset is a page number, not an item offset; it is passed to setPageNum.
        final GetRecommendRequest request = GetRecommendRequest.createTradeItemRecom(tradeId);
        request.setPageNum(offset);
        request.setRequestListener(new SimpleListener<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult result) {
                // A pageNum of 0 tells the tracker that this is a fresh first page rather than an
                // extra page.
                pageTracker.onDataLoaded(request.pageNum == 0, result.pageTrackData, result.mRecList);
                RecommendData data = new RecommendData();
                data.applyResult(result);
                // Replace or append is chosen from the pageIndex field, which is still 0 during
                // the first load, so page 0 replaces the data and later pages append.
                if (pageIndex == 0) {
                    adapter.setData2(data);
                } else {
                    adapter.appendData(data);
                }
                loadMoreListView.onLoadMoreCompleted();
                hasMore = result.hasMore;
                pageIndex = request.pageNum + 1;
            }

            @Override
            public void onComplete() {
                // Shows the "no more" tip from whatever hasMore onSuccess or onError left behind.
                loadMoreListView.onRefreshComplete();
                if (hasMore) {
                    recomBottomTips.setVisibility(View.GONE);
                } else {
                    recomBottomTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                loadMoreListView.onLoadMoreFailed();
                // Clearing hasMore stops automatic load-more after a failure.
                hasMore = false;
                pageIndex = request.pageNum;
            }
        });
        // The request is queued through BaseFragment, and the listener above runs when it answers.
        addRequestToQueue(request);

    }

    private void showPaySuccessAds() {
        // Ads come from the ads manager for the pay-success slot; when an AdsEvent arrives, this
        // method runs again.
        List<Ads> listAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccessAds);
        if (listAds != null && !listAds.isEmpty()) {
            recomHeaderAdsContainer.setVisibility(View.VISIBLE);
            // The old images are cleared first so that a repeat call does not duplicate banners.
            recomHeaderAdsContainer.removeAllViews();

            int screenWidth = DisplayUtils.getScreenWidth(MineBexApplication.getAppContext());
            // Banners keep a 750:200 ratio at full screen width; for example, width 1080 gives
            // 1080 * 200 / 750 = 288 px.
            int adItemHeight = screenWidth * 200 / 750;

            for (final Ads ads : listAds) {
                ImageView milestoneImage = new CustomImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, adItemHeight);
                milestoneImage.setLayoutParams(lp);
                ImageLoader.with(this).load(ads.img).into(milestoneImage);
                recomHeaderAdsContainer.addView(milestoneImage);

                milestoneImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are handed to AdsDispatcher together with the ad that this image
                        // shows.
                        AdsDispatcher.handleClick(ads, getActivity());
                    }
                });
            }
        } else {
            // With no ads, the whole container is collapsed.
            recomHeaderAdsContainer.setVisibility(View.GONE);
        }
    }

    @Deprecated
    private void pauseTracking() {
        // 空操作
    }

    // 防止重复pause
    private boolean pageHidden = false;

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> list = new ArrayList<>();
        pageTracker = new ExposureTracker(pullToRefreshListView);
        list.add(pageTracker);
        Map<String, String> pageProperty = new HashMap<>();
        pageProperty.put("page", "支付成功页");
        pageProperty.put("router", "bb/trade/pay_success");
        pageProperty.put("e_name", "支付成功页_推荐商品_曝光");
        pageTracker.setPageProperty(pageProperty);
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // pageHidden records that pauseTracking already ran for this hide, so onPause can skip it.
        if (hidden) {
            pauseTracking();
            pageHidden = true;
        } else {
            pageHidden = false;
        }
    }

    @Override
    public void onPause() {
        // Skips pauseTracking while hidden, because onHiddenChanged(true) has already called it.
        if (!pageHidden) {
            pauseTracking();
        }
        super.onPause();
    }

    /**
     * EventBus delivers onEventMainThread on the UI thread, so the views can be rebuilt here;
     * events for other ad types are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && MineBexAdsManager.AdsType.PaySuccessAds == event.adsType) {
            showPaySuccessAds();
        }
    }

    /**
     * 上传证件成功回调
     */
    public void onEventMainThread(CertificateNotify notify) {
        // A successful credential upload hides the prompt; a failed one leaves it visible.
        if (notify.success) {
            certificatePanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the trade id is saved; onCreateView reads it back under the same "tid" key.
        outState.putInt("tid", tradeId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view keeps events from touching views that have already been
        // destroyed; the matching register call is in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Builds the payment-succeeded screen for the trade whose id arrives as the "tid" argument.
 * onCreateView wires the navigation links, the optional credential panel and the coupon notice,
 * and registers with EventBus. onActivityCreated then loads ads from the ads manager and requests
 * recommended products for the trade. EventBus events reload the ads or hide the credential panel.
 * Hiding or pausing the fragment reports which recommended items were on screen, and
 * exposureReported keeps those two paths from reporting the same visit twice.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CardSuggestion;
import com.valsaro.minebex.model.CertificateNotify;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.RecomItems;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.settlement.navigation.SettlementNavigator;
import com.valsaro.minebex.settlement.pay.activity.PayActivity;
import com.valsaro.minebex.settlement.request.GetRecomProductRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CustomImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付成功
 */
@PageTrack
public class PaySuccessFragment extends BaseFragment {
    private LinearLayout adsContainer;
    private PayActivity payActivity;

    private View recomTips;
    private ListView recomList;
    private TextView payNotification; // 支付结果文案提醒
    /**
     * Recommended items from the last successful response and the source for exposure reports; it
     * stays null until a response with a non-empty list arrives.
     */
    public List<MartShowItem> recomItems;
    /**
     * Set after hiding the fragment has reported exposure, so that a following onPause does not
     * report again; it is cleared when the fragment is shown again.
     */
    private boolean exposureReported = false;
    private ScrollView scrollView;

    /**
     * Trade id taken from the arguments or from saved state, and sent with the recommendation
     * request.
     */
    private int tid;
    private TextView goToHomeView;

    private LinearLayout certificatePanel;
    private TextView idCardTitle;
    private TextView idCardDesc;
    private Button idCardButton;
    /**
     * Non-null only when the bundle carries a CardSuggestion; it decides whether the credential
     * panel appears.
     */
    private CardSuggestion cardSuggestion;

    public PaySuccessFragment() {
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        payActivity = (PayActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_pay_success, container, false);
        view.findViewById(AppResources.id.tv_go_to_order_list).setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                //直接跳订单列表页面
                HBRouter.open(getActivity(), "minebex://bb/trade/order_list");
            }
        });
        
        // The layout root must be the ScrollView. Its bottom later serves as the cutoff for
        // deciding which recommended rows count as seen.
        scrollView = (ScrollView) view;
        recomTips = view.findViewById(AppResources.id.ll_recom_tips);
        // The recommendation views start hidden and are shown only once a non-empty response
        // arrives.
        recomTips.setVisibility(View.GONE);
        recomList = (ListView) view.findViewById(AppResources.id.lv_recom);
        recomList.setVisibility(View.GONE);
        adsContainer = (LinearLayout) view.findViewById(AppResources.id.ll_ads_container);
        // This registration is matched by the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);

        // A fresh fragment reads the tid and card suggestion from its arguments; a recreated one
        // reads them from saved state, where onSaveInstanceState stores only tid.
        if(savedInstanceState == null)
        {
            tid = getArguments().getInt("tid");
            // The instanceof check also rejects a missing key, because null is not an instance, so
            // cardSuggestion is left null.
            if(getArguments().get("card_suggestion") instanceof CardSuggestion)
            {
                cardSuggestion = (CardSuggestion) getArguments().get("card_suggestion");
            }
        }
        else
        {
            tid = savedInstanceState.getInt("tid");
            if(savedInstanceState.get("card_suggestion") instanceof CardSuggestion)
            {
                cardSuggestion = (CardSuggestion) savedInstanceState.get("card_suggestion");
            }
        }

        certificatePanel = (LinearLayout)view.findViewById(AppResources.id.ll_certificate_panel);
        idCardTitle = (TextView) view.findViewById(AppResources.id.tv_idcard_title);
        idCardDesc = (TextView) view.findViewById(AppResources.id.tv_idcard_desc);
        idCardButton = (Button) view.findViewById(AppResources.id.btn_idcard);

        // The panel is hidden when there is no suggestion or its status is 1. Any other status
        // shows it, with a button that opens credential editing for the suggestion's mCid.
        if(cardSuggestion == null || cardSuggestion.mStatus == 1)
        {
            certificatePanel.setVisibility(View.GONE);
        }
        else
        {
            certificatePanel.setVisibility(View.VISIBLE);
            idCardButton.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    HBRouter.open(payActivity, String.format("minebex://bb/user/edit_credential?cid=%d",cardSuggestion.mCid));
                }
            });
        }

        View couponView = view.findViewById(AppResources.id.ll_get_coupon);
        bindCouponView(couponView);
        payNotification = (TextView) view.findViewById(AppResources.id.tv_pay_notification);
        payNotification.setVisibility(View.GONE);

        goToHomeView = (TextView) view.findViewById(AppResources.id.tv_go_to_home);
        goToHomeView.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // A "flag" extra of 1 on the activity's intent opens Wego through
                // SettlementNavigator. Any other value, or no extra (the default is 0), opens the
                // home screen on tab 0 with from_pay set.
                if (payActivity.getIntent().getIntExtra("flag", 0) == 1) {
                    SettlementNavigator.openWego(getActivity());
                } else {
                    //正常情况
                    Intent intent = RouteNavigator.getHomeIntent(getActivity());
                    intent.putExtra("from_pay", true);
                    intent.putExtra("tab", 0);
                    RouteNavigator.startActivityPushLeft(getActivity(), intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both loads run after onCreateView, so the containers and tid are already set when their
        // results are applied.
        loadAds();
        loadRecomProducts();
    }

    private void bindCouponView(View couponView) {
        // The coupon row is hidden when the trade info has no coupon tip, whether it is null or
        // empty.
        if (TextUtils.isEmpty(((PayActivity)getActivity()).tradeInfo.couponTip)) {
            couponView.setVisibility(View.GONE);
        } else {
            String couponHint = ((PayActivity)getActivity()).tradeInfo.couponTip;
            String getCouponHint = "已发送到您的个人账户。点击查看>";
            SpannableString ss = new SpannableString(getCouponHint);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(AppResources.color.text_main_66));
            // The span runs from the start up to, but not including, "。", so only the first
            // sentence takes the text_main_66 color and "点击查看>" keeps the default color.
            ss.setSpan(colorSpan, 0, getCouponHint.indexOf("。"), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponView.setVisibility(View.VISIBLE);
            ((TextView)couponView.findViewById(AppResources.id.tv_main)).setText(couponHint);
            ((TextView)couponView.findViewById(AppResources.id.tv_sub_title)).setText(ss);
            couponView.findViewById(AppResources.id.tv_sub_title).setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    SettlementNavigator.openDefaultHomeTab(getActivity());
                }
            });
        }
    }

    private void loadRecomProducts(){
        GetRecomProductRequest request = new GetRecomProductRequest();
        request.setTid(tid);
        request.setRequestListener(new SimpleListener<RecomItems>() {
            {
                Class<Hack> hackClass = Hack.class;
            }

            @Override
            public void onSuccess(RecomItems result) {
                // The pay tip is shown only when it is non-empty; otherwise it stays hidden as set
                // in onCreateView.
                if(!TextUtils.isEmpty(result.mPayTip)){
                    payNotification.setVisibility(View.VISIBLE);
                    payNotification.setText(result.mPayTip);
                }
                if(result.recomList != null && !result.recomList.isEmpty()){
                    // The adapter is built through its (Activity, List) constructor. Any failure
                    // in lookup, construction or the cast is caught, and the list and tips then
                    // stay hidden. recomItems is assigned before construction, so it can hold the
                    // list even when construction fails.
                    try {
                        // the brand adapter lives in another module, so it is loaded by name
                        Class<?> bAdapterClass = Class.forName("com.valsaro.minebex.adapter.BrandAdapter");
                        Constructor<?> c = bAdapterClass.getConstructor(Activity.class, List.class);
                        recomItems = result.recomList;
                        final ListAdapter bAdapter = (ListAdapter) c.newInstance(getActivity(), result.recomList);
                        recomList.setVisibility(View.VISIBLE);
                        recomList.setAdapter(bAdapter);
                        recomTips.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                    }
                }
            }

            // Errors are ignored, so the notification and recommendation views stay hidden.
            @Override
            public void onError(Exception e) {
            }
        });
        // The request goes to the queue inherited from the base fragment, and results come back
        // through the listener above.
        addRequestToQueue(request);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible clears the flag so that the next hide or pause reports again; becoming
        // hidden reports and then sets the flag.
        if (!hidden) {
            exposureReported = false;
        } else {
            reportRecomExposure();
            exposureReported = true;
        }
    }

    @Override
    public void onPause() {
        // Skips reporting when hiding has already reported, so a hide followed by a pause sends
        // one report.
        if (!exposureReported) {
            reportRecomExposure();
        }
        super.onPause();
    }

    private void loadAds() {
        List<Ads> as = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.PaySuccess);
        // A null or empty ad list hides the container and adds nothing.
        if(as == null || as.isEmpty()){
            adsContainer.setVisibility(View.GONE);
            return;
        }
        adsContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from an AdsEvent from stacking duplicate images.
        adsContainer.removeAllViews();
        // Each ad is the screen width minus 54dp wide, with a 320:100 width-to-height ratio. On a
        // 1080-pixel screen where 54dp converts to 162 pixels, the width is 918 and the height is
        // 918*100/320 = 286 after integer division.
        final int w = DisplayUtils.getScreenWidth(MineBexApplication.getInstance()) - DisplayUtils.dip2px(MineBexApplication.getInstance(), 54.0F);
        final int h = w * 100 / 320;
        for (final Ads ad : as) {
            CustomImageView ivAd = new CustomImageView(getActivity());
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, h);
            ivAd.setLayoutParams(l);
            // toPromImageUrl adds the "!appprom.jpg" suffix to each URL before loading.
            ImageLoader.with(this).load(toPromImageUrl(ad.img)).into(ivAd);
            adsContainer.addView(ivAd);
            ivAd.setOnClickListener(new View.OnClickListener() {
                {
                    Class<Hack> hackClass = Hack.class;
                }

                @Override
                public void onClick(View view) {
                    NBSEventTrace.onClickEvent(view);
                    // The loop variable is final, so each listener dispatches the ad it was
                    // created for.
                    AdsDispatcher.handleClick(ad, getActivity());
                }
            });
        }
    }

    private String toPromImageUrl(String url) {
        // The suffix is appended unconditionally, so a null url becomes "null!appprom.jpg".
        return url + "!appprom.jpg";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("tid", tid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events no longer reach views that have
        // been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads only on a successful event for the PaySuccess ads type; failures and other ad types
     * are ignored.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event.success && MineBexAdsManager.AdsType.PaySuccess == event.adsType) {
            loadAds();
        }
    }

    /**
     * A successful certificate notification hides the credential panel; a failed one leaves it as
     * it is.
     */
    public void onEventMainThread(CertificateNotify cert_notify) {
        if(cert_notify.success)
            certificatePanel.setVisibility(View.GONE);
    }

    private void reportRecomExposure() {
        // There is nothing to report before recommendations have been applied.
        if (recomList == null || recomItems == null) {
            return;
        }
        List<MartShowItem> adItems = new ArrayList<MartShowItem>();
        // Each list row is taken to hold two items, so row i maps to items 2i and 2i+1, skipping
        // indexes past the end. A row counts as seen when its top is above the scroll view's
        // bottom. For example, with 5 items and 3 rows on screen, rows 0 to 2 give items 0 to 4,
        // and index 5 is skipped.
        if (recomList.getChildCount() > 0) {
            for (int i = 0; i < recomList.getChildCount(); i++) {
                Rect childRect = getGlobalRect(recomList.getChildAt(i));
                if (childRect.top < scrollView.getBottom()) {
                    int firstIndex = i * 2;
                    if (firstIndex < recomItems.size()) {
                        MartShowItem itemAtFirst = recomItems.get(firstIndex);
                        adItems.add(itemAtFirst);
                    }
                    int secondIndex = i * 2 + 1;
                    if (secondIndex < recomItems.size()) {
                        MartShowItem itemAtSecond = recomItems.get(secondIndex);
                        adItems.add(itemAtSecond);
                    }
                }
            }
        }
        if (!adItems.isEmpty()) {
            Map<String, Object> map = new HashMap<>();
            map.put("page", "支付成功页");
            // recom_id comes from the first seen item only.
            map.put("recom_id", adItems.get(0).analyseRecomId());
            StringBuilder ids = new StringBuilder("");
            int size = adItems.size();
            // The ids are joined with commas and no trailing comma; items with mIId 11, 12 and 13
            // give "11,12,13".
            for (int i = 0; i < size; i++) {
                ids.append(adItems.get(i).mIId);
                if (i != size - 1) {
                    ids.append(",");
                }
            }
            map.put("ids", ids.toString());
            map.put("router", "bb/trade/pay_success");
            map.put("e_name", "支付成功页_推荐商品_曝光");
            AnalyseManager.getInstance().trackEvent("list_show", map);
        }
    }

    /**
     * Adds each ancestor's left and top offsets to the view's own, while width and height stay the
     * view's. For example, a row at top 40 inside a list at top 300 within a parent at top 0 ends
     * with top 340.
     */
    private Rect getGlobalRect(View view) {
        Rect globalRect = new Rect();
        int w = view.getWidth();
        int h = view.getHeight();
        globalRect.left = view.getLeft();
        globalRect.top = view.getTop();
        globalRect.right = globalRect.left + w;
        globalRect.bottom = globalRect.top + h;
        ViewParent parentView = view.getParent();
        while (parentView instanceof View) {
            View realParentView = (View) parentView;
            // The next parent is read before the offsets are added, so the loop ends once the
            // chain leaves the View hierarchy, where getParent returns a non-View.
            parentView = parentView.getParent();
            globalRect.left += realParentView.getLeft();
            globalRect.top += realParentView.getTop();
            globalRect.right = globalRect.left + w;
            globalRect.bottom = globalRect.top + h;
        }
        return globalRect;
    }

}

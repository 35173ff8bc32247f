/*
 * Shows a paged two-column product grid beneath a header that holds a rotating banner carousel,
 * two live-stream cards and a list title. The view strategy builds the grid, the header and the
 * exposure tracker. Each product page reaches onRequestSuccess through the annotation name set on
 * its request; that method feeds the tracker, sets the title and reinserts any floating ad. Ads
 * for ids 410 and 454 are requested while the header is built and come back as AdsLoadedEvent on
 * the main thread: 410 refills the carousel and starts its five-second auto-scroll on loopHandler,
 * while 454 supplies one ad that is inserted into the product list. EventBus registration in
 * onCreateView and unregistration in onDestroyView bracket the view, and onDestroyView also
 * cancels the scroll and bubble timers on both handlers.
 */
package com.valsaro.minebex.c2c.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.adapter.LoopAdsAdapter;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.C2CEntranceResult;
import com.valsaro.minebex.c2c.fragment.C2CBaseFrameFragment;
import com.valsaro.minebex.c2c.home.adapter.C2CHomeProductListAdapter;
import com.valsaro.minebex.c2c.home.bean.C2CHomeProductReqResult;
import com.valsaro.minebex.c2c.home.request.C2CBoutiqueProductsRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.LiveBubbleRes;
import com.valsaro.minebex.c2c.widget.PeriscopeLayout;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageAnalyse
public class C2CBoutiqueFragment extends C2CBaseFrameFragment {

    /**
     * Exposure tracker created in createView over the refresh layout. getPageListener, the
     * adapter's data transformer and onRequestSuccess all dereference it, so none of them may run
     * before the list view is built.
     */
    RecyclerViewExposureTracker pageTracker;

    // ------- 循环广告 -------
    FrameLayout loopAdContainer;
    AdViewPager loopAdPager;
    CirclePageIndicator pageIndicator;
    LoopAdsAdapter loopAdsAdapter;
    /**
     * Backing list handed to LoopAdsAdapter. The 410 ad handler clears and refills this same list
     * in place and then notifies the adapter, rather than replacing the list.
     */
    List<Ads> loopAds = new ArrayList<>();

    // ------- 直播卡片 -------
    View liveCardContainer, liveCardLeft, liveCardRight;
    ImageView liveCardBackgroundLeft, liveCardBackgroundRight;
    TextView liveStatusLeft, liveStatusRight, liveTitleLeft, liveTitleRight, liveNameLeft, liveNameRight;
    CircleImageView liveAvatarLeft, liveAvatarRight;
    PeriscopeLayout periscopeLeft, periscopeRight;

    TextView listTitle;

    C2CHomeProductListAdapter productAdapter;
    /**
     * Drives the live-card bubble animation. It is created in onCreate so it exists before any
     * view callback posts to it.
     */
    Handler animHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroyView ties ad events to the lifetime of
        // the view, because the event handler writes to header fields. A fragment that rebuilds
        // its view registers again each time.
        EventBus.getDefault().register(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The live-card backgrounds get a fixed 339:190 aspect, using half the screen width left
        // after three 12dp gaps. On a 1080px screen at 3x density each gap is 36px, so width =
        // (1080 - 108) / 2 = 486 and height = 486 * 190 / 339 = 272 after integer division.
        super.onActivityCreated(savedInstanceState);
        int liveCardWidth = (AppUtils3.getScreenWidth(getActivity()) - AppUtils3.dpToPx(getActivity(), 12) * 3) / 2;
        int liveCardHeight = liveCardWidth * 190 / 339;
        // These fields are assigned in createHeaderView, so the header must already be inflated
        // when onActivityCreated runs.
        liveCardBackgroundLeft.getLayoutParams().height = liveCardHeight;
        liveCardBackgroundRight.getLayoutParams().height = liveCardHeight;

        pageRequest();
    }

    @Override
    public ViewStrategy createViewStrategy() {
        // Strategy that supplies what the base frame fragment needs for the list: the paged
        // request, the adapter, a two-column grid layout, the root view and the header.
        return new RecyclerViewStrategy<Object, C2CHomeProductReqResult>() {

            @Override
            public DataRequest<C2CHomeProductReqResult> createRequest(int page) {
                C2CBoutiqueProductsRequest request = new C2CBoutiqueProductsRequest();
                request.setPage(page);
                // This name must equal the value of the @OnSuccess on onRequestSuccess, or
                // page results are never delivered to it.
                request.setCallBackAnnotation("onRequestResult");
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                productAdapter = new C2CHomeProductListAdapter(getActivity(), new ArrayList<Object>());
                // The transformer reads pageTracker each time it is called rather than capturing
                // it now. It therefore works as long as createView has run before the first
                // transform.
                productAdapter.dataTransformer = new AnalyseDataTransformer() {
                    @Override
                    public Object transform(Object object) {
                        return pageTracker.getExposedType(object);
                    }
                };
                productAdapter.pageType = 1;
                productAdapter.tabName = getTab();
                return productAdapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getActivity(), 2);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                view.setBackgroundColor(getResources().getColor(R.color.uicolor_global_bg));
                recyclerView.addItemDecoration(new GridSpacingDecoration(4, 4, 4, 4));
                // The tracker is built here because refreshLayout only exists after
                // super.createView. Every later use of pageTracker depends on this line having
                // run.
                pageTracker = new RecyclerViewExposureTracker(refreshLayout);

                //回到顶部按钮
                BackToTopButton backToTopButton = (BackToTopButton) view.findViewById(R.id.back_top);
                backToTopButton.attachToList(refreshLayout, 5);
                return view;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View headView = inflater.inflate(R.layout.c2c_layout_boutique_head, container, false);

                // ======= 循环广告 =======
                loopAdContainer = (FrameLayout) headView.findViewById(R.id.fl_loop_ad_container);
                // Banner height is a 250:750 ratio of the screen width, so a 1080px screen gives
                // 1080 * 250 / 750 = 360px.
                int adHeight = AppUtils3.getScreenWidth(mApp) * 250 / 750;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
                loopAdContainer.setLayoutParams(params);

                loopAdPager = (AdViewPager) headView.findViewById(R.id.user_guide_viewpager);
                pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);

                loopAdsAdapter = new LoopAdsAdapter(getActivity(), loopAds);
                loopAdPager.setAdapter(loopAdsAdapter);
                // The indicator wraps the pager, so the listener set on the indicator below
                // receives the pager's page changes.
                pageIndicator.setViewPager(loopAdPager);
                pageIndicator.setRadius(AppUtils3.dpToPx(AppGlobals.getApplication(), 3.5f));
                pageIndicator.setFillColor(getResources().getColor(R.color.bg_red));
                pageIndicator.setPageColor(getResources().getColor(R.color.c2c_alpha_white));
                pageIndicator.setStrokeWidth(0);

                pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Any page change, from a manual swipe or from auto-scroll, restarts the
                        // five-second countdown. A swiped-to page is therefore shown for the full
                        // interval before the next advance.
                        loopHandler.removeCallbacks(autoScrollRunnable);
                        loopHandler.postDelayed(autoScrollRunnable, 5000L);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

                // ======= 直播卡片 =======
                liveCardContainer = headView.findViewById(R.id.ll_live_card_container);
                liveCardLeft = headView.findViewById(R.id.ll_live_card_left);
                liveCardRight = headView.findViewById(R.id.ll_live_card_right);
                liveCardBackgroundLeft = (ImageView) headView.findViewById(R.id.iv_live_card_background_left);
                liveCardBackgroundRight = (ImageView) headView.findViewById(R.id.iv_live_card_background_right);
                liveStatusLeft = (TextView) headView.findViewById(R.id.iv_live_status_left);
                liveStatusRight = (TextView) headView.findViewById(R.id.iv_live_status_right);
                liveTitleLeft = (TextView) headView.findViewById(R.id.tv_live_card_title_left);
                liveNameLeft = (TextView) headView.findViewById(R.id.tv_live_card_name_left);
                liveAvatarLeft = (CircleImageView) headView.findViewById(R.id.iv_live_card_left_avatar);
                liveTitleRight = (TextView) headView.findViewById(R.id.tv_live_card_title_right);
                liveNameRight = (TextView) headView.findViewById(R.id.tv_live_card_name_right);
                liveAvatarRight = (CircleImageView) headView.findViewById(R.id.iv_live_card_right_avatar);

                periscopeLeft = (PeriscopeLayout) headView.findViewById(R.id.pl_periscope_left);
                periscopeRight = (PeriscopeLayout) headView.findViewById(R.id.pl_periscope_right);
                // Both bubble layouts share the same drawable set.
                int res[] = LiveBubbleRes.bubbleResIds;
                periscopeLeft.setDrawables(res);
                periscopeRight.setDrawables(res);
                // Stays hidden until liveCallback receives at least two live entries.
                liveCardContainer.setVisibility(View.GONE);

                listTitle = (TextView) headView.findViewById(R.id.tv_list_title);

                // Requests the carousel ads (id 410) and the floating product ad (id 454). Results
                // come back through onEventMainThread and are matched by these same ids.
                AdsRequestBuilder liveBoutiqueBannerRequestBuilder = new AdsRequestBuilder().withId(410);
                AdManager.getInstance().loadAds(liveBoutiqueBannerRequestBuilder);

                AdsRequestBuilder floatingAdRequestBuilder = new AdsRequestBuilder().withId(454);
                AdManager.getInstance().loadAds(floatingAdRequestBuilder);
                return headView;
            }
        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("e_name", "红人街首页精选_商品曝光");
        params.put("tab", "精选");
        // Tags every exposure event from the tracker with a fixed event name and tab name. The
        // tracker is then handed to the page as its only listener.
        pageTracker.setExtraParams(params);
        listeners.add(pageTracker);
        return listeners;
    }

    /**
     * Called for each product page because createRequest sets the callback name to this
     * annotation's value.
     */
    @OnSuccess("onRequestResult")
    public void onRequestSuccess(C2CHomeProductReqResult result) {

        // The first argument is true only when mPage equals the string "1". This lets the tracker
        // tell a first page from a later one; the page's track data and items are passed
        // alongside.
        pageTracker.addIds(TextUtils.equals(result.mPage, "1"), result.page_track_data, result.getList());

        // A server-supplied title wins. A null or empty title falls back to the bundled string.
        if (!TextUtils.isEmpty(result.mHomeTitle)) {
            //优先使用后台title
            listTitle.setText(result.mHomeTitle);

        } else {
            listTitle.setText(R.string.c2c_home_list_title);
        }

        // Reinserts the floating ad after every page once the ad has arrived. Before that,
        // floatingAd is null and nothing is inserted here.
        if (floatingAd != null) {
            productAdapter.insertAd(floatingAd);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Stops the carousel timer and every pending bubble tick, so neither keeps running after
        // the view is torn down.
        loopHandler.removeCallbacks(autoScrollRunnable);
        animHandler.removeCallbacksAndMessages(null);
        // Drops the field's reference to the bubble runnable.
        periscopeRunnable = null;
    }

    // ======= 自动滚动 - START =======
    Runnable autoScrollRunnable = new Runnable() {
        // Advances the carousel by one page only while the host activity is not paused; the cast
        // requires that activity to be a BaseActivity. The runnable re-posts itself every five
        // seconds either way, so ticks keep arriving during a pause and simply skip the advance.
        // Removing before posting keeps a single pending copy in the queue.
        @Override
        public void run() {
            if (getActivity() != null && !((BaseActivity) getActivity()).isPause) {
                int currentPage = loopAdPager.getCurrentItem() + 1;
                loopAdPager.setCurrentItem(currentPage);
            }

            try {
                loopHandler.removeCallbacks(autoScrollRunnable);
                loopHandler.postDelayed(autoScrollRunnable, 5000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adds one bubble to each live card and re-posts itself every 500ms on animHandler, until
     * onDestroyView clears that handler.
     */
    Runnable periscopeRunnable = new Runnable() {

        @Override
        public void run() {
            periscopeLeft.addBubble();
            periscopeRight.addBubble();
            animHandler.postDelayed(this, 500);
        }
    };

    // ======= 自动滚动 - END =======

    Handler loopHandler = new Handler();

    /**
     * Holds the adjusted copy of the first id-454 ad, so that each later product page can reinsert
     * it through onRequestSuccess.
     */
    private Ads floatingAd;

    /**
     * EventBus delivers AdsLoadedEvent here on the main thread because of the method name. Event
     * ids other than 410 and 454 fall through the switch untouched.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        switch (event.id) {
            case 410:
                loopAdContainer.setVisibility(View.VISIBLE);
                loopAds.clear();
                loopAds.addAll(event.ads);
                int count = event.ads.size();
                // The indicator is shown only when there are at least two ads; with one or none it
                // is hidden. For example, three ads draw three dots.
                if (count > 1) {
                    pageIndicator.setVisibility(View.VISIBLE);
                    pageIndicator.setCircleCount(count);
                } else {
                    pageIndicator.setVisibility(View.GONE);
                }
                loopAdsAdapter.notifyDataSetChanged();
                // Restarts the auto-scroll chain from zero, so repeated 410 events never leave two
                // chains running.
                loopHandler.removeCallbacks(autoScrollRunnable);
                loopHandler.postDelayed(autoScrollRunnable, 5000);
                break;
            case 454:
                // Only the first ad of a non-empty list is used. A null or empty list leaves any
                // earlier floatingAd in place.
                if (event.ads != null && !event.ads.isEmpty()) {
                    floatingAd = event.ads.get(0);

                    // Copy一份，position 减 1
                    Ads tempAd = new Ads();
                    // A new Ads object carries the position, image and target, with the position
                    // one lower, so the Ads held by the event keeps its own position. For example,
                    // position 6 becomes 5 in the copy given to the adapter.
                    tempAd.position = floatingAd.position;
                    --tempAd.position;
                    tempAd.img = floatingAd.img;
                    tempAd.target = floatingAd.target;
                    floatingAd = tempAd;
                    // Inserted right away here, and again on each later page in onRequestSuccess.
                    productAdapter.insertAd(floatingAd);
                }
                break;
        }
    }

    // ------- 直播卡片 START -------
    private RequestListener<C2CEntranceResult> liveCallback = new RequestListener<C2CEntranceResult>() {

        @Override
        public void onComplete() {

        }

        // Fills the two live cards from an entrance result. A null result returns without touching
        // visibility. A missing channel, a missing list or fewer than two lives hides the whole
        // container, and only the first two lives are ever shown.
        @Override
        public void onSuccess(C2CEntranceResult result) {
            if (result == null) {
                return;
            }
            if (result.mLiveChannel == null
                    || result.mLiveChannel.mLives == null
                    || result.mLiveChannel.mLives.size() < 2) {
                liveCardContainer.setVisibility(View.GONE);
                return;
            }

            liveCardContainer.setVisibility(View.VISIBLE);

            // Only a flag value of exactly 1 starts the bubbles. It adds one bubble per card from
            // the view's queue, and periscopeRunnable then repeats every 500ms.
            if (result.mLiveChannel.isOpenAnimation == 1) {
                // 开启动画
                periscopeLeft.post(new Runnable() {
                    @Override
                    public void run() {
                        periscopeLeft.addBubble();
                        periscopeRight.addBubble();
                        animHandler.postDelayed(periscopeRunnable, 500);
                    }
                });
            }

            // A click on the container opens the channel's target URL and logs the channel-entry
            // event.
            liveCardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    C2CNavigator.openAd(getContext(), result.mLiveChannel.mTargetUrl);
                    analyse("红人街_直播频道_入口点击");
                }
            });

            // The size check above guarantees that indexes 0 and 1 exist.
            final C2CEntranceResult.LiveChannelModel.LiveBean liveLeft = result.mLiveChannel.mLives.get(0);
            final C2CEntranceResult.LiveChannelModel.LiveBean liveRight = result.mLiveChannel.mLives.get(1);

            // Left
            ImageLoader.with(C2CBoutiqueFragment.this).centerCrop().load(liveLeft.mThumbnail).into(liveCardBackgroundLeft);
            liveStatusLeft.setText(liveLeft.mLiveDesc);
            liveTitleLeft.setText(liveLeft.mTitle);
            liveNameLeft.setText(liveLeft.mNick);

            ImageRequest liveRequest = ImageLoader.with(C2CBoutiqueFragment.this).load(liveLeft.mAvatar);
            liveRequest.imageType = 0;
            liveRequest.defaultImageRes = Integer.MIN_VALUE;
            liveRequest.into(liveAvatarLeft);
            // The avatar opens mUserTarget and logs the uid, while the card itself opens mPlayUrl
            // and logs the live id. The right side repeats the same wiring with its own bean.
            liveAvatarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    C2CNavigator.openAd(getContext(), liveLeft.mUserTarget);
                    Map<String, String> args = new HashMap<>();
                    args.put("uid", String.valueOf(liveLeft.mUid));
                    analyse("红人街首页精选_直播区_红人点击", args);
                }
            });
            liveCardLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    C2CNavigator.openAd(getContext(), liveLeft.mPlayUrl);
                    Map<String, String> args = new HashMap<>();
                    args.put("live_id", String.valueOf(liveLeft.mLiveId));
                    analyse("红人街_直播频道_直播点击", args);
                }
            });

            // Right
            ImageLoader.with(C2CBoutiqueFragment.this).centerCrop().load(liveRight.mThumbnail).into(liveCardBackgroundRight);
            liveStatusRight.setText(liveRight.mLiveDesc);
            liveTitleRight.setText(liveRight.mTitle);
            liveNameRight.setText(liveRight.mNick);

            liveRequest = ImageLoader.with(C2CBoutiqueFragment.this).load(liveRight.mAvatar);
            liveRequest.imageType = 0;
            liveRequest.defaultImageRes = Integer.MIN_VALUE;
            liveRequest.into(liveAvatarRight);
            liveAvatarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    C2CNavigator.openAd(getContext(), liveRight.mUserTarget);
                    Map<String, String> args = new HashMap<>();
                    args.put("uid", String.valueOf(liveRight.mUid));
                    analyse("红人街首页精选_直播区_红人点击", args);
                }
            });
            liveCardRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    C2CNavigator.openAd(getContext(), liveRight.mPlayUrl);
                    Map<String, String> args = new HashMap<>();
                    args.put("live_id", String.valueOf(liveRight.mLiveId));
                    analyse("红人街_直播频道_直播点击", args);
                }
            });

        }

        // A failed request hides the live section entirely.
        @Override
        public void onError(Exception e) {
            liveCardContainer.setVisibility(View.GONE);
        }
    };
    // ------- 直播卡片 END -------

}

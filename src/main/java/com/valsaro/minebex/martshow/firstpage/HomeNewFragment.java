/*
 * Home fragment that stacks ad and shortcut header views at the top of a list and keeps them
 * current. onCreate builds the header modules from the context and the tab_title argument. The
 * caller's list then receives them through insertHomeHeaderView, which also registers an event
 * subscriber. Ad loads, loop-banner start and stop events and account changes reach that
 * subscriber on the main thread and refresh the matching module. The lifecycle methods pause,
 * resume and tear down the promotion module and the loop banner's auto-scroll, and onDestroyView
 * unregisters the subscriber.
 */
package com.valsaro.minebex.martshow.firstpage;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.account.AccountChangedEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.martshow.base.MartshowBaseFragment;
import com.valsaro.minebex.martshow.firstpage.ads.DynamicHotAdsView;
import com.valsaro.minebex.martshow.firstpage.module.FiveShortcutModule;
import com.valsaro.minebex.martshow.firstpage.ads.HotspotAdsView;
import com.valsaro.minebex.martshow.firstpage.ads.LoopAdsHeader;
import com.valsaro.minebex.martshow.firstpage.ads.NewTipModule;
import com.valsaro.minebex.martshow.firstpage.module.ShortCutPromotionModule;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeNewFragment extends MartshowBaseFragment implements TopBarCallback {
    protected boolean mIsOnCreateViewInvoke = false;

    protected HotspotAdsView mHotSpotModule;

    protected LoopAdsHeader mLoopAdsModule;

    protected DynamicHotAdsView mDynamicHotActAdsModule;

    protected NewTipModule newTipModule;

    protected FiveShortcutModule mFiveShortcutModule;

    /**
     * Non-null only between insertHomeHeaderView and onDestroyView; the null check there skips
     * unregistering when headers were never inserted.
     */
    private EventSubscriber mEventBusBean;
    protected ShortCutPromotionModule mShortCutPromotionModule;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle; a missing tab_title passes null to the promotion module.
        String tabTitle= getArguments().getString("tab_title");
        // Modules are built before any view exists, so the lifecycle methods can call them;
        // insertHomeHeaderView only asks them for their views.
        mLoopAdsModule = new LoopAdsHeader(getContext());
        mShortCutPromotionModule = new ShortCutPromotionModule(getActivity(), tabTitle);
        mHotSpotModule = new HotspotAdsView(getContext());
        mDynamicHotActAdsModule = new DynamicHotAdsView(getContext());
        mFiveShortcutModule = new FiveShortcutModule(getContext());
    }

    private View createTopPromotionAds() {
        View topPromotion = View.inflate(getActivity(), R.layout.martshow_home_header_top_promotin, null);
        // Assigned before setTopPromotionAds, which reads this field.
        mIvTopPromotion = (ImageView) topPromotion.findViewById(R.id.iv_top_promotion);
        setTopPromotionAds();
        return topPromotion;
    }

    protected void insertHomeHeaderView(ListView listView) {
        // Headers are added in this order, which is their top-to-bottom order in the list.
        View loopAds = mLoopAdsModule.createView();
        listView.addHeaderView(loopAds);
        listView.addHeaderView(createTopPromotionAds());
        listView.addHeaderView(mFiveShortcutModule.getView());
        listView.addHeaderView(mShortCutPromotionModule.getView());
        listView.addHeaderView(mHotSpotModule.createView());
        listView.addHeaderView(mDynamicHotActAdsModule.getView());
        // A new subscriber is registered on each call and is unregistered in onDestroyView.
        mEventBusBean = new EventSubscriber();
        EventBus.getDefault().register(mEventBusBean);
    }

    private ImageView mIvTopPromotion;//活动运营位

    private void setTopPromotionAds() {
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.TopPromotionBanners);
        // A null list hides the banner. An empty list shows it but sets no size, image or click
        // handler.
        if (ads == null) {
            mIvTopPromotion.setVisibility(View.GONE);
        } else {
            mIvTopPromotion.setVisibility(View.VISIBLE);
            int screenWidth = DisplayUtils.getScreenWidth(getActivity());
            // The default height keeps a 750:300 ratio, and multiplying before dividing avoids
            // integer truncation; width 1080 gives 300*1080/750 = 432.
            int height = 300 * screenWidth / 750;
            if (ads.size() > 0) {
                Ads ad = ads.get(0);
                // Only the first ad is used. With a nonzero size its own ratio wins, so a 750x200
                // ad on a 1080-wide screen gives 1080*200/750 = 288. The zero check also avoids
                // dividing by zero.
                if (ad.height != 0 && ad.width != 0) {
                    height = screenWidth * ad.height / ad.width;
                }
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(screenWidth, height);
                mIvTopPromotion.setLayoutParams(ivParams);
                ImageLoader.with(this).load(ad.img).withDefaultOptions().into(mIvTopPromotion);
                // The ad is stored as the view's tag, so the click listener reads the ad from the
                // view it receives.
                mIvTopPromotion.setTag(ad);
                // This keyed tag uses the view's own id as key and holds the ad type id as a
                // string.
                mIvTopPromotion.setTag(mIvTopPromotion.getId(), String.valueOf(MineBexAdsManager.AdsType.TopPromotionBanners.getId()));
                mIvTopPromotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("xlog event:" + v);
                        Ads ad = (Ads) v.getTag();
                        AnalyticsUtils.onEventWithLabel("kHomeShortcut", ad.title);
                        onAdsClick(ad);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes this fragment take part in the options menu.
        setHasOptionsMenu(true);
    }

    /**
     * Empty implementations: top bar creation, double click, focus change and top bar selection do
     * nothing here.
     */
    public void onSimpleTopBarCreate(SimpleTopBar topbar) {

    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        // Runs only while the fragment has a view; it re-reads the stored banner ads and refreshes
        // each header module.
        if (getView() != null) {
            setTopPromotionAds();
            mFiveShortcutModule.update(null);
            mShortCutPromotionModule.update(null);
            if (mHotSpotModule != null)
                mHotSpotModule.refresh();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTopBarSelected(View view) {

    }

    private void onAdsClick(Ads ads) {
        AdsDispatcher.handleClick(ads, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.pause();
        }
        // The loop banner's auto-scroll stops while the fragment is paused.
        mLoopAdsModule.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.resume();
        }
        // Auto-scroll restarts only when this fragment's user-visible hint is set and its parent
        // fragment is visible; with no parent fragment it is not started here.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            boolean isTopFragment = parentFragment.isVisible();
            boolean userVisibleHint = getUserVisibleHint();
            if (userVisibleHint && isTopFragment) {
                mLoopAdsModule.startAutoScroll();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The promotion module is destroyed before super.onDestroyView, while the subscriber is
        // unregistered and cleared after it, and the banner's auto-scroll is cancelled last.
        if (mShortCutPromotionModule != null) {
            mShortCutPromotionModule.destroy();
        }
        super.onDestroyView();
        if (mEventBusBean != null) {
            EventBus.getDefault().unregister(mEventBusBean);
            mEventBusBean = null;
        }
        mLoopAdsModule.cancelAutoScroll();
    }

    /**
     * greenrobot EventBus calls each onEventMainThread method on the main thread for events of its
     * parameter type, so these handlers can update views directly.
     */
    public class EventSubscriber {

        public void onEventMainThread(AdsEvent event) {
            // Failed ad loads are ignored. A success refreshes only the module showing that ad
            // type, and other types do nothing here.
            if (event.success) {
                if (MineBexAdsManager.AdsType.TopPromotionBanners == event.adsType) {//活动运营位
                    setTopPromotionAds();
                } else if (MineBexAdsManager.AdsType.HomeHotspotAds == event.adsType) {//热点
                    if (mHotSpotModule != null)
                        mHotSpotModule.refresh();
                }
            }

        }

        /**
         * StopEvent pauses the banner's auto-scroll, and StartEvent below resumes it.
         */
        public void onEventMainThread(LoopAdsHeader.StopEvent event) {
            if (mLoopAdsModule != null) {
                mLoopAdsModule.pauseAutoScroll();
            }
        }

        public void onEventMainThread(LoopAdsHeader.StartEvent event) {
            if (mLoopAdsModule != null) {
                mLoopAdsModule.resumeAutoScroll();
            }
        }

        /**
         * An account change refreshes the five-shortcut module.
         */
        public void onEventMainThread(AccountChangedEvent event){
            if(mFiveShortcutModule!=null){
                mFiveShortcutModule.refresh();
            }
        }

    }
}

/*
 * Hosts a paged, pull-to-refresh trip list whose screen is built by FamilyHomeViewTemplate, which
 * writes the list and header views straight into this fragment's package-private fields. Arguments
 * supply the city, tab and category. Only the "hot" category gets a header, so every path here
 * that touches the header first compares category with "hot". Ads are requested through AdsLoader
 * and come back as AdEvent on the EventBus, filling either the looping banner or the three-slot
 * block. List scrolling is turned into HeadCollapseEvent and HeaderVisibilityEvent posts for other
 * subscribers.
 */
package com.valsaro.minebex.family.home.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.CityAdapter;
import com.valsaro.minebex.family.home.adapter.DestinationPagerAdapter;
import com.valsaro.minebex.family.home.event.HeadCollapseEvent;
import com.valsaro.minebex.family.home.event.HeaderVisibilityEvent;
import com.valsaro.minebex.family.home.modle.HomeDataResult;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdsDispatcher;
import com.valsaro.minebex.views.CountingTimerView;
import com.valsaro.minebex.views.loopview.AdsLoopView;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 家庭Tab的Fragment
 */
@AnalysePage
@Deprecated
public class FamilyHomeFragment extends FrameFragment{
    /**
     * Minimum gap in milliseconds between two counted scroll callbacks for a direction flip to be
     * taken as real movement rather than jitter.
     */
    private static final Long SCROLL_INTERVAL = 100l;
    //列表部分
    int cityId;
    /**
     * Together with cityId, this is sent with every page request built by
     * FamilyHomeViewTemplate.createPageRequest; ListRequestListener overwrites cityId with the
     * response's city on each success.
     */
    int tabId;
    /**
     * Assigned only in FamilyHomeViewTemplate.createLayout and null before that;
     * isScrolledFarEnough and scrollListToTop check for null, while loadData dereferences it
     * directly, so loadData must run after the layout is built.
     */
    RecyclerView recyclerView;
    PullToRefreshRecyclerView pullRecycler;
    /**
     * Compared against "hot" to decide whether a header exists, whether ads load and whether
     * header sections bind.
     */
    String category = "";
    //头部：轮播
    AdsLoopView adsLoopView;
    View destinationLayout;
    TextView destinationTitle;
    TextView destinationDesc;
    ViewPager destinationPager;
    DestinationPagerAdapter destinationAdapter;
    CirclePageIndicator destinationIndicator;

    CityAdapter cityAdapter;
    RecyclerView cityRecycler;

    View topicLayout;
    TextView topicTitle;
    TextView topicDesc;
    TextView topicMore;
    ViewGroup topicContainer;

    ImageView sloganView;

    /**
     * Working copy of the destination items; createDestinationItems pads it with empty items to a
     * multiple of three, so its size can exceed the server's list.
     */
    List<HomeDataResult.DestinationRecomed.RecomendTravelItem> destinationItems = new ArrayList<>();
    /**
     * createHeader assigns these four fields directly from the inflated header view.
     */
    @ViewInject
    LinearLayout rightAdsLayout;
    @ViewInject
    LinearLayout threeAdsLayout;
    @ViewInject
    RelativeLayout leftAdsLayout;
    @ViewInject
    CountingTimerView timerView;

    /**
     * Screen width in pixels, captured in onCreateView; showThreeAds scales its block by it from a
     * 750-unit-wide design.
     */
    private int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the routing arguments; a missing city or tab id becomes 0.
        Bundle bundle = getArguments();
        cityId = HBRouter.getInt(bundle,"city_id",0);
        tabId = HBRouter.getInt(bundle,"tab_id",0);
        category = HBRouter.getString(bundle, "cat");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so AdEvent deliveries stop once the
        // view and its header fields are torn down.
        EventBus.getDefault().register(this);
        screenWidth = com.valsaro.minebex.family.util.FamilyViewUtils.getScreenWidth(mApp);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData dereferences recyclerView, which only FamilyHomeViewTemplate.createLayout
        // assigns, so the first load waits until the view exists.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads everything: ads only for "hot", then the base class's page request, then jumps the
     * list back to the first row. Pull-to-refresh reaches here through RefreshListener.
     */
    public void loadData(){
        if (TextUtils.equals(category, "hot")){
            loadAds();
        }
        pageRequest();
        recyclerView.scrollToPosition(0);
    }

    private void loadAds(){
        // Each load answers later through an AdEvent whose type equals the id passed here;
        // onEventMainThread dispatches on these same two ids.
        AdsLoader.create(236).load();
        AdsLoader.create(179).load();
    }

    /**
     * EventBus calls this on the main thread because of the method name. Other ad types, and any
     * event outside the "hot" category, are ignored. A null or empty banner list hides the loop
     * view instead of showing a blank one.
     */
    public void onEventMainThread(AdEvent adsEvent){
        if (TextUtils.equals(category, "hot")){
            if (adsEvent.type == 179){
                if (adsEvent.ads != null && !adsEvent.ads.isEmpty()){
                    adsLoopView.setVisibility(View.VISIBLE);
                    adsLoopView.refreshData(adsEvent.ads);
                } else {
                    adsLoopView.setVisibility(View.GONE);
                }
            }else if(adsEvent.type == 236){
                showThreeAds(adsEvent.ads);
            }
        }

    }

    /**
     * Lays out one tall left ad and two stacked right ads, all sized from a 750-wide design. Fewer
     * than three ads hides the block, and any ads after the third are ignored. For a 1080 px
     * screen: height 1080*360/750 = 518, each half 1080*375/750 = 540, timer margins (244, 31).
     */
    protected void showThreeAds(List<Ads> list) {
        if (list != null && list.size() >= 3){
            threeAdsLayout.setVisibility(View.VISIBLE);
            android.widget.LinearLayout.LayoutParams threeAdsLayoutLp
                    = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 360 / 750);
            threeAdsLayout.setLayoutParams(threeAdsLayoutLp);

            int leftLayoutWidth = screenWidth * 375/750;
            int rightLayoutWidth = screenWidth * 375/750;
            LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(leftLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            leftAdsLayout.setLayoutParams(leftLp);
            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(rightLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            rightAdsLayout.setLayoutParams(rightLp);

            RelativeLayout.LayoutParams timerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            timerParams.setMargins((int) (170.0F * (screenWidth / 750.0F)), (int) (22.0F * (screenWidth / 750.0F)), 0, 0);
            timerView.setLayoutParams(timerParams);

            Ads adLeft = list.get(0);
            ImageView ivThreeLeftAds = (ImageView) leftAdsLayout.findViewById(R.id.iv_three_left_ads);
            ImageLoader.with(this).load(adLeft.img).into(ivThreeLeftAds);
            // The Ads object is stored in the clicked view's tag, and adClickListener reads it
            // back from there, so the tag and the listener must be set on the same view: the left
            // layout here, the image views on the right.
            leftAdsLayout.setTag(adLeft);
            leftAdsLayout.setOnClickListener(adClickListener);
            // The timer is positioned above but then hidden.
            timerView.setVisibility(View.GONE);
            Ads adRightTop = list.get(1);
            ImageView ivThreeRightTopAds = (ImageView) rightAdsLayout.findViewById(R.id.iv_three_right_top_ads);
            ImageLoader.with(this).load(adRightTop.img).into(ivThreeRightTopAds);
            ivThreeRightTopAds.setTag(adRightTop);
            ivThreeRightTopAds.setOnClickListener(adClickListener);
            Ads adRightBottom = list.get(2);
            ImageView ivThreeRightBottomAds = (ImageView) rightAdsLayout.findViewById(R.id.iv_three_right_bottom_ads);
            ImageLoader.with(this).load(adRightBottom.img).into(ivThreeRightBottomAds);
            ivThreeRightBottomAds.setTag(adRightBottom);
            ivThreeRightBottomAds.setOnClickListener(adClickListener);
        }else{
            threeAdsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected ViewStrategy createViewStrategy() {

        // The template builds the list, the header and the page requests, and writes its results
        // back into this fragment's fields.
        return new FamilyHomeViewTemplate(this);
    }
    /**
     * Turns list scrolls of at least 20 px into header events, throttling rapid back-and-forth
     * movement.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Kept across callbacks: the time and dy of the last counted scroll. lastDy starts at 0,
        // so the first scroll never counts as a flip.
        private Long lastTime = 0l;
        private Long now = 0l;
        private int lastDy = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (Math.abs(dy) >= 20){
                now = Calendar.getInstance().getTimeInMillis();
                // True when dy and the previous dy have opposite signs: lastDy 30 then dy -25
                // gives -750 < 0.
                boolean isDirectionChanged = lastDy * dy < 0;
                // a direction flip within SCROLL_INTERVAL is treated as jitter and not posted
                if (now - lastTime < SCROLL_INTERVAL && isDirectionChanged){
                    // Still records this time and dy, so a quick flip back within the interval is
                    // also swallowed.
                    lastTime = now;
                    lastDy = dy;
                    return;
                }
                lastTime = now;
                lastDy = dy;
                postScrollEvent(dy);
                // Header visibility is sent on every counted scroll, not only when it changes, so
                // subscribers can receive repeated equal values.
                postHeaderVisibility(isScrolledFarEnough());
            }
        }
    };
    /**
     * True once the first visible adapter position is 10 or more; false before the list exists, or
     * for layout managers that findFirstVisiblePosition cannot query.
     */
    public boolean isScrolledFarEnough(){
        if (recyclerView == null){
            return false;
        }
        return findFirstVisiblePosition(recyclerView) >= 10;
    }

    public void scrollListToTop(){
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Only the linear family of managers, which includes GridLayoutManager, reports a real
     * position; a staggered grid or any other manager yields 0.
     */
    private int findFirstVisiblePosition(RecyclerView recyclerView){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager){
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof GridLayoutManager){
            return ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }else if (layoutManager instanceof StaggeredGridLayoutManager){
            return 0;
        }
        return 0;
    }


    private void postHeaderVisibility(boolean isScrolledFarEnough) {
        EventBus.getDefault().post(new HeaderVisibilityEvent(isScrolledFarEnough));
    }

    private void postScrollEvent(int dy) {
        // Posts true for positive dy and false for negative dy; ShowTopListener also posts false.
        EventBus.getDefault().post(new HeadCollapseEvent(dy > 0));
    }
    /**
     * Shared by all three ad slots; expects the clicked view's tag to hold the Ads set in
     * showThreeAds.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AdsDispatcher.handleClick((Ads)view.getTag(), getActivity());
        }
    };

    /**
     * Takes effect on the next page request; a successful response overwrites it with the server's
     * city id.
     */
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setTabId(int tabId){
        this.tabId = tabId;
    }
}

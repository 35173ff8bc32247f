/*
 * Shows the newest activities as a paged, vertical RecyclerView, with a header that holds a
 * rotating ad banner. The view strategy supplies the page request, the adapter, a spaced layout
 * manager and the header. The header stores its views in fields that the ad event handler later
 * shows, hides and resizes. onActivityCreated starts the page request and the ad load together,
 * with no login check. The matching AdEvent arrives on the main thread through EventBus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.valsaro.minebex.forum.promotionpost.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.android.bridge.ad.BridgeAdsLoader;
import com.minebex.android.bridge.ad.BridgeAdsLoopView;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumNewActivityData;
import com.valsaro.minebex.forum.data.model.ForumNewActivityItem;
import com.valsaro.minebex.forum.data.request.ForumNewActivityRequest;
import com.valsaro.minebex.forum.promotionpost.adapter.ForumNewActivityAdapter;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动广场最新活动列表
 */
public class ForumNewActivityFragment extends BridgeFrameFragment{

    /**
     * Set by the template's adapter factory and read by the item decoration for header, footer and
     * last-row checks.
     */
    private ForumNewActivityAdapter adapter;
    private BridgeAdsLoopView adsLoopView;
    /**
     * The header container, loop view and label below are assigned only in createHeader. The ad
     * handler depends on them having been set.
     */
    private FrameLayout headerContainer;
    private TextView activityLabel;
    @Override
    protected ViewStrategy createViewStrategy() {
        return buildViewTemple();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEventMainThread receive AdEvent. Unregistering in onDestroy ends
        // delivery to this fragment.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
        loadAds();
    }

    protected ViewStrategy buildViewTemple() {

        return new RecyclerViewTemplate<ForumNewActivityItem, ForumNewActivityData>(){
            @Override
            protected DataRequest createPageRequest(int page) {
                return buildPageRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return buildListAdapter();
            }

            protected BridgeBaseFrameRequest<ForumNewActivityData> buildPageRequest(int page) {
                ForumNewActivityRequest request = new ForumNewActivityRequest();
                request.setPage(page);
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumNewActivityItem> buildListAdapter() {
                adapter = new ForumNewActivityAdapter(ForumNewActivityFragment.this, null);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager res = new LinearLayoutManager(ForumNewActivityFragment.this.getActivity());
                // 1 is LinearLayoutManager.VERTICAL.
                res.setOrientation(1);
                mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int pos = parent.getChildAdapterPosition(view);
                        // Header and footer rows get no spacing. Data rows get 10dp above, and the
                        // row at the adapter's last position also gets 10dp below.
                        if(adapter.isHeaderView(pos) || adapter.isFooterView(pos)){
                            outRect.set(0, 0, 0, 0);
                        }else{
                            if(pos ==adapter.getItemCount() -1){
                                outRect.set(0, DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10));
                            }else {
                                outRect.set(0, DisplayUtils.dip2px(10), 0, 0);
                            }
                        }
                    }
                });
                return res;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup parent) {
                // The inflated header is attached by the template rather than here, which is why
                // attachToRoot is false. The views found below are kept in fields for the ad
                // handler.
                View view = inflater.inflate(R.layout.forum_new_activity_header, parent,false);
                headerContainer = (FrameLayout) view.findViewById(R.id.fl_container);
                adsLoopView = (BridgeAdsLoopView) view.findViewById(R.id.adloop_act_adloopview);
                activityLabel = (TextView) view.findViewById(R.id.tv_activity_label);
                // Each tap on a banner page sends an analytics event with its index as a string.
                // For example, tapping index 2 records position "2".
                adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(PagerAdapter viewPager, View container, int i, int pagerPosition) {
                        Map map = new HashMap<>();
                        map.put("position", i+"");
                        ForumNewActivityFragment.this.analyse("活动广场页-最新活动-轮播",map);
                    }
                });
                return view;
            }

        };
    }

    private void loadAds() {
        // Requests ads with the same type value that onEventMainThread accepts, so only that type
        // updates the banner.
        BridgeAdsLoader.create(225).load();
    }

    public void onEventMainThread(AdEvent event) {
        // An event of another type, or one with no ads, hides both the banner container and its
        // label, so the list starts without an empty header.
        if (event == null || event.type != 225 || event.ads == null || event.ads.isEmpty()) {
            headerContainer.setVisibility(View.GONE);
            activityLabel.setVisibility(View.GONE);
            return;
        }
        headerContainer.setVisibility(View.VISIBLE);
        activityLabel.setVisibility(View.VISIBLE);
        // The placeholder drawable is shown while ad images load. refreshData replaces the
        // banner's pages with the received ads.
        adsLoopView.setPlaceHolder(R.drawable.shequ_img_home_default);
        adsLoopView.refreshData(event.ads);

        ViewPager viewPager = adsLoopView.getViewPager();
        if (viewPager != null) {
            int height;
            // The banner height keeps the first ad's aspect ratio at full screen width. For
            // example, a screen width of 1080 and an ad of 750×300 gives 1080*300/750 = 432.
            // Multiplying before dividing keeps integer precision. The zero check avoids dividing
            // by a zero width.
            if(event.ads.get(0).height !=0  && event.ads.get(0).width !=0){
                height= BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) * event.ads.get(0).height/event.ads.get(0).width ;
            }else{
                // With no size given, a fixed 260:750 ratio is used. For example, a screen width
                // of 1080 gives 280800/750 = 374, because integer division drops the fraction.
                height = BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext())*260/750;
            }
            // Only the layout params are changed here, so the new height takes effect at the
            // pager's next layout pass.
            viewPager.getLayoutParams().height = height;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

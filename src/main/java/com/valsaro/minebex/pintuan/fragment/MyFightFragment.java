/*
 * Shows the signed-in user's group-buy orders for one status tab in a paged list, and swaps that
 * list for a recommendation view when the first page comes back empty. onActivityCreated closes
 * the activity when ActivityJumper.checkLogin returns true. Otherwise it reads the status
 * argument, loads page 1 and requests ad 418. The view strategy builds each page request from
 * status, adds the results to the adapter, and owns the main and recommend containers. The ad
 * reply arrives through EventBus in onEventMainThread and puts the same image into the list header
 * and the recommend view, so views built in createView and createHeaderView must exist by then.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.ads.AdsRequest;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsCacheManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.MyFightGroupAdapter;
import com.valsaro.minebex.pintuan.adapter.MyFightRecommendAdapter;
import com.valsaro.minebex.pintuan.model.MyFightGroupList;
import com.valsaro.minebex.pintuan.request.GetMyFightListRequest;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;
import com.valsaro.minebex.pintuan.view.AdClickListener;
import com.valsaro.minebex.pintuan.view.FightRecommendStrategy;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * @Description 我的拼团列表
 */
@PageAnalyse()
public class MyFightFragment extends FrameFragment {
    /**
     * Holds the paged list; it is hidden and recommendContainer is shown when the first page is
     * empty.
     */
    ViewGroup mainContainer;
    ViewGroup recommendContainer;
    /**
     * Built in createView; getPageListener returns null until it exists, and onEventMainThread
     * writes its ad image.
     */
    FightRecommendStrategy recommendView;
    /**
     * Set by createHeaderView; it stays hidden until ad 418 arrives.
     */
    ImageView headerImage;
    /**
     * Order status filter read from the "status" argument; 0 means no status parameter is sent.
     */
    int status = 0;

    /**
     * Adapter of the main list, assigned in createRecyclerAdapter and cleared and filled by the
     * request listener.
     */
    private PageRecyclerViewAdapter adapter;
    /**
     * Copied from the strategy in createView; onActivityCreated scrolls it, so createView has to
     * run first.
     */
    RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When checkLogin returns true, the host activity is closed and no loading or event
        // registration happens.
        if (ActivityJumper.checkLogin(getActivity())) {
            getActivity().finish();
            return;
        }

        // Paired with the unregister in onDestroyView, so the ad event is handled only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Reset before reading the arguments, so a fragment without a "status" key loads every
        // status.
        status = 0;
        Bundle args = getArguments();
        if (args != null && args.containsKey("status")) {
            status = args.getInt("status", 0);
        }

        // Starts from the top and loads page 1; a page 1 result clears the adapter before adding.
        recyclerView.scrollToPosition(0);
        refresh();


        //请求我的拼团页面图片
        AdsRequest adRequest = new AdsRequest().setId(418);
        // The reply is handled as an AdsLoadedEvent with id 418 in onEventMainThread.
        AdsCacheManager.getInstance().addListener(adRequest);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, MyFightGroupList>() {
            @Override
            public DataRequest<MyFightGroupList> createRequest(int page) {
                GetMyFightListRequest request = new GetMyFightListRequest();
                request.setPage(page);
                if (status != 0) {
                    request.mUrlParams.put("status", status);
                }
                return request;
            }

            @Override
            public RequestListener<MyFightGroupList> createRequestListener() {
                return new RequestListener<MyFightGroupList>() {

                    @Override
                    public void onSuccess(MyFightGroupList result) {
                        // Accepts either a result that is itself a List or a ListModel wrapping
                        // one; any other type is dropped without touching page or hasMore.
                        List list = null;
                        if (result instanceof List) {
                            list = (List)result;
                        } else if (result instanceof ListModel) {
                            list = ((ListModel) result).getList();
                        } else {
                            return;
                        }


                        //第一页清空数据，显示推荐列表
                        if (page == 1) {
                            adapter.clear();
                            if (list == null || list.isEmpty()) {
                                recommendView.refresh();
                                mainContainer.setVisibility(View.GONE);
                                recommendContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        // Each non-empty page advances page for the next request, and an empty or
                        // null list stops loading. For example, pages 1 and 2 full and page 3
                        // empty leaves page at 3 and hasMore false.
                        if (list != null && !list.isEmpty()) {
                            page++;
                            adapter.addAll(list);
                        } else {
                            hasMore = false;
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                };
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter() {
                // The fragment keeps this reference so the listener above can clear and fill it.
                adapter = new MyFightGroupAdapter(MyFightFragment.this);
                ((MyFightGroupAdapter) adapter).label = "我的拼团";
                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper manager = new LinearLayoutManagerWraper(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The strategy's own view is nested inside ll_main of the tab layout, and
                // ll_recommend beside it holds the recommendation view, so only the outer layout
                // is returned.
                View rootView = super.createView(inflater, container);
                View layout = inflater.inflate(R.layout.fight_my_fight_tab_layout, container, false);
                mainContainer = (FrameLayout) layout.findViewById(R.id.ll_main);
                mainContainer.addView(rootView);

                // Copies the strategy's recyclerView into the fragment field that
                // onActivityCreated scrolls.
                MyFightFragment.this.recyclerView = recyclerView;
                BackToTopButton backTop = (BackToTopButton) rootView.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 5);
                recommendContainer = (FrameLayout) layout.findViewById(R.id.ll_recommend);
                // emptyResources reads getTab(), so the tab must already be set (the pager does
                // this) before the view is created.
                recommendView = new FightRecommendStrategy(getActivity(), MyFightFragment.this.emptyResources());
                // The recommend view's empty state uses the same map as this fragment, including
                // the tab-specific texts.
                View child = recommendView.createView(inflater, container);
                recommendContainer.addView(child);

                return layout;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View result = inflater.inflate(R.layout.fight_layout_my_fight_header, container, false);

                // Kept for onEventMainThread, which shows and sizes it once the ad arrives.
                headerImage = result.findViewById(R.id.iv_header);

                return result;

            }
        };
    }

    @Override
    public final Map<String, Object> emptyResources() {
        // Also passed to FightRecommendStrategy in createView. "text" and "textSub" are added only
        // when getTab() equals an entry of MyFightFrameFragment.tabTitles, using the same index in
        // its parallel arrays. For example, tab "拼团成功" is index 2 and picks tabEmptyTexts[2] and
        // tabEmptyResIds[2].
        Map<String, Object> map = new HashMap<>();
        map.put("buttonText", R.string.fight_gofor_home);
        map.put("imageResource", -3);
        // clickListener is an instance field initialised during construction, so it is already set
        // even though it is declared further down.
        map.put("onClickListener", clickListener);

        String tab = getTab();
        for (int i = 0; i < MyFightFrameFragment.tabTitles.length; i++) {
            if (TextUtils.equals(MyFightFrameFragment.tabTitles[i], tab)) {
                map.put("text", MyFightFrameFragment.tabEmptyTexts[i]);
                map.put("textSub", MyFightFrameFragment.tabEmptyResIds[i]);
                break;
            }
        }

        return map;
    }

    @Override
    public final View.OnClickListener errorClickListener() {
        return super.errorClickListener();
    }

    /**
     * Opens the pintuan home route through HBRouter from the empty-state button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HBRouter.open(getActivity(),"minebex://bb/pintuan/home");
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public List<PageListener> getPageListener() {
        // There is nothing to track until createView has built recommendView.
        if (recommendView == null) {
            return null;
        }

        List<PageListener> listeners = new ArrayList<>();

        //添加recommend列表的tracker
        RecyclerViewExposureTracker recommendTracker = recommendView.trackHelper;
        listeners.add(recommendTracker);
        // Recommend exposures carry the recommend view's extra parameters.
        recommendTracker.setExtraParams(recommendView.extraParams);

        adapter = recommendView.adapter;
        // The recommend adapter gets the same tracker, so its item exposures go through the
        // listener returned below.
        if (adapter != null && adapter instanceof MyFightRecommendAdapter)
            ((MyFightRecommendAdapter) adapter).mTracker = recommendTracker;

        return listeners;
    }


    // 广告图
    public void onEventMainThread(AdsLoadedEvent event) {
        // Handles only the header ad requested in onActivityCreated; other ad ids are ignored.
        if (event.id == 418) {
            List list = event.ads;
            if (list != null && !list.isEmpty()) {
                // Only the first ad of the list is used.
                Ads ads = (Ads) list.get(0);
                // A zero width would make the height ratio divide by zero, so such an ad is
                // skipped and the header stays hidden.
                if (ads.width == 0) return;

                headerImage.setVisibility(View.VISIBLE);
                // Keeps the ad's aspect ratio at full screen width: with a 1080 px screen and a
                // 750x300 ad, the height is 1080*300/750 = 432.
                int imageHeight = (int) ((float) (AppUtils3.getScreenWidth(mApp) * ads.height) / ads.width);

                headerImage.getLayoutParams().height = imageHeight;
                ImageLoader.with(this).load(((Ads) list.get(0)).img).centerCrop().into(headerImage);
                headerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdRouter.openAd((Ads) list.get(0), getContext());
                    }
                });

                // The same image and height go to the recommend view, which needs createView to
                // have run; its clicks go through AdClickListener instead of AdRouter.
                FightRecommendStrategy recommend = this.recommendView;
                recommend.adsImage.setVisibility(View.VISIBLE);
                recommend.adsImage.getLayoutParams().height = imageHeight;
                ImageLoader.with(recommend.context).load(ads.img).centerCrop().into(recommend.adsImage);
                recommend.adsImage.setOnClickListener(new AdClickListener(recommend, ads));
            }
        }
    }

}

/*
 * Shows one group-buy channel as a paged list whose endpoint, category, group type and label come
 * from fragment arguments. onCreate reads those arguments and registers with EventBus. The view
 * strategy builds requests from them and sets up the adapter and header for each group type. Its
 * listener adds pages, styles the header tips once and may insert a separator item. For
 * "oneyuan_group" each first page also requests ad 393, whose reply is inserted at the top of the
 * list in onEventMainThread. The header ad helper is released with the view, and the EventBus
 * registration is dropped in onDestroy.
 */
package com.valsaro.minebex.pintuan.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.adapter.FightGroupPageAdapter;
import com.valsaro.minebex.pintuan.model.FightGroupItem;
import com.valsaro.minebex.pintuan.model.FightGroupList;
import com.valsaro.minebex.pintuan.request.GetFightListRequest;
import com.valsaro.minebex.pintuan.utils.AdsManager;
import com.valsaro.minebex.pintuan.utils.ads.LooperAdsHolder;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@PageTrack(name = "拼团频道页",enabled = true)
public class TodayHotFragment extends FrameFragment {

    /**
     * Built in createRecyclerAdapter; onEventMainThread inserts ads into its data.
     */
    PageRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Created only by createHeaderView for types other than "oversea_group" and null otherwise,
     * hence the check in onDestroyView.
     */
    AdsManager headerHelper;
    /**
     * apiUrl, category and groupType come from the "api_url", "cat" and "type" arguments and feed
     * every request.
     */
    String apiUrl = "";
    String category = "";
    String groupType = "";
    /**
     * Page label from the "desc" argument, defaulting to "拼团频道页"; it is also reported under the
     * analytics key "type".
     */
    @AnalyseKey("type")
    String description = "";


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is set in createView, which must have run by now.
        recyclerView.scrollToPosition(0);
        refresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerHelper != null) {
            // Released with the view, since createHeaderView builds a new AdsManager for each
            // header.
            headerHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate rather than the view lifecycle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration comes before the argument check, so it happens even without arguments and
        // is always paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (getArguments() == null) {
            return;
        }
        // Taken from raw Bundle values; a missing key sets the field to null, not to an empty
        // string.
        apiUrl = (String) getArguments().get("api_url");
        category = (String) getArguments().get("cat");
        groupType = (String) getArguments().get("type");
        description = getArguments().getString("desc", "拼团频道页");
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, FightGroupList>() {

            TextView tipsView;
            View leftLine;
            boolean topTipShown;

            @Override
            public DataRequest<FightGroupList> createRequest (int page){
                // Every request carries the argument values with home mode off; only the page
                // number changes.
                GetFightListRequest request = new GetFightListRequest(apiUrl, groupType, category, 0);
                request.setPage(page);
                request.setHomeMode(false);
                return request;
            }

            @Override
            public PageRecyclerViewAdapter<Object> createRecyclerAdapter () {
                adapter = new FightGroupPageAdapter(TodayHotFragment.this);
                TodayHotFragment.this.adapter = adapter;
                // The group type fills the source and top category, and description fills the
                // title, category and tab names of all three delegates.
                FightGroupPageAdapter groupAdapter = (FightGroupPageAdapter) adapter;
                groupAdapter.itemDelegate.sourceName = groupType;
                groupAdapter.gridDelegate.topCategory = groupType;
                groupAdapter.listDelegate.topCategory = groupType;
                groupAdapter.pageTitle = description;
                groupAdapter.itemDelegate.categoryName = description;
                groupAdapter.gridDelegate.bottomCategory = description;
                groupAdapter.listDelegate.bottomCategory = description;
                groupAdapter.itemDelegate.tabName = description;
                groupAdapter.gridDelegate.tabName = description;
                groupAdapter.listDelegate.tabName = description;

                // The list type depends only on the group type: 1000 for "oversea_group" and 2 for
                // any other.
                if (TextUtils.equals(groupType, "oversea_group")) {
                    ((FightGroupPageAdapter) adapter).setListType(1000);
                } else {
                    ((FightGroupPageAdapter) adapter).setListType(2);
                }

                return adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager () {
                LinearLayoutManagerWraper manager = new LinearLayoutManagerWraper(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                // There are three header shapes: a fixed layout for "oversea_group", an empty
                // container for "oneyuan_group", and otherwise an AdsManager block using
                // LooperAdsHolder with id 184 above the tips row.
                if (TextUtils.equals(groupType, "oversea_group")) {
                    return (LinearLayout) inflater.inflate(R.layout.fight_layout_header_oversea_group, container, false);
                }

                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                headerHelper = new AdsManager(getActivity());
                if (TextUtils.equals(groupType, "oneyuan_group")) { // 1元团不需要头部顶部的finalView
                    return layout;
                } else {
                    View finalView = inflater.inflate(R.layout.fight_layout_conmon_header, container, false);
                    // tipsView and leftLine are set only in this branch; the listener checks them
                    // for null because the other header shapes leave them unset.
                    tipsView = (TextView) finalView.findViewById(R.id.tv_fight_top);
                    leftLine = finalView.findViewById(R.id.left_line);
                    layout.addView(headerHelper.addAds(LooperAdsHolder.class, 184, groupType));
                    layout.addView(finalView);
                    return layout;
                }
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);

                // Copies the strategy's recyclerView into the fragment field that
                // onActivityCreated scrolls.
                TodayHotFragment.this.recyclerView = recyclerView;
                BackToTopButton backTop = view.findViewById(R.id.back_top);
                backTop.attachToList(refreshLayout, 5);
                return view;
            }

            @Override
            public RequestListener<FightGroupList> createRequestListener () {
                return new RequestListener<FightGroupList>() {
                    // Per-listener flag that limits each refresh to at most one separator; it is
                    // reset when a response reports page 1.
                    private boolean hasSeparator;

                    @Override
                    public void onSuccess (FightGroupList result) {

                        if (result != null) {

                            // Reset before the type check below, so every refresh allows a new
                            // separator.
                            if (result.mPage == 1) {
                                hasSeparator = false;
                            }

                            List list = null;
                            if (result instanceof List) {
                                list = (List)result;
                            } else if (result instanceof ListModel) {
                                list = ((ListModel) result).getList();
                            } else {
                                return;
                            }

                            //需要现在普通团的头上显示tips
                            if (!topTipShown) {
                                int tipColor = parseColor(result.mTipsColor);
                                if (tipColor != -1 && tipsView != null) {
                                    tipsView.setTextColor(tipColor);
                                }

                                int lineColor = parseColor(result.mLeftLineColor);
                                if (lineColor != -1 && leftLine != null) {
                                    leftLine.setBackgroundColor(lineColor);
                                }

                                if (!TextUtils.isEmpty(result.mTopTip) && tipsView != null) {
                                    tipsView.setText(result.mTopTip);
                                }

                                topTipShown = true;
                            }

                            //如果是第一页，则清除数据
                            if (page == 1) {
                                data.clear();
                            }
                            // One-yuan lists request ad 393 on every first page, even when that
                            // page is empty; the result arrives in onEventMainThread.
                            if (TextUtils.equals(groupType, "oneyuan_group") && page == 1) {
                                AdsRequestBuilder request = new AdsRequestBuilder().withId(393);
                                AdManager.getInstance().loadAds(request);
                            }

                            if (list != null && !list.isEmpty()) {
                                page++;
                                //在热推时间和明日预告时间之间增加分割线item
                                if (!hasSeparator && TextUtils.equals(groupType, "today_group") && !TextUtils.equals(category, "tomorrow")) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Object obj = list.get(i);
                                        if (obj instanceof FightGroupItem && TimeUtils.elapsedSince(((FightGroupItem) obj).mBeginTime) < 0) {
                                            list.add(i, new Object());
                                            hasSeparator = true;
                                            break;
                                        }
                                    }
                                }

                                // Adds the list, including any inserted separator, and redraws the
                                // whole adapter.
                                data.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                            }
                        }
                    }

                    @Override
                    public void onError (Exception e){

                    }

                    @Override
                    public void onComplete () {

                    }

                    // Returns -1 for an empty string, and also when Color.parseColor throws on
                    // input it cannot read; the exception is only logged.
                    private int parseColor(String color) {
                        if (TextUtils.isEmpty(color)) {
                            return -1;
                        }

                        try {
                            return Color.parseColor(color);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        return -1;
                    }
                };
            }
        };
    }

    @Override
    public final Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // The empty state reuses the error click action.
        map.put("onClickListener", errorClickListener());
        return map;
    }


    public void onEventMainThread(AdsLoadedEvent event) {

        if (event.id == 393) {
            // The whole ad list goes in as a single item at position 0, and only when it holds at
            // least two ads; shorter lists are ignored.
            if (adapter != null && adapter instanceof FightGroupPageAdapter && event.ads != null && event.ads.size() >= 2) {
                adapter.mData.add(0, event.ads);
                adapter.notifyDataSetChanged();
            }
        }

    }

}

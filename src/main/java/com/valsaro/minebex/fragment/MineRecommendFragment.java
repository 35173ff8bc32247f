/*
 * Shows a two-column grid of recommended items with a header title, loading each page through
 * GetMineRecommendRequest by way of a RecyclerViewTemplate. createViewStrategy builds the
 * template, which supplies the header, the adapter and one request per page. Each successful
 * response updates the header title and the recommendation id used in click analytics, and sends
 * one exposure event per fragment instance. The fragment listens on EventBus from
 * onActivityCreated until onDestroyView and uses ScrollFilter events to switch the list's nested
 * scrolling on or off.
 */
package com.valsaro.minebex.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.adapter.RecommendAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model2.ScrollFilter;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.mine.request.GetMineRecommendRequest;
import com.valsaro.minebex.model.GetMineRecommendList;
import com.valsaro.minebex.model.RecomendItem;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.IntentHelper;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 我的 - 为你推荐
 */
@PageAnalyse
public class MineRecommendFragment extends FrameFragment {

    private RecyclerViewTemplate pageTemplate;
    private RecommendAdapter adapter;
    private TextView titleView;
    /**
     * Copied from each response's mId in onRequestSuccess; stays null until the first response, so
     * clicks before then log a null recom_id.
     */
    private String recomId;
    /**
     * Empty until the first successful response fills it, which is what limits the exposure event
     * to one send.
     */
    HashMap<String, Object> extraParams = new HashMap<>();

    /**
     * Highest page number passed to buildRequest so far, starting at -1; nothing in this class
     * reads it.
     */
    private int maxPage = -1;

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // Paired with the unregister in onDestroyView; without it onEventMainThread never receives
        // ScrollFilter events.
        EventBus.getDefault().register(this);
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        pageTemplate = new RecyclerViewTemplate<RecomendItem, GetMineRecommendList>() {
            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup container) {

                View view = inflater.inflate(R.layout.header_mine_recommend, container, false);
                // onRequestSuccess writes the title through this field, so it relies on the header
                // being inflated first.
                titleView = (TextView) view.findViewById(R.id.tv_title);
                return view;
            }

            @Override
            protected DataRequest createPageRequest(int page) {
                return buildRequest(page);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Span count 2 lays items out two per row.
                return new GridLayoutManager(getTheContext(), 2);
            }

            @Override
            protected RecyclerListAdapter<RecomendItem> createRecyclerListAdapter() {
                adapter = new RecommendAdapter<>(MineRecommendFragment.this, null);

                adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() { //click adapter item

                    @Override
                    public void onItemClick(View view) {

                        // Removes the header's slot from the layout position: with a header, the
                        // child at layout position 5 is data item 4.
                        int dataPosition = mRecycler.getChildLayoutPosition(view) - (adapter.hasHeaderView() ? 1 : 0);
                        RecomendItem item = (RecomendItem) adapter.getItem(dataPosition);
                        // Items of type c2c or mall are ignored: no analytics event and no
                        // navigation.
                        if (TextUtils.equals("c2c", item.event_type)) {
                            return;
                        }

                        if (TextUtils.equals("mall", item.event_type)) {
                            return;
                        }

                        HashMap<String, Object> eventMap = new HashMap<>();
                        eventMap.put("router", "bb/user/mine");
                        eventMap.put("item_id", item.iid);
                        eventMap.put("recom_id", recomId);
                        eventMap.put("position", dataPosition);
                        // Page number assumes 20 items per page: positions 0 to 19 give 1, 20
                        // gives 2, 45 gives 3.
                        eventMap.put("page_num", dataPosition / 20 + 1);

                        analyse("我的_想你所爱_商品list_点击", eventMap);

                        // Uses the parent fragment's activity, so this fragment must be nested
                        // inside another fragment; iid is narrowed to int.
                        IntentHelper.jumpToItemDetail(getParentFragment().getActivity(), (int) item.iid, -1, false, -1, -1);
                    }
                });

                return adapter;
            }

            // Builds a fresh request for the given page and raises maxPage when that page is
            // higher than any before.
            protected PageRequest<GetMineRecommendList> buildRequest(int page) {

                GetMineRecommendRequest req = new GetMineRecommendRequest("0", "0", "0");
                req.setPage(page);
                if (maxPage < page) {
                    maxPage = page;
                }
                return req;
            }


            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup viewGroup) {
                View view = super.createLayout(inflater, viewGroup);
                // Runs after super.createLayout, which must have created mPullRecycler before it
                // is configured here; pull gestures are turned off and the back-to-top button is
                // bound to the list.
                mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                mBackToTopButton.attachToList(mPullRecycler, 7);
                return view;
            }
        };
        return pageTemplate;
    }

    /**
     * The annotation value links this handler to results of the request named
     * GetMineRecommendRequest.
     */
    @OnSuccess("GetMineRecommendRequest")
    public void onRequestSuccess(GetMineRecommendList result) {

        if (!TextUtils.isEmpty(result.mTitle)) {
            titleView.setText(result.mTitle);
        }

        // The map is non-empty after the first pass, so later pages skip the exposure event.
        if (extraParams != null && extraParams.isEmpty()) {
            extraParams.put("router", "bb/user/mine");
            extraParams.put("recom_id", result.mId);
            extraParams.put("source_kv", null);
            AnalyseManager.getInstance().trackEvent("想你所爱推荐商品曝光", extraParams);
        }

        // Updated on every page, so click events carry the id from the most recent response.
        recomId = result.mId;
    }

    public void onEventMainThread(ScrollFilter scrollFilter) {

        RecyclerView recyclerView = (RecyclerView) pageTemplate.getPullToRefresh().getRefreshableView();


        // Only events that apply to this fragment's parent change the list; others are ignored.
        if (scrollFilter.needHandleScroll(getParentFragment())) {
            recyclerView.setNestedScrollingEnabled(scrollFilter.isEnableScroll());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}

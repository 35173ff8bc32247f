/*
 * Shows a forum tab list the same way as ForumHomeChildFragment and adds timed behaviour through a
 * FragmentHandler. The handler is created before the base onActivityCreated starts the first
 * request, and onDestroy clears all of its messages. The request listener does not release the
 * requesting flag as soon as a request completes; it posts message 2000, so the flag clears 500 ms
 * later and further refreshes stay blocked for that time. A successful refreshTopic restarts a
 * ten-minute cycle of message 1001, which asks the page listener to scroll to target 2. It also
 * asks the listener to select tab 2 when the listener allows that switch.
 */
package com.valsaro.minebex.forum.home;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.ad.BridgeAdsLoopView;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.home.request.ForumHomeTopicChildTabContentRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.ForumHomeListAdapter;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumHomeChildGoodsFragment extends ForumHomeChildFragment{

    /**
     * Uses the same argument keys that the inherited onCreate reads, so tab id, name and ad code
     * are restored the same way as in the base class.
     */
    public static ForumHomeChildGoodsFragment createGoodsInstance(String tabId, String tabName, String adCode) {
        ForumHomeChildGoodsFragment childFragment = new ForumHomeChildGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_tab_id", tabId);
        bundle.putString("key_tab_ad", adCode);
        bundle.putString("key_tab_tabName", tabName);
        childFragment.setArguments(bundle);
        return childFragment;
    }


    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Created before super.onActivityCreated because that call issues the first page request,
        // and its onComplete posts to the handler. The null check keeps one handler across view
        // recreation within the same fragment instance.
        if(handler == null){
            handler = new FragmentHandler(this);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Removing every message also stops the self-re-posting 1000 and 1001 cycles, which
            // would otherwise fire again every ten minutes.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected ViewStrategy createViewTemple() {
        // Mirrors the base template except for onComplete. Any change to the shared request,
        // adapter, header or load-more logic has to be made in both classes.
        return new RecyclerViewTemplate<ForumPostData, ForumHomeReqResult>() {

            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            protected BridgeBaseFrameRequest<ForumHomeReqResult> createRequest(int page) {
                ForumHomeTopicChildTabContentRequest request = new ForumHomeTopicChildTabContentRequest(tabId);
                request.setPage(page);
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumPostData> createAdapter() {
                // The adapter is bound to this subclass instance and uses its tab name as the page
                // source.
                postAdapter = new ForumHomeListAdapter(ForumHomeChildGoodsFragment.this, new ArrayList<ForumPostData>());
                postAdapter.setPageSource(tabName);
                return postAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager llm = new LinearLayoutManager(ForumHomeChildGoodsFragment.this.getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                return llm;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup recyclerView) {
                View view = inflater.inflate(R.layout.layout_forum_home_child_common_head, recyclerView, false);
                view.setMinimumHeight(1);

                adsLoopView = (BridgeAdsLoopView) view.findViewById(R.id.ads_loop);
                adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(PagerAdapter adapter, View itemView, int position, int realPosition) {
                        Map map = new HashMap<>();
                        map.put("position", "" + position);
                        ForumHomeChildGoodsFragment.this.analyse("社区首页-" + tabName + "-轮播", map);
                    }
                });
                dividerView = view.findViewById(R.id.view_divider);

                tagContainer = (LinearLayout) view.findViewById(R.id.ll_tag_container);
                tagRecycler = (RecyclerView) view.findViewById(R.id.rv_tag);

                return view;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View layout = super.createLayout(inflater, container);

                pullRecycler = mPullRecycler;
                recycler = mRecycler;
                if(BridgeConst.isBridgeMineBex()){
                    pullRecycler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {

                        @Override
                        public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                            pullRefresh();
                        }
                    });
                }else{
                    pullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                mListAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // Same paging rule as the base class: mCurrentPage is the next page to
                        // fetch, and num reports the pages already shown.
                        int page = mCurrentPage;
                        BridgeBaseFrameRequest<ForumHomeReqResult> request = createRequest(page);
                        if (request != null) {
                            request.setLoadingType(2);
                            request.setRequestListener(mApiRequestListener);
                            mControlManager.load(request);
                        }

                        //分页加载更多分析
                        Map<String, Object> aParams = new HashMap<>();
                        aParams.put("router", "bb/forum/home_hot_topic");
                        aParams.put("tab", tabName);
                        aParams.put("num", mCurrentPage - 1);
                        AnalyseManager.getInstance().trackEvent("vslide_show", aParams);
                    }
                });
                layoutReady = true;
                return layout;
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createRequestListener();
            }

            protected BridgeApiRequestListener<ForumHomeReqResult> createRequestListener() {
                return new BridgeApiRequestListener<ForumHomeReqResult>() {

                    @Override
                    public void onSuccess(ForumHomeReqResult forumHomeReqResult) {
                        List<ForumPostData> postList = forumHomeReqResult.getList();
                        // A page-1 result replaces the list. An empty or null result turns off
                        // load-more and leaves mCurrentPage unchanged.
                        if(mCurrentPage == 1){
                            postAdapter.clear();
                        }
                        if (postList != null && !postList.isEmpty()) {
                            mCurrentPage++;
                            postAdapter.addAll(postList);
                        } else {
                            mCanLoadMore = false;
                        }

                    }

                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {
                        // Message 2000 clears requesting 500 ms after completion, so pullRefresh
                        // and refreshTopic stay blocked briefly after each request. With no
                        // handler, nothing here clears the flag.
                        if(null != handler){
                            handler.sendEmptyMessageDelayed(2000,500L);
                        }
                    }
                };
            }
        };
    }


    @Override
    public boolean refreshTopic(){
        // The base method returns true only if it started a request, so the timer restart and the
        // tab switch happen only for a refresh that actually ran.
        boolean result = super.refreshTopic();
        if(result){
            if(handler != null){
                // Drops any pending 1000, 1001, 2000 or 2001 message before restarting, so this
                // call leaves a single 1001 timer queued.
                handler.removeCallbacksAndMessages(null);
                // After 600000 ms the handler calls onScrollPage(2) on the listener and re-queues
                // the same message at the same interval.
                handler.sendEmptyMessageDelayed(1001, 600000L);

                // The host can refuse the switch; onTabSelected(2) runs only when canSwitchTo(2)
                // returns true. This step sits inside the handler check, so it is skipped when
                // there is no handler.
                if(pageListener != null && pageListener.canSwitchTo(2)){
                    pageListener.onTabSelected(2);
                }
            }
            // Returns true whenever the base refresh ran, whether or not a handler was present.
            return true;
        }
        return false;
    }

}

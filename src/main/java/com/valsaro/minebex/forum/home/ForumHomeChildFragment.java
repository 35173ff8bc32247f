/*
 * Shows one forum home tab as a pull-to-refresh, paged list of posts, with an optional ad carousel
 * in the list header. onCreate reads the tab id, name and ad code from the argument bundle.
 * onActivityCreated then requests ads, starts the first page request and registers for EventBus
 * events, and onDestroyView unregisters. The template built in createViewTemple supplies the
 * request, adapter, header and layout, and its listener appends each returned page and advances
 * the page counter. The requesting flag is shared by pageRequest, pullRefresh, refreshTopic and
 * FragmentHandler, so a new refresh cannot start while one started through pageRequest is still
 * outstanding.
 */
package com.valsaro.minebex.forum.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.ad.BridgeAdsLoader;
import com.minebex.android.bridge.ad.BridgeAdsLoopView;
import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.ForumHomeReqResult;
import com.valsaro.minebex.forum.data.model.ForumPostData;
import com.valsaro.minebex.forum.b.TypedString;
import com.valsaro.minebex.forum.home.request.ForumHomeTopicChildTabContentRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.ForumHomeListAdapter;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class ForumHomeChildFragment extends BridgeFrameFragment {


    protected View dividerView;
    protected LinearLayout tagContainer;
    protected RecyclerView tagRecycler;
    protected String tabId;
    protected String adCode;
    protected String tabName;
    /**
     * Set when pageRequest starts a request, and cleared by the listener's onComplete, by
     * onDestroyView or by handler message 2000. While it is true, pageRequest, pullRefresh and
     * refreshTopic do nothing.
     */
    protected boolean requesting = false;
    protected PullToRefreshRecyclerView pullRecycler;
    protected RecyclerView recycler;
    protected ForumHomeListAdapter postAdapter;
    protected BridgeAdsLoopView adsLoopView;
    /**
     * This class never assigns it; ForumHomeChildGoodsFragment creates it. FragmentHandler keeps
     * only a weak reference back to the fragment.
     */
    protected FragmentHandler handler;
    protected boolean firstLoad = true;
    /**
     * True once createLayout has wired the pull and load-more listeners, and false again after
     * onDestroyView. While it is false, pullRefresh ignores the gesture.
     */
    protected boolean layoutReady = false;
    /**
     * May be null; notifyListener and the goods subclass check it before every call.
     */
    protected PageListener pageListener;

    /**
     * The keys written here must match the ones onCreate reads back. A null or empty adCode is
     * stored as it is and later makes onActivityCreated skip the ad request.
     */
    public static ForumHomeChildFragment newInstance(String tabId, String tabName,String adCode) {
        ForumHomeChildFragment childFragment = new ForumHomeChildFragment();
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created with a
        // bundle that carries these keys.
        tabId = getArguments().getString("key_tab_id");
        adCode = getArguments().getString("key_tab_ad");
        tabName = getArguments().getString("key_tab_tabName");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags lets a recreated view start a fresh request, and blocks pull
        // refresh until createLayout runs again.
        requesting = false;
        layoutReady =false;
        // Pairs with the register call in onActivityCreated, so event delivery stops together with
        // the view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TextUtils.isEmpty treats null and "" alike, so either value skips the ad request.
        if (!TextUtils.isEmpty(adCode)) {
            loadAds(adCode);
        }
        pageRequest();
        // Registering is what lets the two onEventMainThread methods receive AdEvent and
        // TypedString posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void pageRequest() {
        // A call made while a request is outstanding is dropped, not queued.
        if (!requesting) {
            requesting = true;
            super.pageRequest();
        }
    }

    protected ViewStrategy createViewTemple() {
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
                // Each request is scoped to this fragment's tabId and carries the page number
                // passed in.
                ForumHomeTopicChildTabContentRequest request = new ForumHomeTopicChildTabContentRequest(tabId);
                request.setPage(page);
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumPostData> createAdapter() {
                // The adapter is kept in postAdapter because the request listener and the
                // TypedString handler update it directly. It starts with an empty list.
                postAdapter = new ForumHomeListAdapter(ForumHomeChildFragment.this, new ArrayList<ForumPostData>());
                postAdapter.setPageSource(tabName);
                return postAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager llm = new LinearLayoutManager(ForumHomeChildFragment.this.getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                return llm;
            }

            @Override
            public View createHeader(LayoutInflater inflater, ViewGroup recyclerView) {
                View view = inflater.inflate(R.layout.layout_forum_home_child_common_head, recyclerView, false);
                // A minimum height of 1 keeps the header from collapsing to zero height when all
                // of its children are gone.
                view.setMinimumHeight(1);

                adsLoopView = (BridgeAdsLoopView) view.findViewById(R.id.ads_loop);
                adsLoopView.setOnClickListener(new AdsLoopView.OnItemClickListener() {
                    @Override
                    public void onItemClick(PagerAdapter adapter, View itemView, int position, int realPosition) {
                        Map map = new HashMap<>();
                        map.put("position", "" + position);
                        // Builds the analytics event name from the tab name and records the tapped
                        // position.
                        ForumHomeChildFragment.this.analyse("社区首页-" + tabName + "-轮播", map);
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

                // Copies the template's list views into fields so that refreshTopic can check them
                // and scroll the list.
                pullRecycler = mPullRecycler;
                recycler = mRecycler;
                // The pull gesture is wired only when BridgeConst.isBridgeMineBex() returns true;
                // otherwise pull-to-refresh is switched off entirely.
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

                // Load-more bypasses pageRequest and the requesting flag. It hands the next page
                // request straight to mControlManager, using the template's shared listener.
                mListAdapter.setOnLoadMoreHelper(new BridgePageRecyclerViewAdapter.OnLoadMoreHelper() {
                    @Override
                    public boolean canLoadMore() {
                        return mCanLoadMore;
                    }

                    @Override
                    public void onLoadMore() {
                        // mCurrentPage already names the next page to fetch, because onSuccess
                        // increments it after each non-empty page.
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
                        // The request runs asynchronously, so this reports the pages already
                        // shown. After pages 1 and 2 have loaded, mCurrentPage is 3 and num is 2.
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
                        // A page-1 result replaces the list instead of appending to it; later
                        // pages only append.
                        if(mCurrentPage == 1){
                            postAdapter.clear();
                        }
                        // A null or empty page turns off load-more and leaves mCurrentPage as it
                        // was. For example, if page 4 returns no posts, mCurrentPage stays at 4.
                        if (postList != null && !postList.isEmpty()) {
                            mCurrentPage++;
                            postAdapter.addAll(postList);
                        } else {
                            mCanLoadMore = false;
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag here lets pageRequest, pullRefresh and refreshTopic
                        // start requests again.
                        requesting = false;
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
    }

    protected void loadAds(String code) {
        // The result comes back asynchronously as an AdEvent of type 232, tagged with this code.
        BridgeAdsLoader.create(232).setTag(code).load();
    }

    public void onEventMainThread(AdEvent event) {
        // Every registered fragment receives every AdEvent, so only type-232 events tagged with
        // this tab's ad code change the carousel.
        if (event.type == 232 && TextUtils.equals(event.tag, adCode)) {
            if (ForumUtils.isNotEmpty(event.ads)) {
                adsLoopView.setPlaceHolder(R.drawable.shequ_img_home_default);
                adsLoopView.setVisibility(View.VISIBLE);
                adsLoopView.refreshData(event.ads);

                ViewPager viewPager = adsLoopView.getViewPager();
                if (viewPager != null) {
                    int height;
                    //当宽和高均不为零时才使用广告的宽高值
                    if (event.ads.get(0).height != 0 && event.ads.get(0).width != 0) {
                        // Scales the first ad to full screen width while keeping its aspect ratio.
                        // With a 1080 px screen and a 750x300 ad, the height is 1080*300/750 =
                        // 432. Multiplying before dividing leaves the integer truncation until the
                        // last step.
                        height = BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) * event.ads.get(0).height / event.ads.get(0).width;
                    } else {
                        // ratio of ads height to width is 240/750
                        height = BridgeCommonUtils.getScreenWidth(BridgeCommonUtils.getContext()) * 240 / 750;
                    }

                    viewPager.getLayoutParams().height = height;
                }
            } else {
                // A matching event with no ads hides the carousel.
                adsLoopView.setVisibility(View.GONE);
            }
        }
        // Runs for every AdEvent, including those for other tabs, so the divider always follows
        // the carousel's current visibility.
        updateDividerVisibility();
    }

    protected void updateDividerVisibility() {
        // 当没有轮播图时，去除分隔线
        if (adsLoopView.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(TypedString event){
        if(null != event){
            // Kind 1 passes state 1 and kind 2 passes state 0 to updateJoinedState, together with
            // the event text; any other kind is ignored.
            switch (event.getKind()){
                case 1:
                    postAdapter.updateJoinedState(event.getText(),1);
                    break;
                case 2:
                    postAdapter.updateJoinedState(event.getText(),0);
                    break;
            }
        }
    }

    public void setPageListener(PageListener pageListener){
        this.pageListener = pageListener;
    }

    /**
     * Messages 1000 and 1001 tell the page listener to scroll to target 1 or 2 and then re-post
     * themselves every 600000 ms (ten minutes). Message 2000 clears requesting and message 2001
     * runs refreshTopic. The weak reference lets the fragment be collected while messages are
     * still pending.
     */
    protected static class FragmentHandler extends Handler{
        WeakReference<ForumHomeChildFragment> fragmentRef;
        
        FragmentHandler(ForumHomeChildFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ForumHomeChildFragment wrapperChildFragment = fragmentRef.get();
            if(msg.what == 1000){
                notifyListener(1);
                sendEmptyMessageDelayed(1000,600000L);
            }else if(msg.what == 1001){
                notifyListener(2);
                sendEmptyMessageDelayed(1001,600000L);
            }else if(msg.what == 2000){
                if(wrapperChildFragment != null){
                    wrapperChildFragment.requesting =false;
                }
            }else if(msg.what == 2001){
                if(wrapperChildFragment != null){
                    wrapperChildFragment.refreshTopic();
                }
            }
        }

        /**
         * Does nothing if the fragment has been collected or has no listener.
         */
        private void notifyListener(int target) {
            ForumHomeChildFragment wrapperChildFragment = fragmentRef.get();
            if(wrapperChildFragment != null){
                PageListener listener = wrapperChildFragment.getPageListener2();
                if(listener != null){
                    listener.onScrollPage(target);
                }
            }
        }
    }

    public PageListener getPageListener2() {
        return pageListener;
    }

    public void pullRefresh() {
        // Pull refreshes are ignored until createLayout has run, and while a request is
        // outstanding.
        if(!requesting && layoutReady){
            refreshTopic();
        }
    }

    public boolean refreshTopic(){
        // Needs both list views from createLayout. It returns true only when it actually started a
        // request, and the goods subclass relies on that to decide whether to restart its timer.
        if(!requesting && pullRecycler!= null && recycler != null) {
            // Jumps to the top before requesting, so the reloaded list is shown from its first
            // item.
            recycler.scrollToPosition(0);
            pageRequest();
            //页面刷新分析
            Map<String, Object> aParams = new HashMap<>();
            aParams.put("router", "bb/forum/home_hot_topic");
            aParams.put("tab", tabName);
            // Records the refresh as an analytics event tagged with the tab name.
            AnalyseManager.getInstance().trackEvent("pulldown", aParams);
            return true;
        }
        return false;
    }

    /**
     * FragmentHandler calls onScrollPage, and the goods subclass calls canSwitchTo before
     * onTabSelected.
     */
    public interface PageListener{
        void onScrollPage(int target);
        void onTabSelected(int target);
        boolean canSwitchTo(int target);
    }
}

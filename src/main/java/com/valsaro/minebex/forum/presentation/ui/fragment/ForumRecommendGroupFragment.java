/*
 * Shows the forum's recommended-group page: a header with recent and joined groups above a
 * vertical list of recommended groups, all filled from one ForumHomeRecommendGroupRequest. The
 * anonymous RecyclerViewTemplate built in createViewStrategy supplies the request, adapters,
 * layout manager, header and response listener. Each successful response fills the header sections
 * and the list, then starts a 2-second handler loop. Each tick of that loop picks a random visible
 * row and advances its rotating subject view. The loop is stopped when the page is hidden, on a
 * PlaceholderTwo event and on destroy. It is restarted when the page is shown again or when a
 * result with request code 2000 returns.
 */
package com.valsaro.minebex.forum.presentation.ui.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.views.BridgeGridSpacingItemDecoration;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.b.PlaceholderTwo;
import com.valsaro.minebex.forum.data.model.ForumRecommendGroupData;
import com.valsaro.minebex.forum.data.model.ForumRecommendGroupItem;
import com.valsaro.minebex.forum.data.request.ForumHomeRecommendGroupRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.HotGroupAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.JoinedGroupAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.RecentGroupAdapter;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.Random;

import de.greenrobot.event.EventBus;

@PageTrack(value="推荐群组")
public class ForumRecommendGroupFragment extends BridgeFrameFragment {
    /**
     * Header views bound in createHeader; onSuccess shows or hides each layout depending on
     * whether its list in the response has items.
     */
    private LinearLayout recentGroupLayout;
    private RecyclerView recentGroupList;
    private LinearLayout joinedGroupLayout;
    private RecyclerView joinedGroupList;

    /**
     * Adapter for the main list; refreshRandomItem casts that list's rows to
     * HotGroupAdapter.HotGroupViewHolder.
     */
    private HotGroupAdapter recommendAdapter;

    private RecentGroupAdapter recentGroupAdapter;
    private JoinedGroupAdapter joinedGroupAdapter;
    /**
     * Both are set while the template builds its views and are read by refreshRandomItem to find
     * the rows currently on screen.
     */
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the fragment. A what-1 message advances one row and then posts another what-1
     * message 2000 ms later, so the loop keeps going until something removes what-1 messages.
     */
    private Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                refreshRandomItem();
                sendMessageDelayed(obtainMessage(1),2000);
            }
        }
    };
    /**
     * Created in onActivityCreated; used only to choose which visible row to advance.
     */
    private Random random;

    /**
     * Template hook; the real strategy is built in createViewStrategy.
     */
    protected ViewStrategy generateViewTemple() {
        return createViewStrategy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for PlaceholderTwo events; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before pageRequest so it exists before a successful response can start the
        // ticker.
        random = new Random();
        pageRequest();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops the ticker while the fragment is hidden. When the fragment is shown again, it
        // queues the first tick 2000 ms later.
        if(hidden){
            if(refreshHandler!=null){
                refreshHandler.removeMessages(1);
            }
        }else{
            if(refreshHandler!=null){
                Message message = refreshHandler.obtainMessage(1);
                refreshHandler.sendMessageDelayed(message,2000);
            }
        }
    }

    /**
     * 创建此页面要展示的视图策略
     */
    protected ViewStrategy createViewStrategy() {
        // Each hook below delegates to a named method in the same anonymous class, so the template
        // drives request, adapter, layout and header creation.
        return new RecyclerViewTemplate<ForumRecommendGroupItem, ForumRecommendGroupData>() {
            @Override
            protected DataRequest createPageRequest(int currentPage) {
                return buildPageRequest(currentPage);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createRequestListener();
            }

            protected BridgeBaseFrameRequest<ForumRecommendGroupData> buildPageRequest(int currentPage) {

                // This reads the template's mCurrentPage field rather than the currentPage
                // argument, and clears mCanLoadMore on page 1. The request itself takes no page
                // argument.
                if (mCurrentPage == 1) {
                    mCanLoadMore = false;
                }
                return new ForumHomeRecommendGroupRequest();
            }

            /**
             * 创建适配器，我们这个例子中采用的是RecyclerView
             */
            protected BridgePageRecyclerViewAdapter<ForumRecommendGroupItem> createAdapter() {
                // Starts with no data; onSuccess fills it through mListAdapter.
                recommendAdapter = new HotGroupAdapter(getActivity(),null);
                return recommendAdapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createLayout(LayoutInflater inflater, ViewGroup container) {
                View layoutView = super.createLayout(inflater, container);
                // Keeps the template's RecyclerView so refreshRandomItem can look up child views.
                recyclerView = mRecycler;
                return layoutView;
            }


            @Override
            public View createHeader(LayoutInflater inflater,ViewGroup container) {
                View view = inflater.inflate(R.layout.forum_layout_recommend_group_header, container, false);
                recentGroupLayout = (LinearLayout) view.findViewById(R.id.ll_recent_group);
                recentGroupList = (RecyclerView) view.findViewById(R.id.rv_recent_group);
                joinedGroupLayout = (LinearLayout) view.findViewById(R.id.ll_joined_group);
                joinedGroupList = (RecyclerView) view.findViewById(R.id.rv_joined);
                // The recent groups use a two-column grid with spacing sized for two columns.
                GridLayoutManager recentLayoutManager = new GridLayoutManager(getActivity(),2);
                recentGroupList.setLayoutManager(recentLayoutManager);
                BridgeGridSpacingItemDecoration decoration = new BridgeGridSpacingItemDecoration(2, true);
                recentGroupList.removeItemDecoration(decoration);
                recentGroupList.addItemDecoration(decoration);
                recentGroupAdapter = new RecentGroupAdapter(getActivity(),null);
                recentGroupList.setAdapter(recentGroupAdapter);


                LinearLayoutManager joinedLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
                joinedGroupList.setLayoutManager(joinedLayoutManager);
                // Adds a 12 dp gap to the right of every joined group except the last one, so the
                // horizontal row has no trailing gap.
                joinedGroupList.addItemDecoration(new RecyclerView.ItemDecoration(){
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if(parent.getChildAdapterPosition(view)==parent.getAdapter().getItemCount() - 1){
                            outRect.set(0,0,0,0);
                        }else{
                            outRect.set(0,0,DisplayUtils.dip2px(getActivity(),12),0);
                        }
                    }
                });
                joinedGroupAdapter = new JoinedGroupAdapter(getActivity(),null);
                joinedGroupList.setAdapter(joinedGroupAdapter);
                return view;
            }

            /**
             * 请求回调
             */
            protected BridgeApiRequestListener<ForumRecommendGroupData> createRequestListener() {
                return new BridgeApiRequestListener<ForumRecommendGroupData>() {
                    @Override
                    public void onSuccess(ForumRecommendGroupData bridgeBaseModel) {
                        // A null or empty list hides the whole section. Otherwise the adapter's
                        // contents are replaced rather than appended.
                        if(bridgeBaseModel.mRecentGroups!=null&&!bridgeBaseModel.mRecentGroups.isEmpty()){
                            recentGroupLayout.setVisibility(View.VISIBLE);
                            recentGroupAdapter.clear();
                            recentGroupAdapter.addAll(bridgeBaseModel.mRecentGroups);
                        }else{
                            recentGroupLayout.setVisibility(View.GONE);
                        }
                        if(bridgeBaseModel.mJoinedGroups!=null&&!bridgeBaseModel.mJoinedGroups.isEmpty()){
                            joinedGroupLayout.setVisibility(View.VISIBLE);
                            joinedGroupAdapter.clear();
                            joinedGroupAdapter.addAll(bridgeBaseModel.mJoinedGroups);
                        }else{
                            joinedGroupLayout.setVisibility(View.GONE);
                        }
                        // The recommended list is replaced only when the response has items; an
                        // empty or null list leaves the previous rows in place.
                        if(bridgeBaseModel.mRecommendGroups!=null&&!bridgeBaseModel.mRecommendGroups.isEmpty()){
                            mListAdapter.clear();
                            mListAdapter.addAll(bridgeBaseModel.mRecommendGroups);
                        }
                        // Pending ticks are removed before posting a new one, so repeated
                        // successes still leave a single loop running.
                        refreshHandler.removeMessages(1);
                        Message message = refreshHandler.obtainMessage(1);
                        refreshHandler.sendMessageDelayed(message,2000);
                    }

                    // Completion and errors do nothing. The views keep their previous state and no
                    // ticker is started from here.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                };
            }

        };
    }

//每2秒轮播话题
    private void refreshRandomItem(){
        // Uses positions from the layout manager to choose a random row in range, then treats that
        // number as a child index in recyclerView.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int headCount;
        // When the top item is on screen, it is skipped by moving the lower bound past it. If it
        // is the only visible item, the method returns.
        if(firstVisibleItemPosition==0){
            if(firstVisibleItemPosition >= lastVisibleItemPosition) return;
            headCount = 1;
            firstVisibleItemPosition = firstVisibleItemPosition + headCount;
        }
        // Drops the last visible position from the range when it equals the last child index.
        if(lastVisibleItemPosition == recyclerView.getChildCount()-1){
            lastVisibleItemPosition--;
        }
        if(lastVisibleItemPosition<0) return;
        // Turns the upper bound into an exclusive limit for nextInt. Example: first 0, last 5, six
        // children gives first 1, last 4, then limit 5. nextInt(5) returns 0–4, and 0 is raised to
        // 1, so the choice falls in 1–4.
        lastVisibleItemPosition++;
        int selectPosition = random.nextInt(lastVisibleItemPosition);
        if(selectPosition < firstVisibleItemPosition) {
            selectPosition = firstVisibleItemPosition;
        }
        // If no child or view holder exists at the chosen index, this tick does nothing; the
        // handler still schedules the next one.
        View childAt = recyclerView.getChildAt(selectPosition);
        if(childAt==null||recyclerView.getChildViewHolder(childAt)==null) return;
        HotGroupAdapter.HotGroupViewHolder holder = (HotGroupAdapter.HotGroupViewHolder) recyclerView.getChildViewHolder(childAt);
        // Rows whose subject view is not visible are skipped for this tick.
        if(holder.subjectView.getVisibility() != View.VISIBLE) return;
        // A subject view that is not flipping yet is started first, then advanced in both cases.
        if(!holder.subjectView.isFlipping()){
            holder.subjectView.startScrolling();
            holder.subjectView.showNextNotice();
        }else{
            holder.subjectView.showNextNotice();
        }

    }

    /**
     * greenrobot EventBus delivers PlaceholderTwo events here on the main thread; each one stops
     * the ticker until something restarts it.
     */
    public void onEventMainThread(PlaceholderTwo event){
        if(refreshHandler!=null){
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2000 restarts the ticker, with the first tick 2000 ms later.
        if(requestCode ==2000&&refreshHandler!=null){
            Message message = refreshHandler.obtainMessage(1);
            refreshHandler.sendMessageDelayed(message,2000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued ticks before unregistering, so no tick runs after the fragment is
        // destroyed.
        refreshHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
    }

}

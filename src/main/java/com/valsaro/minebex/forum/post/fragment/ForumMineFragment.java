/*
 * Shows the user's personal forum page: a list of their forum items, entries for editing the
 * profile and sending feedback, and a grid of tool entries driven by ads. onCreateView binds the
 * views, wires the two entries and starts both the item load and the ad load. onActivityCreated
 * then attaches the list adapter that mineCallback fills. Ads come back through EventBus; the
 * fragment registers in onCreate, unregisters in onDestroy, and only builds the tools grid for
 * AdEvents of type 233 that carry ads.
 */
package com.valsaro.minebex.forum.post.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsaro.minebex.ad.AdsLoader;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotations.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.post.adapter.AdsGridAdapter;
import com.valsaro.minebex.forum.post.adapter.MineAdapter;
import com.valsaro.minebex.forum.post.model.ForumMineData;
import com.valsaro.minebex.forum.post.request.ForumMineRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ExceptionHandler;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTag(name = "")
public class ForumMineFragment extends BaseFragment {
    private ForumMineRequest mineRequest;
    private MineAdapter mineAdapter;

    private RecyclerView myForumList;
    private FrameLayout modifyProfileLayout, feedbackLayout;
    private LinearLayout toolsLayout;
    private RecyclerView toolsList;
    private EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy and lets onEventMainThread
        // receive AdEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forum_layout_mine, container, false);
        myForumList = (RecyclerView) view.findViewById(R.id.rv_my_forum);
        modifyProfileLayout = (FrameLayout) view.findViewById(R.id.fl_modify_profile);
        feedbackLayout = (FrameLayout) view.findViewById(R.id.fl_feedback);
        toolsLayout = (LinearLayout) view.findViewById(R.id.ll_tools);
        toolsList = (RecyclerView) view.findViewById(R.id.rv_tools);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        modifyProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumIntentHelper.openSelfInfo(getActivity());
                // An analytics event is sent after the profile screen is opened.
                analyse("我的社区-修改资料");
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForumIntentHelper.openRouter(getActivity(), "http://m.mall.example/forum/feedback.html");
                analyse("我的社区-问题反馈");
            }
        });
        // Both loads start while the view is being created; the list adapter itself is only
        // created later, in onActivityCreated.
        loadMineData();
        loadAds();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        myForumList.setLayoutManager(layoutManager);
        // The adapter starts with no data; items arrive through mineCallback.
        mineAdapter = new MineAdapter(getActivity(), null);
        myForumList.setAdapter(mineAdapter);

    }

    private ApiRequestListener<ForumMineData> mineCallback = new ApiRequestListener<ForumMineData>() {

        @Override
        public void onSuccess(ForumMineData data) {
            // Null data, a null list and an empty list all show the empty state. Otherwise the
            // adapter is cleared before the add, so a reload replaces the items instead of
            // duplicating them.
            if (data == null || data.mMineItems == null || data.mMineItems.isEmpty()) {
                emptyView.resetAsEmpty("", -1, null);
            } else {
                mineAdapter.clear();
                mineAdapter.addAll(data.mMineItems);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception arg0) {
            ExceptionHandler.handle(arg0);

            // The failed state's click handler retries by calling loadMineData again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMineData();
                }
            });
        }
    };

    private void loadMineData() {
        // Shows the fetching state first. Any previous request is then finished and dropped before
        // a new one is queued, so only the latest request holds mineCallback.
        emptyView.resetAsFetching();
        if (mineRequest != null) {
            mineRequest.finish();
            mineRequest = null;
        }
        mineRequest = new ForumMineRequest();
        mineRequest.setRequestListener(mineCallback);
        addRequestToQueue(mineRequest);
    }

    private void loadAds(){
        // Only starts the ad load; the tools grid is built or hidden in onEventMainThread for
        // AdEvents of the same type 233.
        AdsLoader.create(233).load();
    }
    public void onEventMainThread(AdEvent event) {
        // A null event, a different type, or a missing or empty ad list hides both the tools
        // section and its list.
        if (event == null || event.type != 233 || event.ads == null || event.ads.isEmpty()) {
            toolsLayout.setVisibility(View.GONE);
            toolsList.setVisibility(View.GONE);
            return;
        }

        toolsLayout.setVisibility(View.VISIBLE);
        toolsList.setVisibility(View.VISIBLE);
        // Tool entries are laid out in a 4-column grid.
        GridLayoutManager layoutMgr2 = new GridLayoutManager(getContext(), 4);
        toolsList.setLayoutManager(layoutMgr2);
        // The ads are copied into a new list that the grid adapter is given.
        List<Ads> ads = new ArrayList<>();
        for (int i = 0; i < event.ads.size(); i++) {
            ads.add(event.ads.get(i));
        }
        AdsGridAdapter toolsAdapter = new AdsGridAdapter(getContext(), ads);
        toolsList.setAdapter(toolsAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Builds a personal forum page from two independent loads. onCreateView inflates the layout, wires
 * the profile and feedback shortcuts, and starts both the item request and an ad load;
 * onActivityCreated then attaches a vertical layout manager and the item adapter. The item result
 * comes back through requestListener, which fills the adapter or puts the empty view into its
 * empty or failed-with-retry state. Ads arrive separately as an AdEvent delivered on the main
 * thread by EventBus. The fragment registers for these in onCreate and unregisters in onDestroy,
 * and each event either fills a four-column tool grid or hides it.
 */
package com.valsaro.minebex.forum.presentation.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minebex.android.bridge.ad.BridgeAds;
import com.minebex.android.bridge.ad.BridgeAdsLoader;
import com.minebex.android.bridge.fragment.BridgeBaseFragment;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.valsaro.minebex.ad.AdEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumMineData;
import com.valsaro.minebex.forum.data.request.ForumMineRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.MineAdsAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.MineItemAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(value = "我的社区")
public class ForumMineFragment extends BridgeBaseFragment {
    private RecyclerView recyclerView;
    private FrameLayout modifyProfileView;
    private FrameLayout feedbackView;
    private LinearLayout toolsContainer;
    private RecyclerView toolsList;
    private BridgeEmptyView emptyView;

    private MineItemAdapter adapter;
    /**
     * Holds the request in flight so that loadData can finish it before starting another.
     */
    private ForumMineRequest request;

    public ForumMineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread(AdEvent) receive ad results; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forum_layout_mine, container, false);
        recyclerView = (RecyclerView)v.findViewById(R.id.rv_my_forum);
        modifyProfileView = (FrameLayout)v.findViewById(R.id.fl_modify_profile);
        feedbackView = (FrameLayout)v.findViewById(R.id.fl_feedback);
        toolsContainer = (LinearLayout)v.findViewById(R.id.ll_tools);
        toolsList = (RecyclerView)v.findViewById(R.id.rv_tools);
        emptyView = (BridgeEmptyView)v.findViewById(R.id.ev_empty);

        modifyProfileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.starSelfInfo(getActivity());
                // The analytics label is recorded after navigation starts, once for each tap.
                analyse("我的社区-修改资料");
            }
        });
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BridgeIntentHelper.open(getActivity(), "http://m.mall.example/forum/feedback.html");
                analyse("我的社区-问题反馈");
            }
        });

        // Both loads start before the view is returned, and every view their callbacks touch has
        // already been looked up above.
        loadData();
        loadAds();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows come only from onSuccess through clear and addAll.
        adapter = new MineItemAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);

    }

    private void loadData() {
        // Every call, including a retry from the failed state, first puts the empty view back into
        // its fetching state.
        emptyView.resetAsFetching();

        // Cancel any request still in flight before issuing a new one
        if (request != null) {
            request.finish();
            request = null;
        }

        // Each new request shares the one requestListener field, so a retry reports through the
        // same success and error paths.
        request = new ForumMineRequest();
        request.setRequestListener(requestListener);
        addRequestToQueue(request);
    }

    // Tool ads are delivered asynchronously via onEventMainThread(AdEvent)
    private void loadAds() {
        // The id 233 must match the type checked in onEventMainThread; an event with any other
        // type hides the tool area.
        BridgeAdsLoader.create(233).load();
    }

    /**
     * The listener is created with the fragment instance, so it already exists when onCreateView
     * calls loadData.
     */
    private BridgeApiRequestListener<ForumMineData> requestListener = new BridgeApiRequestListener<ForumMineData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ForumMineData result) {
            // A null result, a null list and an empty list all show the same message, with no
            // retry action.
            if (result == null || result.mMineItems == null || result.mMineItems.isEmpty()) {
                emptyView.resetAsEmpty("暂无数据", -1, null);
            } else {
                // Clearing before addAll means a repeated load, for example after a retry,
                // replaces the rows rather than duplicating them.
                adapter.clear();
                adapter.addAll(result.mMineItems);
                emptyView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Exception e) {
            BridgeHandlerExceptionUtils.handleException(e);
            // The retry action calls loadData again, which resets the view to fetching and
            // finishes any earlier request.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    };

    public void onEventMainThread(AdEvent event) {
        // An event passes only if it is non-null, has type 233 and carries a non-empty ad list;
        // any other event hides both tool views.
        if (event != null && event.type == 233 &&
                event.ads != null && !event.ads.isEmpty()) {
            toolsContainer.setVisibility(View.VISIBLE);
            toolsList.setVisibility(View.VISIBLE);
            // Four columns, so six ads lay out as a row of four and a row of two.
            toolsList.setLayoutManager(new GridLayoutManager(getContext(), 4));
            List<BridgeAds> data = new ArrayList<>();
            for (int i = 0; i < event.ads.size(); i++) {
                // Each element is cast to BridgeAds while it is copied into a typed list; an
                // element of any other class would throw ClassCastException.
                data.add((BridgeAds) event.ads.get(i));
            }
            // This local adapter shadows the item-adapter field, and each qualifying event
            // replaces the grid's adapter with a new one.
            MineAdsAdapter adapter = new MineAdsAdapter(getContext(), data);
            toolsList.setAdapter(adapter);
        } else {
            toolsContainer.setVisibility(View.GONE);
            toolsList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

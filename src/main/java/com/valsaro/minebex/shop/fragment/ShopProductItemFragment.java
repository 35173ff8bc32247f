/*
 * Lists one user's posts in a two-column grid, taking the post type, seq value, user id and tab
 * title from the fragment arguments. The request for each page reads the seq field at build time,
 * so a SeqChangedEvent can switch seq for type 3 and reload. While the view exists, EventBus
 * delivers AdsLoadedEvent, which by its tag either reloads or removes a deleted post, and
 * ActivityGuard, which toggles nested scrolling.
 */
package com.valsaro.minebex.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.activity.ShopHomeActivity;
import com.valsaro.minebex.shop.adapter.ShopProductItemAdapter;
import com.valsaro.minebex.shop.model.GetUserPostList;
import com.valsaro.minebex.shop.request.GetUserPostRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.Iterator;

public class ShopProductItemFragment extends FrameFragment {

    private ShopProductItemAdapter adapter;
    private String userId;
    private int postType;

    /**
     * Carries the new seq; only a fragment whose postType is 3 acts on it.
     */
    public static final class SeqChangedEvent {
        public int seq;

        public SeqChangedEvent(int seq) {
            this.seq = seq;
        }
    }

    private int seq;
    private String sortTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid is cast from the untyped get(); missing "type" or "seq" keys fall back to 0 through
        // getInt.
        userId = (String) getArguments().get("uid");
        postType = getArguments().getInt("type");
        seq = getArguments().getInt("seq");
        sortTitle = getArguments().getString("sort_title");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
        final FrameFragment fragment = this;
        ((RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView()).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (fragment.getActivity() instanceof ShopHomeActivity)
                    ((ShopHomeActivity) fragment.getActivity()).updateHeaderOffset(dy);
            }
        });
        refresh();
    }

    private RecyclerViewStrategy pageStrategy;

    @Override
    public final ViewStrategy createViewStrategy() {
        final FrameFragment owner = this;
        pageStrategy = new RecyclerViewStrategy<MomentItem, GetUserPostList>() {

            @Override
            public PageRecyclerViewAdapter<MomentItem> createRecyclerAdapter() {
                ShopProductItemFragment.this.adapter = new ShopProductItemAdapter(owner, 0);
                // The adapter receives whatever sortTitle holds when the strategy creates it.
                ShopProductItemFragment.this.adapter.tabName = sortTitle;
                return ShopProductItemFragment.this.adapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                backToTopButton.attachToList(refreshLayout, 7);
                recyclerView.setPadding(0, DeviceInfo2.dipToPx(owner.getContext(), 6.0F), 0, 0);

                recyclerView.addItemDecoration(new GridSpacingDecoration(6));

                return view;
            }

            @Override
            public DataRequest<GetUserPostList> createRequest(int page) {
                // The uid is read from the arguments again, not from userId. seq is the field, so
                // a value set by SeqChangedEvent applies to the next request built.
                GetUserPostRequest req = new GetUserPostRequest(postType, owner.getArguments().getString("uid"), seq);
                req.setPage(page);
                return req;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(owner.getActivity(), 2);
            }
        };
        return pageStrategy;
    }

    public void onEventMainThread(AdsLoadedEvent event) {
        // An "ActExit" tag reloads the list from the strategy's first request.
        if (TextUtils.equals("ActExit", event.tag)) {
            refresh();
        } else if (TextUtils.equals("C2CDeleteMomentEvent", event.tag)) {
            // Removes at most the first post whose id equals the data of the event's first ad, so
            // event.ads needs at least one entry; posts with a null id are skipped.
            Iterator<MomentItem> iter = adapter.mData.iterator();
            while (iter.hasNext()) {
                MomentItem momentItem = iter.next();
                if (momentItem.getMomentId() != null
                        && TextUtils.equals(momentItem.getMomentId(), event.ads.get(0).data)) {
                    iter.remove();
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            // Once the last post is gone, the empty text depends on ownership: the signed-in
            // user's numeric mUId is turned into a string and compared with userId.
            if (adapter.mData.isEmpty()) {
                MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
                if (UserSessionManager.hasSession() && userInfo != null && TextUtils.equals(userId, String.valueOf(userInfo.mUId))) {
                    getEmptyView().reset(-1, R.string.shop_post_empty_me, -1, -1, null);
                } else {
                    getEmptyView().reset(-1, R.string.shop_post_empty_him, -1, -1, null);
                }
            }
        }
    }

    public void onEventMainThread(SeqChangedEvent event) {
        // Other post types ignore the event. Clearing the adapter before refresh keeps posts
        // loaded under the old seq out of the new list.
        if (postType == 3) {
            seq = event.seq;
            adapter.clear();
            refresh();
        }
    }

    /**
     * Only an event for this fragment's own activity changes nested scrolling.
     */
    public void onEventMainThread(ActivityGuard event) {
        RecyclerView pullableRecyclerView = (RecyclerView) pageStrategy.getPullToRefresh().getRefreshableView();
        if (event.isSameActivity(getActivity()))
            pullableRecyclerView.setNestedScrollingEnabled(event.enabled);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, pairing with the register call in
        // onActivityCreated.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

/*
 * Shows one sort tab of a brand's products in a two-column grid, paged through
 * GetBrandAllProductRequest. The seller uid, brand id, sort type, direction and tab title come
 * from the arguments written by BrandAllProductFragment.switchCategory. The anonymous
 * RecyclerViewStrategy from createViewStrategy builds each request from those fields, so changing
 * sortSeq and calling refresh reloads the list in the new order. While it is registered on the
 * EventBus, between onActivityCreated and onDestroyView, it reloads or drops items on
 * AdsLoadedEvent, re-sorts on SortChangeEvent and toggles nested scrolling on ActivityGuard.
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
import com.valsaro.minebex.shop.adapter.BrandProductItemAdapter;
import com.valsaro.minebex.shop.model.BrandHomeData;
import com.valsaro.minebex.shop.request.GetBrandAllProductRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

public class BrandProductItemFragment extends FrameFragment {
    private String userId;
    private String sortTitle;
    private int listType;
    private BrandProductItemAdapter adapter;
    private int sortSeq;
    private RecyclerViewStrategy viewStrategy;
    private String brandId;
    public BrandProductItemFragment() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.userId = (String)this.getArguments().get("uid");
        // Sort type taken from sortTypes, 1 to 4; 4 is the price tab.
        this.listType = this.getArguments().getInt("type");
        // Sort direction, 0 or 1.
        this.sortSeq = this.getArguments().getInt("seq");
        this.sortTitle = this.getArguments().getString("sort_title");
        this.brandId = this.getArguments().getString("brand_id");
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        EventBus.getDefault().register(this);
        final RecyclerView mRecyclerView = (RecyclerView)this.viewStrategy.getPullToRefresh().getRefreshableView();
        final BrandProductItemFragment fragment = this;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                fragment.getActivity();
            }
        });
        this.refresh();
    }
    @Override
    public final ViewStrategy createViewStrategy() {
        final BrandProductItemFragment fragment = this;
        this.viewStrategy = new RecyclerViewStrategy<MomentItem, BrandHomeData>() {
            @Override
            public final View createView(LayoutInflater inflater, ViewGroup container) {
                View contentView = super.createView(inflater, container);
                this.refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                this.backToTopButton.attachToList(this.refreshLayout, 7);
                this.recyclerView.setPadding(0, DeviceInfo2.dipToPx(fragment.getContext(), 6f), 0, 0);
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(1));
                return contentView;
            }
            @Override
            public final PageRecyclerViewAdapter<MomentItem> createRecyclerAdapter() {
                fragment.adapter = new BrandProductItemAdapter(fragment, 0);
                fragment.adapter.filterKey = fragment.sortTitle;
                return fragment.adapter;
            }
            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(fragment.getActivity(), 2);
            }
            @Override
            public final DataRequest createRequest(int page) {
                final GetBrandAllProductRequest req = new GetBrandAllProductRequest();
                req.setPage(page);
                req.setBrandId(fragment.brandId);
                req.setSellerUid(fragment.userId);
                // The server order is the direction plus one: seq 0 sends 1 and seq 1 sends 2.
                req.setOrder(fragment.sortSeq + 1);
                req.setSort(fragment.listType);
                return req;
            }
        };
        return this.viewStrategy;
    }
    /**
     * Events are told apart by tag: "ActExit" reloads the list and "C2CDeleteMomentEvent" removes
     * one item; any other tag is ignored.
     */
    public void onEventMainThread(AdsLoadedEvent event) {
        if (TextUtils.equals("ActExit", event.tag)) {
            this.refresh();
        } else if (TextUtils.equals("C2CDeleteMomentEvent", event.tag)) {
            // Removes only the first item whose momentId matches the data of the event's first ad.
            // Items with a null momentId are skipped, and the event must carry at least one ad.
            Iterator<MomentItem> iter = this.adapter.mData.iterator();
            while (iter.hasNext()) {
                MomentItem momentItem = iter.next();
                if (momentItem.getMomentId() != null && TextUtils.equals(momentItem.getMomentId(), event.ads.get(0).data)) {
                    iter.remove();
                    break;
                }
            }
            // The adapter is notified even when nothing matched.
            this.adapter.notifyDataSetChanged();
            if (this.adapter.mData.isEmpty()) {
                MinebexUserInfo data = UserSessionManager.getUserInfo();
                // Picks the empty-list text by comparing the shown seller uid with the logged-in
                // user's uid as a string. userId "123" and mUId 123 give the own-shop message; no
                // session or no user info gives the other one.
                if (UserSessionManager.hasSession() && data != null && TextUtils.equals(this.userId, String.valueOf(data.mUId))) {
                    this.getEmptyView().reset(-1, R.string.shop_post_empty_me, -1, -1, null);
                } else {
                    this.getEmptyView().reset(-1, R.string.shop_post_empty_him, -1, -1, null);
                }
            }
        }
    }

    public void onEventMainThread(BrandProductItemFragment.SortChangeEvent sortChangeEvent) {
        // Every instance on the bus receives the event, but only the price list re-sorts; it drops
        // its items and reloads with the new direction.
        if (this.listType == 4) {
            this.sortSeq = sortChangeEvent.sortIndex;
            this.adapter.clear();
            this.refresh();
        }
    }

    public void onEventMainThread(ActivityGuard activityGuard) {
        RecyclerView refreshableView = (RecyclerView)this.viewStrategy.getPullToRefresh().getRefreshableView();
        if (activityGuard.isSameActivity(this.getActivity())) {
            refreshableView.setNestedScrollingEnabled(activityGuard.enabled);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public static final class SortChangeEvent {
        /**
         * Holds the direction posted by BrandAllProductFragment, 0 or 1, not a tab position.
         */
        public int sortIndex;
        public SortChangeEvent(int index) {
            this.sortIndex = index;
        }
    }
}

/*
 * Shows one user's posts as a two-column grid loaded page by page through GetUserPostRequest, with
 * a horizontal coupon strip above it as the list header. onCreate reads the user id, type, seq and
 * tab name from the fragment arguments, and the request and adapter then use them.
 * onActivityCreated registers with EventBus and starts the first page. Publish, delete and
 * seq-change events then reload or edit the list until onDestroyView unregisters. When the adapter
 * ends up with no items, the empty-view text depends on whether the shown user is the logged-in
 * one.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CTalentCouponActivity;
import com.valsaro.minebex.c2c.adapter.ProfileCouponAdapter;
import com.valsaro.minebex.c2c.adapter.ShopItemAdapter;
import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.c2c.bean.MomentItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TalentCouponList;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.MomentPublishEvent;
import com.valsaro.minebex.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.c2c.request.GetUserPostRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class C2CShopItemFragment extends FrameFragment {
    private String tabName;
    /**
     * Only the value 3 makes this fragment react to SeqChangeEvent.
     */
    private int type;
    /**
     * Passed to every GetUserPostRequest, so a change made by SeqChangeEvent affects all pages
     * loaded afterwards.
     */
    private int seq;
    private String sortTitle;
    private String userId;
    /**
     * Assigned in createAdapter. The event handlers and getUserPostRequestSuccess dereference it,
     * so they depend on the view strategy having built the adapter first.
     */
    private ShopItemAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid is fetched untyped and cast, so a non-String value stored under "uid" throws
        // ClassCastException. Arguments must be set, or every read here throws
        // NullPointerException.
        userId = (String) getArguments().get("uid");
        type = getArguments().getInt("type");
        seq = getArguments().getInt("seq");
        sortTitle = getArguments().getString("sort_title");
        tabName = getArguments().getString("tab_name");
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView. The first page request is issued only after
        // registration.
        EventBus.getDefault().register(this);
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<MomentItem, GetUserPostList>() {

            @Override
            protected DataRequest getDataRequest(final int page) {
                return createPageRequest(page);
            }

            protected PageRequest<GetUserPostList> createPageRequest(final int page) {
                // Reads the uid from the arguments again rather than from the userId field. The
                // key is the same, so the value matches; seq comes from the field and reflects the
                // latest SeqChangeEvent.
                GetUserPostRequest request = new GetUserPostRequest(type, getArguments().getString("uid"), seq);
                request.setPage(page);
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<MomentItem> createAdapter() {
                // Kept in the fragment field so that code outside the view strategy can read and
                // modify the item list.
                adapter = new ShopItemAdapter(C2CShopItemFragment.this, 0);
                adapter.setPageName(getActivity().getClass().getSimpleName());
                adapter.setTabName(tabName);
                adapter.setUserId(userId);
                return adapter;
            }

            @Override
            public View createContentView(final LayoutInflater inflater, final ViewGroup container) {
                View view = super.createContentView(inflater, container);
                // The pull gesture is turned off, but mRefreshHelper is still bound to the same
                // view.
                mPullToRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                mRefreshHelper.bind(mPullToRefreshView, 7);
                // The 6dp top padding sits alongside the spacing that GridSpacingDecoration adds
                // between cells.
                mRecyclerView.setPadding(0, DisplayUtils.dipToPx(getContext(), 6.0F), 0, 0);
                mRecyclerView.addItemDecoration(new GridSpacingDecoration(6));
                return view;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Two columns, so posts fill the grid row by row, two per row.
                return new GridLayoutManager(getTheContext(), 2);
            }

            // Coupon entry row, shown only when the user has coupons.
            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_profile_coupon_container, null);
                final View containerRl = view.findViewById(R.id.rl_coupon_container);
                // Hidden until the coupon request returns a non-empty list, so an empty or failed
                // response leaves the strip hidden.
                containerRl.setVisibility(View.GONE);
                final ImageView arrowRight = (ImageView) view.findViewById(R.id.iv_arrow_right);

                final NoScrollRecyclerView rv = (NoScrollRecyclerView) view.findViewById(R.id.rv_c2c_coupon_entry);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(layoutManager);
                final ProfileCouponAdapter couponEntryAdapter = new ProfileCouponAdapter(getActivity());
                couponEntryAdapter.setUid(userId);
                rv.setAdapter(couponEntryAdapter);
                // The coupon activity opens, with the same uid, only when redirectToLoginIfNeeded
                // returns false.
                containerRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        if (!TuanNavigator.redirectToLoginIfNeeded(getActivity())) {
                            Intent intent = new Intent(getActivity(), C2CTalentCouponActivity.class);
                            intent.putExtra("uid", userId);
                            IntentUtils.startActivity(getActivity(), intent);
                        }
                    }
                });

                final C2CTalentCouponListRequest request = new C2CTalentCouponListRequest();
                // Asks only for the first page of up to 18 coupons. The strip never shows more
                // than that one response holds.
                request.setTalentUid(userId).setPage(1).setPageSize(18);
                request.setRequestListener(new RequestListener<TalentCouponList>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(TalentCouponList talentCouponList) {
                        if (talentCouponList.list != null && !talentCouponList.list.isEmpty()) {
                            containerRl.setVisibility(View.VISIBLE);
                            couponEntryAdapter.updateData(talentCouponList.list);
                            // Waits 200 ms so the strip can lay out the new items before it is
                            // measured. For example, with 5 coupons and index 2 as the last fully
                            // visible one, 2 < 4 holds and the arrow is hidden. When every item
                            // fits, the arrow keeps its current visibility.
                            rv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layoutManager.findLastCompletelyVisibleItemPosition() < couponEntryAdapter.getItemCount() - 1) {
                                        arrowRight.setVisibility(View.GONE);
                                    }
                                }
                            }, 200);
                        } else {
                            containerRl.setVisibility(View.GONE);
                            // Empty or null coupon lists also clear the post adapter's empty view.
                            adapter.setEmptyView(null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ((BaseActivity) getActivity()).handleException(e);
                        // The error path hides the strip and clears the empty view, just as the
                        // empty-list branch does. The cast above requires the host activity to be
                        // a BaseActivity.
                        containerRl.setVisibility(View.GONE);
                        adapter.setEmptyView(null);
                    }
                });
                addRequestToQueue(request);
                return view;
            }
        };
    }

    /**
     * The annotation ties this method to GetUserPostRequest's success. It checks the adapter's
     * items rather than postList, so the empty view appears only when the adapter holds nothing.
     */
    @OnSuccess("GetUserPostRequest")
    public void getUserPostRequestSuccess(GetUserPostList postList) {
        if (adapter.getItems().isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        // The "me" text needs a login, non-null user info and a match between userId and mUId as a
        // string. TextUtils.equals returns false for a null userId here, because String.valueOf
        // never yields null, so that case falls to the "him" text.
        if (AccountManager.isLoggedIn() && userInfo != null && TextUtils.equals(userId, String.valueOf(userInfo.mUId))) {
            getEmptyView().reset(-1, R.string.c2c_post_empty_me, -1, -1, null);
        } else {
            getEmptyView().reset(-1, R.string.c2c_post_empty_him, -1, -1, null);
        }
    }

    public void onEventMainThread(MomentPublishEvent event) {
        pageRequest();
    }

    public void onEventMainThread(MomentDeletedEvent event) {
        // Removes only the first item whose non-null id matches the event's id. The break leaves
        // any later duplicates in place.
        Iterator<MomentItem> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            MomentItem next = iterator.next();
            if (next.getMomentId() != null && TextUtils.equals(next.getMomentId(), event.getMomentId())) {
                iterator.remove();
                break;
            }
        }
        // Called whether or not anything was removed, followed by the same empty check used after
        // a page load.
        adapter.notifyDataSetChanged();
        if (adapter.getItems().isEmpty()) {
            showEmptyView();
        }
    }

    public void onEventMainThread(SeqChangeEvent event) {
        if (type != 3) {
            return;
        }
        this.seq = event.seq;
        // Clears the items before reloading so that posts fetched under the old seq are not mixed
        // with the new ones.
        adapter.clear();
        pageRequest();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops EventBus from delivering events once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Carries the new seq value in a public field, read by the handler above.
     */
    public static class SeqChangeEvent {

        public int seq;
    }

    /**
     * On a successful response it hands the data to the adapter as a confirm result; otherwise it
     * shows the server message as a toast.
     */
    private RequestListener<SucessConfirm> confirmListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SucessConfirm data) {
            if (data.mSuccess) {
                adapter.setConfirmResult(true, data.mData);
            } else {
                ToastUtils.showToast(data.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // The error is passed on only while the fragment is attached, since getActivity
            // returns null after detach.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }

    };
}

/*
 * Shows one user's posts as a paged two-column grid, with a horizontal coupon strip above it. The
 * ListViewStrategy built in createViewStrategy supplies the header, the adapter, the grid layout
 * and a GetUserPostRequest for each page. The adapter it creates is kept in a field that the like
 * listener, the empty-state check and the EventBus handlers all use. Once the activity exists, the
 * fragment registers with EventBus: it refreshes on RefreshEvent, drops a post on
 * MomentDeletedEvent and reloads with a new sort sequence on SortChangeEvent. Like toggles go
 * through likeMoment, which keeps at most one like request in flight.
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

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserAccount;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CTalentCouponActivity;
import com.valsaro.minebex.c2c.adapter.ProfileCouponAdapter;
import com.valsaro.minebex.c2c.adapter.PostListAdapter;
import com.valsaro.minebex.c2c.bean.CouponListResult;
import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.c2c.bean.PostItem;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.RefreshEvent;
import com.valsaro.minebex.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.c2c.request.GetUserPostRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.adapter.BaseListAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.utils.LoginUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShopItemFragment extends FrameFragment {

    private String uid;
    private int type;
    private int seq;
    private String sortTitle;
    private PostListAdapter adapter;
    private String tabName;

    private LikeMomentRequest likeRequest;
    /**
     * On success the adapter marks the like using the returned data. A failed confirmation only
     * shows the server message and leaves the list unchanged.
     */
    private RequestListener<SucessConfirm> likeListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(SucessConfirm sucessConfirm) {
            if (sucessConfirm.mSuccess) {
                adapter.updateLike(true, sucessConfirm.mData);
            } else {
                ToastUtils.show(sucessConfirm.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // The like response can arrive after the fragment is detached, when getActivity() is
            // null; otherwise the host must be a BaseActivity.
            if (getActivity() != null)
                ((BaseActivity) getActivity()).handleException(e);
        }
    };

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ListViewStrategy<PostItem, GetUserPostList>() {

            @Override
            protected FrameRequest getPageRequest(int page) {
                return buildRequest(page);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // The header is inflated without a parent and returned as the strategy's view; the
                // coupon row inside it is filled by the request queued below.
                View header = LayoutInflater.from(ShopItemFragment.this.getActivity()).inflate(R.layout.c2c_profile_coupon_container, null);
                final View couponContainer = header.findViewById(R.id.rl_coupon_container);
                // Hidden until the coupon request returns a non-empty list, so a user without
                // coupons shows no coupon header.
                couponContainer.setVisibility(View.GONE);
                final ImageView arrow = (ImageView) header.findViewById(R.id.iv_arrow_right);
                final NoScrollRecyclerView couponList = (NoScrollRecyclerView) header.findViewById(R.id.rv_c2c_coupon_entry);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(ShopItemFragment.this.getActivity());
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, which makes the coupons a
                // single scrolling row.
                layoutManager.setOrientation(0);
                couponList.setLayoutManager(layoutManager);
                final ProfileCouponAdapter couponAdapter = new ProfileCouponAdapter(ShopItemFragment.this.getActivity());
                couponAdapter.setUid(ShopItemFragment.this.uid);
                couponList.setAdapter(couponAdapter);
                couponContainer.setOnClickListener(new View.OnClickListener() {  // 优惠券点击跳转绑定
                    @Override
                    public void onClick(View v) {
                        // The jump goes ahead only when LoginUtils.checkLogin returns false. The
                        // coupon screen receives this fragment's uid, and the click is also
                        // reported as an analytics event.
                        if (!LoginUtils.checkLogin(ShopItemFragment.this.getActivity())) {
                            Intent toCoupon = new Intent(ShopItemFragment.this.getActivity(), C2CTalentCouponActivity.class);
                            toCoupon.putExtra("uid", ShopItemFragment.this.uid);
                            LoginUtils.startActivityAfterLogin(ShopItemFragment.this.getActivity(), toCoupon);
                            MobclickAgent.onEvent(MineBexApplication.a(), "kCtcHomepageCouponClick");
                        }
                    }
                });
                C2CTalentCouponListRequest request = new C2CTalentCouponListRequest();
                // Only the first page of at most 18 coupons is fetched for the strip; no further
                // pages are requested.
                request.setUid(ShopItemFragment.this.uid).setPage(1).setPageSize(18);
                request.setRequestListener(new RequestListener<CouponListResult>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(CouponListResult couponListResult) {
                        if (couponListResult.coupons != null && !couponListResult.coupons.isEmpty()) {
                            couponContainer.setVisibility(View.VISIBLE);
                            couponAdapter.updateData(couponListResult.coupons);
                            // Delayed 200 ms so the row is laid out before positions are measured.
                            // The arrow is hidden when the first fully visible index is below the
                            // last index. With 5 coupons, 0 < 4 hides it; with one coupon, 0 < 0
                            // is false and it stays. If no item is fully visible the position is
                            // -1, which also hides it.
                            couponList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layoutManager.findFirstCompletelyVisibleItemPosition() < couponAdapter.getItemCount() - 1) {
                                        arrow.setVisibility(View.GONE);
                                    }
                                }
                            }, 200);
                        } else {
                            // A null or empty coupon list keeps the header hidden and clears the
                            // post adapter's empty view.
                            couponContainer.setVisibility(View.GONE);
                            ShopItemFragment.this.adapter.setEmptyView(null);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ((BaseActivity) ShopItemFragment.this.getActivity()).handleException(e);
                        // A failed coupon load is treated like an empty one: the header stays
                        // hidden and the empty view is cleared.
                        couponContainer.setVisibility(View.GONE);
                        ShopItemFragment.this.adapter.setEmptyView(null);
                    }
                });
                ShopItemFragment.this.addRequestToQueue(request);
                return header;
            }

            protected PageRequest<GetUserPostList> buildRequest(int page) {
                // type and seq are read when each page is requested, so a seq set by
                // SortChangeEvent applies to every page loaded afterwards. The uid here comes from
                // the arguments, not from the field.
                GetUserPostRequest request = new GetUserPostRequest(ShopItemFragment.this.type,
                        ShopItemFragment.this.getArguments().getString("uid"), ShopItemFragment.this.seq);
                request.setPage(page);
                return request;
            }

            @Override
            protected BaseListAdapter<PostItem> createAdapter() {
                // Kept in the field because likeListener, the coupon callbacks,
                // getUserPostRequestSuccess and the EventBus handlers all act on this one
                // instance. They therefore assume the strategy has already created it.
                ShopItemFragment.this.adapter = new PostListAdapter(ShopItemFragment.this, 0);
                ShopItemFragment.this.adapter.setPageName(ShopItemFragment.this.getActivity().getClass().getSimpleName());
                ShopItemFragment.this.adapter.setTabName(ShopItemFragment.this.tabName);
                ShopItemFragment.this.adapter.setUid(ShopItemFragment.this.uid);
                return ShopItemFragment.this.adapter;
            }

            @Override
            public View initView(LayoutInflater i, ViewGroup g) {
                View v = super.initView(i, g);
                // The pull gesture is turned off, so reloads come only from refreshList calls.
                pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                helper.attach(pullToRefresh, 7);
                // The grid gets 6 dp of top padding, and GridSpacingDecoration(6) sets the gaps
                // between cells.
                recyclerView.setPadding(0, DimenUtils.dpToPx(ShopItemFragment.this.getContext(), 6.0F), 0, 0);
                recyclerView.addItemDecoration(new GridSpacingDecoration(6));
                return v;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(ShopItemFragment.this.getActivity(), 2);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The uid is read with get() and cast, so a non-String value throws ClassCastException. A
        // missing type or seq reads as 0, so only a caller that passes type 3 gets sort changes.
        uid = (String) getArguments().get("uid");
        type = getArguments().getInt("type");
        seq = getArguments().getInt("seq");
        sortTitle = getArguments().getString("sort_title");
        tabName = getArguments().getString("tab_name");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so each view lifetime registers once. The
        // first load starts right after registering.
        EventBus.getDefault().register(this);
        refreshList();
    }

    /**
     * Invoked for GetUserPostRequest success. If the adapter still holds no posts after the load,
     * the empty state is shown.
     */
    @OnSuccess("GetUserPostRequest")
    public void getUserPostRequestSuccess(GetUserPostList result) {
        if (adapter.getData().isEmpty()) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        MinebexUserInfo user = UserAccount.getUserInfo();
        // The "me" text is chosen only for a logged-in user whose numeric id, as a string, equals
        // this profile's uid. A logged-out viewer, missing user info or a different id all get the
        // "him" text.
        if (!UserAccount.isLogin() || user == null || !TextUtils.equals(uid, String.valueOf(user.mUId))) {
            getEmptyView().reset(-1, R.string.c2c_post_empty_him, -1, -1, null);
        } else {
            getEmptyView().reset(-1, R.string.c2c_post_empty_me, -1, -1, null);
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread and picks the handler by
     * parameter type.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshList();
    }

    public void likeMoment(String momentId, int cancelLike, int position) {
        // An unfinished earlier like request is finished and dropped first, so its response cannot
        // reach likeListener after a newer toggle.
        if (likeRequest != null && !likeRequest.isFinished) {
            likeRequest.finish();
            likeRequest = null;
        }
        likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(cancelLike);
        // The analytics event records the like or cancel type, the item position, the host
        // activity's class name, the tab and the sort title alongside the ids.
        Map<String, Object> event = new HashMap<>();
        event.put("uid", uid);
        event.put("momoent_id", momentId);
        event.put("type", cancelLike);
        event.put("sort_title", sortTitle);
        event.put("page", getActivity().getClass().getSimpleName());
        event.put("tab", tabName);
        event.put("position", position);
        AnalyseManager.getInstance().trackEvent("c2c_like", event);
        likeRequest.setRequestListener(likeListener);
        addRequestToQueue(likeRequest);
    }

    public void onEventMainThread(MomentDeletedEvent event) {
        // Only the first post with a matching non-null moment id is removed. notifyDataSetChanged
        // runs even when nothing matched, and a list that ends up empty switches to the empty
        // state.
        Iterator<PostItem> iter = adapter.getData().iterator();
        while (iter.hasNext()) {
            PostItem postItem = iter.next();
            if (postItem.getMomentId() != null && TextUtils.equals(postItem.getMomentId(), event.getMomentId())) {
                iter.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.getData().isEmpty()) {
            showEmptyState();
        }
    }

    /**
     * change sortType
     */
    public static class SortChangeEvent {
        public int seq;
    }

    public void onEventMainThread(SortChangeEvent event) {
        // Only fragments created with type 3 react. seq is stored before the reload so that
        // buildRequest uses the new sort for every refreshed page.
        if (type == 3) {
            seq = event.seq;
            adapter.refresh();
            refreshList();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops event delivery first, so no handler runs against a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

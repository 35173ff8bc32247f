/*
 * Shows one user's posts inside a profile tab as an auto-loading list, with a horizontal coupon
 * strip as the list header. The fragment arguments fix the user id, post type, sort seq and tab
 * name. onActivityCreated sends the coupon request and the first-page request, and the load-more
 * helper reads hasMore and fetches page + 1. The request listeners change the shared moments, page
 * and hasMore fields and then notify MomentAdapter. EventBus events, registered for the life of
 * the view, remove deleted posts and reload when the sort seq changes.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.ErrorHandlerActivity;
import com.valsaro.minebex.c2c.fragment.C2CShopItemFragment.SeqChangeEvent;
import com.valsaro.minebex.event.DeleteMomentEvent;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.adapter.CouponEntryAdapter;
import com.valsaro.minebex.module.c2c.adapter.MomentAdapter;
import com.valsaro.minebex.module.c2c.bean.CouponListResult;
import com.valsaro.minebex.module.c2c.bean.GetUserPostList;
import com.valsaro.minebex.module.c2c.bean.Moment;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.module.c2c.request.C2CTalentCouponListRequest;
import com.valsaro.minebex.module.c2c.request.GetUserPostRequest;
import com.valsaro.minebex.module.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 宝店首页嵌套界面(全部，用户等等)
 */
public class C2CProfileSelfActivity$ShopItemFragment extends BaseMinebexFragment {
    /**
     * Only one post request handle is kept: loadFirstPage and loadNextPage both finish the
     * previous one before sending a replacement.
     */
    private GetUserPostRequest postRequest; // 文章请求句柄
    private LikeMomentRequest likeRequest; // 赞
    private C2CTalentCouponListRequest couponRequest; //优惠券列表请求句柄

    AutoLoadMoreListView pullListView; // 可下拉刷新listview控件
    MomentAdapter momentAdapter;
    ListView listView;

    String uid;
    private int type; // 帖子版块
    private int seq;
    /**
     * This is the list handed to MomentAdapter; each change to it here is followed by
     * notifyDataSetChanged.
     */
    List<Moment> moments = new ArrayList<Moment>();
    /**
     * The last page loaded: set to 1 by the first-page handler and raised by one for each
     * next-page result, even an empty one.
     */
    int page; // 第几页
    /**
     * Read by the load-more helper; once false, automatic loading stops until a first page of 18
     * posts sets it again.
     */
    boolean hasMore = true; // 是否有下一页数据

    private String sortTitle;
    private String tabName; //tab(二级分类)

    protected EmptyView emptyView; // 空列表view
    protected FrameLayout tabFrame;

    View couponContainer;
    RelativeLayout couponLayout;
    private RecyclerView couponRecycler;
    ImageView arrowView; // 右侧箭头
    LinearLayoutManager couponLayoutManager;
    CouponEntryAdapter couponAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // uid is read with get and a cast, while the request builders read the same key again with
        // getString, so the argument must be a String.
        uid = (String) getArguments().get("uid");
        type = getArguments().getInt("type");
        seq = getArguments().getInt("seq");
        sortTitle = getArguments().getString("sort_title");
        tabName = getArguments().getString("tab_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.c2c_fragment_profile_item_shop, null);
        initViews();
        // Registration is tied to the view and undone in onDestroyView, so events only reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    protected void initViews() {
        pullListView = (AutoLoadMoreListView) findInRootView(R.id.my_gridview);
        listView = pullListView.getRefreshableView();
        // A selector of color 0 is transparent, which hides the default row highlight.
        listView.setSelector(new ColorDrawable(0));
        tabFrame = (FrameLayout) getActivity().findViewById(R.id.tab_framelayout);
        // The pull-down gesture is off. First pages come from onActivityCreated, the retry button
        // and seq changes, and later pages come from the load-more helper.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        pullListView.setOnLoadMoreHelper(new com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        emptyView = (EmptyView) findInRootView(R.id.ev_empty);
        // Posted so that tabFrame, which belongs to the host activity, has been laid out and
        // getBottom is real. Example: with a 1920px screen, a tab bottom of 600px and dip2px
        // returning 117, the empty view is 1203px high.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                // 空列表view填满tab下方剩余的屏幕高度
                int height = DisplayUtils.getScreenHeight(MineBexApplication.getApp()) - tabFrame.getBottom() -
                        DisplayUtils.dip2px(MineBexApplication.getApp(), 39f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                emptyView.setLayoutParams(params);
            }
        });

        momentAdapter = new MomentAdapter(
                getActivity(), moments, this);
        momentAdapter.setPageName(C2CProfileSelfActivity.pageName); //传递页面
        momentAdapter.setTabName(tabName); //传递二级分类(tab)
        momentAdapter.setUid(uid); //传递用户的id
        // 优惠券栏
        couponContainer = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_profile_coupon_container, null);
        couponLayout = (RelativeLayout) couponContainer.findViewById(R.id.rl_coupon_container);
        couponLayout.setVisibility(View.GONE);
        arrowView = (ImageView) couponContainer.findViewById(R.id.iv_arrow_right);

        couponRecycler = (NoScrollRecyclerView) couponContainer.findViewById(R.id.rv_c2c_coupon_entry);
        couponLayoutManager = new LinearLayoutManager(getActivity());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the coupons sit in a row.
        couponLayoutManager.setOrientation(0);
        couponRecycler.setLayoutManager(couponLayoutManager);
        couponAdapter = new CouponEntryAdapter(getActivity());
        couponAdapter.setUid(uid);
        couponRecycler.setAdapter(couponAdapter);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects headers added after an adapter is set. It starts hidden until couponListener
        // shows it or removes it.
        listView.addHeaderView(couponContainer);
        pullListView.setAdapter(momentAdapter);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon page and the analytics event happen only when needJumpToLogin returns
                // false.
                if (!IntentHelper.needJumpToLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), C2CTalentCouponActivity.class);
                    intent.putExtra("uid", uid);
                    IntentUtils.startActivity(getActivity(), intent);
                    MobclickAgent.onEvent(MineBexApplication.getApp(), "kCtcHomepageCouponClick");
                }
            }
        });
    }

    // 刷新箭头显示
    final void updateArrowVisibility() {
        // Waits 200ms so the RecyclerView has laid out the new coupons. If the first fully visible
        // position comes before the last item, for example position 0 of 3 coupons, the arrow is
        // hidden; with a single coupon, 0 < 0 fails and the arrow is left as it was.
        couponRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (couponLayoutManager.findFirstCompletelyVisibleItemPosition() < couponAdapter.getItemCount() - 1) {
                    arrowView.setVisibility(View.GONE);
                }
            }
        }, 200L);
    }

    /**
     *处理为空的情况(是自己  or 是别人)
     */
    final void showEmptyView() {
        // Own profile means logged in and uid equal to the user's mUId as text. Logged-out users
        // or missing user info get the other-user message. Only the text changes here, not the
        // visibility.
        MinebexUserInfo userInfo = MineBexApplication.getApp().getUserInfo();
        if (MineBexApplication.getApp().isLogin() && userInfo != null && TextUtils.equals(uid, String.valueOf(userInfo.mUId))) {
            // 自己
            emptyView.reset(-1, R.string.post_empty_me, -1, -1, null);
        } else { // 别人
            emptyView.reset(-1, R.string.post_empty_him, -1, -1, null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests go out after the views exist, because their listeners touch the coupon
        // header, the list and the empty view.
        loadCoupons();
        loadFirstPage();
    }

    /**
     * 下拉刷新
     */
    protected void loadFirstPage() {
        if (postRequest != null) {
            postRequest.finish();
            postRequest = null;
        }
        // Type 0 is sent as post type 1, and the constructor flag records whether a real type was
        // given. Example: type 0 gives GetUserPostRequest(false) with setType(1), and type 3 gives
        // GetUserPostRequest(true) with setType(3).
        postRequest = new GetUserPostRequest(type != 0);
        int realType;
        realType = type != 0 ? type : 1;
        postRequest.setPage(1).setPageSize(18).setUserId(getArguments().getString("uid")).setType(realType).setSeq(seq);
        postRequest.setRequestListener(firstPageListener);
        sendRequest(postRequest);
        // The empty view shows its loading state until firstPageListener picks content, empty text
        // or failure.
        emptyView.resetAsFetching();
    }

    /**
     * 上拉
     */
    protected void loadNextPage() {
        if (postRequest != null) {
            postRequest.finish();
            postRequest = null;
        }
        postRequest = new GetUserPostRequest(type != 0);
        int realType;
        realType = type != 0 ? type : 1;
        // Asks for page + 1 with the same size of 18. page only advances when a result arrives, so
        // after a failure the same page number is requested again.
        postRequest.setPage(page + 1).setPageSize(18).setType(realType).setUserId(getArguments().getString("uid"))
                .setSeq(seq);
        postRequest.setRequestListener(nextPageListener);
        sendRequest(postRequest);
    }

    /**
     * refresh coupons.
     */
    private void loadCoupons(){
        if (couponRequest != null) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new C2CTalentCouponListRequest();
        // Only one page of up to 18 coupons is requested.
        couponRequest.setTalentUid(uid).setPage(1).setPageSize(18);
        couponRequest.setRequestListener(couponListener);
        sendRequest(couponRequest);
    }

    private ApiRequestListener couponListener = new ApiRequestListener<CouponListResult>() {
        @Override
        public void onSuccess(CouponListResult coudata) {
            handleCoupons(coudata);
        }

        @Override
        public void onComplete() {

        }

        // A non-empty list shows the strip and rechecks the arrow. A null or empty list hides the
        // header and removes it from the list.
        void handleCoupons(CouponListResult coudata) {
            if (coudata.coupons != null && !coudata.coupons.isEmpty()) {
                couponLayout.setVisibility(View.VISIBLE);
                couponAdapter.setData(coudata.coupons);
                updateArrowVisibility();
            } else {
                // 移除
                couponLayout.setVisibility(View.GONE);
                listView.removeHeaderView(couponContainer);
            }
        }

        @Override
        public void onError(Exception e) {
            ((ErrorHandlerActivity) getActivity()).handleException(e);
            couponLayout.setVisibility(View.GONE);
            listView.removeHeaderView(couponContainer);
        }
    };

    protected ApiRequestListener<GetUserPostList> firstPageListener = new ApiRequestListener<GetUserPostList>() {
        @Override
        public void onSuccess(GetUserPostList data) {
            handleFirstPage(data);
        }

        @Override
        public void onError(Exception e) {
            ((ErrorHandlerActivity) getActivity()).handleException(e);
            // The empty view becomes a failure state whose button runs loadFirstPage again.
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
        }

        @Override
        public void onComplete() {
            pullListView.onRefreshComplete();
        }

        public void handleFirstPage(GetUserPostList data) {
            page = 1;
            // A null or empty result clears old posts, sets the own or other-user message, and
            // stops load-more.
            if (data.mSimpleMommentItem == null || data.mSimpleMommentItem.isEmpty()) {

                showEmptyView();
                hasMore = false;
                moments.clear();
                momentAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            } else {
                moments.clear();
                moments.addAll(data.mSimpleMommentItem);
                momentAdapter.notifyDataSetChanged();
                // A full page of 18 means more may exist: 18 items set hasMore to true and 12 set
                // it to false. A user with exactly 18 posts therefore triggers one more load that
                // returns nothing.
                hasMore = data.mSimpleMommentItem.size() == 18;
                emptyView.setVisibility(View.GONE);
            }
        }
    };

    protected ApiRequestListener<GetUserPostList> nextPageListener = new ApiRequestListener<GetUserPostList>() {
        @Override
        public void onSuccess(GetUserPostList data) {
            handleNextPage(data);
        }

        @Override
        public void onError(Exception e) {
            ((ErrorHandlerActivity) getActivity()).handleException(e);
            pullListView.onLoadMoreFailed();
        }

        @Override
        public void onComplete() {
        }

        public void handleNextPage(GetUserPostList data) {
            page += 1;
            // Any non-empty page keeps hasMore true, even one shorter than 18. Only a null or
            // empty page stops loading. Example: pages of 18, 5 and then 0 items lead to two
            // load-more requests, and the second one ends it.
            if (data.mSimpleMommentItem != null && !data.mSimpleMommentItem.isEmpty()) {
                moments.addAll(data.mSimpleMommentItem);
                momentAdapter.notifyDataSetChanged();
                hasMore = true;
            } else {
                hasMore = false;
            }
            // Releases the load-more footer for the next load; failures call onLoadMoreFailed
            // instead.
            pullListView.onLoadMoreCompleted();
        }
    };


    /**
     * 点赞接口
     */
    private ApiRequestListener<SucessConfirm> likeListener = new ApiRequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm data) {
            handleLikeResult(data);
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((ErrorHandlerActivity) getActivity()).handleException(e);
            }
        }

        @Override
        public void onComplete() {
        }

        public void handleLikeResult(SucessConfirm data) {
            if (data.mSuccess) {
                // On success the adapter updates the like state with the returned mData; otherwise
                // the server message is shown as a toast.
                momentAdapter.updateLikeState(true, data.mData);
            } else {
                ToastUtils.showToast((CharSequence) data.mMessage);
            }
        }
    };

    public void likeMoment(String momentId, int type, int position) {
        // An unfinished previous like is finished first, so only the latest like request stays
        // active.
        if (likeRequest != null && !likeRequest.isFinished) {
            likeRequest.finish();
            likeRequest = null;
        }
        likeRequest = new LikeMomentRequest().setMomentId(momentId).setType(type);
        // The c2c_like analytics event is tracked before the request is sent, so it is logged
        // whether or not the like succeeds. type is the like or unlike value from the caller.
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put("uid", uid); // 用户id
        eventMap.put("momoent_id", momentId); // 动态id
        eventMap.put("type", type); //点赞or取消点赞
        eventMap.put("sort_title", sortTitle);
        eventMap.put("page", C2CProfileSelfActivity.pageName);//跳转来源
        eventMap.put("tab", tabName); //跳转来源
        eventMap.put("position", position);
        AnalyseManager.getInstance().trackEvent("c2c_like", eventMap);

        likeRequest.setRequestListener(likeListener);
        sendRequest(likeRequest);
    }

    /**
     * 删除帖子
     */
    public void onEventMainThread(DeleteMomentEvent event) {
        // Removes only the first post whose non-null id matches the event. The adapter is notified
        // even when nothing was removed.
        boolean exist = false;
        for (Iterator<Moment> it = moments.iterator(); it.hasNext(); ) {
            Moment item = it.next();
            if (item.getMomentId() != null && TextUtils.equals(item.getMomentId(), event.getMomentId())) {
                exist = true;
                it.remove();
                break;
            }
        }
        momentAdapter.notifyDataSetChanged();

        // When the last post is removed, the empty message is reset; its visibility is not changed
        // here.
        if (moments.isEmpty()) {
            showEmptyView();
        }

        // Only the type 0 fragment lowers the host's post count, and only when it actually removed
        // a post. This casts the host to C2CProfileSelfActivity and reaches its profileAdapter and
        // tabStrip.
        if (type == 0 && exist) {
            ((C2CProfileSelfActivity) getActivity()).profileAdapter.decreasePostCount(1);
            ((C2CProfileSelfActivity) getActivity()).tabStrip.notifyDataSetChanged(); // 更新tab
        }
    }

    public void onEventMainThread(SeqChangeEvent event) {
        // Only type 3 fragments follow seq changes: they store the new seq, clear the old posts at
        // once and reload the first page with it.
        if (type == 3) {
            seq = event.seq;
            moments.clear();
            momentAdapter.notifyDataSetChanged();
            loadFirstPage();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so each view registers once and unregisters
        // once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

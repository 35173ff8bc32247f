/*
 * Shows a profile's timeline in a recycler list with an empty view, infinite scroll and exposure
 * tracking. refresh and loadMore send the same profile request; only their listeners differ, and
 * neither sends a page number. The refresh listener replaces the list and the load-more listener
 * appends to it. Both listeners store the live, moment and post ids and the id set from each
 * non-empty response, and the next request sends them back as its cursor. Each request cancels the
 * one before, so only one is active at a time. EventBus events trigger a refresh, a cursor reset,
 * or a photo pick that leads to the filter screen and then the moment editor.
 */
package com.valsaro.minebex.c2c.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.astuetz.PagerSlidingTabStrip;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.RecyclerViewExposureTracker;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CMomentEditActivity;
import com.valsaro.minebex.c2c.adapter.ProfileMomentRecyclerAdapter;
import com.valsaro.minebex.c2c.bean.ProfileInfoNew;
import com.valsaro.minebex.c2c.bean.TimeLineNew;
import com.valsaro.minebex.c2c.event.MarkerHolder;
import com.valsaro.minebex.c2c.event.SentinelHolder;
import com.valsaro.minebex.c2c.event.TextHolder;
import com.valsaro.minebex.c2c.request.C2CGetProfileInfoReqeust;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页－动态列表
 */
@PageAnalyse
public class ProfileMomentFragment extends C2CBaseFragment implements View.OnClickListener {

    protected EmptyView mEmptyView;

    /**
     * Read from the "uid" argument and compared as a string with the logged-in user's id to decide
     * whether this is the viewer's own profile.
     */
    protected String mUid;
    PullToRefreshRecyclerView mRefreshLayout;
    private RecyclerView mRecyclerView;
    private CircleImageView mSend;
    /**
     * Set in onCreateView by the same session check that shows or hides the send button.
     */
    private boolean isOwnProfile;
    /**
     * The adapter is built on this exact list, so it is only cleared and filled in place;
     * replacing the reference would leave the adapter showing the old list.
     */
    List<TimeLineNew> mTimeLines = new ArrayList<>();
    /**
     * Set to 1 on refresh and raised by one per successful load-more, but requests always send
     * page 1; paging follows the cursor fields instead.
     */
    protected int mPageIndex = 1;
    /**
     * Read by the adapter's load-more helper; false after an empty page or when the response says
     * there is nothing more.
     */
    boolean mHasMore = true;
    ProfileMomentRecyclerAdapter mAdapter;
    // 返回顶部的按钮
    private BackToTopButton mBackToTop;
    /**
     * The only active request; loadMore and refresh finish it before creating a new one, so an
     * older reply cannot overwrite newer data.
     */
    private C2CGetProfileInfoReqeust mProfileRequest;
    private int mPageSize = 20;
    RecyclerViewExposureTracker mTracker;
    /**
     * Read once when the fragment is constructed, so a login after that is not reflected in the
     * own-profile checks.
     */
    MinebexUserInfo mUserInfo = UserSessionManager.getUserInfo();
    protected PagerSlidingTabStrip mTabStrip;
    //分页参数
    int mPostId = 0;
    int mMomentId = 0;
    int mLiveId = 0;
    String mIdSets = "";

    /**
     * Handles the first page: a non-empty result replaces the list, and an empty or null result
     * shows an empty view chosen by whose profile this is.
     */
    private RequestListener mRefreshListener = new RequestListener() {

        @Override
        public void onComplete() {
            // Stops the pull-to-refresh indicator after both success and error.
            mRefreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(Object data) {
            ProfileInfoNew profileInfoNew = (ProfileInfoNew) data;
            mPageIndex = 1;
            // A null response, null timeline or empty timeline all take the empty-page branch,
            // which also clears the cursor's effect by setting mHasMore to false.
            if (profileInfoNew != null && profileInfoNew.mTimeLines != null && !profileInfoNew.mTimeLines.isEmpty()) {
                mLiveId = profileInfoNew.mLiveId;
                mMomentId = profileInfoNew.mMomentId;
                mPostId = profileInfoNew.mPostId;
                mIdSets = profileInfoNew.mIdSets;
                mTimeLines.clear();
                mTimeLines.addAll(profileInfoNew.mTimeLines);
                mAdapter.notifyDataSetChanged();
                mHasMore = profileInfoNew.mHasMore;
                mEmptyView.setVisibility(View.GONE);
                // true marks this as a fresh first page for the tracker, whereas the load-more
                // path passes false.
                mTracker.addIds(true, profileInfoNew.mPageTrackData, profileInfoNew.mTimeLines);
                // trackParams is the same map handed to the tracker in onCreateView, so updating
                // it here changes the tracker's extra parameters.
                trackParams.put("recom_id", profileInfoNew.mRecomId);

            } else {
                //空页面 start
                if (UserSessionManager.hasSession() && mUserInfo != null && TextUtils.equals(mUid, String.valueOf(mUserInfo.mUId))) {
                    // Own profile: the empty view gets a button that opens C2CNavigator.openWego
                    // and then finishes the host activity.
                    mEmptyView.reset(-13,-1,
                            R.string.c2c_home_empty_me, R.string.c2c_go_to_c2c_home,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    C2CNavigator.openWego(getActivity());
                                    getActivity().finish();
                                }
                            }
                    );
                } else {
                    // Someone else's profile: a fixed message with no button.
                    mEmptyView.reset(-13, null, "\u8fd9\u4f4d\u5988\u5988\u592a\u5fd9\uff0c\u8fd8\u6ca1\u6765\u5f97\u53ca\u66f4\u65b0", null, null);
                }
                //空页面 end
                mHasMore = false;
                // Clearing here keeps the list from showing rows left over from an earlier refresh
                // once the empty view is visible.
                mTimeLines.clear();
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The retry button runs refresh again with the current cursor values. The cast above
            // requires the host activity to be a BaseActivity.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    };

    /**
     * Appends pages fetched by loadMore; it never touches the empty view.
     */
    private RequestListener mLoadMoreListener = new RequestListener() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(Object data) {
            ProfileInfoNew profileInfoNew = (ProfileInfoNew) data;
            // Incremented before the emptiness check, so an empty page still counts.
            mPageIndex += 1;
            if (profileInfoNew != null && profileInfoNew.mTimeLines != null && !profileInfoNew.mTimeLines.isEmpty()) {
                mLiveId = profileInfoNew.mLiveId;
                mMomentId = profileInfoNew.mMomentId;
                mPostId = profileInfoNew.mPostId;
                mIdSets = profileInfoNew.mIdSets;
                mTimeLines.addAll(profileInfoNew.mTimeLines);
                mAdapter.notifyDataSetChanged();
                mHasMore = profileInfoNew.mHasMore;
                mTracker.addIds(false, profileInfoNew.mPageTrackData, profileInfoNew.mTimeLines);
                trackParams.put("recom_id", profileInfoNew.mRecomId);
            } else {
                // An empty or null page stops infinite scroll without changing the cursor fields.
                mHasMore = false;
            }
            // Called in both branches so the adapter leaves its loading state; onError uses
            // onLoadFailed2 instead.
            mAdapter.onLoadFinished();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            mAdapter.onLoadFailed2();
        }
    };

    /**
     * Called by the adapter's load-more helper only while canLoadMore returns mHasMore as true.
     */
    protected final void loadMore() {
        if (mProfileRequest != null) {
            mProfileRequest.finish();
            mProfileRequest = null;
        }
        // 分页由 id 参数决定，页码固定为 1
        mProfileRequest = new C2CGetProfileInfoReqeust().setPage(1).setHomeUid(mUid)
                .setLiveId(mLiveId).setMomentId(mMomentId).setPostId(mPostId).setTabType(getType())
                .setIdSets(mIdSets);
        // The load-more listener appends results to the list.
        mProfileRequest.setRequestListener(mLoadMoreListener);
        addRequestToQueue(mProfileRequest);
    }

    /**
     * Uses whatever cursor values are current; callers that need the first page reset the four
     * cursor fields beforehand, as onActivityCreated and the SentinelHolder handler do.
     */
    protected final void refresh() {
        if (mProfileRequest != null) {
            mProfileRequest.finish();
            mProfileRequest = null;
        }
        mProfileRequest = new C2CGetProfileInfoReqeust().setPage(1).setHomeUid(mUid)
                .setLiveId(mLiveId).setMomentId(mMomentId).setPostId(mPostId).setTabType(getType())
                .setIdSets(mIdSets);
        mProfileRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mProfileRequest);
        // Switches the empty view to its fetching state while the request runs; the listener then
        // hides it or shows the empty or failed state.
        mEmptyView.resetAsFetching();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUid = getArguments().getString("uid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentView is assigned first because findViewById below looks up views within it.
        mFragmentView = inflater.inflate(R.layout.c2c_profile_moment_fragment, container, false);
        mRefreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.rv_content);
        mRecyclerView = mRefreshLayout.getRefreshableView();
        // The tab strip is looked up in the host activity's layout, not in this fragment, and is
        // used only to size the empty view.
        mTabStrip = (PagerSlidingTabStrip) getActivity().findViewById(R.id.profile_tabs);
        // Pull-to-refresh is disabled here, so the listener below only fires if the mode is
        // changed.
        mRefreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        mRefreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refresh();
            }
        });

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Posted so that it runs after layout, when the tab strip's getBottom has a real value.
        mEmptyView.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 1920 px screen, tab strip bottom at 600 px and 45 dp at density 3
                // (135 px) gives 1920 - 600 - 135 = 1185 px.
                int emptyViewHeight = DisplayUtils.getScreenHeight(AppGlobals.getApplication()) -
                        mTabStrip.getBottom() - DisplayUtils.dpToPx(AppGlobals.getApplication(), 45.0F);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, emptyViewHeight);
                mEmptyView.setLayoutParams(params);
            }
        });

        mBackToTop = (BackToTopButton) findViewById(R.id.back_to_top);
        mSend = (CircleImageView) findViewById(R.id.c2c_send);
        mSend.setVisibility(View.VISIBLE);
        mSend.setOnClickListener(this);
        // The send button is shown only when a session exists and mUid matches the logged-in
        // user's id.
        if (UserSessionManager.hasSession() && mUserInfo != null && TextUtils.equals(mUid, String.valueOf(mUserInfo.mUId))) {
            mSend.setVisibility(View.VISIBLE);
            isOwnProfile = true;
        } else {
            mSend.setVisibility(View.GONE);
            isOwnProfile = false;
        }

        mAdapter = new ProfileMomentRecyclerAdapter(getActivity(), mTimeLines);
        // Infinite scroll: the adapter asks canLoadMore before calling onLoadMore, which starts
        // loadMore.
        mAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mHasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager((getActivity()),
                LinearLayoutManager.VERTICAL, false));
        mAdapter.attachLoadMoreScrollListener(mRecyclerView);
        //返回顶部
        mBackToTop.attachToList(mRefreshLayout, 7);
        // The tracker follows the refresh layout's list and receives ids from both listeners.
        // getPageListener returns it, so it is null before this line runs.
        mTracker = new RecyclerViewExposureTracker(mRefreshLayout);
        trackParams.put("e_name", "\u4e2a\u4eba\u4e3b\u9875_\u52a8\u6001\u5185\u5bb9\u5217\u8868");
        mTracker.setExtraParams(trackParams);

        // Required for the onEventMainThread handlers below to receive events.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the cursor so the first refresh asks for the start of the timeline.
        mMomentId = 0;
        mLiveId = 0;
        mPostId = 0;
        mIdSets = "";
        refresh();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled pick or filter screens are ignored.
        if (resultCode == -1) {
            // Result from the picker started in the MarkerHolder handler; the chosen paths go to
            // the filter screen, which reports back with 1002.
            if (requestCode == 1001) {
                List<String> mPathList;
                mPathList = data.getStringArrayListExtra("pick_extra_out_array");
                if (mPathList == null || mPathList.isEmpty())
                    return;
                // 跳转滤镜编辑
                Intent intent = C2CNavigator.createFilterShowIntent(getActivity());
                intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList<String>) mPathList);
                PageNavigator.startFragmentActivityForResult(this, intent, 1002);
            } else if (requestCode == 1002) {
                // 1002 returns filtered items, which open the moment editor as a new moment. An
                // empty or missing list stops the chain.
                List<Parcelable> filterShowItems = data.getParcelableArrayListExtra("filtershow_item_out_array");
                if (filterShowItems == null || filterShowItems.isEmpty())
                    return;
                Intent intent = new Intent(getActivity(), C2CMomentEditActivity.class);
                intent.putExtra("type", 0);
                intent.putParcelableArrayListExtra("moment_img_item", (ArrayList<Parcelable>) filterShowItems);
                intent.putExtra("is_new_moment", true);
                PageNavigator.startFragmentActivity(this, intent);
            }
        }
    }

    /**
     * Refreshes without resetting the cursor, so the request sends the last stored ids.
     */
    public void onEventMainThread(TextHolder textHolder) {
        refresh();
    }

    /**
     * Only the event for this fragment's own host activity toggles nested scrolling on the list.
     */
    public void onEventMainThread(ActivityGuard events) {
        if (events.isSameActivity(getActivity())) {
            mRecyclerView.setNestedScrollingEnabled(events.enabled);
        }
    }

    /**
     * Resets the cursor to zero and an empty id set, then reloads from the first page, exactly as
     * onActivityCreated does.
     */
    public void onEventMainThread(SentinelHolder s) {
        mMomentId = 0;
        mLiveId = 0;
        mPostId = 0;
        mIdSets = "";
        refresh();
    }

    // 仅在当前可见时打开图片选择
    public void onEventMainThread(MarkerHolder s) {
        // Both checks are needed: only a fragment that is not hidden and whose visible hint is
        // true opens the picker, so a tab that is not showing ignores the event.
        if (!isHidden()) {
            if (!getUserVisibleHint()) {
                return;
            }
            Intent intent = C2CNavigator.createMultiPickIntent(getActivity());
            intent.putExtra("moment_type", 0);
            intent.putExtra("is_new_moment", true);
            intent.putExtra("pick_extra_check_cache", true);
            intent.putExtra("pick_extra_show_article", true);
            intent.putExtra("pick_extra_force_crop", true);
            // Up to 9 images, none preselected; the result arrives in onActivityResult with
            // request code 1001.
            intent.putExtra("pick_extra_max_select_count", 9);
            intent.putExtra("pick_extra_has_select_count", 0);
            PageNavigator.startFragmentActivityForResultSafely(this, intent, 1001);
        }
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        // The send button is the only view registered with this listener.
        if (vid == R.id.c2c_send) {
            C2CNavigator.openBuyPlusAd(getContext());
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Exposes the tracker to page-analysis callbacks.
        ArrayList<PageListener> listeners = new ArrayList<>();
        listeners.add(mTracker);
        return listeners;
    }

    /**
     * Field initializers run before any method, so this map exists when onCreateView and the
     * listeners use it, even though it is declared here.
     */
    Map<String, String> trackParams = new HashMap<>();

    /**
     * Sent as the request's tab type; subclasses override it to load a different tab with the same
     * logic.
     */
    public int getType() {
        return 1;
    }
}

/*
 * Shows the moments of one topic circle as a paged list inside C2CTopicCircleActivity.
 * onActivityCreated loads page one through GetTopicCircleRequest and loadListener, or rebuilds it
 * from the stored circle. Later pages come from the adapter's load-more helper through
 * loadMoreListener. pageIndex, hasMore and topicRequest are shared between those paths. When
 * circleType is "3", finishing page one also fills the host activity's header, tabs and host info.
 * EventBus FlagHolder events switch between a linear timeline and a two-column grid, while follow,
 * like and share actions update the adapter's item data in place.
 */
package com.valsaro.minebex.c2c.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity$3;
import com.valsaro.minebex.c2c.activity.TopicLinkImageSpan;
import com.valsaro.minebex.c2c.activity.TopicLinkSpan;
import com.valsaro.minebex.c2c.activity.C2CTopicCircleActivity$6;
import com.valsaro.minebex.c2c.adapter.C2CTopicCircleAdapter;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.TopicCircle;
import com.valsaro.minebex.c2c.click.UserClickListener;
import com.valsaro.minebex.c2c.event.FlagHolder;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.GetTopicCircleRequest;
import com.valsaro.minebex.c2c.request.LikeMomentRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.spans.ClickableSpanMovementMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getActivity() is cast to C2CTopicCircleActivity in onCreateView and in the load callbacks, so
 * this fragment only works when that activity hosts it.
 */
public class C2CTopicCircleFragment extends C2CBaseFragment {

    /**
     * Sent as the tab type of every GetTopicCircleRequest and compared with "3" to decide whether
     * page one updates the activity header; it must be set before onActivityCreated queues the
     * first request.
     */
    public String circleType;
    /**
     * Sent as the circle id of every page request, first and later alike.
     */
    public int circleSort;
    /**
     * Used for the first page and for every load-more page, so all requests ask for the same page
     * size.
     */
    private static final int PAGE_SIZE = 18;
    private static final String EMPTY_STATE_MSG = "暂无数据";
    private static final String LINK_TEXT = "链接 >";
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private GridSpacingDecoration itemDecoration;
    private EmptyView emptyView;
    private C2CTopicCircleAdapter adapter;
    private BackToTopButton backToTopButton;
    /**
     * Number of the last page added to the adapter. The first load sets it to 1, each successful
     * load-more adds one, and onLoadMore always asks for pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Read by canLoadMore. It becomes false only when a load-more page comes back empty, and a
     * first-page success with moments sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Stays 0 until page one has been shown, and onResume skips its staleness check while it is 0.
     */
    private long lastRefreshTime;
    private GetTopicCircleRequest topicRequest;
    private FollowRequest followRequest;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;
    /**
     * Stores the last first-page response. When it is non-null at a later onActivityCreated on the
     * same instance, the list is rebuilt from it without a request, and loadListener.onComplete
     * reads it to fill the activity header.
     */
    private TopicCircle circle = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with unregister in onDestroyView. onEventMainThread uses adapter and recyclerView,
        // which exist only between these two calls.
        EventBus.getDefault().register(this);

        // Inflate the layout for this fragment
        mFragmentView = inflater.inflate(R.layout.c2c_fragment_topic_choosen, container, false);
        refreshLayout = (PullToRefreshRecyclerView) findViewById(R.id.my_gridview);
        // Turns off the pull gesture, so the only refresh trigger in this class is setRefreshing
        // in onResume.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        recyclerView = refreshLayout.getRefreshableView();
        AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper = new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Ends any request still held in topicRequest before replacing it, including an
                // unfinished first-page request, so the field only ever refers to the newest
                // request.
                if (topicRequest != null) {
                    topicRequest.finish();
                    topicRequest = null;
                }
                topicRequest = new GetTopicCircleRequest();
                // Example: after page one, pageIndex is 1, so this asks for page 2. pageIndex
                // changes only in onSuccess, so after a failure the next attempt asks for the same
                // page again.
                topicRequest.setPage(pageIndex + 1).setPageSize(PAGE_SIZE)
                        .setCircleId(circleSort).setTabType(circleType);
                topicRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(topicRequest);
            }
        };
        adapter = new C2CTopicCircleAdapter(this);
        // The footer and layout start from the activity's current timeLineMode, and later changes
        // arrive as FlagHolder events.
        adapter.showLoadingFooter(((C2CTopicCircleActivity) getActivity()).timeLineMode);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.setVisibility(View.GONE);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(refreshLayout, 7);
        recyclerView.setAdapter(adapter);
        // A single instance is kept so that updateLayoutManager can remove exactly the decoration
        // it added when switching back to the linear layout.
        itemDecoration = new GridSpacingDecoration(6);
        // Must come after itemDecoration is created, because the grid branch adds that decoration.
        updateLayoutManager(((C2CTopicCircleActivity) getActivity()).timeLineMode);
        adapter.attachLoadMoreScrollListener(recyclerView);
        adapter.setLoadMoreHelper(loadMoreHelper);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored-data path: repeats loadListener.onSuccess from circle, but does not run the
        // header work in onComplete.
        if (circle != null) {
            pageIndex = 1;
            lastRefreshTime = TimeUtils.getServerTimeMillis();
            adapter.clear();
            // An empty or null moment list shows the empty view and leaves hasMore unchanged.
            if (circle.mMomentList != null && circle.mMomentList.size() > 0) {
                adapter.addAll(circle.mMomentList);
                hasMore = true;
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty(EMPTY_STATE_MSG, -1, null);
            }
        } else {
            // Network path: ends any earlier request, then queues page 1 with loadListener.
            if (topicRequest != null) {
                topicRequest.finish();
                topicRequest = null;
            }
            topicRequest = new GetTopicCircleRequest();
            topicRequest.setPageSize(PAGE_SIZE).setCircleId(circleSort).setTabType(circleType).setPage(1);
            topicRequest.setRequestListener(loadListener);
            addRequestToQueue(topicRequest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = TimeUtils.getServerTimeMillis();
        // refresh when the list is older than 15 minutes
        if (now - lastRefreshTime > 900000L && lastRefreshTime > 0L && refreshLayout != null)
            refreshLayout.setRefreshing();
    }

    /**
     * Handles first-page responses: onSuccess replaces the adapter contents, and onComplete then
     * ends the refresh indicator and fills the host activity's header.
     */
    private RequestListener loadListener = new RequestListener<TopicCircle>() {
        @Override
        public void onSuccess(TopicCircle data) {
            // Resetting to 1 makes the next load-more ask for page 2, even after earlier pages had
            // been added.
            pageIndex = 1;
            lastRefreshTime = TimeUtils.getServerTimeMillis();
            adapter.clear();
            if (data.mMomentList != null && data.mMomentList.size() > 0) {
                adapter.addAll(data.mMomentList);
                hasMore = true;
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty(EMPTY_STATE_MSG, -1, null);
            }
            // Stored last so that onComplete, which runs after this, reads the new response.
            circle = data;
        }

        @Override
        public void onComplete() {
            refreshLayout.onRefreshComplete();
            // Header work runs only for circleType "3" and only once some first page has been
            // stored in circle.
            if ("3".equals(circleType) && circle != null) {
                // Hot tabs show only when more than four moments came back: five moments give
                // true, four give false. The tab logic further down compares this value with
                // fragmentAdapter.showAllTabs.
                circle.isHotShow = circle.mMomentList != null && circle.mMomentList.size() > 4;
                C2CTopicCircleActivity activity = (C2CTopicCircleActivity) getActivity();
                activity.topicName = circle.mName;
                activity.emptyView.setVisibility(View.GONE);
                activity.favUsers.clear();
                if (circle.mFavUsersInfo != null && !circle.mFavUsersInfo.isEmpty()) {
                    activity.favUsers.addAll(circle.mFavUsersInfo);
                }
                activity.favUserAdapter.notifyDataSetChanged();
                activity.participantCountText.setText(String.format("已有%d人参与", circle.mParticipants));
                C2cUtil.setImageHeightFromUrl(activity.headerImage, circle.mPic);
                ImageLoader.with(activity).load(circle.mPic).into(activity.headerImage);
                activity.titleText.setText(String.format("%s%s%s", "#", circle.mName, "#"));
                if (!TextUtils.isEmpty(circle.mRedirectUrl)) {
                    // description followed by a link icon and the clickable redirect title
                    String text = circle.mDesc + LINK_TEXT + circle.mRedirectTitle;
                    SpannableString spannable = new SpannableString(text);
                    // The first occurrence of LINK_TEXT is covered by the link icon image span.
                    // Each entry from findAllOccurrences carries "start" and "end" keys.
                    List<Map<String, Integer>> linkRanges = C2cUtil.findAllOccurrences(text, LINK_TEXT);
                    int linkStart = linkRanges.get(0).get("start");
                    int end = linkRanges.get(0).get("end");
                    spannable.setSpan(new TopicLinkImageSpan(activity, activity,
                                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.c2c_link_icon), 1,
                                    activity.messageText, circle),
                            linkStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The redirect title can also appear inside the description, so the loop picks
                    // the first occurrence that starts after the link marker. Example: description
                    // "ab" with title "X" gives "ab" + LINK_TEXT + "X". The marker starts at 2,
                    // the title at 6, and 6 > 2 stops the loop. If no occurrence starts after the
                    // marker, the last one checked is used.
                    List<Map<String, Integer>> titleRanges = C2cUtil.findAllOccurrences(text, circle.mRedirectTitle);
                    int titleCount = titleRanges.size();
                    int titleStart = linkStart;
                    for (int index = 0; index < titleCount; index++) {
                        titleStart = titleRanges.get(index).get("start");
                        end = titleRanges.get(index).get("end");
                        if (titleStart > linkStart) {
                            break;
                        }
                    }
                    spannable.setSpan(new TopicLinkSpan(activity, circle), titleStart, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.messageText.setText(spannable);
                    // Installed so that the spans set in messageText receive touch events.
                    activity.messageText.setMovementMethod(ClickableSpanMovementMethod.getInstance());
                } else {
                    activity.messageText.setText(circle.mDesc);
                }
                if (activity.mActionBar != null) {
                    activity.mActionBar.setTitle(circle.mName);
                }
                // Only an exactly empty description takes this branch; a null description takes
                // the posted branch. The header and its title block are hidden, and viewPager gets
                // screen height minus the toolbar, the visible frame's top inset and 40dp.
                if (TextUtils.equals(circle.mDesc, "")) {
                    activity.topTitleLayout.setVisibility(View.GONE);
                    activity.headerImage.setVisibility(View.GONE);
                    Rect rect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    activity.viewPager.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            activity.getResources().getDisplayMetrics().heightPixels - activity.mToolBar.getHeight()
                                    - rect.top - AppUtils3.dpToPx(activity, 40.0F)));
                    activity.hlistLayout.setVisibility(View.GONE);
                    activity.scrollView.setFlag(true);
                } else {
                    // Posted to the header view's queue, so the work runs later on the UI thread
                    // rather than inside this callback.
                    activity.topTitleLayout.post(new C2CTopicCircleActivity$6(activity));
                }
                // Tabs are rebuilt only when the hot state changes. The indicator padding becomes
                // 72dp with the hot tab shown and 50dp without it.
                if (circle.isHotShow != activity.fragmentAdapter.showAllTabs) {
                    activity.fragmentAdapter.showAllTabs = circle.isHotShow;
                    activity.tabStrip.setIndicatorPadding(
                            AppUtils3.dpToPx(AppGlobals.getApplication(), circle.isHotShow ? 72.0F : 50.0F));
                    activity.tabStrip.notifyDataSetChanged();
                    activity.fragmentAdapter.notifyDataSetChanged();
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.topTitleLayout.getLayoutParams();
                // The margin is cleared first, so a host margin from an earlier load does not
                // remain. The 22dp top margin returns only when the host has both a nick and an
                // avatar.
                layoutParams.setMargins(0, 0, 0, 0);
                if (circle.mHostInfo != null && !TextUtils.isEmpty(circle.mHostInfo.mNick)
                        && !TextUtils.isEmpty(circle.mHostInfo.mAvatar)) {
                    activity.hosterText.setVisibility(View.VISIBLE);
                    activity.hosterText.setText(circle.mHostInfo.mNick);
                    activity.hosterText.setTag(R.id.tag_uid, circle.mHostInfo.mUid);
                    activity.hosterText.setOnClickListener(new UserClickListener("0"));
                    activity.hosterImage.setVisibility(View.VISIBLE);
                    ImageLoader.with(activity).load(circle.mHostInfo.mAvatar).into(activity.hosterImage);
                    activity.hosterImage.setTag(R.id.tag_uid, circle.mHostInfo.mUid);
                    activity.hosterImage.setOnClickListener(new UserClickListener("0"));
                    layoutParams.setMargins(0, AppUtils3.dpToPx(AppGlobals.getApplication(), 22.0F), 0, 0);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // When the fragment is detached, getActivity() returns null and no UI is touched.
            // Otherwise the fragment's empty view is shown and the activity's empty view is
            // switched to its failed state.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.resetAsEmpty(EMPTY_STATE_MSG, -1, null);
                C2CTopicCircleActivity activity = (C2CTopicCircleActivity) getActivity();
                if (activity.emptyView != null) {
                    activity.emptyView.resetAsFailed(new C2CTopicCircleActivity$3(activity));
                }
            }
        }
    };

    /**
     * Handles pages after the first. A successful empty page still increments pageIndex but sets
     * hasMore false, which stops further loads. The adapter is told the load ended either way.
     */
    private RequestListener loadMoreListener = new RequestListener<TopicCircle>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(TopicCircle data) {
            pageIndex++;
            if (data.mMomentList != null && !data.mMomentList.isEmpty()) {
                adapter.addAll(data.mMomentList);
                hasMore = true;
            } else {
                hasMore = false;
            }
            adapter.onLoadFinished();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            adapter.onLoadFailed2();
        }
    };

    /**
     * EventBus calls this on the main thread. A true flag selects the linear timeline, false
     * selects the grid.
     */
    public void onEventMainThread(FlagHolder event) {
        adapter.showLoadingFooter(event.flag);
        updateLayoutManager(event.flag);
    }

    /**
     * The linear layout drops the spacing decoration and padding. The grid uses two columns, with
     * HeaderFooterSpanSizeLookup handling span sizes, and adds the decoration plus a 6dp top
     * padding.
     */
    private void updateLayoutManager(boolean timeLineMode) {
        if (timeLineMode) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(recyclerView));
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setPadding(0, DeviceInfo2.dipToPx(getActivity(), 6.0F), 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * One user can author several moments in the list, so every item whose author uid matches
     * mFollowingUid gets the new follow value. The whole list is then redrawn.
     */
    private RequestListener<SucessConfirm> followListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm data) {
            if (data.mSuccess) {
                for (int index = 0; index < adapter.mData.size(); index++) {
                    if (adapter.mData.get(index).mUserInfo != null
                            && TextUtils.equals(adapter.mData.get(index).mUserInfo.mUid, data.mFollowingUid)) {
                        adapter.mData.get(index).mUserInfo.mIsFollow = data.mData;
                    }
                    if (adapter.mData.get(index) != null
                            && adapter.mData.get(index).mUserInfo != null
                            && TextUtils.equals(adapter.mData.get(index).mUserInfo.mUid, data.mFollowingUid)) {
                        adapter.mData.get(index).mUserInfo.mIsFollow = data.mData;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * An unfinished earlier follow request is ended first. The analytics event records the page
     * class name, type "moment", the follow value and the target uid before the request is queued,
     * with follow sent as the request type.
     */
    public final void requestFollow(String targetUid, int follow) {
        if (followRequest != null && !followRequest.isFinished) {
            followRequest.finish();
            followRequest = null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        map.put("type", "moment");
        map.put("follow", follow);
        map.put("id", targetUid);
        AnalyseManager.getAnalyser().trackEvent("c2c_follow", map);
        followRequest = new FollowRequest()
                .setFollowingUid(targetUid)
                .setType(follow);
        followRequest.setRequestListener(followListener);
        addRequestToQueue(followRequest);
    }

    /**
     * The values are stored in fields because onShareDialogClick receives only the chosen mode
     * once the user picks a platform.
     */
    public final void share(String pageEvent, String title, String shareContent, String shareUrl, String shareImage) {
        this.shareTitle = title;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
        this.showShareDialog(getActivity(), pageEvent);
    }

    @Override
    public void onShareDialogClick(int weixShareMode) {
        // shareImage is passed for both image arguments.
        super.shareToPlatform(weixShareMode,
                shareTitle,
                shareContent,
                shareUrl,
                shareImage,
                shareImage, 0);
        super.onShareDialogClick(weixShareMode);
    }

    public LikeMomentRequest likeRequest = null;
    /**
     * Acts on adapter.clickedPosition and the adapter's likeCountView and likeIconView, which refer
     * to the item last tapped. mData of 0 means unliked, any other value liked.
     */
    public RequestListener<SucessConfirm> likeListener = new RequestListener<SucessConfirm>() {
        @Override
        public void onSuccess(SucessConfirm data) {
            if (data.mSuccess) {
                boolean success = data.mSuccess;
                int liked = data.mData;
                if (success) {
                    // mData 0 means an unlike: the count goes down, and the label shows the like
                    // string instead of "0" once it reaches zero. For example, a count of 1
                    // becomes 0 and the label switches to that string.
                    if (liked == 0) {
                        adapter.mData.get(adapter.clickedPosition).mIsLiked = liked;
                        adapter.mData.get(adapter.clickedPosition).mLikeUsersCount--;
                        if (adapter.mData.get(adapter.clickedPosition).mLikeUsersCount == 0) {
                            adapter.clickedLikeCount.setText(adapter.mContext.getString(R.string.c2c_like));
                        } else {
                            adapter.clickedLikeCount.setText(String.format("%d",
                                    adapter.mData.get(adapter.clickedPosition).mLikeUsersCount));
                        }
                        // businessMode picks the icon set used for the item, here the grey or
                        // un-highlighted like icon.
                        if (adapter.businessMode) {
                            adapter.clickedLikeIcon.setImageResource(R.drawable.c2c_ic_details_like);
                        } else {
                            adapter.clickedLikeIcon.setImageResource(R.drawable.c2c_ic_shop_like_grey);
                        }
                    } else {
                        // A like raises the count, shows the number and switches to the red icon
                        // of the current mode.
                        adapter.mData.get(adapter.clickedPosition).mLikeUsersCount++;
                        adapter.mData.get(adapter.clickedPosition).mIsLiked = liked;
                        adapter.clickedLikeCount.setText(String.format("%d",
                                adapter.mData.get(adapter.clickedPosition).mLikeUsersCount));
                        if (adapter.businessMode) {
                            adapter.clickedLikeIcon.setImageResource(R.drawable.c2c_ic_details_like_red);
                        } else {
                            adapter.clickedLikeIcon.setImageResource(R.drawable.c2c_ic_shop_like_red);
                        }
                    }
                }
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // adapter is created only in onCreateView, hence the null check. On every stop the
        // adapter's likeHelper is asked to flush its votes.
        if (null != adapter) {
            adapter.likeHelper.flushVotes();
        }
    }
}

/*
 * A tab fragment that lists timeline moments from followed users in an auto-loading list, with one
 * shared video player laid over the list and a dialog of recommended users. Network results come
 * back through methods marked @OnSuccess or @OnComplete, each matched by request name or callback
 * key. These methods change the adapters' item objects in place and then notify the adapter. The
 * follow and like handlers work this way, and so do the timeline and recommendation handlers.
 * onCreateView builds the dialog and registers with EventBus, and onDestroyView unregisters and
 * tears both down. Scrolling, visibility changes and lifecycle callbacks stop the overlay video
 * when its row leaves the screen or the tab is hidden.
 */
package com.valsaro.minebex.c2c.home;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.hbvideoplayer.utils.PlayerScreenUtils;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.AutoLoadMoreListAnalyzer;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.adapter.FollowUserAdapter;
import com.valsaro.minebex.c2c.bean.PopRecomFriendsList;
import com.valsaro.minebex.c2c.bean.SucessConfirm;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.c2c.click.ItemCallback;
import com.valsaro.minebex.c2c.event.CodeHolder;
import com.valsaro.minebex.c2c.event.StringHolder;
import com.valsaro.minebex.c2c.fragment.C2CBaseFrameFragment;
import com.valsaro.minebex.c2c.home.adapter.HomeMomentAdapter;
import com.valsaro.minebex.c2c.home.bean.ConcernTimeLineResult;
import com.valsaro.minebex.c2c.home.bean.NewTimeLineMoment;
import com.valsaro.minebex.c2c.home.bean.RecommendUser;
import com.valsaro.minebex.c2c.home.bean.StreamItem;
import com.valsaro.minebex.c2c.home.request.GetTimeLineConcernedRequest;
import com.valsaro.minebex.c2c.request.FollowRequest;
import com.valsaro.minebex.c2c.request.PopRecommendRequest;
import com.valsaro.minebex.c2c.video.VideoCallback;
import com.valsaro.minebex.c2c.video.VideoPlayerView;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnComplete;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.ListViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 关注tab
 */
@PageAnalyse
public class C2COldConcernedFragment extends C2CBaseFrameFragment implements ItemCallback, VideoCallback {
    /**
     * Paging cursor that starts at "0". Every timeline success handler sets it to the mFeedId of
     * the last moment in a non-empty result.
     */
    private String lastFeedId = "0";
    /**
     * Created in createAdapter. The follow, like and delete handlers walk its mData and then call
     * notifyDataSetChanged.
     */
    private HomeMomentAdapter feedAdapter;

    /**
     * A single player placed above the list in createView. Its mode holds the list position of the
     * row that is playing, or a negative value when nothing plays.
     */
    protected VideoPlayerView videoHolder;


    /**
     * Feed id of the first moment, with null ids stored as "no_feedid". The manual refresh handler
     * compares against it to detect newer items.
     */
    private String firstFeedId;

    /**
     * 推荐达人列表
     */
    private FollowUserAdapter recommendAdapter;

    /**
     * Recommendation dialog built in onCreateView. popRequest shows it, the close button hides it,
     * and onDestroyView dismisses it.
     */
    Dialog dialog;
    /**
     * Backing list for the recommendation dialog. popRequest clears and refills it, and the
     * one-click follow button reads its follow flags.
     */
    List<UserInfoItem> datas = new ArrayList<>();
    private Button change_bt;

    /**
     * Receives onBuffering each time resetVideo runs.
     */
    private VideoCallback.PlayStateListener videoCallbackListener;

    private boolean isPopShown = false;

    private boolean pendingRefresh = false;
    @Override
    public final void setListener(VideoCallback.PlayStateListener playStateListener) {
        videoCallbackListener = playStateListener;
    }

    public final void followUser(String user_ids, int source, boolean isOther) {
        // isOther picks the multi-user form, which takes the comma-joined id list from one-click
        // follow. Otherwise the form for a single uid is used. source goes to the request as its
        // type.
        if (isOther) {
            addRequestToQueue(new FollowRequest().setFollowingUids(user_ids).setType(source));
        } else {
            addRequestToQueue(new FollowRequest().setFollowingUid(user_ids).setType(source));
        }
    }

    @OnSuccess("FollowRequest")
    public void followRequest(SucessConfirm confirm) {
        // On success, every feed item whose user has the returned uid gets the new follow state.
        // There is no break, so several moments by the same user all update.
        if (confirm.mSuccess) {
            String followingUid = confirm.mFollowingUid;
            for (int i = 0; i < feedAdapter.mData.size(); i++) {
                Object item = feedAdapter.mData.get(i).getItem();
                if (item instanceof NewTimeLineMoment) {
                    NewTimeLineMoment moment = (NewTimeLineMoment) item;
                    if (TextUtils.equals(moment.mUserInfo.mUid, followingUid)) {
                        moment.mUserInfo.mIsFollow = confirm.mData;
                    }
                } else if (item instanceof RecommendUser) {
                    RecommendUser user = (RecommendUser) item;
                    if (TextUtils.equals(user.mUserInfo.mUid, followingUid)) {
                        user.mUserInfo.mIsFollow = confirm.mData;
                    }
                }
            }
            feedAdapter.notifyDataSetChanged();
            if (recommendAdapter != null) {
                if (confirm != null && confirm.mSuccess) {
                    String recommendUid = confirm.mFollowingUid;
                    // A non-empty mFollowingUids means a batch follow, so every dialog entry is
                    // set to 1 without checking uids.
                    if (!TextUtils.isEmpty(confirm.mFollowingUids)) {
                        // 一键关注：弹框中的全部用户都标记为已关注
                        for (int i = 0; recommendAdapter.mData != null && i < recommendAdapter.mData.size(); i++) {
                            recommendAdapter.mData.get(i).mIsFollow = 1;
                        }
                    } else {
                        // Single follow: only entries whose mUid equals the returned uid take the
                        // returned state.
                        for (int i = 0; recommendAdapter.mData != null && i < recommendAdapter.mData.size(); i++) {
                            if (recommendAdapter.mData.get(i) != null
                                    && TextUtils.equals(recommendAdapter.mData.get(i).mUid, recommendUid)) {
                                recommendAdapter.mData.get(i).mIsFollow = confirm.mData;
                            }
                        }
                    }
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // On failure nothing changes and the server message is shown as a toast.
            ToastUtils.showShortToast(confirm.mMessage);
        }
    }

    @OnSuccess("LikeMomentRequest")
    public void likeMomentRequest(SucessConfirm confirm) {
        // confirm.mData is the new like state. For a matching moment, 0 decrements the like count
        // and anything else increments it. For example, a count of 5 becomes 6 on a like and 4 on
        // an unlike.
        if (confirm.mSuccess) {
            String momentId = confirm.mMomentId;
            for (int i = 0; i < feedAdapter.mData.size(); i++) {
                Object item = feedAdapter.mData.get(i).getItem();
                if (item instanceof NewTimeLineMoment) {
                    NewTimeLineMoment moment = (NewTimeLineMoment) item;
                    if (TextUtils.equals(moment.mMomentId, momentId)) {
                        moment.mIsLiked = confirm.mData;
                        if (confirm.mData == 0) {
                            moment.mLikeUsersCount--;
                        } else {
                            moment.mLikeUsersCount++;
                        }
                    }
                }
            }
            feedAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showShortToast(confirm.mMessage);
        }
    }

    /**
     * Null ids map to a fixed placeholder, so two moments that both lack an id compare as equal.
     */
    private static String getFeedId(StreamItem streamItem) {
        return streamItem.mFeedId != null ? streamItem.mFeedId : "no_feedid";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, run once the activity exists, with pull set to false.
        loadData(false); // load feed data
    }

    private void loadData(boolean pull) {
        // Stores the pull flag before refresh starts the request.
        pendingRefresh = pull;
        refresh();
    }

    @OnSuccess("GetTimeLineConcernedRequest")
    public void getTimeLineRequest(ConcernTimeLineResult result) {
        // Handler for the default request name. It records the last moment as the paging cursor
        // and the first as the top-of-feed marker.
        if (result != null && !result.mTimeLineMoments.isEmpty()) {
            lastFeedId = result.mTimeLineMoments.get(result.mTimeLineMoments.size() - 1).mFeedId;
            firstFeedId = getFeedId(result.mTimeLineMoments.get(0));
        }
    }

    @OnSuccess("manual")
    public void getManualTimeLineRequest(ConcernTimeLineResult result) {
        // For a "manual" refresh, a new first id that differs from the stored one posts
        // CodeHolder(-1) and moves the marker. For example, stored "a" and new "b" posts and
        // stores "b". Comparison only happens once an earlier load has set firstFeedId.
        if (result != null && !result.mTimeLineMoments.isEmpty()) {
            lastFeedId = result.mTimeLineMoments.get(result.mTimeLineMoments.size() - 1).mFeedId;
            String newFirstFeedId = getFeedId(result.mTimeLineMoments.get(0));
            if (firstFeedId != null && !TextUtils.equals(firstFeedId, newFirstFeedId)) {
                // 下拉刷新之后首条不一致，说明上层有新数据
                EventBus.getDefault().post(new CodeHolder(-1));
                firstFeedId = newFirstFeedId;
            }
        }

        // isPop asks for recommendations whether or not the result has moments.
        if (result != null && result.isPop) {
            requestPopRecommend();
        }
    }

    @OnSuccess("loadmore")
    public void getMoreTimeLineRequest(ConcernTimeLineResult result) {
        // Load-more pages move only the cursor. The top-of-feed marker stays as it is.
        if (result != null && !result.mTimeLineMoments.isEmpty()) {
            lastFeedId = result.mTimeLineMoments.get(result.mTimeLineMoments.size() - 1).mFeedId;
        }
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new ListViewStrategy<StreamItem, ConcernTimeLineResult>() {

            @Override
            public BaseDataAdapter<StreamItem> createAdapter() {
                // The adapter starts with null data and gets this fragment as both its item
                // callback and its video callback.
                feedAdapter = new HomeMomentAdapter(getActivity(), null,
                        C2COldConcernedFragment.this, C2COldConcernedFragment.this);
                feedAdapter.tag = "全部";
                return feedAdapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                // A FrameLayout stacks the list and the player. The player is added second, so it
                // draws over the rows.
                FrameLayout container_all = new FrameLayout(getActivity());
                container_all.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                View list_view = super.createView(inflater, container);
                container_all.addView(list_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                videoHolder = new VideoPlayerView(getActivity());
                videoHolder.setVideoRadio(1.0f);
                container_all.addView(videoHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return container_all;
            }

            @Override
            public DataRequest createRequest(int page) {
                // Each page asks for 40 items. The "loadmore" key routes the result to
                // getMoreTimeLineRequest.
                GetTimeLineConcernedRequest advicesRequest = new GetTimeLineConcernedRequest();
                advicesRequest.setPage(page).setPageSize(40);
                advicesRequest.setCallBackAnnotation("loadmore");
                return advicesRequest;
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Matches the register call at the end of onCreateView, so events stop before the view is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // Stops playback and frees the player so it does not outlive the view.
        if (videoHolder != null) {
            videoHolder.videoView.stopPlayback();
            videoHolder.videoView.release(true);
        }
    }

    public void onEventMainThread(StringHolder holder) {
        // Removes the first moment whose id equals holder.value. iter.remove avoids
        // ConcurrentModificationException, and break stops after one match.
        for (Iterator<StreamItem> iter = feedAdapter.getData().iterator(); iter.hasNext(); ) {
            StreamItem item = iter.next();
            if (item != null && item.getItem() instanceof NewTimeLineMoment) {
                if (TextUtils.equals(((NewTimeLineMoment) item.getItem()).mMomentId, holder.value)) {
                    iter.remove();
                    break;
                }
            }
        }
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (feedAdapter != null) {
            // Sends pending like votes held by the adapter's praise helper when the fragment
            // stops.
            feedAdapter.praiseHelper.flushVotes();
        }
    }

    @Override
    public final void onSelect(String user_id, int source) {
        // Follow taps from item callbacks go through the single-user form.
        followUser(user_id, source, false);
    }

    @Override
    public final Map<String, Object> emptyResources() {
        // Settings for the empty-state view. The image and button text are resource ids, while the
        // main text is already a resolved string.
        Map<String, Object> map =  new HashMap<>();
        map.put("imageResource", R.drawable.c2c_ic_none);
        map.put("text", getString(R.string.c2c_no_follow_notice_tag));
        map.put("buttonText", R.string.c2c_add_to_follow);
        map.put("onClickListener", new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        AutoLoadMoreListView autoLoadMoreListView = (AutoLoadMoreListView) getRefreshView();
        autoLoadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests pause during a fling and resume when scrolling stops. A touch
                // scroll leaves them as they are.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.resumeRequests((Object) getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.pauseRequests((Object) getActivity());
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (videoHolder == null) {
                    return;
                }

                int offset = 0;
                // While the adapter animates a cover, the offset is the cover's last window y
                // minus its current y, and the stored y moves forward. For example, 300 then 260
                // gives 40. Integer.MIN_VALUE means there is no baseline yet, so the offset stays
                // 0.
                if (feedAdapter.animating && feedAdapter.animatingHolder != null) {
                    int[] point = new int[2];
                    feedAdapter.animatingHolder.coverImage.getLocationInWindow(point);
                    if (feedAdapter.videoTopY != Integer.MIN_VALUE) {
                        offset = -point[1] + feedAdapter.videoTopY;
                        feedAdapter.videoTopY = point[1];
                    }
                }
                // 视频层跟随列表滚动
                if (videoHolder.controllerView.getVisibility() == View.VISIBLE && offset != 0) {
                    videoHolder.scrollView.scrollBy(0, offset);
                }

                // The playing row must lie in [firstVisibleItem, firstVisibleItem +
                // visibleItemCount). For example, with first 3 and count 4, rows 3 to 6 are
                // visible, so mode 7 is reset.
                if (videoHolder.mode >= 0) {
                    if (videoHolder.mode < firstVisibleItem || videoHolder.mode >= firstVisibleItem + visibleItemCount) {
                        resetVideo(videoHolder.mode);
                    }
                }
            }
        });

        // 返回顶部button
        BackToTopButton backTopButton = (BackToTopButton) root.findViewById(R.id.back_top);
        backTopButton.attachToList(autoLoadMoreListView, 5);

        //达人推荐弹框
        dialog = new Dialog(getActivity(), R.style.dialog_dim);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.c2c_dialog_recommend_daren, null);
        ImageView cancel_iv = (ImageView) view.findViewById(R.id.iv_cancel);
        ListView listView = (ListView) view.findViewById(R.id.lv_c2c_recommend_daren);
        change_bt = (Button) view.findViewById(R.id.bt_change_patch);
        Button follow_click = (Button) view.findViewById(R.id.bt_follow_click);
        // Binds the dialog list to datas, with this fragment as the adapter's callback.
        recommendAdapter = new FollowUserAdapter(getActivity(), datas, this);
        listView.setAdapter(recommendAdapter);
        //拍卡屏幕弹框
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog so popRequest can show it again. dismiss only happens in
                // onDestroyView.
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                }
            }
        });
        //换一拨
        change_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPopRecommend();
                // Disabled until the request completes, which blocks repeated refetches.
                v.setEnabled(false);
            }
        });
        //一键关注
        follow_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects uids whose mIsFollow is neither 1 nor 2, each followed by a comma. With
                // u1(0), u2(1) and u3(0) this gives "u1,u3,", which is trimmed to "u1,u3". An
                // empty result shows a toast and sends nothing.
                StringBuilder ids = new StringBuilder();
                for (int i =0;i<datas.size();i++) {
                    UserInfoItem userInfoItem = datas.get(i);
                    if (userInfoItem.mIsFollow != 1 && userInfoItem.mIsFollow != 2) {
                        ids.append(userInfoItem.mUid).append(",");
                    }
                }
                if (ids.toString().length() == 0) {
                    ToastUtils.showShortToastRes(R.string.c2c_has_follow_success_label);
                    return;
                }

                String user_ids = ids.toString().substring(0,ids.toString().length() - 1);
                followUser(user_ids, 0, true);
            }
        });

        //弹窗宽度为屏幕宽度减去两侧边距
        int width = AppUtils3.getScreenWidth(getActivity()) - AppUtils3.dpToPx(getActivity(), 27.0F) * 2;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view,rl);
        // Back and outside taps do not close it, so only the close button hides it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Registered last, after the dialog and adapters exist that the event handlers use.
        EventBus.getDefault().register(this);
        return root;
    }

    //请求达人推荐发布服务
    final void requestPopRecommend() {
        PopRecommendRequest request = new PopRecommendRequest();
        addRequestToQueue(request);
    }

    @OnSuccess("PopRecommendRequest")
    public void popRequest(PopRecomFriendsList list) {
        // A successful result replaces datas and refreshes the list. A non-empty list shows the
        // dialog. An empty list hides a dialog that is showing and shows a toast, and does nothing
        // if it is already hidden.
        if (list != null && list.success) {
            datas.clear();
            datas.addAll(list.mUserInfoList);
            recommendAdapter.notifyDataSetChanged();
            if (list.mUserInfoList.size() > 0) {
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.hide();
                    ToastUtils.showShortToastRes(R.string.c2c_no_pop_data_label);
                }
            }
        }
    }

    @OnComplete("PopRecommendRequest")
    public void popRequest(){
        // Enables the change button again after the disable in its click handler.
        change_bt.setEnabled(true);
    }

    public void onEventMainThread(LoginEvent event) {
        // Account changes reload the feed from scratch with pull set to false.
        loadData(false);
    }

    public void onEventMainThread(LogoutEvent event) {
        loadData(false);
    }

    public final void resetVideo(int mode) {
        // Stops the player only when mode names the row that is playing. -1 and other rows leave
        // it alone. The listener is notified in every case.
        if (videoHolder != null && mode != -1 && mode == videoHolder.mode) {
            videoHolder.mode = -1;
            videoHolder.controllerView.setVisibility(View.INVISIBLE);
            videoHolder.videoView.pause();
        }

        if (null != videoCallbackListener) {
            videoCallbackListener.onBuffering();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab stops the row that is playing.
        if (!isVisibleToUser) {
            if (videoHolder != null) {
                resetVideo(videoHolder.mode);
            }
        }
    }

    @Override
    public final void onProgress(int mode, Object object, float translateY) {
        // The object must be a NewTimeLineMoment. The player moves to translateY and restarts from
        // scroll 0. The old playback is stopped and released and the render rebuilt before the new
        // path starts.
        NewTimeLineMoment moment = (NewTimeLineMoment) object;
        if (videoHolder != null) {
            String url = moment.mVideoUrl;
            videoHolder.mode = mode;
            videoHolder.controllerView.setVisibility(View.VISIBLE);
            videoHolder.scrollView.scrollTo(0, 0);
            videoHolder.controllerView.setY(translateY);
            videoHolder.controllerView.setType(1);
            videoHolder.controllerView.setFitsSystemWindows(true);
            videoHolder.videoView.stopPlayback();
            videoHolder.videoView.release(true);
            videoHolder.videoView.initRender();
            videoHolder.path = url;
            videoHolder.videoView.setVideoPath(url);
            videoHolder.videoView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 视频层可见时按当前屏幕方向重新布局
        if (videoHolder != null && videoHolder.getActivity().getWindow().getDecorView() != null
                && videoHolder.controllerView.getVisibility() == View.VISIBLE) {
            videoHolder.controllerView.setFitsSystemWindows(PlayerScreenUtils.getScreenOrientation(videoHolder.getActivity())
                    == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoHolder.getActivity().getWindow().getDecorView().requestLayout();
        }
    }

    @Override
    public void onPause() {
        if (videoHolder != null) {
            // Pauses the player before the superclass handles the pause.
            videoHolder.videoView.pause();
        }
        super.onPause();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Adds one exposure analyzer on the feed list, tagged with the event name and the 关注 tab.
        List<PageListener> list = new ArrayList<>();
        ListViewPageListener feedExpo = new AutoLoadMoreListAnalyzer((AutoLoadMoreListView) getRefreshView());
        Map<String, Object> map = new HashMap<>();
        map.put("e_name","红人街_各tab_feed流曝光");
        map.put("tab","关注");
        feedExpo.setExtraParams(map);
        list.add(feedExpo);
        return list;
    }
}

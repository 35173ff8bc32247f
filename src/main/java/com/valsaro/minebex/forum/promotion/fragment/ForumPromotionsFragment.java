/*
 * Shows an activity's entries as a two-column grid of image cards, loaded page by page, and lets
 * the user like or unlike each entry or open it. The fragment supplies a paged list request, a
 * reply handler and an adapter through its view strategy. Each loaded page fills the adapter and
 * can also set the mode, title, code and permission that later taps read. Likes go out as one of
 * two request kinds, chosen by post mode or comment mode, and each reply finds the card again by
 * id to update its count and liked state. EventBus events received between onCreate and onDestroy
 * trigger reloads or scroll changes.
 */
package com.valsaro.minebex.forum.promotion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.forum.ForumFrameFragment;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.widget.GridSpacingItemDecoration;
import com.valsaro.minebex.e.ActivityGuard;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.request.ForumPostLikeAddOrCancelRequest;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionItem;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionListData;
import com.valsaro.minebex.forum.promotion.request.ForumPromotionListRequest;
import com.valsaro.minebex.forum.promotion.request.ForumPromotionPostLikeRequest;
import com.valsaro.minebex.forum.sendpost.event.CommentDeletedEvent;
import com.valsaro.minebex.forum.sendpost.event.EmptyEvent;
import com.valsaro.minebex.forum.sendpost.event.PostTopEvent;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumPromotionsFragment extends ForumFrameFragment {

    /**
     * List kind and activity id, read from the arguments in onCreate and sent with every page
     * request.
     */
    int type;
    String activityId;
    /**
     * Starts at -1 from the constructor and is overwritten by each loaded page, then passed to the
     * gallery on a tap.
     */
    int userPermission;
    /**
     * Title and code of the activity, taken from the activity block of a loaded page and forwarded
     * to the gallery screen.
     */
    String activityTitle;
    PromotionAdapter adapter;
    protected RecyclerView recyclerView;
    boolean isPostMode; // 是否帖子模式, 否则为评论模式
    /**
     * At most one post like or unlike request is kept here, so a second tap while it is pending
     * sends nothing.
     */
    private ForumPostLikeAddOrCancelRequest postLikeAddOrCancelRequest;
    /**
     * Same guard for comment-mode likes, checked through its isFinished flag rather than the
     * pending helper.
     */
    private ForumPromotionPostLikeRequest postLikeRequest;
    String activityCode;
    /**
     * Set only when the host context implements the interface; it stays null otherwise.
     */
    private OnPromotionActionListener listener;

    public ForumPromotionsFragment() {
        userPermission = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from newInstance; with none set, getArguments() returns null and
        // these reads throw.
        type = getArguments().getInt("type");
        activityId = getArguments().getString("activity_id");
        // Registration here pairs with the unregister in onDestroy, so the event handlers below
        // run only during that span.
        EventBus.getDefault().register(this);
    }

    public static ForumPromotionsFragment newInstance(String activityId, int type) {
        ForumPromotionsFragment fragment = new ForumPromotionsFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("activity_id", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading once the activity exists; the event handlers reuse the same refresh() to
        // reload.
        refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement the interface the field keeps its previous value, and
        // the empty-state button checks it for null.
        if (context instanceof OnPromotionActionListener) {
            listener = (OnPromotionActionListener) getActivity();
        }
    }

    @Override
    public ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ForumPromotionItem, ForumPromotionListData>() {

            @Override
            public PageRecyclerViewAdapter<ForumPromotionItem> createRecyclerAdapter() {
                // The fragment's adapter, which the like replies and a tap read (the strategy has a field of that name).
                ForumPromotionsFragment.this.adapter = new PromotionAdapter(ForumPromotionsFragment.this, new ArrayList<ForumPromotionItem>());
                return ForumPromotionsFragment.this.adapter;
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager() {
                // Keeps the list view in the fragment's own field, because the event handlers
                // scroll it and toggle its nested scrolling.
                ForumPromotionsFragment.this.recyclerView = recyclerView;
                // Nested scrolling starts off and is switched later only by an ActivityGuard event
                // for this same activity.
                recyclerView.setNestedScrollingEnabled(false);
                GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(16, 16, true);
                recyclerView.addItemDecoration(gridSpacingItemDecoration);
                // Two columns with 16 spacing on each side, edges included; pull-to-refresh is
                // turned off for this list.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
                return layoutManager;
            }

            @Override
            public RequestListener createRequestListener() {
                return new ForumResponseListener<ForumPromotionListData>() {

                    @Override
                    public void onDataLoaded(ForumPromotionListData data) {
                        List<ForumPromotionItem> modelList = data.getList();
                        // Page 1 means a fresh load, so old cards are dropped before the new ones
                        // are added.
                        if (page == 1) {
                            adapter.clear();
                        }
                        // A non-empty page advances the counter and appends; an empty page stops
                        // further paging. Example: page 1 with 20 items clears, adds 20 and moves
                        // to page 2; a later empty page leaves page unchanged and sets hasMore to
                        // false.
                        if (modelList != null && !modelList.isEmpty()) {
                            ++page;
                            adapter.addAll(modelList);
                        } else {
                            hasMore = false;
                        }
                        // Display type 3 switches the cards to post mode, which changes the title
                        // text, the like request kind, the id used to find items and what a tap
                        // opens.
                        if (data.mActivity != null) {
                            activityTitle = data.mActivity.title;
                            isPostMode = (data.mActivity.displayType == 3);
                            activityCode = data.mActivity.postId;
                        }
                        // Read on every page, even when the activity block is missing.
                        userPermission = data.mUserPermission;
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onLoadFailed(Exception e) {

                    }
                };
            }

            @Override
            public DataRequest createRequest(int currentPage) {
                ForumPromotionListRequest request = new ForumPromotionListRequest(activityId, type);
                request.setPage(currentPage);
                if (currentPage == 1) {
                    // The tag matches the @OnSuccess value on onReqSuccess, tying that handler to
                    // first-page results.
                    request.setCallBackAnnotation("first_request");
                }
                return request;
            }
        };
    }

    /**
     * 当请求返回的数据在该活动下的列表里面为空时，则滑动关闭
     *
     * @param data 第一次请求成功返回的数据
     */
    @OnSuccess("first_request")
    public void onReqSuccess(ForumPromotionListData data) {
        if (data != null) {
            // Tells the host to allow scrolling exactly when the first page has entries; a null
            // list counts as empty.
            listener.onScrollEnabledChange(ForumViewHelper.isListNotEmpty(data.getList()));
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> map = new HashMap<>();
        // The empty view reads these keys: no image resource, a fixed message, a button label, and
        // a click that forwards to the host listener.
        map.put("imageResource", -1);
        map.put("text", "还没人参与活动");
        map.put("buttonText", R.string.show_photo);
        map.put("onClickListener", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEmptyButtonClick();
                }
            }
        });
        return map;
    }

    public void onEventMainThread(EmptyEvent event) {
        // A new or pinned entry changes the order, so the list reloads and jumps back to the top.
        refresh();
        recyclerView.scrollToPosition(0);
    }

    public void onEventMainThread(PostTopEvent event) {
        refresh();
        recyclerView.scrollToPosition(0);
    }

    public void onEventMainThread(CommentDeletedEvent event) {
        // A deleted comment only needs a reload; the scroll position is left alone.
        refresh();
    }

    public void onEventMainThread(ActivityGuard event) {
        // The guard event can come from any activity, so only the one hosting this fragment
        // applies the scroll flag.
        if (event.isSameActivity(getActivity())) {
            recyclerView.setNestedScrollingEnabled(event.enabled);
        }
    }

    final class PromotionAdapter extends PageRecyclerViewAdapter<ForumPromotionItem> {

        private PromotionAdapter(Fragment fragment, List<ForumPromotionItem> list) {
            super(fragment, list);
        }

        @Override
        public int getDataItemViewType(int position) {
            // Every card uses the same layout, so one view type suffices.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_promotion_detail_grid_item, parent, false);
            return new PromotionViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
            final ForumPromotionItem item = getItem(position);
            // A missing item leaves the holder as it was recycled, without new data or click
            // handlers.
            if (item == null) {
                return;
            }
            ImageRequest request = ImageLoader.with(mFragment).load(item.mImg).centerCrop();
            request.placeholderType = 3;
            request.into(promotionViewHolder.picView);
            // The count badge appears only for two or more images: 3 images show "3", while one
            // image or none hides it.
            if (!CollectionUtils.isEmpty(item.mImgs) && item.mImgs.size() > 1) {
                promotionViewHolder.imgCountView.setVisibility(View.VISIBLE);
                promotionViewHolder.imgCountView.setText(String.valueOf(item.mImgs.size()));
            } else {
                promotionViewHolder.imgCountView.setVisibility(View.GONE);
            }

            // Comment mode titles the card with the comment text; post mode uses the post subject.
            if (!isPostMode) {
                promotionViewHolder.titleView.setText(item.mContent);
            } else {
                promotionViewHolder.titleView.setText(item.mSubject);
            }

            if (item.mUser != null) {
                request = ImageLoader.with(mFragment).load(item.mUser.mAvatar).circleCrop();
                request.placeholderType = 2;
                request.into(promotionViewHolder.avatarView);
                // The nickname is shortened to a limit of 8 by the helper before display.
                ForumViewHelper.setEllipsizedText(promotionViewHolder.userNameView, item.mUser.mNickName, 8);
                promotionViewHolder.leftUserContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForumNavigator.openWegoMine(getFragment().getActivity(), String.valueOf(item.mUser.mUid));
                        analyse(position, "活动详情页-活动区-头像");
                    }
                });
            } else {
                // Holders are recycled, so clearing the handler keeps a card without a user from
                // opening the previous card's profile.
                promotionViewHolder.leftUserContainer.setOnClickListener(null);
            }

            if (item.isLike()) {
                promotionViewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_sel_zan, 0, 0, 0);
                promotionViewHolder.praiseView.setTextColor(ContextCompat.getColor(mContext, R.color.color_60_ff4965));
            } else {
                promotionViewHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_nor_zan, 0, 0, 0);
                promotionViewHolder.praiseView.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_99));
            }

            // A positive count shows the server string when it is non-empty, else the number; zero
            // or less shows the fixed label. Example: count 12 with an empty string shows "12".
            if (item.mLikeCountInt > 0) {
                if (!ForumViewHelper.setTextIfNotEmpty(item.mLikeCountStr, promotionViewHolder.praiseView)) {
                    promotionViewHolder.praiseView.setText(String.valueOf(item.mLikeCountInt));
                }
            } else {
                promotionViewHolder.praiseView.setText("赞");
            }

            promotionViewHolder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a login nothing is sent and no analytics is recorded.
                    if (!ForumNavigator.checkLogin(getFragment().getContext())) {
                        return;
                    }
                    final ForumPromotionsFragment fragment = getFragment();
                    // Post mode identifies cards by post id and comment mode by comment id;
                    // findItem uses the same choice.
                    final String targetId = fragment.isPostMode ? item.mPostId : item.mCommentId;
                    if (item.isLike()) {
                        if (fragment.isPostMode) {
                            if (!ForumViewHelper.isRequestPending(fragment.postLikeAddOrCancelRequest)) {
                                // Post ids must parse as int, since Integer.parseInt throws on
                                // anything else; false asks for the like to be removed.
                                fragment.postLikeAddOrCancelRequest = new ForumPostLikeAddOrCancelRequest(Integer.parseInt(targetId), false);
                                fragment.postLikeAddOrCancelRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                                    @Override
                                    public void onDataLoaded(BaseModel data) {
                                        if (data.isSuccess()) {
                                            if (fragment.adapter != null) {
                                                // The card is found again by id rather than using
                                                // the bound item, so the change lands on whichever
                                                // item carries that id when the reply arrives, even
                                                // after a reload replaced the objects.
                                                ForumPromotionItem item = fragment.adapter.findItem(targetId);
                                                if (item != null) {
                                                    // The count drops only when the string is all digits
                                                    // and the number is positive. Example: "12" and 12
                                                    // become "11" and 11; a formatted non-digit count
                                                    // string stays as is, and only the liked state
                                                    // flips.
                                                    if (!TextUtils.isEmpty(item.mLikeCountStr)
                                                            && TextUtils.isDigitsOnly(item.mLikeCountStr)
                                                            && item.mLikeCountInt > 0) {
                                                        item.mLikeCountStr = String.valueOf(--item.mLikeCountInt);
                                                    }
                                                    item.mLikedStatus = 0;
                                                    // A full refresh redraws the card's icon, color and
                                                    // count from the changed fields.
                                                    fragment.adapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            ToastUtils.showShortToast(data.mMessage);
                                        }
                                    }

                                    @Override
                                    public void onFinished() {

                                    }

                                    @Override
                                    public void onLoadFailed(Exception e) {

                                    }
                                });
                                RequestSender.send(fragment.postLikeAddOrCancelRequest);
                            }
                        } else {
                            if (fragment.postLikeRequest != null && !fragment.postLikeRequest.isFinished) {
                                // do nothing
                            } else {
                                // Action code 2 goes with the cancel listener, which does the
                                // matching decrement when the reply comes back.
                                fragment.postLikeRequest = new ForumPromotionPostLikeRequest(targetId, 2);
                                fragment.postLikeRequest.setRequestListener(fragment.commentCancelListener);
                                RequestSender.send(fragment.postLikeRequest);
                            }
                        }
                    } else {
                        if (fragment.isPostMode) {
                            if (!ForumViewHelper.isRequestPending(fragment.postLikeAddOrCancelRequest)) {
                                // True asks for a like to be added; the reply handling mirrors the
                                // cancel case.
                                fragment.postLikeAddOrCancelRequest = new ForumPostLikeAddOrCancelRequest(Integer.parseInt(targetId), true);
                                fragment.postLikeAddOrCancelRequest.setRequestListener(new ForumResponseListener<BaseModel>() {
                                    @Override
                                    public void onDataLoaded(BaseModel data) {
                                        if (data.isSuccess()) {
                                            if (fragment.adapter != null) {
                                                ForumPromotionItem item = fragment.adapter.findItem(targetId);
                                                if (item != null) {
                                                    // By Java precedence this reads as (non-empty and
                                                    // all digits) or count zero. Example: "0" and 0
                                                    // become "1" and 1; any string with count 0 also
                                                    // becomes "1"; a formatted string with a non-zero
                                                    // count is left unchanged.
                                                    if (!TextUtils.isEmpty(item.mLikeCountStr)
                                                            && TextUtils.isDigitsOnly(item.mLikeCountStr)
                                                            || item.mLikeCountInt == 0) {
                                                        item.mLikeCountStr = String.valueOf(++item.mLikeCountInt);
                                                    }
                                                    item.mLikedStatus = 1;
                                                    fragment.adapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            ToastUtils.showShortToast(data.mMessage);
                                        }
                                    }

                                    @Override
                                    public void onFinished() {

                                    }

                                    @Override
                                    public void onLoadFailed(Exception e) {

                                    }
                                });
                                RequestSender.send(fragment.postLikeAddOrCancelRequest);
                            }
                        } else {
                            if (fragment.postLikeRequest != null && !fragment.postLikeRequest.isFinished) {
                                // do nothing
                            } else {
                                // Action code 1 goes with the like listener for comment-mode
                                // entries.
                                fragment.postLikeRequest = new ForumPromotionPostLikeRequest(targetId, 1);
                                fragment.postLikeRequest.setRequestListener(fragment.commentLikeListener);
                                RequestSender.send(fragment.postLikeRequest);
                            }
                        }
                    }
                    // Recorded whenever the user is logged in, whether or not a request was
                    // actually sent.
                    analyse(position, "活动详情页-活动区-点赞");
                }
            });

            promotionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (getFragment().isPostMode) {
                        // Post mode opens the post itself; comment mode opens a gallery over the
                        // loaded entries.
                        ForumNavigator.openPost(getFragment().getActivity(), 0, item.mPostId, 2);
                    } else {
                        List<ForumPromotionItem> list = getFragment().adapter.mData;
                        int clickPosition = position;
                        int size = list.size();
                        // 数据较多时只传从点击位置起的至多 40 条
                        if (size > 40) {
                            // Example: 100 loaded items and a tap at 70 pass items 70 to 99 with
                            // position 0; a tap at 10 passes items 10 to 49. With 40 or fewer
                            // items the whole list and the tapped position are passed.
                            int end = position + 40;
                            if (end > size) {
                                end = size;
                            }
                            list = list.subList(position, end);
                            clickPosition = 0;
                        }
                        // The entries travel to the gallery as one JSON string, together with the
                        // activity details gathered while loading.
                        String itemStr = GsonUtils.toJson(list);
                        ForumNavigator.openPromotionGallery(getFragment().getActivity(), itemStr, clickPosition, getFragment().activityCode, getFragment().activityId, getFragment().activityTitle, getFragment().userPermission, true);
                    }
                    analyse(position, "活动详情页-活动区-图片");
                }
            });
        }

        @Override
        public int getDataItemCount() {
            return mData.size();
        }

        /**
         * Linear scan returning the first match, or null when the list is empty or nothing
         * matches; the key follows the fragment's current mode.
         */
        private ForumPromotionItem findItem(String targetId) {
            ForumPromotionItem item = null;
            if (ForumViewHelper.isListNotEmpty(mData)) {
                for (ForumPromotionItem target : mData) {
                    boolean equal;
                    if (isPostMode) {
                        equal = TextUtils.equals(target.mPostId, targetId);
                    } else {
                        equal = TextUtils.equals(target.mCommentId, targetId);
                    }
                    if (equal) {
                        item = target;
                        break;
                    }
                }
            }
            return item;
        }

        final class PromotionViewHolder extends RecyclerView.ViewHolder {

            private View leftUserContainer;
            private ImageView picView;
            private ImageView avatarView;
            private TextView titleView;
            private TextView userNameView;
            private TextView praiseView;
            private TextView imgCountView;

            private PromotionViewHolder(View convertView) {
                super(convertView);
                leftUserContainer = convertView.findViewById(R.id.ll_left_user_container);
                picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                avatarView = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
                titleView = (TextView) convertView.findViewById(R.id.tv_promotion_item_title);
                userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                imgCountView = (TextView) convertView.findViewById(R.id.tv_img_count);
            }
        }

        /**
         * Gives the anonymous click handlers the outer fragment, whose mode, adapter and request
         * fields they read and replace.
         */
        final ForumPromotionsFragment getFragment() {
            return ForumPromotionsFragment.this;
        }
    }

    /**
     * Shared by every comment-mode like request; it finds the card by the comment id in the reply,
     * not by the tapped item.
     */
    private ForumResponseListener<ForumPromotionCommentLikeResult> commentLikeListener = new ForumResponseListener<ForumPromotionCommentLikeResult>() {

        @Override
        public void onDataLoaded(ForumPromotionCommentLikeResult data) {
            // A failed reply only shows the server message; the card keeps its count and state.
            if (data.isSuccess()) {
                if (adapter != null) {
                    ForumPromotionItem item = adapter.findItem(data.mCommentId);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.mLikeCountStr)
                                && TextUtils.isDigitsOnly(item.mLikeCountStr)
                                || item.mLikeCountInt == 0) {
                            item.mLikeCountStr = String.valueOf(++item.mLikeCountInt);
                        }
                        item.mLikedStatus = 1;
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoadFailed(Exception e) {

        }

    };

    /**
     * Counterpart for comment-mode unlike replies, with the same lookup and a guarded decrement.
     */
    private ForumResponseListener<ForumPromotionCommentLikeResult> commentCancelListener = new ForumResponseListener<ForumPromotionCommentLikeResult>() {

        @Override
        public void onDataLoaded(ForumPromotionCommentLikeResult data) {
            if (data.isSuccess()) {
                if (adapter != null) {
                    ForumPromotionItem item = adapter.findItem(data.mCommentId);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.mLikeCountStr)
                                && TextUtils.isDigitsOnly(item.mLikeCountStr)
                                && item.mLikeCountInt > 0) {
                            item.mLikeCountStr = String.valueOf(--item.mLikeCountInt);
                        }
                        item.mLikedStatus = 0;
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onLoadFailed(Exception e) {

        }

    };

    public interface OnPromotionActionListener {
        /**
         * 空状态下按钮的点击事件
         */
        void onEmptyButtonClick();

        /**
         * Called with whether the first page held any entries, so the host can enable or disable
         * scrolling.
         */
        void onScrollEnabledChange(boolean enabled);
    }
}

/*
 * Shows an activity's entries in a two-column grid, loading them page by page with a list request
 * built from the activity id and type passed in the arguments. Each successful page fills the
 * adapter and also stores activity metadata: the display type, post id, title and user permission.
 * That metadata decides how items bind, which id a like request sends and what a tap opens. Like
 * taps go through addLike/removeLike, and their success callbacks find the item by the same kind
 * of id to update its count and state. The fragment stays registered on EventBus from onCreate to
 * onDestroy so that post events can reload the list, and it reports the empty state and write
 * requests to a hosting activity that implements PromotionHost.
 */
package com.valsaro.minebex.forum.promotionpost.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeIntentHelper;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.views.BridgeGridSpacingItemDecoration;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.data.request.ForumPostLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeDeleteRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionCommentLikeResult;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionItem;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionListData;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionListRequest;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionPostLikeRequest;
import com.valsaro.minebex.forum.sendpost.SendPostDraftId;
import com.valsaro.minebex.forum.sendpost.SendPostParams;
import com.valsaro.minebex.forum.sendpost.SendPostRecord;
import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumPromotionsFragment extends BridgeFrameFragment {

    protected RecyclerView recyclerView;
    /**
     * List type read from the arguments and passed to every page request together with activityId.
     */
    private int type;
    private String activityId;
    private String activityTitle;
    private String activityKey;
    /**
     * True only when the latest response carrying activity data has display type 3; false until
     * then. It switches the title field, the id used for likes and lookups, and the tap target.
     */
    private boolean isPostMode;
    /**
     * Stays -1 until the first successful page, then is overwritten by each response; it is only
     * forwarded to the gallery.
     */
    private int userPermission = -1;
    /**
     * Assigned when the template creates its adapter, so the like callbacks check it for null
     * before use.
     */
    private PromotionGridAdapter adapter;

    /**
     * Set only when the attaching context implements PromotionHost; otherwise it stays null.
     */
    private PromotionHost host;
    /**
     * Each request field holds at most one in-flight call; a new call is made only when the field
     * is null or finished, so taps during a pending call are dropped. This field is shared by like
     * and unlike in comment mode.
     */
    private ForumPromotionPostLikeRequest promotionLikeRequest;
    private ForumPostLikeAddRequest likeAddRequest;
    private ForumPostLikeDeleteRequest likeDeleteRequest;

    /**
     * Callbacks to the hosting activity: setEmptyState gets whether the first page had items, and
     * onWriteRequested comes from the empty view's button.
     */
    public interface PromotionHost {
        void setEmptyState(boolean hasItems);

        void onWriteRequested();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return createPageViewTemple();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments exist, as newInstance sets them; missing arguments would throw
        // here.
        type = getArguments().getInt("type");
        activityId = getArguments().getString("activity_id");
        // EventBus 2 delivers events to the onEventMainThread methods below on the main thread;
        // the unregister in onDestroy balances this call.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the base frame's page request once the activity exists; the event handlers call the
        // same method to reload.
        pageRequest();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PromotionHost) {
            // Casts getActivity() after testing context; for a fragment attached to an activity
            // these are the same object.
            host = (PromotionHost) getActivity();
        }
    }

    protected ViewStrategy createPageViewTemple() {
        // The anonymous template supplies the page request, adapter, layout manager and response
        // listener, all bound to this fragment's fields.
        return new RecyclerViewTemplate<ForumPromotionItem, ForumPromotionListData>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return buildPageRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {
                return createRequestListener();
            }

            protected BridgeBaseFrameRequest<ForumPromotionListData> buildPageRequest(int page) {
                // Every page uses the same activity id and type; only the page number differs.
                ForumPromotionListRequest request = new ForumPromotionListRequest(
                        ForumPromotionsFragment.this.activityId, ForumPromotionsFragment.this.type);
                request.setPage(page);
                if (page == 1) {
                    // This tag routes page-1 responses to onReqSuccess through
                    // @OnSuccess("first_request"). Later pages skip it.
                    request.setCallBackAnnotation("first_request");
                }
                return request;
            }

            protected BridgePageRecyclerViewAdapter<ForumPromotionItem> createAdapter() {
                // Kept in the fragment field so the like callbacks and the item click
                // (adapter.getData()) can reach the list; each call replaces the previous adapter.
                adapter = new PromotionGridAdapter(ForumPromotionsFragment.this, new ArrayList<ForumPromotionItem>());
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                // Caches the template's recycler so the event handlers can scroll to the top;
                // recyclerView stays null until this runs.
                recyclerView = mRecycler;
                BridgeGridSpacingItemDecoration decoration = new BridgeGridSpacingItemDecoration(16, true);
                recyclerView.addItemDecoration(decoration);
                GridLayoutManager layoutManager = new GridLayoutManager(ForumPromotionsFragment.this.getActivity(), 2);
                // Orientation 1 is RecyclerView's VERTICAL constant, so the two columns scroll
                // vertically.
                layoutManager.setOrientation(1);
                // Pull-to-refresh is turned off, so reloads come only from pageRequest calls.
                mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                return layoutManager;
            }

            protected BridgeApiRequestListener<ForumPromotionListData> createRequestListener() {
                return new BridgeApiRequestListener<ForumPromotionListData>() {

                    @Override
                    public void onSuccess(ForumPromotionListData results) {
                        List<ForumPromotionItem> list = results.getList();
                        // Page 1 clears old rows first, so a reload replaces the list instead of
                        // appending to it.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }
                        // The page counter advances only when rows arrive; for example page 1 with
                        // 10 items moves to 2, and judgeCanLoadMore decides whether more pages
                        // follow. An empty or null list stops paging without advancing.
                        if (list != null && !list.isEmpty()) {
                            mCurrentPage++;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(results);
                        } else {
                            mCanLoadMore = false;
                        }
                        // Each response that carries activity data overwrites the title, key and
                        // mode; rows added earlier are rebound under the new mode when redrawn.
                        if (results.mActivity != null) {
                            activityKey = results.mActivity.mPostId;
                            int activityType = results.mActivity.mDisplayType;
                            isPostMode = (activityType == 3);
                            activityTitle = results.mActivity.mTitle;
                        }
                        userPermission = results.mUserPermission;
                    }

                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                };
            }
        };
    }

    /**
     * Only responses tagged first_request reach this method, so it runs for page 1 alone. A null
     * body leaves the host's empty state unchanged.
     */
    @OnSuccess("first_request")
    public void onReqSuccess(ForumPromotionListData obj) {
        if (obj != null) {
            host.setEmptyState(ForumUtils.isNotEmpty(obj.getList()));
        }
    }

    @Override
    public Map<String, Object> emptyResources() {
        Map<String, Object> resMap = new HashMap<>();
        resMap.put("imageResource", -1);
        resMap.put("text", "还没人参与活动");
        resMap.put("buttonText", R.string.show_photo);
        resMap.put("onClickListener", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onEmptyClick();
            }
        });
        return resMap;
    }

    private void onEmptyClick() {
        if (host != null) {
            host.onWriteRequested();
        }
    }

    /**
     * Only record type 2 reloads and scrolls to the top; other types are ignored. The scroll needs
     * recyclerView, which createLayoutManager sets.
     */
    public void onEventMainThread(SendPostRecord sendPostRecord) {
        if (sendPostRecord != null) {
            switch (sendPostRecord.getType()) {
                case 2:
                    pageRequest();
                    recyclerView.scrollToPosition(0);
                    break;

            }
        }
    }

    public void onEventMainThread(SendPostParams sendPostParams) {
        if (sendPostParams != null) {
            // Switches on the post id value itself, with the same single case 2 as the record
            // handler.
            switch (sendPostParams.getPostId()) {
                case 2:
                    pageRequest();
                    recyclerView.scrollToPosition(0);
                    break;
            }
        }
    }

    /**
     * Any draft id event reloads without checking its contents and without scrolling.
     */
    public void onEventMainThread(SendPostDraftId postDraftId) {
        pageRequest();
    }

    /**
     * Binds each item into the grid cell and turns taps into like, profile, post-detail or gallery
     * actions, using the fragment's isPostMode at bind or click time.
     */
    private class PromotionGridAdapter extends BridgePageRecyclerViewAdapter<ForumPromotionItem> {

        private PromotionGridAdapter(Fragment fragment, List<ForumPromotionItem> data) {
            super(fragment, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(
                ViewGroup parent, int viewType) {
            return new PromotionItemViewHolder(LayoutInflater.from(
                    parent.getContext()).inflate(
                    R.layout.layout_promotion_detail_grid_item, parent, false));
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
            PromotionItemViewHolder promotionHolder = (PromotionItemViewHolder) holder;
            final ForumPromotionItem item = getItem(position);
            // A null item leaves the recycled holder's old content and listeners in place.
            if (item == null) {
                return;
            }

            BridgeImageLoader.with(mFragment)
                    .load(item.mImg)
                    .placeholderMiddle().middle()
                    .into(promotionHolder.picView);
            // Shows the subject in post mode and the content otherwise.
            if (!isPostMode) {
                promotionHolder.titleView.setText(item.mContent);
            } else {
                promotionHolder.titleView.setText(item.mSubject);
            }

            if (item.mUser != null) {
                BridgeImageLoader.with(mFragment).load(item.mUser.mAvatar).placeholderSmall().small().into(promotionHolder.avatarView);
                // The nickname is cut to the length limit 8 passed to ForumUtils.
                ForumUtils.setTruncatedText(promotionHolder.userNameView, item.mUser.mNickName, 8);
                promotionHolder.userContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BridgeIntentHelper.jumpToC2CMemberProfile(ForumPromotionsFragment.this.getActivity(),
                                String.valueOf(item.mUser.mUid));
                        analyse(position, "活动详情页-活动区-头像");
                    }
                });
            } else {
                // Clears the listener so a recycled holder cannot open the previous user's
                // profile.
                promotionHolder.userContainer.setOnClickListener(null);
            }

            bindLikeState(item, promotionHolder);

            promotionHolder.praiseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only if the login check passes. The liked state is read at click time,
                    // and the chosen id must match what findItemById compares in the same mode.
                    // The cell stays unchanged until the server reports success.
                    if (ForumIntentHelper.checkLogin(ForumPromotionsFragment.this.getContext())) {
                        if (item.isLike()) {
                            if (isPostMode) {
                                removeLike(item.mPostId);
                            } else {
                                removeLike(item.mCommentId);
                            }
                        } else {
                            if (isPostMode) {
                                addLike(item.mPostId);
                            } else {
                                addLike(item.mCommentId);
                            }
                        }
                        analyse(position, "活动详情页-活动区-点赞");
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isPostMode) {
                        ForumIntentHelper.openPostDetailFrom(
                                ForumPromotionsFragment.this.getActivity(), 0,
                                item.mPostId,
                                2);
                        analyse(position, "活动详情页-活动区-图片");
                    } else {
                        // Serializes the whole adapter list, not just this item, and opens the
                        // gallery at this position with the activity metadata.
                        String data = BridgeJsonUtil.toJson(adapter.getData());
                        ForumIntentHelper.openPromotionGallery(ForumPromotionsFragment.this.getActivity(), data,
                                position, activityKey, activityId, activityTitle, userPermission);
                        analyse(position, "活动详情页-活动区-图片");
                    }
                }
            });

        }

        @Override
        public int getBasicItemType(int position) {
            // A single view type, so every cell uses the same layout.
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            // Counts all rows in mData, including null entries that onBindBasicItemView skips.
            return mData.size();
        }

        /**
         * Looks up the cell's views once, so binding does no repeated findViewById calls.
         */
        private class PromotionItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView picView;
            private View userContainer;
            private ImageView avatarView;
            private TextView userNameView;
            private TextView titleView;
            private TextView praiseView;

            private PromotionItemViewHolder(View itemView) {
                super(itemView);
                userContainer = itemView.findViewById(R.id.ll_left_user_container);
                picView = (ImageView) itemView.findViewById(R.id.iv_pic);
                avatarView = (ImageView) itemView.findViewById(R.id.iv_user_avatar);
                titleView = (TextView) itemView.findViewById(R.id.tv_promotion_item_title);
                userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
                praiseView = (TextView) itemView.findViewById(R.id.tv_praise);
            }
        }

        private void bindLikeState(ForumPromotionItem item, PromotionItemViewHolder promotionHolder) {
            // A liked item gets the filled icon in red; otherwise it gets the plain icon in grey.
            if (item.isLike()) {
                promotionHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.shequ_ic_zs_yizhan, 0, 0, 0);
                int color = ContextCompat.getColor(mContext, R.color.forum_bg_red_ff4965);
                promotionHolder.praiseView.setTextColor(color);
            } else {
                promotionHolder.praiseView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.shequ_ic_zs_zhan, 0, 0, 0);
                int color = ContextCompat.getColor(mContext, R.color.text_main_99);
                promotionHolder.praiseView.setTextColor(color);
            }
            // A positive count shows mLikeCountStr if setTextAndCheck accepts it, and the numeric
            // count otherwise; zero shows a fixed label instead of a number.
            if (item.mLikeCountInt > 0) {
                boolean success = ForumUtils.setTextAndCheck(item.mLikeCountStr, promotionHolder.praiseView);
                if (!success) {
                    promotionHolder.praiseView.setText(String.valueOf(item.mLikeCountInt));
                }
            } else {
                promotionHolder.praiseView.setText("赞");
            }
        }

        private void onLikeAdded(String id) {
            ForumPromotionItem item = findItemById(id);
            if (item != null) {
                // Parsed as (digits-only string) OR (count zero). For example "12"/12 becomes
                // 13/"13", while a non-digit string with count 5 keeps its count but is still
                // marked liked.
                if (!TextUtils.isEmpty(item.mLikeCountStr)
                        && TextUtils.isDigitsOnly(item.mLikeCountStr)
                        || item.mLikeCountInt == 0) {
                    item.mLikeCountInt++;
                    item.mLikeCountStr = String.valueOf(item.mLikeCountInt);
                }
                item.mLikedStatus = 1;
                // Redraws every row, because the item's position is not tracked.
                notifyDataSetChanged();
            }
        }

        private void onLikeRemoved(String id) {
            ForumPromotionItem item = findItemById(id);
            if (item != null) {
                // Decrements only when the string is digits and the count is positive, so the
                // count never drops below zero; for example "1"/1 becomes 0/"0", which then shows
                // the fixed label.
                if (!TextUtils.isEmpty(item.mLikeCountStr)
                        && TextUtils.isDigitsOnly(item.mLikeCountStr)
                        && item.mLikeCountInt > 0) {
                    item.mLikeCountInt--;
                    item.mLikeCountStr = String.valueOf(item.mLikeCountInt);
                }
                item.mLikedStatus = 0;
                notifyDataSetChanged();
            }
        }

        private ForumPromotionItem findItemById(String id) {
            // Linear scan that returns the first match, using post ids in post mode and comment
            // ids otherwise; returns null for an empty list or when nothing matches.
            if (ForumUtils.isNotEmpty(mData)) {
                for (ForumPromotionItem item : mData) {
                    if (isPostMode) {
                        if (TextUtils.equals(item.mPostId, id)) {
                            return item;
                        }
                    } else {
                        if (TextUtils.equals(item.mCommentId, id)) {
                            return item;
                        }
                    }
                }
            }
            return null;
        }
    }

    private void addLike(final String id) {
        if (isPostMode) {
            if ((likeAddRequest == null || likeAddRequest.isFinish())) {
                // Post ids are parsed as ints, so a non-numeric id throws NumberFormatException
                // here.
                likeAddRequest = new ForumPostLikeAddRequest(Integer.parseInt(id));
                likeAddRequest.setRequestListener(new ModelRequestListener() {
                    @Override
                    public void handleSuccess(BridgeBaseModel model) {
                        handleAddResult((ForumBaseModel) model);
                    }

                    public void handleAddResult(ForumBaseModel result) {
                        if (adapter != null) {
                            // Uses the id captured at the call, not anything read from the
                            // response.
                            adapter.onLikeAdded(id);
                        }
                    }
                });
                addRequestToQueue(likeAddRequest);
            }
        } else {
            if (promotionLikeRequest == null || promotionLikeRequest.isFinish()) {
                // The comment-mode request takes action code 1 here and 2 in removeLike; its
                // listener takes the id from the response.
                promotionLikeRequest = new ForumPromotionPostLikeRequest(id, 1);
                promotionLikeRequest.setRequestListener(likeListener);
                addRequestToQueue(promotionLikeRequest);
            }
        }
    }

    /**
     * Shared success listener for comment likes; it marks the comment named in the response as
     * liked.
     */
    private BridgeApiRequestListener<ForumPromotionCommentLikeResult> likeListener =
            new ModelRequestListener() {
                @Override
                public void handleSuccess(BridgeBaseModel model) {
                    handleLikeResult((ForumPromotionCommentLikeResult) model);
                }

                public void handleLikeResult(ForumPromotionCommentLikeResult result) {
                    if (adapter != null) {
                        adapter.onLikeAdded(result.mCommentId);
                    }
                }
            };

    private void removeLike(final String id) {
        if (isPostMode) {
            if (likeDeleteRequest == null || likeDeleteRequest.isFinish()) {
                // Same single-flight rule as addLike, but with the delete request and the parsed
                // post id.
                likeDeleteRequest = new ForumPostLikeDeleteRequest(Integer.parseInt(id));
                likeDeleteRequest.setRequestListener(new ModelRequestListener() {
                    @Override
                    public void handleSuccess(BridgeBaseModel model) {
                        handleDeleteResult((ForumBaseModel) model);
                    }

                    public void handleDeleteResult(ForumBaseModel result) {
                        if (adapter != null) {
                            adapter.onLikeRemoved(id);
                        }
                    }
                });
                addRequestToQueue(likeDeleteRequest);
            }
        } else {
            if (promotionLikeRequest == null || promotionLikeRequest.isFinish()) {
                // Uses the same field as addLike, so an unlike is dropped while a like is still
                // pending, and the other way round.
                promotionLikeRequest = new ForumPromotionPostLikeRequest(id, 2);
                promotionLikeRequest.setRequestListener(unlikeListener);
                addRequestToQueue(promotionLikeRequest);
            }
        }
    }

    /**
     * Shared success listener for comment unlikes; it clears the like on the comment named in the
     * response.
     */
    private BridgeApiRequestListener<ForumPromotionCommentLikeResult> unlikeListener = new ModelRequestListener() {
        @Override
        public void handleSuccess(BridgeBaseModel model) {
            handleLikeResult((ForumPromotionCommentLikeResult) model);
        }

        public void handleLikeResult(ForumPromotionCommentLikeResult result) {
            if (adapter != null) {
                adapter.onLikeRemoved(result.mCommentId);
            }
        }
    };
}

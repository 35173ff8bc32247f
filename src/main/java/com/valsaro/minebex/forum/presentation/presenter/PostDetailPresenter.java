/*
 * Drives a forum post detail screen. It requests the post detail and the first comment page
 * together, maps the responses to view models and pushes them to the ViewListener. Post actions
 * such as like, stick, digest, delete, mute and favorite go out as requests passed to addRequest.
 * showContent runs once both initial loads succeed, counted down through pendingCount, which
 * loadPost resets to 2. Permission entries from the detail response are kept and flipped in place
 * after successful moderation actions, so menus built later by getMenuItems reflect the new state.
 * Subclasses supply onPostDetailLoaded, called after each successful detail bind.
 */
package com.valsaro.minebex.forum.presentation.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ForumModelCallback;
import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.forum.data.model.ForumCommentListData;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.data.model.PostPoll;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.data.request.ForumCommentListRequest;
import com.valsaro.minebex.forum.data.request.ForumMuteRequest;
import com.valsaro.minebex.forum.data.request.ForumPostDeleteRequest;
import com.valsaro.minebex.forum.data.request.ForumPostDetailRequest;
import com.valsaro.minebex.forum.data.request.ForumPostDigestMarkRequset;
import com.valsaro.minebex.forum.data.request.ForumPostLikeAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostLikeDeleteRequest;
import com.valsaro.minebex.forum.data.request.ForumPostShareAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostStickRequest;
import com.valsaro.minebex.forum.parental.favorite.request.ForumHandleFavoriteRequest;
import com.valsaro.minebex.forum.presentation.mapper.ModelMapper;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;
import com.valsaro.minebex.forum.guide.ViewUtils;
import com.valsaro.minebex.forum.menu.MenuEntry;
import com.valsaro.minebex.forum.sheet.ActionSheetDialog;
import com.valsaro.minebex.forum.values.TripleCounter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.BadgeHolder;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.im.xmppsdk.db.ConversationDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PostDetailPresenter extends RequestRegistry {

    /**
     * Post used by the detail, comment-list, like, stick, digest, share, delete and favorite
     * requests; loadPost sets it, while loadMoreComments and addComment take their own postId
     * argument.
     */
    public int postId;
    /**
     * When true, both comment-list loads call setOwnerOnly on the request, and
     * updateCommentFilters sets filter_all_comments to 1 and filter_op_comments to 0.
     */
    public boolean viewAllComments;

    /**
     * Last successful detail response. isPostOwner and the group-owner getters return defaults
     * while it is null; the other getters and buildSendPostBean need it loaded first.
     */
    protected ForumPostDetailData detailData;
    /**
     * Post menu permissions from the detail response; the toggle and setPermissionValue helpers
     * change their mValue in place.
     */
    protected List<ForumPostDetailData.Permission> permissionList;
    /**
     * Comment filter permissions, replaced only by a first comment page that contains comments.
     */
    protected List<ForumPostDetailData.Permission> commentPermissions;
    /**
     * Mapped copy of the post, edited locally by likePost and unlikePost; null until a detail
     * response with a post arrives.
     */
    protected PostModel postModel;

    /**
     * Last comment page shown: the first-page callback resets it to 1, each non-empty extra page
     * raises it by one, and the next extra request asks for pageIndex + 1.
     */
    public int pageIndex = 1;
    /**
     * Set false by any comment page that comes back empty and true by one with comments.
     */
    public boolean hasMore = true;

    /**
     * Initial loads still outstanding; each success of the detail and first-comment-page callbacks
     * takes one off, and the view is shown at 0.
     */
    protected int pendingCount = 2;

    /**
     * Most recent mute or unmute request; a new one starts only when this is null or finished, so
     * overlapping calls are dropped.
     */
    private ForumMuteRequest muteRequest;

    /**
     * Same one-at-a-time guard as muteRequest, used by digestPost.
     */
    ForumPostDigestMarkRequset digestMarkRequest;

    private ViewListener view;

    /**
     * Written by favorite() when a request starts, inverted by favoriteListener on success and
     * then passed to setFavorited.
     */
    protected boolean favorited;

    private ForumHandleFavoriteRequest favoriteRequest;

    public Map<String, Boolean>  flags = new ConcurrentHashMap<>();

    public PostDetailPresenter(ViewListener listener) {
        view = listener;
    }

    /**
     * With pendingCount at 2, the second call shows the content and checks for the reward tip. Any
     * further call, such as a later loadComments success, takes the count below zero without
     * showing content again until loadPost resets it.
     */
    protected void onPartLoaded() {
        pendingCount--;
        if (pendingCount == 0) {
            view.showContent();
            notifyRewardIfNeeded();
        }
    }

    /**
     * Shows the reward tip only for a loaded post whose mIsRewarded is 1.
     */
    protected void notifyRewardIfNeeded() {
        if (detailData != null && detailData.mPost.mIsRewarded == 1) {
            view.showRewardTip();
        }
    }

    public void setViewAllComments(boolean viewAllComments) {
        this.viewAllComments = viewAllComments;
    }

    public boolean isViewAllComments() {
        return viewAllComments;
    }

    /**
     * Builds a bean for editing the loaded post. Type is 1 when a poll exists, 0 otherwise, and 2
     * for a recipe (mRecipe set); the recipe block runs last and skips the poll branch, so recipes
     * always end as type 2. Recipe age is copied only when mAgeFit is set, while time cost and
     * ingredients are copied for every recipe.
     */
    public SendPostBean buildSendPostBean() {
        SendPostBean bean = new SendPostBean();
        boolean isRecipe = detailData.mRecipe != null;
        if (detailData.mGroup != null) {
            bean.setGroupName(detailData.mGroup.mGroupName);
            bean.setGroupId(String.valueOf(detailData.mGroup.mGroupId));
        }
        if (detailData.mPost != null) {
            bean.setImgUrls(detailData.mPost.mImgs);
            bean.setContent(ViewUtils.extractSingleText(detailData.mPost.mContent));
            bean.setTitle(detailData.mPost.mSubject);
            bean.setPostId(detailData.mPost.mPostId);
            if (!isRecipe) {
                PostPoll poll = detailData.mPoll;
                if (poll != null) {
                    bean.createPoll(poll.mMultiple, poll.mSubject, poll.getOptionStrList());
                    bean.setType(1);
                } else {
                    bean.setType(0);
                }
            }
        }
        if (isRecipe) {
            if (detailData.mRecipe.mAgeFit != null) {
                bean.setRecipeAge(detailData.mRecipe.mAgeFit.ageId);
            }
            bean.setRecipeTime(detailData.mRecipe.mTimeCost.timeId);
            bean.setRecipeIngredients(detailData.mRecipe.mIngredient);
            bean.setType(2);
        }
        return bean;
    }

    public String getShareUrl() {
        return detailData.mPost != null ? detailData.mPost.shareUrl : null;
    }

    /**
     * True only when the post is present and canEdit is exactly 1.
     */
    public boolean isEditable() {
        return detailData.mPost != null && detailData.mPost.canEdit == 1;
    }

    abstract protected void onPostDetailLoaded(ForumPostDetailData detailData);

    public String getSubject() {
        return detailData.mPost.mSubject;
    }

    public String getContentText() {
        return ViewUtils.extractSingleText(detailData.mPost.mContent);
    }

    public ForumPostUserInfo getUser() {
        return detailData.mUser;
    }

    /**
     * Null when the post has no image list or an empty one; otherwise the first URL.
     */
    public String getFirstImage() {
        if (detailData.mPost.mImgs != null && !detailData.mPost.mImgs.isEmpty()) {
            return detailData.mPost.mImgs.get(0);
        }
        return null;
    }

    public String getOpUid() {
        return detailData.mPost.mOpUid;
    }

    /**
     * The counter is reset before both requests go out, so showContent waits for both new
     * responses; the two requests are independent and may finish in either order.
     */
    public void loadPost(int postId) {
        pendingCount = 2;
        this.postId = postId;
        requestPostDetail();
        loadComments();
    }

    protected void requestPostDetail() {
        ForumPostDetailRequest request = new ForumPostDetailRequest(this.postId);
        request.setRequestListener(detailListener);
        addRequest(request);
    }

    private SimpleForumCallback detailListener = new SimpleForumCallback<ForumPostDetailData>() {
        @Override
        public void onSuccess(ForumPostDetailData response) {
            // A failed detail shows its message and calls setDelay(300) without binding or
            // counting down, so pendingCount stays above 0 for this load and showContent is not
            // called.
            if (!response.mSuccess) {
                ToastUtils.show(response.mMessage);
                view.setDelay(300);
            } else {
                bindPostDetail(response);
                onPartLoaded();
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };

    /**
     * detailData and permissionList are set before onPostDetailLoaded, so a subclass can already
     * use the getters and getMenuItems there. The post is copied through a JSON round trip into a
     * fresh PostModel, which like and unlike later edit in place.
     */
    private void bindPostDetail(ForumPostDetailData response) {
        detailData = response;
        permissionList = response.mPermissionList;
        if (response.mPost != null) {
            postModel = new ModelMapper<>(PostModel.class).convert(response.mPost);
            view.showPost(postModel);
        }
        onPostDetailLoaded(response);
    }

    /**
     * Includes only permissions that pass isValuable and map to a known id with non-empty text;
     * order follows permissionList.
     */
    public List<MenuEntry> getMenuItems() {
        List<MenuEntry> menuItems = new ArrayList<>();
        if (ForumUtils.isNotEmpty(permissionList)) {
            for (ForumPostDetailData.Permission permission : permissionList) {
                if (permission.isValuable()) {
                    MenuEntry menuItem = toMenuItem(permission);
                    if (menuItem != null) {
                        menuItems.add(menuItem);
                    }
                }
            }
        }
        return menuItems;
    }

    /**
     * Each valuable comment permission becomes a sheet item carrying the permission id in its
     * textColor field; the list is empty while commentPermissions is null.
     */
    public List<ActionSheetDialog.SheetItem> getCommentFilterItems() {
        List<ActionSheetDialog.SheetItem> filterItems = new ArrayList<>();

        if(commentPermissions != null) {
            for (ForumPostDetailData.Permission permission : commentPermissions) {
                if (permission.isValuable()) {
                    ActionSheetDialog.SheetItem item = new ActionSheetDialog.SheetItem();
                    item.text = permission.mText;
                    item.textColor = permission.mId;
                    filterItems.add(item);
                }
            }
        }

        return filterItems;
    }

    /**
     * Linear search returning the first entry with this id, or null when the list is empty or has
     * no match.
     */
    private ForumPostDetailData.Permission findPermission(String id) {
        if (ForumUtils.isNotEmpty(permissionList)) {
            for (ForumPostDetailData.Permission permission : permissionList) {
                if (TextUtils.equals(permission.mId, id)) {
                    return permission;
                }
            }
        }
        return null;
    }

    /**
     * Flips mValue: 1 becomes 0 and any other value becomes 1. The id must be present in
     * permissionList, since the result is dereferenced directly.
     */
    synchronized private void togglePermission(String id) {
        ForumPostDetailData.Permission permission = findPermission(id);
        if (permission.mValue == 1) {
            permission.mValue = 0;
        } else {
            permission.mValue = 1;
        }
    }

    /**
     * Unlike togglePermission, an id missing from the list is ignored.
     */
    private void setPermissionValue(String id, int value) {
        ForumPostDetailData.Permission permission = findPermission(id);
        if (null != permission) {
            permission.mValue = value;
        }
    }

    /**
     * Returns null when the text is empty or the id is not one of the ids listed below;
     * getMenuItems drops such entries. A known id gets its icon and the id itself as subtitle, so
     * the subtitle identifies the action when the entry is chosen.
     */
    public MenuEntry toMenuItem(ForumPostDetailData.Permission permission) {
        String id = permission.mId;
        MenuEntry item = new MenuEntry();
        if (TextUtils.isEmpty(permission.mText)) {
            return null;
        }
        item.setTitle(permission.mText);
        int id_icon = 0;
        if (TextUtils.equals(id, "can_use_im")) {
            id_icon = R.drawable.shequ_ic_more_xq_message;
            // The badge count adds two sources: BadgeHolder's total and the unread count from the
            // conversation database.
            int unreadCount = BadgeHolder.getTotalUnreadCount() + ConversationDao.getInstant(MineBexApplication.getInstance()).countAllUnreadCount();
            item.count = unreadCount;
        } else if (TextUtils.equals(id, "filter_op_comments")) {
            id_icon = R.drawable.shequ_ic_more_landlord;
        } else if (TextUtils.equals(id, "filter_all_comments")) {
            id_icon = R.drawable.shequ_ic_more_view_all;
        } else if (TextUtils.equals(id, "can_report")) {
            id_icon = R.drawable.shequ_ic_more_jubao;
        } else if (TextUtils.equals(id, "can_mute")) {
            id_icon = R.drawable.shequ_ic_more_gag;
        } else if (TextUtils.equals(id, "can_unmute")) {
            id_icon = R.drawable.shequ_ic_more_cancel;
        } else if (TextUtils.equals(id, "can_edit")) {
            id_icon = R.drawable.shequ_ic_moer_gzl_w;
        } else if (TextUtils.equals(id, "can_share")) {
            id_icon = R.drawable.shequ_ic_more_xq_share;
        } else if (TextUtils.equals(id, "can_stick")) {
            id_icon = R.drawable.shequ_ic_more_xq_zhiding;
        } else if (TextUtils.equals(id, "can_unstick")) {
            id_icon = R.drawable.shequ_ic_more_xq_cancel_top;
        } else if (TextUtils.equals(id, "can_add_digest")) {
            id_icon = R.drawable.shequ_ic_more_jj;
        } else if (TextUtils.equals(id, "can_del_digest")) {
            id_icon = R.drawable.shequ_ic_more_cancel_jj;
        } else if (TextUtils.equals(id, "can_delete")) {
            id_icon = R.drawable.shequ_ic_more_xq_delete;
        }

        if (id_icon != 0) {
            item.setIconRes(id_icon);
            item.setSubtitle(id);
        } else {
            item = null;
        }
        return item;
    }

    /**
     * Each pair is flipped together so the two entries swap values, e.g. can_stick 1 and
     * can_unstick 0 become 0 and 1; the digest and mute pairs below work the same way, and both
     * ids of a pair must be present.
     */
    public void toggleStickPermissions() {
        togglePermission("can_stick");
        togglePermission("can_unstick");
    }

    public void toggleDigestPermissions() {
        togglePermission("can_add_digest");
        togglePermission("can_del_digest");
    }

    /**
     * Sets exactly one of the two filter entries to 1, chosen by viewAllComments; absent entries
     * are skipped. Runs on every first-page comment response.
     */
    public void updateCommentFilters() {
        if (viewAllComments) {
            setPermissionValue("filter_op_comments", 0);
            setPermissionValue("filter_all_comments", 1);
        } else {
            setPermissionValue("filter_op_comments", 1);
            setPermissionValue("filter_all_comments", 0);
        }
    }

    public void toggleMutePermissions() {
        togglePermission("can_mute");
        togglePermission("can_unmute");
    }

    /**
     * Always requests page 1; with viewAllComments it also calls setOwnerOnly and shows the
     * refreshing indicator, which the listener's onComplete hides.
     */
    public void loadComments() {
        ForumCommentListRequest request = new ForumCommentListRequest(this.postId, 1);
        if (viewAllComments) {
            request.setOwnerOnly();
            view.showRefreshing();
        }
        request.setRequestListener(commentListListener);
        addRequest(request);
    }

    private SimpleForumCallback commentListListener = new SimpleForumCallback<ForumCommentListData>() {
        @Override
        public void onSuccess(ForumCommentListData response) {
            view.hideLoading();
            // Filters are updated and pageIndex reset before the page is examined, and the call
            // counts as one initial part even when the page is empty.
            updateCommentFilters();
            pageIndex = 1;
            if (response.mComments == null || response.mComments.isEmpty()) {
                // An empty page only refreshes the filter view; setComments is not called, so the
                // previously shown list stays in place.
                refreshFilterView();
                hasMore = false;
            } else {
                applyCommentsFirstPage(response);
                hasMore = true;
            }

            onPartLoaded();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideRefreshing();
        }
    };

    /**
     * commentPermissions is taken only from pages that contain comments, and each comment is
     * mapped through JSON into a CommentModel before the list replaces the view's comments.
     */
    private void applyCommentsFirstPage(ForumCommentListData response) {
        commentPermissions = response.mPermissions;
        view.setComments(new ModelMapper(CommentModel.class).convertList(response.mComments));
    }

    /**
     * Uses the postId argument rather than the field and asks for pageIndex + 1, e.g. page 4 after
     * page 3. pageIndex advances only when that page has comments, so after an empty or failed
     * page the same number is requested again.
     */
    public void loadMoreComments(int postId) {
        ForumCommentListRequest request = new ForumCommentListRequest(postId, pageIndex + 1);
        if (viewAllComments) {
            request.setOwnerOnly();
        }
        request.setRequestListener(moreCommentsListener);
        addRequest(request);
    }

    private SimpleForumCallback moreCommentsListener = new SimpleForumCallback<ForumCommentListData>() {
        @Override
        public void onSuccess(ForumCommentListData response) {
            if (response.mComments == null || response.mComments.isEmpty()) {
                hasMore = false;
            } else {
                // Raised before the comments are appended, so the next call asks for the following
                // page.
                pageIndex++;
                appendComments(response);
                hasMore = true;
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideLoadMore();
        }
    };

    private void appendComments(ForumCommentListData response) {
        view.appendComments(new ModelMapper(CommentModel.class).convertList(response.mComments));
    }

    /**
     * Shows the refreshing indicator until the request completes; postId, replyPostId and content
     * are passed to the request as given.
     */
    public void addComment(int postId, int replyPostId, String content) {
        view.showRefreshing();
        CommentAddRequest request = new CommentAddRequest(postId, replyPostId, content);
        request.setRequestListener(commentAddListener);
        addRequest(request);
    }

    private ApiCallback commentAddListener = new SimpleForumCallback<ForumCommentResult>() {
        @Override
        public void onSuccess(ForumCommentResult response) {
            // Only a successful result goes on to onCommentAdded; the server message is shown in
            // both cases.
            if (response.mSuccess) {
                onCommentAdded(response);
            }
            ToastUtils.show(response.mMessage);
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.hideRefreshing();
        }
    };


    /**
     * Public and overridable, so a subclass can react to a new comment before or instead of
     * forwarding it to the view.
     */
    public void onCommentAdded(ForumCommentResult response) {
        view.onCommentAdded(response);
    }

    public void likePost() {
        ForumPostLikeAddRequest likeAddRequest = new ForumPostLikeAddRequest(this.postId);
        likeAddRequest.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                if (baseData.mSuccess) {
                    // The count is updated locally rather than reloaded, e.g. mLikeCountInt 9
                    // becomes 10 and mLikeCount "10". Requires postModel to be built.
                    postModel.mLiked = 1;
                    postModel.mLikeCountInt += 1;
                    postModel.mLikeCount = String.valueOf(postModel.mLikeCountInt);
                    view.updatePost2(postModel);
                }
                // The server message is shown on success and failure alike; a failure leaves
                // postModel unchanged.
                ToastUtils.show(baseData.mMessage);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(likeAddRequest);
    }

    public void unlikePost() {
        ForumPostLikeDeleteRequest request = new ForumPostLikeDeleteRequest(this.postId);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                if (baseData.mSuccess) {
                    postModel.mLiked = 0;
                    // The count never goes below zero; at 0, mLikeCount is left unchanged while
                    // mLiked still clears.
                    if (postModel.mLikeCountInt > 0) {
                        // The pre-decrement updates mLikeCountInt before formatting, so 10 becomes
                        // 9 and mLikeCount reads "9".
                        postModel.mLikeCount = String.valueOf(--postModel.mLikeCountInt);
                    }
                    view.updatePost2(postModel);
                }
                ToastUtils.show(baseData.mMessage);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(request);
    }

    /**
     * Callbacks the presenter drives from its load methods and request listeners. setDelay
     * receives 300 after a failed detail load and 0 after a successful delete; setViewAllState
     * receives viewAllComments when the first comment page is empty.
     */
    public interface ViewListener {
        void hideLoading();

        void setDelay(long delay);

        void onCommentAdded(ForumCommentResult response);

        void showPost(PostModel model);

        void setComments(List<CommentModel> comments);

        void updatePost2(PostModel model);

        void appendComments(List<CommentModel> comments);

        void setViewAllState(boolean viewAllComments);

        void hideLoadMore();

        void setFavorited(boolean favorited);

        void showContent();

        void showRefreshing();

        void hideRefreshing();

        void showRewardTip();
    }

    /**
     * Type 0 with an expiration in hours sticks the post. On success the stick pair flips and a
     * TripleCounter event goes to the default EventBus; on failure only the message is shown.
     */
    public void stickPost(long hours) {
        ForumPostStickRequest request = new ForumPostStickRequest(this.postId);
        request.setType(0);
        request.setExpiration(hours);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                super.onSuccess(baseData);
                if (baseData.mSuccess) {
                    ToastUtils.show("置顶成功");
                    toggleStickPermissions();
                    EventBus.getDefault().post(new TripleCounter(1, 0, 1));
                } else {
                    ToastUtils.show(baseData.mMessage);
                }

            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(request);
    }

    /**
     * Type -1 removes the stick and sets no expiration; success flips the same permission pair as
     * stickPost.
     */
    public void unstickPost() {
        ForumPostStickRequest request = new ForumPostStickRequest(this.postId);
        request.setType(-1);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                super.onSuccess(baseData);
                if (baseData.mSuccess) {
                    ToastUtils.show("取消置顶成功");
                    EventBus.getDefault().post(new TripleCounter(2, 0, 1));
                    toggleStickPermissions();
                } else {
                    ToastUtils.show(baseData.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(request);
    }

    /**
     * Only one digest request runs at a time: a call while the previous one is unfinished is
     * ignored. digested true sends optype 0 and false sends -1; the captured flag also picks the
     * toast and the event, and either way the digest pair flips.
     */
    public void digestPost(final boolean digested) {
        if (digestMarkRequest == null || digestMarkRequest.isFinish()) {
            int optype = digested ? 0 : -1;
            digestMarkRequest = new ForumPostDigestMarkRequset(String.valueOf(this.postId), optype);
            digestMarkRequest.setRequestListener(new ForumModelCallback<ForumBaseModel>() {
                @Override
                public void onSuccess2(ForumBaseModel baseModel) {
                    if (digested) {
                        ToastUtils.show("加精成功");
                        EventBus.getDefault().post(new TripleCounter(3, 11, 1));
                    } else {
                        EventBus.getDefault().post(new TripleCounter(4, 11, 1));
                        ToastUtils.show("取消加精成功");
                    }
                    toggleDigestPermissions();
                }
            });
            addRequest(digestMarkRequest);
        }
    }

    /**
     * Records a share of the post; only a failure message is shown.
     */
    public void sharePost() {
        ForumPostShareAddRequest request = new ForumPostShareAddRequest(this.postId);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                super.onSuccess(baseData);
                if (!baseData.mSuccess) {
                    ToastUtils.show(baseData.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(request);
    }

    /**
     * On success shows a toast, calls setDelay(0) and posts an event; reasonId and reason are sent
     * with the request as given.
     */
    public void deletePost(int reasonId, String reason) {
        ForumPostDeleteRequest request = new ForumPostDeleteRequest(this.postId);
        request.setReasonId(reasonId);
        request.setReasonText(reason);
        request.setRequestListener(new SimpleForumCallback<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel baseData) {
                super.onSuccess(baseData);
                if (baseData.mSuccess) {
                    ToastUtils.show("删除成功");
                    view.setDelay(0);
                    EventBus.getDefault().post(new TripleCounter(5, 11, 1));
                } else {
                    ToastUtils.show(baseData.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        addRequest(request);
    }

    /**
     * Shares the single muteRequest slot with unmuteUser, so a mute and an unmute never overlap; a
     * dropped call never invokes its listener.
     */
    public void muteUser(String uid, String bizId, String bizType, int reason, String reasonText,
                         ApiCallback<ForumBaseModel> listener) {
        if (muteRequest == null || muteRequest.isFinish()) {
            muteRequest = ForumMuteRequest.createMute(uid, bizId, bizType, reason, reasonText);
            muteRequest.setRequestListener(listener);
            addRequest(muteRequest);
        }
    }

    public void unmuteUser(String uid, String bizId, String bizType, ApiCallback<ForumBaseModel> listener) {
        if (muteRequest == null || muteRequest.isFinish()) {
            muteRequest = ForumMuteRequest.createUnmute(uid, bizId, bizType);
            muteRequest.setRequestListener(listener);
            addRequest(muteRequest);
        }
    }

    /**
     * Sends a mute with biz type "post" and flips the mute pair only on a successful response.
     */
    public void mutePostAuthor(String bizId, String uid, int reasonId, String reason) {
        muteUser(bizId, uid, "post", reasonId, reason, new ForumModelCallback<ForumBaseModel>() {
            @Override
            public void onSuccess2(ForumBaseModel model) {
                ToastUtils.show("禁言成功");
                toggleMutePermissions();
            }
        });
    }

    public void unmutePostAuthor(String bizId, String uid) {
        unmuteUser(bizId, uid, "post", new ForumModelCallback<ForumBaseModel>() {
            @Override
            public void onSuccess2(ForumBaseModel model) {
                ToastUtils.show("取消禁言成功");
                toggleMutePermissions();
            }
        });
    }

    /**
     * Pushes the current viewAllComments state to the view.
     */
    private void refreshFilterView() {
        view.setViewAllState(viewAllComments);
    }

    /**
     * True only when a detail is loaded and mIsPostOwner is 1.
     */
    public boolean isPostOwner() {
        return detailData != null && detailData.mIsPostOwner == 1;
    }

    /**
     * 0 while no detail is loaded; otherwise the flag from the response.
     */
    public int getGroupOwner() {
        return detailData != null ? detailData.mIsGroupOwner : 0;
    }

    public int getGroupViceOwner() {
        return detailData != null ? detailData.mIsGroupViceOwner : 0;
    }

    public void unfavorite(int sourceType) {
        favorite(false, sourceType);
    }

    public void favorite(int sourceType) {
        favorite(true, sourceType);
    }

    /**
     * Uses the same one-at-a-time guard as the mute and digest requests; the request receives the
     * inverse of isFaved as its first argument.
     */
    private void favorite(boolean isFaved, int sourceType) {
        if (favoriteRequest == null || favoriteRequest.isFinish()) {
            favorited = isFaved;
            favoriteRequest = new ForumHandleFavoriteRequest(!isFaved, String.valueOf(postId), sourceType);
            favoriteRequest.setRequestListener(favoriteListener);
            addRequest(favoriteRequest);
        }
    }

    private ApiCallback favoriteListener = new ForumModelCallback<ForumBaseModel>() {
        @Override
        public void onSuccess2(ForumBaseModel response) {
            favorited = !favorited;
            view.setFavorited(favorited);
            // A toast appears only when the response carries a non-empty message.
            if (!TextUtils.isEmpty(response.mMessage)) {
                ToastUtils.show(response.mMessage);
            }
        }
    };
}

/*
 * Drives a forum post detail screen. It loads the post and the first page of comments in parallel,
 * maps the responses to view models and pushes them to a PostDetailView. It also runs user and
 * moderator actions: stick, digest, sink, hide from feed, delete, mute, share, favorite and
 * comment. The permission list from the detail response feeds the overflow menu, and successful
 * actions flip paired permission values so the menu can offer the reverse action next. Several
 * actions keep their last request and start a new one only once that request reports finished,
 * which drops repeated taps. Subclasses supply the detail request and bind the loaded detail.
 */
package com.valsaro.minebex.forum.presentation.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.android.bridge.mapper.JsonMapper;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.netlibrary.BridgeRequestManager;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.b.GroupRefreshEvent;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ForumRequestHelper;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog.DialogItem;
import com.valsaro.minebex.forum.common.menu.MenuItem2;
import com.valsaro.minebex.forum.common.widget.TagUtils;
import com.valsaro.minebex.forum.data.model.ForumCommentListData;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData.Permission;
import com.valsaro.minebex.forum.data.model.ForumPostUserInfo;
import com.valsaro.minebex.forum.data.model.PostPoll;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.data.request.ForumCommentListRequest;
import com.valsaro.minebex.forum.data.request.ForumMuteRequest;
import com.valsaro.minebex.forum.data.request.ForumPostDeleteRequest;
import com.valsaro.minebex.forum.data.request.ForumPostDigestMarkRequest;
import com.valsaro.minebex.forum.data.request.ForumPostHideInFeedRequest;
import com.valsaro.minebex.forum.data.request.ForumPostSetDownRequest;
import com.valsaro.minebex.forum.data.request.ForumPostShareAddRequest;
import com.valsaro.minebex.forum.data.request.ForumPostStickRequest;
import com.valsaro.minebex.forum.parental.favorite.request.ForumHandleFavoriteRequest;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses implement createPostDetailRequest and bindPostDetail. Every request except the share
 * request is queued through executeRequest.
 */
public abstract class PostDetailPresenter  extends ForumRequestHelper {

    /**
     * UI callbacks the presenter calls from its public methods and from its request listeners.
     */
    public interface PostDetailView{
        void setFavoriteState(boolean isFavorite);

        void setPostOwnerView(boolean show);

        void finishWithDelay(long delay);

        void showPost(PostModel post);

        void showCommentList(List<CommentModel> commentList);

        void appendCommentList(List<CommentModel> commentList);

        void showCommentResult(ForumCommentResult result);

        void finishLoadMore();

        void showFilteredComments(boolean ownerOnly, ForumCommentListData data);

        void stopRefreshing();

        void showRefreshing();

        void hideLoading();

        void onAllLoaded();
    }

    private PostDetailView view;

    /**
     * Set by loadPostAndComments and read by the first-page comment load, stick, digest, sink,
     * hide, share, delete and favorite requests; loadMoreComments takes its own id instead.
     */
    public int postId;

    // when true, only the post owner's comments are requested
    public boolean owner;

    /**
     * Last comment page shown. It is reset to 1 on every first-page success and advanced only when
     * a later page returns comments, so loadMoreComments always asks for pageIndex + 1.
     */
    public int pageIndex = 1;

    /**
     * False once the latest first-page or later-page response came back with no comments.
     */
    public boolean hasMore = true;

    // number of initial requests (detail and comments) still outstanding
    protected int pendingRequests = 2;

    public Map<String, Boolean> requestStates = new ConcurrentHashMap<>();

    protected Activity activity;

    /**
     * Null until the first successful detail response. Most accessors below dereference it without
     * a check, so they may only be called after loading.
     */
    protected ForumPostDetailData postDetail;

    protected PostModel postModel;

    /**
     * Same list object as the detail response's mPermissionList, so the toggles below change the
     * response's Permission objects in place.
     */
    protected List<Permission> permissions;
    /**
     * Filter options from the comment list response; set only when that response contains
     * comments.
     */
    protected List<Permission> filterPermissions;

    /**
     * Last digest request, kept so a new one is started only after it reports finished.
     */
    ForumPostDigestMarkRequest digestRequest;

    /**
     * Shared by setPostDown and cancelPostDown, so either action is ignored while the other is
     * still pending.
     */
    ForumPostSetDownRequest setDownRequest;

    ForumPostHideInFeedRequest hideInFeedRequest;

    /**
     * Local favorite state, set by setFavorite and flipped by favoriteListener after a successful
     * request.
     */
    protected boolean favorite;

    /**
     * Shared by the mute and unmute paths, so neither can start while a request from the other is
     * pending.
     */
    private ForumMuteRequest muteRequest;

    private ForumHandleFavoriteRequest favoriteRequest;

    public PostDetailPresenter(PostDetailView view, Activity activity){
        this.view = view;
        this.activity = activity;
    }

    /**
     * Fires onAllLoaded exactly when the counter reaches zero, for example 2 after detail success
     * becomes 1, then 0 after comments success. If either first request fails, the counter stays
     * above zero and onAllLoaded is not called. A later comment reload pushes it below zero, so
     * onAllLoaded does not fire again until loadPostAndComments resets it.
     */
    protected void checkLoadComplete(){
        pendingRequests--;
        if(pendingRequests == 0){
            view.onAllLoaded();
        }
    }


    public void setOwner(boolean owner){
        this.owner = owner;
    }

    public boolean isOwner(){
        return owner;
    }

    /**
     * Copies group, post and recipe fields into a SendPostBean for editing. Type is chosen in
     * order: poll gives 1, no poll gives 0, an all-digit mPost.mType then overrides either (mType
     * "5" gives 5, "abc" is ignored), and a recipe forces 2. With no mPost and no recipe, no type
     * is set.
     */
    public SendPostBean buildSendPostBean(){
        SendPostBean bean = new SendPostBean();
        boolean hasRecipe = postDetail.mRecipe != null;
        if(postDetail.mGroup != null){
            bean.setGroupName(postDetail.mGroup.mGroupName);
            bean.setGroupId(String.valueOf(postDetail.mGroup.mGroupId));
        }
        if(postDetail.mPost != null){
            bean.setImgUrls(postDetail.mPost.mImgs);
            bean.setContent(TagUtils.parseSingleText(postDetail.mPost.mContent));
            bean.setTitle(postDetail.mPost.mSubject);
            bean.setPostId(postDetail.mPost.mPostId);
            // Poll and mType are considered only for non-recipe posts, because the recipe branch
            // below sets its own type.
            if(!hasRecipe){
                PostPoll poll = postDetail.mPoll;
                if(poll != null){
                    bean.createPoll(poll.mMultiple, poll.mSubject, poll.getOptionStrList());
                    bean.setType(1);
                }else{
                    bean.setType(0);
                }

                // TextUtils.isDigitsOnly rejects signs, so a value like "-1" leaves the
                // poll-derived type in place.
                if(!TextUtils.isEmpty(postDetail.mPost.mType) && TextUtils.isDigitsOnly(postDetail.mPost.mType)){
                    bean.setType(Integer.valueOf(postDetail.mPost.mType));
                }
            }
        }
        // Runs after the post branch, so type 2 wins for recipes, while the post's images, content
        // and title are still copied.
        if(hasRecipe){
            if(postDetail.mRecipe.mAgeFit != null){
                bean.setRecipeAge(postDetail.mRecipe.mAgeFit.ageId);
            }

            bean.setRecipeTime(postDetail.mRecipe.mTimeCost.timeId);
            bean.setRecipeIngredients(postDetail.mRecipe.mIngredient);
            bean.setType(2);
        }
        return bean;
    }

    /**
     * Null when the detail has no post section.
     */
    public String getShareUrl(){
        if(postDetail.mPost != null){
            return postDetail.mPost.shareUrl;
        }
        return null;
    }

    /**
     * True only when the post section exists and its flag is exactly 1.
     */
    public boolean canEdit(){
        return postDetail.mPost != null && postDetail.mPost.canEdit == 1;
    }

    /**
     * Unlike getShareUrl and canEdit, this, getContent, getFirstImage and getOpUid read mPost
     * without a null check, so the post section must be present.
     */
    public String getSubject(){
        return postDetail.mPost.mSubject;
    }

    public String getContent(){
        return TagUtils.parseSingleText(postDetail.mPost.mContent);
    }

    public ForumPostUserInfo getUser(){
        return postDetail.mUser;
    }

    /**
     * Returns the first image URL, or null when the list is null or empty.
     */
    public String getFirstImage(){
        if(postDetail.mPost.mImgs != null && !postDetail.mPost.mImgs.isEmpty()){
            return postDetail.mPost.mImgs.get(0);
        }
        return null;
    }

    /**
     * Activity data is optional; callers get null here and 0 from getActivityId when it is absent.
     */
    public String getActivityTitle(){
        return postDetail.mActivityData != null ? postDetail.mActivityData.mActivityTitle : null;
    }

    public int getActivityId(){
        return postDetail.mActivityData != null ? postDetail.mActivityData.mActivityId : 0;
    }

    public String getOpUid(){
        return postDetail.mPost.mOpUid;
    }


    /**
     * Resets the counter to 2 before firing both requests, which run concurrently, so
     * checkLoadComplete works whichever response arrives first. postId must be set before
     * requestPostDetail because subclasses build their request from the presenter state.
     */
    public void loadPostAndComments(int postId){
        pendingRequests = 2;
        this.postId = postId;
        requestPostDetail();
        loadComments();
    }

    /**
     * Subclass builds the detail request; postId is already set when this is called.
     */
    protected abstract BridgeBaseApiRequest<ForumPostDetailData> createPostDetailRequest();

    /**
     * Attaches the shared postDetailListener, so the subclass request only needs to carry
     * parameters.
     */
    protected void requestPostDetail(){
        BridgeBaseApiRequest<ForumPostDetailData> req = createPostDetailRequest();
        req.setRequestListener(postDetailListener);
        executeRequest(req);
    }

    /**
     * Stores the detail and takes its permission list by reference. It maps mPost to a PostModel
     * with JsonMapper and shows it only when mPost is present. bindPostDetail runs in either case,
     * after the presenter state is updated.
     */
    private void onPostDetailLoaded(ForumPostDetailData postDetail){
        this.postDetail = postDetail;
        permissions = postDetail.mPermissionList;
        if(postDetail.mPost != null){
            postModel = (PostModel) new JsonMapper<>(PostModel.class).translate(postDetail.mPost);
            view.showPost(postModel);
        }
        bindPostDetail(postDetail);
    }

    /**
     * Hook for the subclass, called after postDetail, permissions and postModel are set.
     */
    protected abstract void bindPostDetail(ForumPostDetailData postDetail);

    /**
     * Builds overflow menu items from the permissions that report isValuable, keeping only those
     * buildPermissionItem turns into an item. An id without an icon mapping yields null and is
     * skipped. The result is an empty list when no permissions are loaded.
     */
    public List<MenuItem2> getPermissionItems(){
        List<MenuItem2> items = new ArrayList<>();
        if(ForumUtils.isNotEmpty(permissions)){
            for(Permission p : permissions){
                if(p.isValuable()){
                    MenuItem2 item = buildPermissionItem(p);
                    if(item != null){
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Turns each valuable filter permission into a dialog item labelled with its text and carrying
     * its id as the value; the list is empty before a non-empty comment page has loaded.
     */
    public List<DialogItem> getFilterItems(){
        List<DialogItem> items = new ArrayList<>();
        if(filterPermissions != null){
            for(Permission p : filterPermissions){
                if(p.isValuable()){
                    DialogItem item = new DialogItem();
                    item.label = p.mText;
                    item.value = p.mId;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Linear search returning the first permission with a matching id, or null when the id is
     * absent or the list is empty.
     */
    private Permission findPermission(String id){
        if(ForumUtils.isNotEmpty(permissions)){
            for(Permission p : permissions){
                if(TextUtils.equals(p.mId, id)){
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Flips a value of 1 to 0 and any other value to 1 (0 or 2 both become 1). The id must exist
     * in permissions, because the result of findPermission is used directly.
     */
    private synchronized void togglePermission(String id){
        Permission p = findPermission(id);
        if(p.mValue == 1){
            p.mValue = 0;
        }else{
            p.mValue = 1;
        }
    }

    /**
     * Unlike togglePermission, a missing id is ignored here.
     */
    private void setPermissionValue(String id, int value){
        Permission p = findPermission(id);
        if(p != null){
            p.mValue = value;
        }
    }

    /**
     * Returns null when the permission has no text or its id has no icon below. Otherwise the item
     * gets the icon and carries the permission id as its description, which lets menu handling
     * tell the actions apart.
     */
    public MenuItem2 buildPermissionItem(Permission p){
        MenuItem2 item = null;
        String id = p.mId;
        if(!TextUtils.isEmpty(p.mText)){
            item = new MenuItem2();
            item.setTitle(p.mText);
            int iconRes = 0;
            if(TextUtils.equals(id, "filter_forum_homepage")){
                iconRes = R.drawable.ic_home_gray;
            }else if(TextUtils.equals(id, "filter_op_comments")){
                iconRes = R.drawable.shequ_ic_more_landlord;
            }else if(TextUtils.equals(id, "filter_all_comments")){
                iconRes = R.drawable.shequ_ic_more_view_all;
            }else if(TextUtils.equals(id, "can_report")){
                iconRes = R.drawable.shequ_ic_more_jubao;
            }else if(TextUtils.equals(id, "can_mute")){
                iconRes = R.drawable.shequ_ic_more_gag;
            }else if(TextUtils.equals(id, "can_unmute")){
                iconRes = R.drawable.shequ_ic_more_cancel;
            }else if(TextUtils.equals(id, "can_edit")){
                iconRes = R.drawable.shequ_ic_moer_gzl_w;
            }else if(TextUtils.equals(id, "can_share")){
                iconRes = R.drawable.shequ_ic_more_xq_share;
            }else if(TextUtils.equals(id, "can_stick")){
                iconRes = R.drawable.shequ_ic_more_xq_zhiding;
            }else if(TextUtils.equals(id, "can_unstick")){
                iconRes = R.drawable.shequ_ic_more_xq_cancel_top;
            }else if(TextUtils.equals(id, "can_add_digest")){
                iconRes = R.drawable.shequ_ic_more_jj;
            }else if(TextUtils.equals(id, "can_del_digest")){
                iconRes = R.drawable.shequ_ic_more_cancel_jj;
            }else if(TextUtils.equals(id, "can_delete")){
                iconRes = R.drawable.social_ic_glo_delete_big_white;
            }else if(TextUtils.equals(id, "can_set_bottom")){
                iconRes = R.drawable.shqu_ic_more_xq_xiachen;
            }else if(TextUtils.equals(id, "can_unset_bottom")){
                iconRes = R.drawable.shqu_ic_more_cancel_xiachen;
            }else if(TextUtils.equals(id, "can_hide_in_feed")){
                iconRes = R.drawable.shequ_ic_more_tichu;
            }
            if(iconRes != 0){
                item.setIconRes(iconRes);
                item.setDesc(id);
            }else{
                item = null;
            }
        }
        return item;
    }

    /**
     * Flips both halves of the stick/unstick pair, so two values that start opposite stay opposite
     * after each successful stick or unstick.
     */
    public void updateStickState(){
        togglePermission("can_stick");
        togglePermission("can_unstick");
    }

    public void updateDigestState(){
        togglePermission("can_add_digest");
        togglePermission("can_del_digest");
    }

    /**
     * Sets explicit values instead of toggling, so it can run on every comment reload without
     * drifting. With owner true, the owner-only filter is 0 and the all-comments filter is 1.
     */
    public void updateCommentFilter(){
        if(owner){
            setPermissionValue("filter_op_comments", 0);
            setPermissionValue("filter_all_comments", 1);
        }else{
            setPermissionValue("filter_op_comments", 1);
            setPermissionValue("filter_all_comments", 0);
        }
    }
    public void updateMuteState(){
        togglePermission("can_mute");
        togglePermission("can_unmute");
    }

    public void updateSetDownState(){
        togglePermission("can_set_bottom");
        togglePermission("can_unset_bottom");
    }

    public void updateHideInFeedState(){
        togglePermission("can_hide_in_feed");
    }

    /**
     * Always requests page 1. The refresh indicator is shown here only for the owner-only filter
     * and is stopped in commentListListener.onComplete.
     */
    public void loadComments(){
        ForumCommentListRequest req = new ForumCommentListRequest(postId, 1);
        if(owner){
            req.setOwnerOnly();
            view.showRefreshing();
        }
        req.setRequestListener(commentListListener);
        executeRequest(req);
    }

    /**
     * Runs only for a non-empty page, which is why filterPermissions keeps its previous value when
     * the first page is empty.
     */
    private void onCommentsLoaded(ForumCommentListData data){
        filterPermissions = data.mPermissions;
        view.showCommentList(new JsonMapper(CommentModel.class).translateAll(data.mComments));
    }


    /**
     * Asks for pageIndex + 1. pageIndex advances only on a non-empty response, so a failed or
     * empty request leaves the next call asking for the same page again.
     */
    public void loadMoreComments(int postId){
        ForumCommentListRequest request = new ForumCommentListRequest(postId, pageIndex + 1);
        if(owner){
            request.setOwnerOnly();
        }
        request.setRequestListener(moreCommentsListener);
        executeRequest(request);
    }

    private void appendComments(ForumCommentListData data){
        view.appendCommentList(new JsonMapper(CommentModel.class).translateAll(data.mComments));
    }


    /**
     * Shows the refresh indicator, which commentAddListener.onComplete stops; the reply id and
     * content go to the request unchanged.
     */
    public void addComment(int postId, int replyId, String content){
        view.showRefreshing();
        CommentAddRequest req = new CommentAddRequest(postId, replyId, content);
        req.setRequestListener(commentAddListener);
        executeRequest(req);
    }

    /**
     * Sticks the post with type 0 and the given expiration. On success it shows a toast, flips the
     * stick pair and posts a GroupRefreshEvent; a server failure shows the server message instead.
     */
    public void stickPost(long expiration){
        ForumPostStickRequest request = new ForumPostStickRequest(postId);
        request.setType(0);
        request.setExpiration(expiration);
        request.setRequestListener(new QuietRequestListener<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel data) {
                super.onSuccess(data);
                if(data.mSuccess){
                    BridgeToastHelper.showToast("置顶成功");
                    updateStickState();
                    EventBus.getDefault().post(new GroupRefreshEvent(1, 0, 1));
                }else{
                    BridgeToastHelper.showToast(data.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        executeRequest(request);
    }

    /**
     * Same flow as stickPost with type -1 and no expiration. The refresh event is posted before
     * the menu state flips.
     */
    public void unstickPost(){
        ForumPostStickRequest req = new ForumPostStickRequest(postId);
        req.setType(-1);
        req.setRequestListener(new QuietRequestListener<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel data) {
                super.onSuccess(data);
                if(data.mSuccess){
                    BridgeToastHelper.showToast("取消置顶成功");
                    EventBus.getDefault().post(new GroupRefreshEvent(2, 0, 1));
                    updateStickState();
                }else{
                    BridgeToastHelper.showToast(data.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        executeRequest(req);
    }

    /**
     * A digest of true sends weight 0 and false sends -1. The request is skipped while the
     * previous digest request is unfinished. handleSuccess shows a toast, posts a refresh event
     * and flips the digest pair.
     */
    public void setDigest(final boolean digest){
        if(digestRequest == null || digestRequest.isFinish()){
            int addWeight = digest ? 0: -1;
            digestRequest = new ForumPostDigestMarkRequest(String.valueOf(postId), addWeight);
            digestRequest.setRequestListener(new ModelRequestListener() {
                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    if(digest){
                        BridgeToastHelper.showToast("加精成功");
                        EventBus.getDefault().post(new GroupRefreshEvent(3, 11, 1));
                    }else{
                        EventBus.getDefault().post(new GroupRefreshEvent(4, 11, 1));
                        BridgeToastHelper.showToast("取消加精成功");
                    }
                    updateDigestState();
                }
            });
            executeRequest(digestRequest);
        }
    }

    /**
     * Sends 0 with the reason id and text. On success it posts a refresh event, shows a toast and
     * flips the sink pair.
     */
    public void setPostDown(int reasonId, String reasonText){
        if(setDownRequest == null || setDownRequest.isFinish()){
            setDownRequest = new ForumPostSetDownRequest(String.valueOf(postId),0,reasonId,reasonText);
            setDownRequest.setRequestListener(new ModelRequestListener() {
                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    EventBus.getDefault().post(new GroupRefreshEvent(7, 11, 1));
                    BridgeToastHelper.showToast("下沉成功");
                    updateSetDownState();
                }
            });
            executeRequest(setDownRequest);
        }
    }
    
    /**
     * Sends -1 with no reason; it uses the same request field and success steps as setPostDown.
     */
    public void cancelPostDown(){
        if(setDownRequest == null || setDownRequest.isFinish()){
            setDownRequest = new ForumPostSetDownRequest(String.valueOf(postId), -1);
            setDownRequest.setRequestListener(new ModelRequestListener() {
                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    EventBus.getDefault().post(new GroupRefreshEvent(8, 11, 1));
                    BridgeToastHelper.showToast("取消下沉成功");
                    updateSetDownState();
                }
            });
            executeRequest(setDownRequest);
        }
    }

    /**
     * Only one permission is flipped, because hiding has no paired undo permission in this class.
     */
    public void hideInFeed(){
        if(hideInFeedRequest == null || hideInFeedRequest.isFinish()){
            hideInFeedRequest = new ForumPostHideInFeedRequest(String.valueOf(postId));
            hideInFeedRequest.setRequestListener(new ModelRequestListener() {
                @Override
                public void handleSuccess(BridgeBaseModel data) {
                    EventBus.getDefault().post(new GroupRefreshEvent(6, 11, 1));
                    BridgeToastHelper.showToast("踢出首页成功");
                    updateHideInFeedState();
                }
            });
            executeRequest(hideInFeedRequest);
        }
    }


    /**
     * Queued directly with BridgeRequestManager rather than through executeRequest, so a subclass
     * override of executeRequest does not see it. Only a server failure shows a toast.
     */
    public void sharePost(){
        final ForumPostShareAddRequest request = new ForumPostShareAddRequest(postId);
        request.setRequestListener(new QuietRequestListener<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel data) {
                super.onSuccess(data);
                if(!data.mSuccess){
                    BridgeToastHelper.showToast(data.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });
        BridgeRequestManager.addRequest(activity, request);
    }

    /**
     * On success the screen is finished with no delay and a refresh event is posted; on server
     * failure the server message is shown.
     */
    public void deletePost(int reasonId, String reason){
        ForumPostDeleteRequest request = new ForumPostDeleteRequest(postId);
        request.setReasonId(reasonId);
        request.setReasonText(reason);
        request.setRequestListener(new QuietRequestListener<ForumBaseModel>() {
            @Override
            public void onSuccess(ForumBaseModel data) {
                super.onSuccess(data);
                if(data.mSuccess){
                    BridgeToastHelper.showToast("删除成功");
                    view.finishWithDelay(0);
                    EventBus.getDefault().post(new GroupRefreshEvent(5, 11, 1));
                }else{
                    BridgeToastHelper.showToast(data.mMessage);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
            }
        });

        executeRequest(request);
    }

    /**
     * A server-side failure shows the message and closes the screen after 300 ms without calling
     * checkLoadComplete, so onAllLoaded does not fire for that load.
     */
    private QuietRequestListener postDetailListener = new QuietRequestListener<ForumPostDetailData>() {
        @Override
        public void onSuccess(ForumPostDetailData data) {
            if(!data.mSuccess){
                BridgeToastHelper.showToast(data.mMessage);
                view.finishWithDelay(300);
            }else{
                onPostDetailLoaded(data);
                checkLoadComplete();
            }
        }
        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };


    /**
     * Handles every first-page load, both the initial one and filter reloads. It hides loading,
     * updates the owner view and filter values, and resets pageIndex before showing comments. An
     * empty page goes to showFilteredComments with the current owner flag and sets hasMore false.
     * Each success also counts down pendingRequests.
     */
    private QuietRequestListener commentListListener = new QuietRequestListener<ForumCommentListData>() {

        @Override
        public void onSuccess(ForumCommentListData data) {
            view.hideLoading();
            view.setPostOwnerView(data.isPostOwer());
            updateCommentFilter();
            pageIndex = 1;
            if(data.mComments == null || data.mComments.isEmpty()){
                showComments(data);
                hasMore = false;
            }else{
                onCommentsLoaded(data);
                hasMore = true;
            }
            checkLoadComplete();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        // Stops the refresh indicator that loadComments shows for the owner-only filter.
        @Override
        public void onComplete() {
            super.onComplete();
            view.stopRefreshing();
        }
    };


    /**
     * Handles later pages. An empty page only clears hasMore, and pageIndex is left unchanged.
     */
    private QuietRequestListener moreCommentsListener = new QuietRequestListener<ForumCommentListData>() {

        @Override
        public void onSuccess(ForumCommentListData data) {
            if(data.mComments == null || data.mComments.isEmpty()){
                hasMore = false;
            }else{
                pageIndex++;
                appendComments(data);
                hasMore = true;
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        // Ends the load-more indicator, since the view is not told about the page otherwise when
        // it comes back empty.
        @Override
        public void onComplete() {
            super.onComplete();
            view.finishLoadMore();
        }
    };

    /**
     * The server message is shown on both outcomes, but only a successful result reaches
     * onCommentAdded.
     */
    private BridgeApiRequestListener commentAddListener = new QuietRequestListener<ForumCommentResult>() {
        @Override
        public void onSuccess(ForumCommentResult result) {
            if(result.mSuccess){
                onCommentAdded(result);
            }
            BridgeToastHelper.showToast(result.mMessage);
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            view.stopRefreshing();
        }
    };

    /**
     * Passes the raw response with the current filter flag, so the view can render the empty case
     * itself.
     */
    private void showComments(ForumCommentListData data){
        view.showFilteredComments(owner, data);
    }

    /**
     * False before the detail loads and for any flag value other than 1.
     */
    public boolean isPostOwner(){
        return postDetail != null && postDetail.mIsPostOwner == 1 ;
    }

    /**
     * Both group flags default to 0 before the detail loads.
     */
    public int getGroupOwnerFlag(){
        return postDetail != null ? postDetail.mIsGroupOwner : 0;
    }

    public int getGroupViceOwnerFlag(){
        return postDetail != null ? postDetail.mIsGroupViceOwner : 0;
    }


    /**
     * Forwards the posted comment result to the view.
     */
    public void onCommentAdded(ForumCommentResult result){
        view.showCommentResult(result);
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    // requests the opposite of the given state; the listener flips the flag afterwards
    private void toggleFavorite(boolean favorite, int favoriteType){
        // Example: favorite false sends a request with true; on success the listener flips the
        // field to true. Nothing is sent while the previous favorite request is unfinished.
        if(favoriteRequest == null || favoriteRequest.isFinish()){
            this.favorite = favorite;
            favoriteRequest = new ForumHandleFavoriteRequest(!favorite, String.valueOf(postId), favoriteType);
            favoriteRequest.setRequestListener(favoriteListener);
            executeRequest(favoriteRequest);
        }
    }

    /**
     * Flips the current field rather than reading the request, and shows the server message only
     * when it is non-empty.
     */
    private BridgeApiRequestListener favoriteListener = new ModelRequestListener(){

        @Override
        public void handleSuccess(BridgeBaseModel data) {
            favorite = !favorite;
            view.setFavoriteState(favorite);
            if(!TextUtils.isEmpty(data.mMessage)){
                BridgeToastHelper.showToast(data.mMessage);
            }
        }

    };

    /**
     * Passes the current state, so each call requests the opposite of what is stored.
     */
    public void favorite(int favoriteType){
        toggleFavorite(favorite, favoriteType);
    }

    /**
     * Builds its request with ForumMuteRequest.createUnmute and reports to the caller's listener.
     * It is skipped while muteRequest is unfinished.
     */
    public void mutePost(String postUid, String postId, String type, BridgeApiRequestListener<ForumBaseModel> listener){
        if(muteRequest == null || muteRequest.isFinish()){
            muteRequest = ForumMuteRequest.createUnmute(postUid, postId, type);
            muteRequest.setRequestListener(listener);
            executeRequest(muteRequest);
        }
    }

    /**
     * Builds its request with ForumMuteRequest.createMute, including the reason id and text, and
     * uses the same guard as mutePost.
     */
    public void mutePostTimed(String postUid, String postId, String type, int reasonId, String reason, BridgeApiRequestListener<ForumBaseModel> listener){
        if(muteRequest == null || muteRequest.isFinish()){
            muteRequest = ForumMuteRequest.createMute(postUid, postId, type, reasonId, reason);
            muteRequest.setRequestListener(listener);
            executeRequest(muteRequest);
        }
    }

    /**
     * Uses type "post". On success it shows a toast and flips the mute pair.
     */
    public void mutePostForPeriod(String postUid, String postId, int reasonId, String reason) {
        mutePostTimed(postUid, postId, "post", reasonId, reason, new ModelRequestListener(){
            @Override
            public void handleSuccess(BridgeBaseModel data) {
                BridgeToastHelper.showToast("禁言成功");
                updateMuteState();
            }
        });
    }

    /**
     * Goes through mutePost with type "post". On success it shows a toast and flips the mute pair.
     */
    public void unmutePost(String postUid, String postId){
        mutePost(postUid, postId, "post", new ModelRequestListener(){
            @Override
            public void handleSuccess(BridgeBaseModel data) {
                BridgeToastHelper.showToast("取消禁言成功");
                updateMuteState();
            }
        });
    }

    /**
     * Queues the request with BridgeRequestManager against the activity; protected so a subclass
     * can change how requests are sent.
     */
    protected void executeRequest(BridgeBaseApiRequest req){
        BridgeRequestManager.addRequest(activity, req);
    }
}

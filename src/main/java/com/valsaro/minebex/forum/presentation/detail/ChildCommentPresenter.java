/*
 * Presents the replies under one comment of a forum post as a paged list built on
 * ForumPagePresenter. loadComments records the comment and post ids and refreshes. buildRequest
 * turns those ids into a ChildCommentListRequest, and parseList maps each page's entries to
 * CommentModel. The first page also supplies the parent comment, its post and the permission list
 * offered in the options dialog. submitComment sends a CommentAddRequest whose listener reloads
 * the first page on success and reports the outcome to the view, so the ids must be set through
 * loadComments before any page request is built.
 */
package com.valsaro.minebex.forum.presentation.detail;

import android.app.Activity;

import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.minebex.android.bridge.mapper.JsonMapper;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.base.page.ForumPagePresenter;
import com.valsaro.minebex.forum.base.page.ForumPageModel;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog;
import com.valsaro.minebex.forum.data.model.Comments;
import com.valsaro.minebex.forum.data.model.ForumChildCommentListData;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.request.ChildCommentListRequest;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ChildCommentPresenter extends ForumPagePresenter {
    /**
     * The same view passed to the superclass, kept with its ChildCommentView type so the
     * reply-specific callbacks can be called without a cast.
     */
    private ChildCommentView view2;
    private String postId;
    private int commentId;
    protected List<ForumPostDetailData.Permission> permissions;

    @Override
    protected void onFirstPageLoaded(ForumPageModel data) {
        bindChildComments((ForumChildCommentListData) data);
    }

    @Override
    protected List parseList(ForumPageModel data) {
        return toCommentModels((ForumChildCommentListData) data);
    }

    /**
     * Both ids are stored before refresh(), so any request built afterwards, and the PageState
     * event sent after a successful reply, refer to this comment.
     */
    public void loadComments(int commentId, String postId) {
        this.commentId = commentId;
        this.postId = postId;
        refresh();
    }

    public ChildCommentPresenter(ChildCommentView view, Activity activity) {
        super(view, activity);
        view2 = view;
    }

    @Override
    protected BridgePageRequest<ForumChildCommentListData> buildRequest() {
        return new ChildCommentListRequest(postId, commentId);
    }

    /**
     * Permissions are replaced on every first page, even with null, so getPermissionItems reflects
     * the latest load. onCommentLoaded is called only when both the comment and the post are
     * present; if either is missing the view gets no header callback.
     */
    protected void bindChildComments(ForumChildCommentListData data) {
        permissions = data.mPermissions;
        if (data.comment != null && data.mPost != null) {
            CommentModel comment = new JsonMapper<>(CommentModel.class).translate(data.comment);
            PostModel postModel = new JsonMapper<>(PostModel.class).translate(data.mPost);
            view2.onCommentLoaded(comment, postModel);
        }
    }

    /**
     * Builds dialog entries only from permissions whose isValuable() is true, using mText as label
     * and mId as value. Before any first page has loaded, or when the server sent no permissions,
     * the list is empty.
     */
    public List<ItemListDialog.DialogItem> getPermissionItems() {
        ArrayList<ItemListDialog.DialogItem> result = new ArrayList<>();
        if (permissions != null) {
            for (ForumPostDetailData.Permission permission : permissions) {
                if (permission.isValuable()) {
                    ItemListDialog.DialogItem dialogItem = new ItemListDialog.DialogItem();
                    dialogItem.label = permission.mText;
                    dialogItem.value = permission.mId;
                    result.add(dialogItem);
                }
            }
        }
        return result;
    }

    protected List toCommentModels(ForumChildCommentListData data) {
        return new JsonMapper<CommentModel, Comments>(CommentModel.class).translateAll(data.getList());
    }

    /**
     * The reply goes out through sendRequest with the activity, with bizId and parentId passed to
     * the request as given; its result arrives in commentAddListener.
     */
    public void submitComment(int bizId, int parentId, String content, List<String> imgs) {
        CommentAddRequest request = new CommentAddRequest(bizId, parentId, content);
        request.putImages(imgs);
        request.setRequestListener(commentAddListener);
        sendRequest(request, activity);
    }

    private BridgeApiRequestListener commentAddListener = new QuietRequestListener<ForumCommentResult>() {
        @Override
        public void onSuccess(ForumCommentResult result) {
            // On success the first page is fetched again so the new reply appears, and a PageState
            // carrying commentId is posted on the default EventBus for other subscribers. On
            // failure the server's message is shown as a toast instead.
            if (result.mSuccess) {
                requestFirstPage();
                EventBus.getDefault().post(new PageState(true,0,commentId));
            } else {
                BridgeToastHelper.showToast(result.mMessage);
            }
            // Called in both branches, so the view hears about every successful response, accepted
            // or rejected.
            view2.onCommentSubmitted(result);
        }
        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };



    /**
     * Returning false tells the base page presenter not to show its empty state for this list,
     * even when there are no replies.
     */
    @Override
    protected boolean shouldShowEmptyState() {
        return false;
    }



    public interface ChildCommentView extends PageView {
        void onCommentSubmitted(ForumCommentResult result);
        void onCommentLoaded(CommentModel comment, PostModel postModel);
    }
}

/*
 * Presents the paged list of child comments under one parent comment and posts new replies to it.
 * setParentCommentId stores the parent id and refreshes, and buildRequest then builds the list
 * request from that id. Each loaded page is shown through the callback before the base class
 * appends it, and the first page also supplies the permission list that buildPermissionItems turns
 * into dialog items. submitComment sends an add request whose listener builds a local comment from
 * the response, appends it to the view and posts a PageState event for the parent comment.
 */
package com.valsaro.minebex.forum.promotionpost.comment;

import android.app.Activity;

import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.base.page.ForumPageModel;
import com.valsaro.minebex.forum.base.page.ForumPagePresenter;
import com.valsaro.minebex.forum.b.PageState;
import com.valsaro.minebex.forum.common.dialog.ItemListDialog;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionChildComment;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionChildCommentListData;
import com.valsaro.minebex.forum.promotionpost.request.ForumPromotionChildCommentListRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChildCommentListPage extends ForumPagePresenter {

    /**
     * Besides the base page view methods, the view receives a whole page of comments, a single
     * newly added comment, and the raw add result.
     */
    public interface ChildCommentCallback extends PageView {

        void showComments(List<ForumPromotionChildComment> comments);

        void appendComment(ForumPromotionChildComment comment);

        void onCommentAdded(ForumCommentResult result);
    }

    /**
     * Defaults to 0 until setParentCommentId is called; each list request and each PageState event
     * uses the value held at that moment.
     */
    private int parentCommentId;

    /**
     * Null until the first page loads, and in that case buildPermissionItems returns an empty
     * list.
     */
    protected List<ForumPostDetailData.Permission> permissions;

    private ChildCommentCallback callback;

    public ChildCommentListPage(ChildCommentCallback pageView, Activity activity) {
        super(pageView, activity);
        callback = pageView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean shouldShowEmptyState() {
        return true;
    }

    @Override
    protected BridgePageRequest<ForumPromotionChildCommentListData> buildRequest() {
        return new ForumPromotionChildCommentListRequest(parentCommentId);
    }

    protected void storePermissions(ForumPromotionChildCommentListData data) {
        this.permissions = data.mPermissions;
    }

    protected void handleCommentList(ForumPromotionChildCommentListData data) {
        callback.showComments(data.getList());
        // The view is updated before the base class records the page.
        super.appendPage(data);
    }

    public List<ItemListDialog.DialogItem> buildPermissionItems() {
        List<ItemListDialog.DialogItem> items = new ArrayList<>();
        if (permissions != null) {
            for (ForumPostDetailData.Permission permission : permissions) {
                // Only permissions that report isValuable become items, each labelled with its
                // text and carrying its id as the value.
                if (permission.isValuable()) {
                    ItemListDialog.DialogItem item = new ItemListDialog.DialogItem();
                    item.label = permission.mText;
                    item.value = permission.mId;
                    items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    protected void onFirstPageLoaded(ForumPageModel pageModel) {
        storePermissions((ForumPromotionChildCommentListData) pageModel);
    }

    @Override
    protected List parseList(ForumPageModel result) {
        return getCommentList((ForumPromotionChildCommentListData) result);
    }

    protected List getCommentList(ForumPromotionChildCommentListData result) {
        return result.getList();
    }

    /**
     * Overrides the base append so every page goes through handleCommentList, which still calls
     * the base version.
     */
    @Override
    protected void appendPage(ForumPageModel data) {
        handleCommentList((ForumPromotionChildCommentListData) data);
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
        // Refresh reloads from the first page, so buildRequest picks up the new id.
        refresh();
    }

    public void submitComment(int itemType, int itemId, String content, List<String> images) {
        CommentAddRequest addRequest = new CommentAddRequest(itemType, itemId, content);
        addRequest.putImages(images);
        addRequest.setRequestListener(commentAddListener);
        this.sendRequest(addRequest, activity);
    }

    /**
     * 评论添加
     */
    private BridgeApiRequestListener commentAddListener = new QuietRequestListener<ForumCommentResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(ForumCommentResult result) {
            // The new comment is built locally instead of being fetched again. The uid comes from
            // the result's user model, the avatar from the signed-in account, and the nick, time,
            // content and parent fields from the returned comment model. The mute flag starts at
            // 0.
            if (result.mSuccess) {
                if (result.mCommentModel != null) {
                    ForumPromotionChildComment comment = new ForumPromotionChildComment();
                    ForumCommonUser user = new ForumCommonUser();
                    user.mUid = String.valueOf(result.mUserModel.mUId);
                    user.mAvatar = BridgeAccountManager.getUserInfo().mAvatar;
                    user.mNickName = result.mCommentModel.mNick;
                    user.mIsMuted = 0;
                    comment.mUser = user;
                    comment.mCommentId = String.valueOf(result.mCommentId);
                    comment.mCreateAt = result.mCommentModel.mCreateAt;
                    comment.mContent = result.mCommentModel.mOriContent;
                    comment.mParentCommentId = result.mCommentModel.mParentId;
                    comment.mParentNick = result.mCommentModel.mParentNick;
                    callback.appendComment(comment);

                    callback.hideEmpty();
                    callback.onCommentAdded(result);
                }

                // Posted whenever the server reports success, even when no comment model came
                // back, and it carries this parent comment id.
                EventBus.getDefault().post(new PageState(true, 0, parentCommentId));
            } else {
                // On failure the server's message is shown as a toast.
                BridgeToastHelper.showToast(result.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            // Errors fall through to the quiet listener's default handling.
            super.onError(e);
        }
    };
}

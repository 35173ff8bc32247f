/*
 * Specialises PostDetailPresenter for ordinary forum posts. Post details are fetched with a
 * ForumPostDetailRequest, and bindPostDetail hands the user, group, activity and post header to
 * the view, skipping each section the response leaves null. Loading or paging comments first runs
 * the inherited behaviour and then records an analytics event tagged with this post. The favorite
 * flag lives in the inherited field. Two listeners handle favorite toggles, which flip that flag
 * and update the view, and votes, which reload the post detail on success.
 */
package com.valsaro.minebex.forum.presentation.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.minebex.android.bridge.mapper.JsonMapper;
import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.base.QuietRequestListener;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.data.request.ForumPostDetailRequest;
import com.valsaro.minebex.forum.presentation.model.GroupModel;
import com.valsaro.minebex.forum.presentation.model.UserModel;

import java.util.HashMap;
import java.util.Map;

public class PostDetailPresenter2 extends PostDetailPresenter {
    public PostDetailPresenter2(PostDetailView view, Activity activity) {
        super(view, activity);
        // Stored again in this class's own field, typed as the extended PostDetailView, so
        // showUser, showGroup and the other added callbacks are reachable.
        this.view = view;
    }

    @Override
    protected void bindPostDetail(ForumPostDetailData data) {
        if (data.mUser != null) {
            view.showUser(new JsonMapper<>(UserModel.class).translate(data.mUser));
        }
        if (data.mGroup != null) {
            view.showGroup(new JsonMapper<>(GroupModel.class).translate(data.mGroup));
        }
        if (data.mActivityData != null) {
            view.showActivity(data.mActivityData);
        }
        if (data.mPostHeader != null) {
            view.showPostHeader(data.mPostHeader);
        }
    }

    @Override
    public void loadMoreComments(int pageIndex) {
        super.loadMoreComments(pageIndex);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("router", "bb/forum/post_detail");
        // Analytics receives pageIndex + 1, so pageIndex 0 is sent as num 1 and pageIndex 2 as num
        // 3.
        map.put("num", pageIndex+1);
        map.put("post_id", postId);
        AnalyseManager.getInstance().trackEvent("vslide_show",map);
    }

    @Override
    public void loadComments() {
        super.loadComments();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("router", "bb/forum/post_detail");
        map.put("post_id", postId);
        AnalyseManager.getInstance().trackEvent("pulldown",map);
    }

    @Override
    protected BridgeBaseApiRequest<ForumPostDetailData> createPostDetailRequest() {
        return new ForumPostDetailRequest(postId);
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Only updates the inherited flag; unlike the toggle listener, it does not notify the
        // view.
        this.favorite = favorite;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }

    public interface PostDetailView extends PostDetailPresenter.PostDetailView {
        void showActivity(ForumPostDetailData.ActivityData activityData);
        void showPostHeader(ForumPostDetailData.PostHeader data);
        void showGroup(GroupModel group);
        void showUser(UserModel user);
        void setFavorited(boolean favorite);
    }
    private PostDetailView view;

    /**
     * handleSuccess casts the model to ForumBaseModel, so this listener may only be attached to
     * requests whose result is a ForumBaseModel.
     */
    private BridgeApiRequestListener toggleListener = new ModelRequestListener() {
        @Override
        public void handleSuccess(BridgeBaseModel o) {
            ForumBaseModel result = (ForumBaseModel) o;
            onToggled(result);
        }
        public void onToggled(ForumBaseModel result) {
            // The new state comes from inverting the local flag, not from the response, so it
            // stays correct only if each successful toggle request matches exactly one flip. A
            // server message is shown afterwards, but only when it is non-empty.
            favorite = !favorite;
            view.setFavorited(favorite);
            if (!TextUtils.isEmpty(result.mMessage)) {
                BridgeToastHelper.showToast(result.mMessage);
            }
        }

    };
    private BridgeApiRequestListener voteListener = new QuietRequestListener<ForumBaseModel>() {
        @Override
        public void onSuccess(ForumBaseModel response) {
            if (response.mSuccess) {
                // A successful vote re-requests the whole post detail so the poll shows updated
                // results, then shows a fixed success toast; a failed vote shows the server's
                // message.
                requestPostDetail();
                BridgeToastHelper.showToast("投票成功");
            } else {
                BridgeToastHelper.showToast(response.mMessage);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Stops the view's refresh indicator after the base completion handling, whichever way
            // the vote ended.
            view.stopRefreshing();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };
}

/*
 * Extends the shared post-detail presenter so that, once a post loads, its author and group are
 * mapped to view models and pushed to a PostDetailView. It also adds a favorite toggle. The flag
 * lives in the inherited favorited field: setLiked seeds it, refreshFilterView sends a request for
 * the opposite value, and the success callback flips the flag and reports it through
 * updateLikeState. onPartLoaded counts down the inherited pendingCount and calls
 * notifyRewardIfNeeded when it reaches zero.
 */
package com.valsaro.minebex.forum.presentation.presenter;

import android.text.TextUtils;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.forum.base.ForumModelCallback;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;
import com.valsaro.minebex.forum.parental.favorite.request.ForumHandleFavoriteRequest;
import com.valsaro.minebex.forum.presentation.mapper.ModelMapper;
import com.valsaro.minebex.forum.presentation.model.GroupModel;
import com.valsaro.minebex.forum.presentation.model.UserModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;

public class PostDetailPresenter2 extends PostDetailPresenter {

    /**
     * Last favorite request sent; it is kept so that a new toggle is sent only after this one
     * reports finished.
     */
    private ForumHandleFavoriteRequest favoriteRequest2;

    /**
     * Held with the narrower PostDetailView type so showUser, showGroup and updateLikeState can be
     * called; the superclass receives the same object.
     */
    private PostDetailView view;

    public interface PostDetailView extends ViewListener {
        void showGroup(GroupModel group);

        void updateLikeState(boolean liked);

        void showUser(UserModel user);
    }

    public PostDetailPresenter2(PostDetailView view) {
        super(view);
        this.view = view;
    }

    @Override
    protected void onPostDetailLoaded(ForumPostDetailData oData) {

        if (oData.mUser != null) {
            view.showUser((UserModel) new ModelMapper(UserModel.class).convert(oData.mUser));
        }

        if (oData.mGroup != null) {
            view.showGroup((GroupModel) new ModelMapper(GroupModel.class).convert(oData.mGroup));
        }
    }

    @Override
    protected void onPartLoaded() {
        pendingCount--;
        // Only the decrement that finishes the last pending part reaches zero; for example, with 2
        // parts pending, the second call runs the reward check.
        if (pendingCount == 0) {
            notifyRewardIfNeeded();
        }
    }

    public void refreshFilterView() {
        // 取消收藏/收藏
        if (favoriteRequest2 == null || favoriteRequest2.isFinish()) {
            // Asks for the opposite of the current state; favorited itself stays unchanged until
            // the server reports success.
            favoriteRequest2 = new ForumHandleFavoriteRequest(!favorited, String.valueOf(postId), 1);
            favoriteRequest2.setRequestListener(favoriteListener2);
            addRequest(favoriteRequest2);
        }
    }

    private ApiCallback favoriteListener2 = new ForumModelCallback<ForumBaseModel>() {
        @Override
        public void onSuccess2(ForumBaseModel forumBaseModel) {
            // 接口返回成功说明修改了状态，所以要进行取反操作。
            favorited = !favorited;
            view.updateLikeState(favorited);

            if (!TextUtils.isEmpty(forumBaseModel.mMessage)) {
                ToastUtils.show(forumBaseModel.mMessage);
            }
        }
    };

    public void setLiked(boolean liked) {
        this.favorited = liked;
    }

    public boolean isLiked() {
        return favorited;
    }

    private ApiCallback voteListener = new SimpleForumCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData commonData) {
            if (commonData.success) {
                // A successful vote reloads the post so the shown data includes the vote.
                requestPostDetail();
                ToastUtils.show("投票成功");
            } else {
                ToastUtils.show(commonData.message);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Hides the refresh indicator once the vote request completes.
            view.hideRefreshing();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };
}

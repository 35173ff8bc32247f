/*
 * Loads a group's posts page by page and drives a PostListView. setQueryAndLoad stores the query
 * (group, sort type, filter) in public fields, and loadFirstPage and loadNextPage build requests
 * from those fields and register them through addRequest. pageIndex and hasMore track paging: a
 * first-page success resets pageIndex to 1, a non-empty later page advances it, and an empty page
 * clears hasMore. First-page results replace the shown posts, and later pages are appended to
 * them.
 */
package com.valsaro.minebex.forum.presentation.presenter;

import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.forum.base.SimpleForumCallback;
import com.valsaro.minebex.forum.data.model.ForumPostListData;
import com.valsaro.minebex.forum.data.request.ForumPostListRequest;
import com.valsaro.minebex.forum.presentation.mapper.ModelMapper;
import com.valsaro.minebex.forum.presentation.model.GroupModel;
import com.valsaro.minebex.forum.presentation.model.PostModel;
import com.valsaro.minebex.net.ApiCallback;

import java.util.List;

public class PostListPresenter extends RequestRegistry {

    public interface PostListView {
        void showGroup(GroupModel group);

        void showEmpty();

        void showPosts(List<PostModel> posts);

        void showLoadError();

        void appendPosts(List<PostModel> posts);

        void hideRefreshing();

        void hideLoadMore();
    }

    public String groupId;
    public String filter;

    /**
     * Last page shown; loadNextPage asks for pageIndex + 1, and only a non-empty response moves it
     * forward.
     */
    public int pageIndex = 1;
    /**
     * Written only by the callbacks; loadNextPage itself does not read it.
     */
    public boolean hasMore = true;
    public int sortType = 1;

    private PostListView mView;

    public PostListPresenter(PostListView view) {
        mView = view;
    }

    public void setQueryAndLoad(String groupId, int sortType, String filter) {
        this.groupId = groupId;
        this.sortType = sortType;
        this.filter = filter;

        loadFirstPage();
    }

    public void loadFirstPage() {
        // Always requests page 1 and leaves pageIndex alone until the response arrives.
        ForumPostListRequest request = new ForumPostListRequest(groupId, 1, sortType, filter);
        request.setRequestListener(firstPageListener);
        addRequest(request);
    }

    private ApiCallback firstPageListener = new SimpleForumCallback<ForumPostListData>() {
        @Override
        public void onSuccess(ForumPostListData result) {
            mView.hideRefreshing();

            // Reset on success rather than when the request is sent, so a failed refresh keeps the
            // earlier paging position.
            pageIndex = 1;

            if (result.mGroup != null) {
                mView.showGroup((GroupModel) new ModelMapper(GroupModel.class).convert(result.mGroup));
            }

            if (result.mPosts == null || result.mPosts.isEmpty()) {
                showEmptyState();
                hasMore = false;
            } else {
                onPostsLoaded(result);
                hasMore = true;
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            // On failure the view shows an error; the refresh indicator is hidden only on success.
            mView.showLoadError();
        }
    };

    public void loadNextPage() {
        ForumPostListRequest request = new ForumPostListRequest(groupId, pageIndex + 1, sortType, filter);
        request.setRequestListener(nextPageListener);
        addRequest(request);
    }

    private ApiCallback nextPageListener = new SimpleForumCallback<ForumPostListData>() {
        @Override
        public void onSuccess(ForumPostListData result) {
            // An empty page ends paging without moving pageIndex; for example, if pageIndex is 2
            // and page 3 comes back empty, it stays 2.
            if (result.mPosts == null || result.mPosts.isEmpty()) {
                hasMore = false;
            } else {
                pageIndex++;
                onMorePostsLoaded(result);
                hasMore = true;
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Hides the load-more indicator once the next-page request completes.
            mView.hideLoadMore();
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }
    };

    private void onPostsLoaded(ForumPostListData oPostListData) {
        mView.showPosts(new ModelMapper(PostModel.class).convertList(oPostListData.mPosts));
    }

    private void onMorePostsLoaded(ForumPostListData result) {
        mView.appendPosts(new ModelMapper(PostModel.class).convertList(result.mPosts));
    }

    private void showEmptyState() {
        mView.showEmpty();
    }
}

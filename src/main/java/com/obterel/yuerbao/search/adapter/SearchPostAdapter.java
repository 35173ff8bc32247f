package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.model.SearchPostItem;
import com.obterel.yuerbao.search.model.User;
import com.obterel.yuerbao.search.SearchTypeUtils;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.HashMap;

/**
 * Post rows of the post search tab. The server marks the matched words in subject and content with
 * HTML, so both are shown through Html.fromHtml.
 */
public class SearchPostAdapter extends BaseRecyclerAdapter<SearchPostItem> {

    private String keyword;

    public SearchPostAdapter(Context context) {
        super(context, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultAdapter.PostViewHolder(inflater.inflate(R.layout.tool_search_result_post_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchPostItem post = getItemAt(position);
        SearchResultAdapter.PostViewHolder postHolder = (SearchResultAdapter.PostViewHolder) holder;
        bindPostRow(context, postHolder, post);
        postHolder.divider.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
        postHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("id", post.analyseId());
                EventTracker.getInstance().trackClick(context, String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle("post")), params);
                ForumNavigator.openDetail(context, 0, post.mPostId + "");
            }
        });
    }

    /**
     * Binds the content of a post row; the composite tab's SearchResultAdapter2 binds its post rows
     * with it too. Divider and click stay with each caller.
     */
    static void bindPostRow(Context context, SearchResultAdapter.PostViewHolder postHolder, SearchPostItem post) {
        postHolder.content.setMaxLines(2);
        postHolder.title.setText(TextUtils.isEmpty(post.mSubject) ? "" : Html.fromHtml(post.mSubject));
        postHolder.content.setText(TextUtils.isEmpty(post.mContent) ? "" : Html.fromHtml(post.mContent));
        bindAuthor(context, postHolder, post.mUser);
        postHolder.updateAt.setText(post.mCreateAt);
        postHolder.commentCount.setText(post.mCommentCount);
        postHolder.image.setVisibility(View.GONE);
    }

    /**
     * Binds the author avatar and nick of a post-layout row; the experience tab's rows use it too.
     */
    static void bindAuthor(Context context, SearchResultAdapter.PostViewHolder postHolder, User user) {
        if (user != null) {
            ImageRequest request = ImageLoader.with(context).load(user.mAvatar);
            request.placeholderType = 2;
            request.circleCrop().into(postHolder.avatar);
            postHolder.userName.setText(user.mNick);
        } else {
            postHolder.userName.setText("");
        }
    }
}

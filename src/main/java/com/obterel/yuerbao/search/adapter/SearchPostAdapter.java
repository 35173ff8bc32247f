package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.model.SearchPostItem;
import com.valsaro.android.widget.RoundedImageView;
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
        return new PostViewHolder(inflater.inflate(R.layout.tool_search_result_post_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchPostItem post = getItemAt(position);
        PostViewHolder postHolder = (PostViewHolder) holder;
        postHolder.content.setMaxLines(2);
        postHolder.title.setText(TextUtils.isEmpty(post.mSubject) ? "" : Html.fromHtml(post.mSubject));
        postHolder.content.setText(TextUtils.isEmpty(post.mContent) ? "" : Html.fromHtml(post.mContent));
        if (post.mUser != null) {
            ImageRequest request = ImageLoader.with(context).load(post.mUser.mAvatar);
            request.placeholderType = 2;
            request.circleCrop().into(postHolder.avatar);
            postHolder.userName.setText(post.mUser.mNick);
        } else {
            postHolder.userName.setText("");
        }
        postHolder.updateAt.setText(post.mCreateAt);
        postHolder.commentCount.setText(post.mCommentCount);
        postHolder.image.setVisibility(View.GONE);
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

    static final class PostViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView content;
        private final RoundedImageView avatar;
        private final TextView userName;
        private final TextView updateAt;
        private final TextView commentCount;
        private final ImageView image;
        private final View divider;

        PostViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            avatar = (RoundedImageView) itemView.findViewById(R.id.iv_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            updateAt = (TextView) itemView.findViewById(R.id.tv_update_at);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            image = (ImageView) itemView.findViewById(R.id.iv_post_img);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}

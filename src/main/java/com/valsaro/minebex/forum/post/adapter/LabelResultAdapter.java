/*
 * Binds the rows of one label result tab, where every row shares the single view type given to the
 * constructor. createItemViewHolder turns type 0 into a KnowledgeViewHolder and any other value
 * into a PostViewHolder. bindItemViewHolder then dispatches on the holder's class and casts the
 * item to ForumLabelKnowledgeItem or PostModel, so the data list must hold only items of the
 * matching kind. Knowledge rows open ToolKnowledgeDetailActivity with the wiki id, and post rows
 * open the post detail through ForumNavigator.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.adapter.SearchResultAdapter.PostViewHolder;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.forum.post.adapter.ForumLabelResultAdapter.KnowledgeViewHolder;
import com.valsaro.minebex.forum.post.model.ForumLabelKnowledgeItem;
import com.valsaro.minebex.forum.post.model.PostModel;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

/**
 * Rows of one label result tab. Type 0 lists the label's knowledge items, type 1 its posts.
 */
public class LabelResultAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Fixed for the adapter's life and returned as the view type of every position, so one adapter
     * never mixes row kinds.
     */
    private final int type;

    public LabelResultAdapter(Fragment fragment, int type) {
        super(fragment, null);
        this.type = type;
    }

    @Override
    public int getDataItemViewType(int position) {
        return type;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only 0 selects the knowledge layout; 1 and any other value fall through to the post
        // layout.
        if (viewType == 0) {
            return new KnowledgeViewHolder(inflater.inflate(R.layout.forum_label_result_knowledge_item, parent, false));
        }
        return new PostViewHolder(inflater.inflate(R.layout.tool_search_result_post_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below throw ClassCastException if an item does not match this adapter's type.
        Object item = getItemAt(position);
        if (holder instanceof KnowledgeViewHolder) {
            bindKnowledge((KnowledgeViewHolder) holder, (ForumLabelKnowledgeItem) item);
        } else {
            bindPost((PostViewHolder) holder, (PostModel) item);
        }
    }

    private void bindKnowledge(KnowledgeViewHolder holder, final ForumLabelKnowledgeItem item) {
        // Subject and content are rendered as HTML; a null or empty string becomes blank text
        // instead of being passed to Html.fromHtml.
        holder.titleView.setText(TextUtils.isEmpty(item.mSubject) ? "" : Html.fromHtml(item.mSubject));
        holder.contentView.setText(TextUtils.isEmpty(item.mContent) ? "" : Html.fromHtml(item.mContent));
        // Knowledge rows never show the tag view.
        holder.tagView.setVisibility(View.GONE);
        ImageRequest request = ImageLoader.with(context);
        request.placeholderType = 3;
        request.load(item.mImg).into(holder.imageView);
        holder.avatarsView.setAvatars(item.mAvatars);
        holder.expCountView.setText(item.mCommentCountStr);
        holder.readCountView.setText(item.mReadCountStr);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToolKnowledgeDetailActivity.class);
                // The id is sent as a decimal string, for example 42 becomes "42".
                intent.putExtra("wiki_id", Integer.toString(item.mWikiId));
                ForumNavigator.startActivitySafely(context, intent, -1);
            }
        });
    }

    private void bindPost(PostViewHolder holder, final PostModel post) {
        holder.title.setText(TextUtils.isEmpty(post.mSubject) ? "" : Html.fromHtml(post.mSubject));
        holder.content.setText(TextUtils.isEmpty(post.mContent) ? "" : Html.fromHtml(post.mContent));
        // Avatar and nick are filled only when the post has a user; otherwise the name is cleared.
        if (post.mUser != null) {
            ImageRequest request = ImageLoader.with(context).load(post.mUser.mAvatar);
            request.placeholderType = 2;
            request.circleCrop().into(holder.avatar);
            holder.userName.setText(post.mUser.mNick);
        } else {
            holder.userName.setText("");
        }
        holder.updateAt.setText(post.mUpdateAt);
        holder.commentCount.setText(post.mCommentCount);
        // Visibility is set in both branches because holders are recycled and may still carry the
        // state of an earlier post.
        if (TextUtils.isEmpty(post.mImg)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageRequest request = ImageLoader.with(context).load(post.mImg);
            request.placeholderType = 3;
            request.into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post detail by the post's id.
                ForumNavigator.openDetail(context, 0, post.mPostId);
            }
        });
    }
}

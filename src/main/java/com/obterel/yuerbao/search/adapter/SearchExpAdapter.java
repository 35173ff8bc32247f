/*
 * Binds experience-comment results into the post row layout and SearchResultAdapter's
 * PostViewHolder, using SearchPostAdapter.bindAuthor for avatar and nick. Each bind hides the
 * title and image and prefixes the content with the experience tag image. A click only records an
 * event with the current keyword; it opens no page.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.model.SearchExpItem;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;

import java.util.HashMap;

/**
 * Experience comment rows of the experience search tab, drawn in the post row layout: author,
 * comment text behind the experience tag, time and like count.
 */
public class SearchExpAdapter extends BaseRecyclerAdapter<SearchExpItem> {

    private String keyword;

    public SearchExpAdapter(Context context) {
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
        final SearchExpItem exp = getItemAt(position);
        SearchResultAdapter.PostViewHolder expHolder = (SearchResultAdapter.PostViewHolder) holder;
        expHolder.title.setVisibility(View.GONE);
        // Set on each bind. Post rows bound through bindPostRow use 2 lines instead.
        expHolder.content.setMaxLines(3);
        SpannableStringBuilder builder = new SpannableStringBuilder("[tag] ");
        // The span covers characters 0 to 5, the five-character "[tag]" placeholder, so the image
        // replaces it. The trailing space separates it from the text.
        builder.setSpan(new CenteredImageSpan(context, R.drawable.forum_tag_experience), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // An empty comment appends "" instead of passing it to Html.fromHtml, leaving only the
        // tag.
        builder.append(TextUtils.isEmpty(exp.mContent) ? "" : Html.fromHtml(exp.mContent));
        expHolder.content.setText(builder);
        SearchPostAdapter.bindAuthor(context, expHolder, exp.mUser);
        expHolder.updateAt.setText(exp.mCreateAt);
        // The like count goes into the comment count view of the shared post layout.
        expHolder.commentCount.setText(exp.mLikeCount);
        expHolder.image.setVisibility(View.GONE);
        // The divider is set on every bind because holders are recycled. Only the last data row,
        // at getDataCount() - 1, hides it.
        expHolder.divider.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
        expHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                // keyword is read at click time, so a later setKeyword still reaches the event. It
                // is null until set.
                params.put("keyWord", keyword);
                params.put("id", exp.analyseId());
                EventTracker.getInstance().trackClick(context, String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle("wiki_comment")), params);
            }
        });
    }
}

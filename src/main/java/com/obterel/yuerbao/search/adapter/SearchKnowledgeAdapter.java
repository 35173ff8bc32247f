/*
 * Binds wiki results into the knowledge row layout with SearchResultAdapter's KnowledgeViewHolder.
 * Content binding lives in the static bindKnowledgeRow so it can be shared. This adapter adds the
 * divider and a click that records an event with the keyword and wiki id, then starts
 * ToolKnowledgeDetailActivity.
 */
package com.obterel.yuerbao.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.search.SearchTypeUtils;
import com.obterel.yuerbao.search.model.SearchKnowledgeItem;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.ToolKnowledgeDetailActivity;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;

import java.util.HashMap;

/**
 * Wiki rows of the knowledge search tab. A click opens the wiki detail page.
 */
public class SearchKnowledgeAdapter extends BaseRecyclerAdapter<SearchKnowledgeItem> {

    private String keyword;

    public SearchKnowledgeAdapter(Context context) {
        super(context, null);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultAdapter.KnowledgeViewHolder(inflater.inflate(R.layout.tool_search_result_knowledge_item, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchKnowledgeItem wiki = getItemAt(position);
        SearchResultAdapter.KnowledgeViewHolder wikiHolder = (SearchResultAdapter.KnowledgeViewHolder) holder;
        bindKnowledgeRow(wikiHolder, wiki);
        // Set on each bind because holders are recycled. The last data row hides the divider.
        wikiHolder.divider.setVisibility(position == getDataCount() - 1 ? View.GONE : View.VISIBLE);
        wikiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("keyWord", keyword);
                params.put("id", wiki.analyseId());
                // The event name is built from the tab title that SearchTypeUtils gives for
                // "wiki".
                EventTracker.getInstance().trackClick(context, String.format("搜索结果%s页-点击", SearchTypeUtils.getTabTitle("wiki")), params);
                Intent intent = new Intent(context, ToolKnowledgeDetailActivity.class);
                // The id goes in as a String extra under "wiki_id", made by string concatenation.
                intent.putExtra("wiki_id", wiki.mWikiId + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds the content of a wiki row; the composite tab's SearchResultAdapter2 binds its wiki rows
     * with it too. Divider and click stay with each caller.
     */
    static void bindKnowledgeRow(SearchResultAdapter.KnowledgeViewHolder wikiHolder, SearchKnowledgeItem wiki) {
        // An empty subject or content shows "" instead of going through Html.fromHtml.
        wikiHolder.title.setText(TextUtils.isEmpty(wiki.mSubject) ? "" : Html.fromHtml(wiki.mSubject));
        wikiHolder.content.setText(TextUtils.isEmpty(wiki.mContent) ? "" : Html.fromHtml(wiki.mContent));
        // Image, comment count and read count are hidden on every bind, so a row shows only title
        // and content.
        wikiHolder.image.setVisibility(View.GONE);
        wikiHolder.commentCount.setVisibility(View.GONE);
        wikiHolder.readCount.setVisibility(View.GONE);
    }
}

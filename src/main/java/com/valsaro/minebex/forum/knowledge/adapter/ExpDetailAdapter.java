/*
 * Supplies a paged RecyclerView adapter for ToolKnowledgeCommentBean items whose four overrides
 * describe an empty list: zero items, view type 0, a null view holder and a bind step that does
 * nothing.
 */
package com.valsaro.minebex.forum.knowledge.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.knowledge.bean.ToolKnowledgeCommentBean;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;

import java.util.List;

/**
 * @description 经验详情Adapter
 */
public class ExpDetailAdapter extends PageRecyclerViewAdapter<ToolKnowledgeCommentBean> {

    /**
     * Protected, so only subclasses or code in this package can create it, and it passes a null
     * Context and a null list to PageRecyclerViewAdapter.
     */
    protected ExpDetailAdapter(){
        super((Context) null, (List<ToolKnowledgeCommentBean>) null);
    }

    @Override
    public final int getItemCount2() {
        return 0;
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {

    }

}

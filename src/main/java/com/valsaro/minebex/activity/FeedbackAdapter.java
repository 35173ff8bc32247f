/*
 * List adapter over the activity's feedback conversation that shows each reply's content as one
 * text row.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.model.Reply;

import java.util.Collections;
import java.util.List;

/**
 * 意见反馈会话的回复列表，每次刷新时从页面的会话读取
 */
class FeedbackAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final FeedBackActivity activity;

    FeedbackAdapter(Context context, FeedBackActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    /**
     * Reads the list on every call instead of copying it, so a redraw after the conversation
     * changes shows new replies. A missing conversation gives an empty list.
     */
    private List<Reply> replies() {
        if (activity.conversation == null) {
            return Collections.emptyList();
        }
        return activity.conversation.getReplyList();
    }

    @Override
    public int getCount() {
        return replies().size();
    }

    @Override
    public Reply getItem(int position) {
        return replies().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled, and only the text is rewritten on each bind.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).content);
        return view;
    }
}

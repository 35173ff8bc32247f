/*
 * Rows come from setData, and getCount treats null as zero rows. Edit mode and checked state are
 * shared fields that every bound row reads. Neither setData nor setEditMode refreshes the list, so
 * the caller must call notifyDataSetChanged. Checks are keyed by position, not by message, so call
 * clearChecked when the data changes, or the checks land on whichever messages now sit at those
 * positions.
 */
package com.valsaro.minebex.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.MessageActivity;
import com.valsaro.minebex.activity.MessageDetailActivity;
import com.valsaro.minebex.model.Message;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表。编辑模式下点击行勾选/取消勾选（按位置记在 checkedMap），否则打开消息详情
 */
public class MessageAdapter extends BaseAdapter {

    private final MessageActivity activity;
    private List<Message> data = new ArrayList<Message>();
    private boolean editMode;
    /**
     * A missing key means unchecked. A row that is unchecked again keeps an explicit false entry.
     */
    private final Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();

    public MessageAdapter(MessageActivity activity) {
        this.activity = activity;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void clearChecked() {
        checkedMap.clear();
    }

    public Map<Integer, Boolean> getCheckedMap() {
        // Returns the live map, not a copy, so changes made by the caller affect the adapter.
        return checkedMap;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Message getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_message_check);
            holder.contentView = (TextView) view.findViewById(R.id.tv_message_content);
            holder.timeView = (TextView) view.findViewById(R.id.tv_message_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Message message = getItem(position);
        holder.contentView.setText(message.content);
        // gmtCreate 为秒
        holder.timeView.setText(TimeUtils.formatRelativeTime(message.gmtCreate * 1000L));
        // Boolean.TRUE.equals turns a missing (null) entry into false.
        final boolean checked = Boolean.TRUE.equals(checkedMap.get(position));
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(checked);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Flips the value captured at bind time. notifyDataSetChanged rebinds the row,
                    // so the next click sees the new value: an unchecked row becomes true, then
                    // false.
                    checkedMap.put(position, !checked);
                    notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, MessageDetailActivity.class);
                    // The detail screen receives the message id under the "mid" key.
                    intent.putExtra("mid", message.mid);
                    activity.startActivity(intent);
                }
            }
        });
        return view;
    }

    static final class ViewHolder {
        CheckBox checkBox;
        TextView contentView;
        TextView timeView;
    }
}

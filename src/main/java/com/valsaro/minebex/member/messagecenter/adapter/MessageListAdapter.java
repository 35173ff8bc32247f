/*
 * Draws each system message as a row with its text and relative creation time, and greys the text
 * once status is not 0. It also runs multi-select for C2CSystemMessageActivity: the activity
 * assigns messages and reads selectedPositions, keyed by row position, to build its delete and
 * read requests. A long press puts the activity into selection mode and ticks that row. After
 * that, taps toggle ticks; outside selection mode a tap marks the message read in memory and opens
 * its detail screen. The context must be that activity, since both listeners cast it.
 */
package com.valsaro.minebex.member.messagecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.messagecenter.activity.C2CSystemMessageActivity;
import com.valsaro.minebex.member.messagecenter.activity.MessageDetailActivity;
import com.valsaro.minebex.member.messagecenter.model.Message;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 系统消息列表adapter
 */
public final class MessageListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    public List<Message> messages;

    /**
     * Set and cleared by the activity; getView and the listeners read it to decide between ticking
     * rows and opening details.
     */
    public boolean selectionMode;

    /**
     * Maps row position to ticked. Unticking stores false rather than removing the key, so readers
     * must check the value and not only the key.
     */
    public HashMap<Integer, Boolean> selectedPositions = new HashMap<>();

    public MessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // messages stays null until the activity's first successful load, so the list shows no
        // rows before then.
        if(messages == null){
            return 0;
        }else{
            return messages.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Final copies let the listeners use this bind's position and holder. The listeners are
        // set again on every bind, so a recycled row never acts on an old position.
        final MessageListAdapter adapter = this;
        final int p = position;
        final ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.member_item_system_message, viewGroup, false);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_times_ago);
            holder.contentView = (TextView)convertView.findViewById(R.id.tv_msg_content);
            holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.ll_message_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        if(selectionMode){

            // containsKey comes first because get returns null for a missing key, and unboxing
            // that null would throw.
            if(selectedPositions.containsKey(position) && selectedPositions.get(position)){
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.member_action_mode_press));
            }else{
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

        }else{
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 多次长按相同 无反应
                if(selectionMode){
                    return false;
                }
                //激活批量管理
                ((C2CSystemMessageActivity)context).enterSelectionMode();
                // Paints and ticks the pressed row here, because enterSelectionMode does not
                // redraw the list.
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.member_action_mode_press));
                selectedPositions.put(p, true);
                return true;   // set true make "long click" event is consumed
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectionMode){
                    //如果已经选中，则取消选中
                    if(selectedPositions.containsKey(p) && selectedPositions.get(p)){
                        holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                        adapter.selectedPositions.put(p, false);
                    }else{
                        holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.member_action_mode_press));
                        adapter.selectedPositions.put(p, true);
                    }

                }else{
                    // Sets status to 1 in memory so the row turns grey on the redraw, then passes
                    // the message's mid to the detail screen.
                    messages.get(p).status = 1;
                    adapter.notifyDataSetChanged();
                    Intent it = new Intent(adapter.context, MessageDetailActivity.class);
                    it.putExtra("mid", messages.get(p).mid);
                    PageNavigator.startActivityWithAnim2((C2CSystemMessageActivity)adapter.context, it);
                }
            }
        });

        holder.contentView.setText(messages.get(position).content);
        // gmtCreate is multiplied by 1000, which treats it as seconds and passes milliseconds; the
        // 1000L makes the multiplication run in long.
        holder.timeView.setText(TimeUtils.formatRelativeMonthDay(messages.get(position).gmtCreate * 1000L));
        if(messages.get(position).status == 0){
            // messages.get(position).status = 0 --> 未读 ;  1 --> 已读
            holder.contentView.setTextColor(context.getResources().getColor(R.color.text_main_33));
        }else{
            holder.contentView.setTextColor(context.getResources().getColor(R.color.text_main_99));
        }
        return convertView;
    }


    /**
     * 避免重复读取XML文件，调用findViewById()
     */
    final class ViewHolder{
        TextView timeView;
        TextView contentView;
        LinearLayout itemLayout;
    }
}

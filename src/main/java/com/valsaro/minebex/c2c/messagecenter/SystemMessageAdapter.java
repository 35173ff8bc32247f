/*
 * Lists system messages and supports multi-selection keyed by list position. A long press outside
 * edit mode asks the hosting activity to enter selection mode and marks the row. In edit mode,
 * taps toggle selection; otherwise a tap marks the message read and opens its detail screen. The
 * context must be a C2CSystemMessageActivity, because the long-press and detail paths cast to it.
 */
package com.valsaro.minebex.c2c.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.messagecenter.model.Message;
import com.valsaro.minebex.member.messagecenter.activity.MessageDetailActivity;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
	
	private List<Message> messages;
	private Context context;
	private LayoutInflater inflater;
	private boolean editMode;

	/**
	 * Keys are list positions, not message ids, and deselecting stores false rather than removing
	 * the entry, so callers must check the value, not just the key.
	 */
	private HashMap<Integer, Boolean> selectedMap=new HashMap<Integer, Boolean>();//被选中的条目
	
	public SystemMessageAdapter(Context context){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		Class<Hack> hack = Hack.class;
	}
	
	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	/**
	 * Changes no row on its own; backgrounds follow the new mode only after the list is redrawn.
	 */
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
	}
	
	public HashMap<Integer, Boolean> getSelectedMap(){
		return selectedMap;
	}
	
	public void clearSelection(){
		selectedMap.clear();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still need setMessages to have been
		// called before rows are requested.
		return messages==null?0:messages.size();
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
	public View getView(final int position, View convertView, ViewGroup viewGroup) {

		final SystemMessageViewHolder holder;
		if (convertView == null) {

			holder = new SystemMessageViewHolder();
			convertView = inflater.inflate(C2CResources.C2CLayouts.c2c_layout_system_message_item, viewGroup, false);
			holder.timeText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_times_ago);
			holder.contentText = (TextView) convertView.findViewById(C2CResources.C2CIds.tv_msg_content);
			holder.itemLayout = (LinearLayout)convertView.findViewById(C2CResources.C2CIds.ll_message_item);
			
			convertView.setTag(holder);
		} else {
			holder = (SystemMessageViewHolder) convertView.getTag();
		}

		// The background is recomputed on every bind so a recycled view never shows another
		// position's selection.
		if(editMode){
			if(selectedMap.containsKey(position) && selectedMap.get(position)){
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.c2c_action_mode_press));
			}else {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.transparent));
			}
		}else {
			holder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.transparent));
		}
		
		// Final alias of the holder so the listeners below can recolor this row directly.
		final SystemMessageViewHolder itemHolder = holder;
		
		holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			{
				Class<Hack> hack = Hack.class;
			}
			
			@Override
			public boolean onLongClick(View v) {
				
				// A long press outside edit mode has the activity enter selection mode and
				// selects this row. context must be a C2CSystemMessageActivity, or the cast fails.
				if(!editMode){//进入编辑模式
					((C2CSystemMessageActivity)context).enterSelectionMode();
					//点击item变色
					itemHolder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.c2c_action_mode_press));
					// Selecting here keeps the map in step with the color just applied, before the
					// activity redraws.
					selectedMap.put(position,true);
					
					return true;
				}else{//交由点击处理
					// Returning false leaves the long press unconsumed, so in edit mode selection
					// is handled by the click listener.
					return false;
				}
			}
		});
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			{
				Class<Hack> hack = Hack.class;
			}
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(editMode){//勾选
					if(selectedMap.containsKey(position) && selectedMap.get(position)){//取消勾选
						itemHolder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.transparent));
						selectedMap.put(position, false);
					}else{//勾选
						itemHolder.itemLayout.setBackgroundColor(context.getResources().getColor(C2CResources.C2CColors.c2c_action_mode_press));
						selectedMap.put(position, true);
					}
				}else{//进入消息详情
					// Status 1 marks the message read, and the redraw switches its text color
					// before the detail screen opens with the message's mid.
					messages.get(position).status=1;
					notifyDataSetChanged();
					
					Intent intent=new Intent(context, MessageDetailActivity.class);
					intent.putExtra("mid", messages.get(position).mid);
					RouteNavigator.startActivityPushLeft((C2CSystemMessageActivity)context, intent);
				}
			}
		});
		
		holder.contentText.setText(messages.get(position).content);
		// gmtCreate is treated as seconds; multiplying by the long literal 1000L converts it to
		// milliseconds in long arithmetic.
		holder.timeText.setText(TimeUtils.formatRelativeMonthDay(messages.get(position).gmtCreate*1000L));

		// Unread messages, with status 0, use the main text color; any other status uses the
		// secondary color.
		if(messages.get(position).status==0)
			holder.contentText.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_33));
		else
			holder.contentText.setTextColor(context.getResources().getColor(C2CResources.C2CColors.text_main_99));
		
		return convertView;
	}
	
	/**
	 * Caches the three views of a row, bound once when the row is inflated.
	 */
	private class SystemMessageViewHolder{
		TextView timeText;
		TextView contentText;
		LinearLayout itemLayout;

		private SystemMessageViewHolder() {
			Class<Hack> hack = Hack.class;
		}
	}
}

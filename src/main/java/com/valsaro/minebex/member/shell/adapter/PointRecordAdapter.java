/*
 * Fills an adapter row for each PointRecord with its description, a formatted creation time and a
 * signed point amount. Row views are reused through a holder kept in the view tag. The first row
 * hides its padding line and every later row shows it.
 */
package com.valsaro.minebex.member.shell.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.shell.model.PointRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class PointRecordAdapter extends BaseDataAdapter<PointRecord> {
    private Context context;

    public PointRecordAdapter(Activity activity, List<PointRecord> data){
        super(activity,data);
        context = activity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PointViewHolder holder;
        // A new row is inflated and its views are looked up once. Recycled rows take the holder
        // back from the tag, so every value below must be set again on each call.
        if (convertView == null) {
            holder = new PointViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_item_point_detail, parent, false);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_point_desc);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_point_num);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_point_time);
            holder.paddingLine = convertView.findViewById(R.id.v_padding_line);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        if(position==0){
            holder.paddingLine.setVisibility(View.GONE);
        }else{
            holder.paddingLine.setVisibility(View.VISIBLE);
        }
        PointRecord record = mData.get(position);
        holder.descText.setText(mData.get(position).typeDesc);
        // gmtCreate is in seconds and is multiplied by 1000L in long arithmetic to get
        // milliseconds, so 90 becomes 90000. Zero or negative values show an empty time. The
        // pattern keeps four spaces between date and time and uses the default locale and time
        // zone.
        if (record.gmtCreate > 0) {
            Date date = new Date(record.gmtCreate * 1000L);
            holder.timeText.setText(new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(date));
        } else {
            holder.timeText.setText("");
        }

        // Positive amounts get a leading plus sign and bg_red. Zero and negative amounts print as
        // they are, so -5 shows "-5", in member_score_level_middle.
        if (mData.get(position).num > 0) {
            holder.numText.setText("+" + mData.get(position).num);
            holder.numText.setTextColor(context.getResources().getColor(R.color.bg_red));
        } else {
            holder.numText.setText(mData.get(position).num + "");
            holder.numText.setTextColor(context.getResources().getColor(R.color.member_score_level_middle));
        }

        return convertView;
    }

    final class PointViewHolder{
        TextView descText;
        TextView numText;
        TextView timeText;
        View paddingLine;
    }


}

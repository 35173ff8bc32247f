/*
 * Shows topics with icon, name and introduction in a list used to pick one topic. A tap on a row
 * writes the topic name into the hosting activity's own intent, returns that intent as an OK
 * result and finishes the activity, so the caller receives the chosen topic.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.CircleItem;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

/**
 * 话题列表Adapter
 */
public class TopicAdapter2 extends BaseDataAdapter<CircleItem>{

    /**
     * Holds the row's views so they are looked up once per inflated row; kept as the view tag.
     */
    private class TopicViewHolder{
        public View container;
        public TextView name;
        public TextView introduction;
        public ImageView avatar;
        public View divider;
    }

    public TopicAdapter2(Activity activity, List<CircleItem> data) {
        super(activity, data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_topic_item, parent, false);
            holder = new TopicViewHolder();
            holder.container = convertView.findViewById(R.id.ll_item_container);
            holder.name = (TextView) convertView.findViewById(R.id.following_name);
            holder.introduction = (TextView) convertView.findViewById(R.id.following_intro);
            holder.avatar = (ImageView) convertView.findViewById(R.id.following_avatar);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);

        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind and reads mData by the captured position at click
        // time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String topicName = mData.get(position).mName;
                // Reuses the activity's launching intent, so any extras it arrived with travel
                // back in the result beside the topic.
                Intent intent = mActivity.getIntent();
                intent.putExtra("topic", topicName);
                // add_pre is written back with its current value, or 0 if absent, so the result
                // always carries it.
                intent.putExtra("add_pre",
                        intent.getIntExtra("add_pre", 0));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });

        holder.name.setText(mData.get(position).mName);
        holder.introduction.setText(mData.get(position).mIntroduction);
        ImageLoader.with(mActivity).load(mData.get(position).mIcon).into(holder.avatar);
        return convertView;
    }
}

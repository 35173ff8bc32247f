/*
 * Adapter for a topic picker: each row shows a CircleItem's name, introduction and icon, and
 * tapping a row hands the chosen topic back to the caller. The click handler writes the topic name
 * into the hosting activity's own launch intent, sets that intent as the RESULT_OK result and
 * finishes the activity. So the adapter needs the activity that was started for a result.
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
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.CircleItem;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

/**
 * 话题列表适配器，点击后返回所选话题
 */
public final class TopicSelectAdapter extends BaseDataAdapter<CircleItem> {


    public TopicSelectAdapter(Activity context, List<CircleItem> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TopicViewHolder holder;

        if (convertView == null) {
            holder = new TopicViewHolder();
            // Inflating against parent with attachToRoot false keeps the parent's layout params,
            // while the list itself adds the row.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_topic_item, parent, false);
            holder.itemContainer = convertView.findViewById(R.id.ll_item_container);
            holder.nameText = (TextView) convertView.findViewById(R.id.following_name);
            holder.introText = (TextView) convertView.findViewById(R.id.following_intro);
            holder.avatar = (ImageView) convertView.findViewById(R.id.following_avatar);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (TopicViewHolder) convertView.getTag();
        }

        // The listener captures this bind's position; a recycled row gets a new listener, so it
        // always reads the item now shown.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameString = mData.get(position).mName;
                // The activity's starting intent is reused as the result, so every extra it
                // arrived with goes back to the caller too.
                Intent intent = mActivity.getIntent();
                intent.putExtra("topic", nameString);
                // add_pre is copied onto itself with a default of 0, so the result always carries
                // it even when the caller did not send it.
                intent.putExtra("add_pre", intent.getIntExtra("add_pre", 0));
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
        holder.nameText.setText(mData.get(position).mName);
        holder.introText.setText(mData.get(position).mIntroduction);
        /**
         * 头像加载
         */
        ImageLoader.with(mActivity).load(mData.get(position).mIcon).into(holder.avatar);
        return convertView;
    }

    /**
     * 话题项的视图缓存
     */
    final class TopicViewHolder {
        public View itemContainer;
        public TextView nameText;
        public TextView introText;
        public ImageView avatar;
        public View divider;
    }
}

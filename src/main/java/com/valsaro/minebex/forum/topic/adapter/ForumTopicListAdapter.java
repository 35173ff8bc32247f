/*
 * Binds ForumTopic items from the paged base adapter's data into rows showing an icon, name,
 * excerpt and member count. The fragment passed in is used by ImageLoader to load icons. Tapping a
 * row sends the topic's target URL to UrlRouter.
 */
package com.valsaro.minebex.forum.topic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.topic.model.ForumTopic;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

public class ForumTopicListAdapter extends PageRecyclerViewAdapter<ForumTopic> {

    public ForumTopicListAdapter(Fragment fragment) {
        super(fragment, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView itself adds the row.
        return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_topic_list, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // mData is the base class's item list; position indexes it directly.
        final ForumTopic topic = mData.get(position);
        TopicViewHolder vh = (TopicViewHolder) holder;
        // A new image request is made on each bind, and its placeholder type is set before load
        // and into.
        ImageRequest request = ImageLoader.with(mFragment);
        request.placeholderType = 2;
        request.load(topic.mTopicIcon).into(vh.icon);
        vh.name.setText(topic.mTopicName);
        vh.desc.setText(topic.mExcerpt);
        vh.memberCount.setText(topic.mMemberCountDesc);

        // The listener is replaced on every bind so a recycled row opens the topic it currently
        // shows, through the final topic captured here.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openUrl(topic.mTargetUrl, mContext);
            }
        });
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    final class TopicViewHolder extends RecyclerView.ViewHolder {

        private ForumTopicListAdapter outerAdapter;
        ImageView icon;
        TextView name;
        TextView desc;
        TextView memberCount;

        public TopicViewHolder(View itemView) {
            super(itemView);
            this.outerAdapter = ForumTopicListAdapter.this;
            icon = (ImageView) itemView.findViewById(R.id.iv_topic_pic);
            name = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            memberCount = (TextView) itemView.findViewById(R.id.tv_topic_member_count);
        }
    }
}

/*
 * Lists the topics a post can be filed under, mixing title, topic and divider rows according to
 * each SendItem's item type. selectedId holds the chosen topic id and is compared with each topic
 * row on bind to tick its checkbox. selectedName is filled in only when the matching row binds, so
 * it keeps its old value until that row has been shown.
 */
package com.valsaro.minebex.forum.group.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.model.SendItem;
import com.valsaro.minebex.forum.sendpost.model.TextItem;
import com.valsaro.minebex.forum.sendpost.model.TopicItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

/**
 * 发帖时选择话题Adapter
 */

public class ChooseTopicAdapter extends BaseRecyclerViewAdapter<SendItem> {
    /**
     * -1 means that no topic is selected.
     */
    public int selectedId = -1;//nofound
    public String selectedName="无名话题";

    /**
     * toId becomes the initial selection, ticked once its row binds.
     */
    public ChooseTopicAdapter(Activity context, int toId) {
        super(context, null);
        this.selectedId= toId;
    }

    /**
     * Only -1 resets the name. For example, after topic 3 was bound, setSelectedId(5) keeps topic
     * 3's name until the row for topic 5 binds.
     */
    public final void setSelectedId(int id) {
        selectedId = id;
        if (selectedId ==-1) {
            selectedName="无名话题";
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 2 is a topic row, 1 a title row and 3 a divider, as returned by SendItem.getItemType.
        if (viewType == 2) {
            return new TopicHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_post_select_topic, parent, false));
        } else if (viewType == 1) {
            return new TitleHolder2(LayoutInflater.from(mContext).inflate(R.layout.forum_item_post_choose_topic_title, parent, false));
        } else if (viewType == 3) {
            return new DividerHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_post_choose_topic_divider_line, parent, false));
        }
        // Any other view type gets no holder.
        return null;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() ==2) {
            TopicItem topicItem = (TopicItem) getItem(position);
            TopicHolder viewHolder = (TopicHolder) holder;
            ImageRequest request = ImageLoader.with(mContext).load(topicItem.imageUrl);
            request.placeholderType = 3;
            request.into(viewHolder.avatarView);
            viewHolder.nameView.setText(topicItem.name);
            // Topic rows tick their checkbox only when the id matches. Every other topic row is
            // unticked so recycled rows don't stay checked.
            if (topicItem.topicId==selectedId) {
                viewHolder.checkBox.setChecked(true);
                selectedId=topicItem.topicId;
                selectedName=topicItem.name;
            }else {
                viewHolder.checkBox.setChecked(false);
            }
        } else if (holder.getItemViewType() ==1) {
            // Title rows show their text. Divider rows (type 3) get nothing bound.
            TextItem textItem = (TextItem) getItem(position);
            TitleHolder2 viewHolder = (TitleHolder2) holder;
            ((TextView) viewHolder.itemView).setText(textItem.text);
        }
    }

    /**
     * The view type comes straight from the SendItem at this position in mData.
     */
    @Override
    public final int getDataViewType(int position) {
        SendItem item = mData.get(position);
        return item.getItemType();
    }

    @Override
    public final int getDataCount() {
        return mData.size();
    }

    final static class TitleHolder2 extends RecyclerView.ViewHolder {
        public TitleHolder2(View itemView) {
            super(itemView);
        }
    }
    final static class DividerHolder extends RecyclerView.ViewHolder {
        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

    final static class TopicHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        ImageView avatarView;
        TextView nameView;
        public TopicHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check_group);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_group_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}

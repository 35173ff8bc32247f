/*
 * Lays out stickers in a grid. Entries whose mStickerId is "TOPIC" become full-width heading rows,
 * and all others become sticker cells of a fixed height. getBasicItemType decides the type, and
 * that type drives both the holder choice and the span size. Tapping a sticker logs an analytics
 * event tagged with the tab name and posts a StickerEntry wrapping a StickerInfo on the default
 * EventBus. Tapping a heading only logs.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerImage;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class StickerTopicAdapter extends RecyclerListAdapter<StickerImage> {

    /**
     * Pixel height applied to every sticker cell, computed once from the screen width when the
     * adapter is built.
     */
    private int itemSize = 0;
    private String tabName;

    public StickerTopicAdapter(Fragment fragment, List<StickerImage> data, String name) {
        super(fragment, data);
        int margin = DeviceInfo.dip2px(mContext, 9f);
        int extra = DeviceInfo.dip2px(mContext, 60f + 30f);
        //平分宽度的长度 总长度-（每个贴纸的间隔）-topic长度
        itemSize = (DeviceInfo.getWidth(fragment.getActivity()) - margin * 4 - extra) / 3;
        tabName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, int viewType) {
        // View type 0 is a topic heading and anything else a sticker cell, matching
        // getBasicItemType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtershow_fragment_sticker_topic_item, parent, false);
            return new TopicViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtershow_fragment_sticker_list_item, parent, false);
            return new StickerViewHolder(view);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 0:
                ((TopicViewHolder) holder).topicView.setText(mData.get(position).mStickerTopic);
                break;
            case 1:
                StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
                // Only the height is forced; the width comes from the grid span. A view without
                // layout params keeps its inflated height.
                if (holder.itemView.getLayoutParams() != null) {
                    holder.itemView.getLayoutParams().height = itemSize;
                }
                StickerImage info = mData.get(position);
                // mMark "2" shows the hot badge and "1" the new badge. Any other value clears the
                // image and hides the badge, so a recycled holder does not keep an old badge.
                if (info.mMark.equals("2")) {
                    stickerViewHolder.flagView.setVisibility(View.VISIBLE);
                    stickerViewHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_hot);
                } else if (info.mMark.equals("1")) {
                    stickerViewHolder.flagView.setVisibility(View.VISIBLE);
                    stickerViewHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_new);
                } else {
                    stickerViewHolder.flagView.setImageResource(0);
                    stickerViewHolder.flagView.setVisibility(View.GONE);
                }
                // The name view is hidden for every sticker.
                stickerViewHolder.nameView.setVisibility(View.GONE);
                ImageLoader.with(mFragment).load(info.mImg).into(stickerViewHolder.imageView);
                break;
        }
        // Set for both types, so headings are clickable too and still log the analytics event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab", tabName);
                analyse(position, "贴纸选择点击", map);
                // Headings stop after logging; only real stickers produce an EventBus post.
                if (!mData.get(position).mStickerId.equals("TOPIC")) {
                    StickerImage info = mData.get(position);
                    StickerInfo stickerInfo = new StickerInfo();
                    stickerInfo.imageUrl = info.mImg;
                    stickerInfo.stickerTitle = info.mStickerTitle;
                    // DisplayUtils.parseInt turns the mark text into the numeric mark carried by
                    // StickerInfo.
                    stickerInfo.mark = DisplayUtils.parseInt(info.mMark);
                    // The first StickerEntry argument is 1 for every sticker posted from this
                    // list.
                    EventBus.getDefault().post(new StickerEntry(1, stickerInfo));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves long presses unconsumed, so they are not treated as
                // handled by this listener.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup. With other layout managers, headings are
        // laid out like any other row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // 话题标题占满整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with a span count of 3, a heading takes all 3 spans and a sticker
                    // takes 1, so each heading sits alone on its row.
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }

    }

    @Override
    public int getBasicItemType(int position) {
        // Any entry whose mStickerId equals "TOPIC" is a heading. The comparison is
        // case-sensitive.
        return mData.get(position).mStickerId.equals("TOPIC") ? 0 : 1;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicView;

        public TopicViewHolder(View view) {
            super(view);
            topicView = (TextView) view.findViewById(R.id.sticker_topic);
        }

    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView flagView;
        TextView nameView;

        public StickerViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.sticker_img);
            flagView = (ImageView) view.findViewById(R.id.sticker_flag);
            nameView = (TextView) view.findViewById(R.id.sticker_name);
        }

    }

}

/*
 * Shows one tab's stickers in a grid in which rows whose mStickerId is "TOPIC" are full-width
 * section headers and the others are sticker cells with a hot or new badge. getItemType sorts rows
 * into these two view types, onCreateItemHolder and onBindItemHolder switch on them, and the span
 * lookup installed in onAttachedToRecyclerView widens the headers. A tap logs an analytics event
 * with the tab name; on a sticker it also posts a StickerEntry with code 1, built from that
 * sticker, on the default EventBus.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerImage;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickersAdapter extends PageRecyclerViewAdapter<StickerImage> {

    /**
     * Used as each sticker cell's height, computed once from the screen width.
     */
    private int itemWidth = 0;
    private String tabName;

    public StickersAdapter(Fragment fragment, List<StickerImage> stickers, String tabName) {
        super(fragment, stickers);
        final int paddingGrid = DeviceInfo2.dipToPx(mContext, 9.0F);
        final int spaceDrawQuick = DeviceInfo2.dipToPx(mContext, 90.0F);
        // Screen width less four 9dp paddings and a 90dp space, split into three. Example: at 3x
        // density on a 1080px screen, 1080 - 108 - 270 = 702, so cells are 234px.
        itemWidth = (DeviceInfo2.getScreenWidth(fragment.getActivity())
                - (paddingGrid << 2) - spaceDrawQuick) / 3;
        this.tabName = tabName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View topicView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filtershow_fragment_sticker_topic_item, parent, false);

            return new TopicHolder(topicView);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filtershow_fragment_sticker_list_item, parent, false);

            return new StickerHolder(v);
        }
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type, fixed from getItemType when it was created, so each
        // cast matches the holder class.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0://topic
                TopicHolder topicHolder = (TopicHolder) holder;
                topicHolder.topicView.setText(mData.get(position).mStickerTopic);
                break;
            case 1://sticker
                StickerHolder stickerHolder = (StickerHolder) holder;
                if (stickerHolder.itemView.getLayoutParams() != null) {
                    stickerHolder.itemView.getLayoutParams().height = itemWidth;
                }

                StickerImage stickerImage = mData.get(position);
                // mMark is a string here and must be non-null; "2" shows the hot badge, "1" the
                // new badge, and anything else clears the badge for recycled cells.
                if (stickerImage.mMark.equals("2")) {
                    //处理热门
                    stickerHolder.flagView.setVisibility(View.VISIBLE);
                    stickerHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_hot);
                } else if (stickerImage.mMark.equals("1")) {
                    //处理新品
                    stickerHolder.flagView.setVisibility(View.VISIBLE);
                    stickerHolder.flagView.setImageResource(R.drawable.c2c_img_fabu_new);
                } else {
                    stickerHolder.flagView.setImageResource(0);
                    stickerHolder.flagView.setVisibility(View.GONE);
                }

                // Names are always hidden in this grid, unlike StickerAdapter, whose mode can show
                // them.
                stickerHolder.nameView.setVisibility(View.GONE);
                ImageLoader.with(mFragment).load(stickerImage.mImg).into(stickerHolder.imageView);

                break;

            default:
                break;
        }

        // A new listener is set on every bind; it captures this bind's position and reads mData
        // when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> postMap = new HashMap<>();
                postMap.put("tab", tabName);
                // Analytics are logged for header taps too, before the header check returns.
                StickersAdapter.super.analyse(position, "贴纸选择点击", postMap);

                if (mData.get(position).mStickerId.equals("TOPIC")) {
                    return;
                }
                StickerImage stickerImage = mData.get(position);
                // The sticker is repackaged as a StickerInfo, with mMark converted by parseIntSafe
                // into the int mark that StickerAdapter also reads.
                StickerInfo info = new StickerInfo();
                info.imageUrl = stickerImage.mImg;
                info.stickerTitle = stickerImage.mStickerTitle;
                info.mark = AppUtils3.parseIntSafe(stickerImage.mMark);
                EventBus.getDefault().post(new StickerEntry(1, info));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; under any other manager, headers are laid
        // out like ordinary rows.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header rows fill the whole row by returning the full span count; sticker
                    // cells take one span.
                    if (getItemViewType(position) == 0) {
                        // 如果是话题项,占满一行,只需要return span的总数即可
                        return gridLayoutManager.getSpanCount();
                    }
                    // 如果是列表项,占1个空格
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemType(int position) {
        // mStickerId must be non-null; a header is marked by the exact string TOPIC.
        if (mData.get(position).mStickerId.equals("TOPIC")) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getDataCount() {
        return mData.size();
    }

    public class TopicHolder extends RecyclerView.ViewHolder {
        TextView topicView;

        public TopicHolder(View itemView) {
            super(itemView);
            topicView = (TextView) itemView.findViewById(R.id.sticker_topic);
        }
    }

    public class StickerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView flagView;
        TextView nameView;

        public StickerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sticker_img);
            flagView = (ImageView) itemView.findViewById(R.id.sticker_flag);
            nameView = (TextView) itemView.findViewById(R.id.sticker_name);
        }
    }

}

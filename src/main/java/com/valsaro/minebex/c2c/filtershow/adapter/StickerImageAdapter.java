/*
 * Fills a sticker grid in which entries whose mStickerId is "TOPIC" become full-width topic
 * headings (view type 0) and every other entry becomes a sticker cell (view type 1) with a hot or
 * new flag. The constructor computes the cell height once from the screen width. Tapping any row
 * logs an analytics event with the tab id. Tapping a sticker also builds a StickerInfo and posts
 * it on the default EventBus as a StickerEntry, which is how the chosen sticker leaves this
 * adapter. The span lookup installed in onAttachedToRecyclerView keeps topic rows on a line of
 * their own.
 */
package com.valsaro.minebex.c2c.filtershow.adapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerImage;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class StickerImageAdapter extends BaseRecyclerAdapter<StickerImage> {

    /**
     * Set only in the constructor and applied to every sticker cell in bindItemViewHolder.
     */
    private int itemHeight = 0;
    private String tabId;

    public StickerImageAdapter(Fragment fragment, List<StickerImage> data, String tabId) {
        super(fragment, data);

        int marginSize = DeviceInfo2.dipToPx(context, 9);
        // Despite its name, deviceWidth holds 90dp converted to pixels.
        int deviceWidth = DeviceInfo2.dipToPx(context, 90);
        // 屏幕宽度减去4个间隔和90dp，再除以每行item的个数
        itemHeight = (DeviceInfo2.getScreenWidth(fragment.getActivity()) - 4 * marginSize - deviceWidth) / 3;
        this.tabId = tabId;
        Class<Hack> hack = Hack.class;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        TextView topicText;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicText = (TextView) itemView.findViewById(C2CResources.C2CIds.sticker_topic);
            Class<Hack> hack = Hack.class;
        }
    }

    public class StickerImageViewHolder extends RecyclerView.ViewHolder {
        ImageView stickerImage;
        ImageView flagImage;
        TextView nameText;

        public StickerImageViewHolder(View itemView) {
            super(itemView);
            stickerImage = (ImageView) itemView.findViewById(C2CResources.C2CIds.sticker_img);
            flagImage = (ImageView) itemView.findViewById(C2CResources.C2CIds.sticker_flag);
            nameText = (TextView) itemView.findViewById(C2CResources.C2CIds.sticker_name);
            Class<Hack> hack = Hack.class;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row layout params, which bind later writes
        // the height into.
        if (viewType == 0) {
            return new TopicViewHolder(LayoutInflater.from(parent.getContext()).inflate(C2CResources.C2CLayouts.filtershow_fragment_sticker_topic_item, parent, false));
        } else {
            return new StickerImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(C2CResources.C2CLayouts.filtershow_fragment_sticker_list_item, parent, false));
        }
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 0:
                TopicViewHolder viewHolder0 = (TopicViewHolder) holder;
                viewHolder0.topicText.setText(data.get(position).mStickerTopic);
                break;
            case 1:
                final StickerImageAdapter.StickerImageViewHolder viewHolder2 = (StickerImageViewHolder) holder;
                // Only the height is overridden; the grid still decides the width.
                if (viewHolder2.itemView.getLayoutParams() != null) {
                    viewHolder2.itemView.getLayoutParams().height = itemHeight;
                }

                StickerImage sticker = data.get(position);

                // mark：为2代表hot，为1代表new
                if (sticker.mMark.equals("2")) {
                    viewHolder2.flagImage.setVisibility(View.VISIBLE);
                    viewHolder2.flagImage.setImageResource(C2CResources.C2CDrawables.c2c_img_fabu_hot);
                } else {
                    if (sticker.mMark.equals("1")) {
                        viewHolder2.flagImage.setVisibility(View.VISIBLE);
                        viewHolder2.flagImage.setImageResource(C2CResources.C2CDrawables.c2c_img_fabu_new);
                    } else {
                        // Clearing the drawable keeps a recycled cell from showing an old flag.
                        viewHolder2.flagImage.setImageResource(0);
                        viewHolder2.flagImage.setVisibility(View.GONE);
                    }
                }

                // The name text is hidden for every sticker.
                viewHolder2.nameText.setVisibility(View.GONE);
                ImageLoader.with(fragment).load(sticker.mImg).into(viewHolder2.stickerImage);
                break;
        }

        // The listener is attached to both row types; position is fixed at bind time and data is
        // read again at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                HashMap<String, String> earg = new HashMap<>();
                earg.put("tab", tabId);
                // The analytics event is sent before the topic check, so taps on topic rows are
                // logged as well.
                analyse(position, "贴纸选择点击", earg);

                StickerImage sticker = data.get(position);

                // Topic rows stop here and post nothing.
                if (sticker.mStickerId.equals("TOPIC")) {
                    return;
                }

                StickerImage stickerTemp = data.get(position);

                StickerInfo info = new StickerInfo();
                info.imageUrl = stickerTemp.mImg;
                info.stickerTitle = stickerTemp.mStickerTitle;
                // The mark string becomes an int through DisplayUtils.parseInt.
                info.mark = DisplayUtils.parseInt(stickerTemp.mMark);

                // Subscribers on the default EventBus receive this entry; the adapter keeps no
                // reference to it.
                EventBus.getDefault().post(new StickerEntry(1, info));
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            {
                Class<Hack> hack = Hack.class;
            }

            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                {
                    Class<Hack> hack = Hack.class;
                }

                @Override
                public int getSpanSize(int position) {
                    // 话题项占满一整行
                    return StickerImageAdapter.this.getItemViewType(position) == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // The same id test decides the row type here and the full-row span in getSpanSize.
        return data.get(position).mStickerId.equals("TOPIC") ? 0 : 1;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }
}

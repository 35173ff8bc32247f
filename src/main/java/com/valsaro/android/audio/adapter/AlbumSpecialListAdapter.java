/*
 * Lays out a paged grid of album cells in one of two styles, chosen once at construction: a
 * two-column strip of wide banner images, or a three-column grid of square covers with a title and
 * an optional count badge. The constructor works out every cell size once from the screen width.
 * Binding then applies those sizes to each recycled view before loading images through the image
 * loader tied to the fragment. When the adapter is attached to a grid, a span lookup lets the
 * header fill the whole first row.
 */
package com.valsaro.android.audio.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.audio.model.Album;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

public class AlbumSpecialListAdapter extends PageRecyclerViewAdapter<Album> {

    private final int screenWidth;
    /**
     * Banner cell size, where the height keeps a 160:339 ratio to the width.
     */
    private final int specialItemWidth;
    private final int specialItemHeight;
    private final int normalItemWidth;
    /**
     * Pixel height of the dimming overlay drawn over a cover, shared by all instances.
     */
    private final static int hintHeight = AppUtils3.dpToPx(30.0F);
    private int coverSize;

    /**
     * Value 2 selects the banner style and any other value selects the cover grid. It is never
     * changed after construction, so every holder made by one adapter has the same class.
     */
    private int layoutType;

    public AlbumSpecialListAdapter(Fragment fragment, List<Album> data, int layoutType) {
        super(fragment, data);
        this.layoutType = layoutType;
        screenWidth = DisplayUtils.getScreenWidth();
        // 特殊专辑滚动列表
        specialItemWidth = (screenWidth - 2 * AlbumListRecAdapter.ITEM_SPACING) / 2;
        // Multiplying before dividing keeps integer precision; a 510 px wide banner gets 81600 /
        // 339 = 240 px of height.
        specialItemHeight = specialItemWidth * 160 / 339;

        //普通专辑列表
        normalItemWidth = (screenWidth - 4 * AlbumListRecAdapter.ITEM_SPACING) / 3;
        // The cover is square and 19 dp narrower than its cell; for a 1080 px screen with 30 px
        // spacing the cell is (1080 - 120) / 3 = 320 px wide.
        coverSize = normalItemWidth - DisplayUtils.dp2px(19);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // layout type 2 shows the special album cells
        if (layoutType == 2) {
            // Binding uses the banner layout's root directly as the image target, so that root
            // must be an ImageView.
            return new SpecialItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_special_item, parent, false));
        } else {
            return new NormalItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_normal_item, parent, false));
        }
    }

    @Override
    public final int getDataItemCount() {
        return mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span lookup; any other manager lays out the cells on its
        // own.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final AlbumSpecialListAdapter adapter = this;
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        // Position here is the adapter position, so a header at 0 fills every
                        // span; without a header, the first album takes one span like the rest.
                        return adapter.hasHeader() ? manager.getSpanCount() : 1;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Album album = mData.get(position);
        if (layoutType == 2) {
            // Fixed layout params are set on every bind because the banner size comes from the
            // screen, not from the layout file.
            viewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(specialItemWidth, specialItemHeight));
            ImageRequest specialRequest = ImageLoader.with(mFragment)
                    .load(album.cover_img)
                    .build();
            // Both image requests in this method set the same load priority.
            specialRequest.priority = -2147483646;
            specialRequest.into((ImageView) viewHolder.itemView);
        } else {
            NormalItemHolder holder = (NormalItemHolder) viewHolder;
            // The background is as wide as the cell but only as tall as the cover.
            holder.coverImage.setLayoutParams(new RelativeLayout.LayoutParams(coverSize, coverSize));
            holder.playBackground.setLayoutParams(new RelativeLayout.LayoutParams(normalItemWidth, coverSize));
            holder.titleText.setText(album.title);
            // A listen count wins over a recommendation count when both are present. Every branch
            // sets visibility, background and icon again, because a reused holder may still carry
            // another album's badge.
            if (!TextUtils.isEmpty(album.listen_cnt_desc)) {
                holder.positionText.setVisibility(View.VISIBLE);
                holder.positionText.setText(album.listen_cnt_desc);
                // Clearing the background removes a recommendation background left on a recycled
                // holder.
                holder.positionText.setBackgroundResource(0);
                holder.positionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.social_ic_music_listen, 0, 0, 0);
                holder.listenHintImage.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.listenHintImage.getLayoutParams();
                // The overlay width follows the cover, and its height comes from the drawable
                // bounds set below.
                params.width = coverSize;
                holder.listenHintImage.setLayoutParams(params);
                final Drawable listenHinting = mFragment.getResources().getDrawable(R.drawable.album_special_listener_hint_alpha);
                listenHinting.setBounds(0, 0, coverSize, hintHeight);
                holder.listenHintImage.setImageDrawable(listenHinting);
            } else if (!TextUtils.isEmpty(album.recom_cnt_desc)) {
                holder.positionText.setVisibility(View.VISIBLE);
                holder.positionText.setText(album.recom_cnt_desc);
                holder.positionText.setBackgroundResource(R.drawable.audio_layout_album_rec_bg);
                holder.positionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_ic_funline_hot, 0, 0, 0);
                holder.listenHintImage.setVisibility(View.GONE);
            } else {
                // With neither count, both the badge and the overlay are hidden.
                holder.listenHintImage.setVisibility(View.GONE);
                holder.positionText.setVisibility(View.GONE);
            }
            ImageRequest defaultRequest = ImageLoader.with(mFragment)
                    .load(album.albumImg.thumb_400)
                    .build();
            // A flat color shows until the 400 thumbnail arrives.
            defaultRequest.placeholder(R.color.color_f7f8f9);
            defaultRequest.priority = -2147483646;
            defaultRequest.into(holder.coverImage);
        }
    }

    /**
     * Every row reports type 0, and the holder class is picked from layoutType instead.
     */
    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    static final class SpecialItemHolder extends RecyclerView.ViewHolder {
        public SpecialItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the cell's child views once per inflated cell, so binding skips repeated lookups.
     */
    static final class NormalItemHolder extends RecyclerView.ViewHolder {
        TextView positionText;
        ImageView playBackground;
        ImageView coverImage;
        TextView titleText;
        ImageView listenHintImage;

        public NormalItemHolder(View itemView) {
            super(itemView);
            positionText = (TextView) itemView.findViewById(R.id.tv_play_count);
            playBackground = (ImageView) itemView.findViewById(R.id.album_img_bg);
            coverImage = (ImageView) itemView.findViewById(R.id.album_img);
            titleText = (TextView) itemView.findViewById(R.id.album_title);
            listenHintImage = (ImageView) itemView.findViewById(R.id.album_img_apha);
        }
    }

}

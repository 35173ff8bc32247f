/*
 * Displays one page of emojis and posts the tapped Emoji on the default EventBus so that
 * subscribers can react. Each Emoji is bound either as plain text or as an image with an optional
 * caption. nativeMode is fixed at construction, and it picks both the layout in
 * onCreateDataViewHolder and the branch in onBindDataViewHolder, so the two always agree.
 * EmojiSubPageAdapter builds one instance per pager page.
 */
package com.valsaro.minebex.forum.emojifaces.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

import de.greenrobot.event.EventBus;

public class EmojiItemAdapter extends BaseRecyclerViewAdapter<Emoji> {

    // true: system emoji shown as text, false: emoji shown as image
    private boolean nativeMode;

    public EmojiItemAdapter(Fragment fragment, List<Emoji> modelList, boolean nativeMode) {
        super(fragment, modelList);
        this.nativeMode = nativeMode;
    }

    @Override
    public final int getDataViewType(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // The native branch of the bind writes only contentView, and the image branch writes only
        // imageView and describeView. Each layout is therefore read only for the views its own
        // branch uses.
        if (nativeMode) {
            return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_native_emoji, parent, false));
        }

        return new EmojiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_emoji, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Emoji expressionModel = mDataList.get(position);

        final EmojiViewHolder emojiHolder = ((EmojiViewHolder) holder);

        if (nativeMode) {
            emojiHolder.contentView.setText(expressionModel.code);
        } else {
            // A resId of -1 means there is no local drawable, so the image is fetched from
            // imageUrl instead. Emojis built by Emoji.fromExpressions keep the default -1 and
            // always take the URL path.
            if (expressionModel.resId != -1) {
                ImageLoader.with(mFragment).placeholderSmall().load(expressionModel.resId).into(emojiHolder.imageView);
            } else {
                ImageLoader.with(mFragment).placeholderSmall().load(expressionModel.imageUrl).into(emojiHolder.imageView);
            }

            // The caption is hidden when name is null or empty. Visibility is set in both branches
            // so a recycled holder never keeps a stale caption.
            if (!TextUtils.isEmpty(expressionModel.name)) {
                emojiHolder.describeView.setText(expressionModel.name);
                emojiHolder.describeView.setVisibility(View.VISIBLE);
            } else {
                emojiHolder.describeView.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on every bind, so a recycled holder posts the Emoji it
        // currently shows rather than the one it first displayed.
        emojiHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(expressionModel);
            }
        });
    }

    @Override
    public final int getDataCount() {
        // A null list is reported as zero rows.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    final class EmojiViewHolder extends RecyclerView.ViewHolder {
        public EmojiViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_emoji);
            describeView = (TextView) itemView.findViewById(R.id.tv_emj_describe);
            contentView = (TextView) itemView.findViewById(R.id.tv_emj_content);
        }

        ImageView imageView;
        TextView describeView;
        TextView contentView;
    }
}

/*
 * Shows one row per emoji category and marks the row at selectedIndex as selected. Each row shows
 * a category either as text (native emoji) or as a loaded image. selectCategory stores the new
 * index and redraws every row. When the adapter is hosted by EmojiFragment, it also reports the
 * switch through analyse, using the fragment's keyEventPre as a prefix. The data list, context and
 * fragment are the inherited mDataList, mContext and mFragment.
 */
package com.valsaro.minebex.forum.emojifaces.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiFragment;
import com.valsaro.minebex.forum.emojifaces.model.EmojiCategoryModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

public class EmojiCategoryListAdapter extends BaseRecyclerViewAdapter<EmojiCategoryModel> {

    /**
     * Starts at 0, so the first category looks selected before selectCategory is ever called. The
     * value is not range-checked: an index outside the list just leaves no row selected.
     */
    private int selectedIndex = 0;

    public EmojiCategoryListAdapter(Fragment fragment, List<EmojiCategoryModel> modelList) {
        super(fragment, modelList);
    }

    @Override
    public final int getDataViewType(int position) {
        // A single view type: every category row uses the same layout.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_emoji_category_list, parent, false));
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        EmojiCategoryModel emojiCategoryModel = mDataList.get(position);

        CategoryViewHolder categoryViewHolder = ((CategoryViewHolder) holder);
        // Both views are toggled on every bind because holders are recycled; without resetting
        // both, a reused row could show the text and the image together. mImg is shown as text for
        // native categories and loaded as an image otherwise.
        if (emojiCategoryModel.isNativeEmoji) {
            categoryViewHolder.imageView.setVisibility(View.GONE);
            categoryViewHolder.textView.setVisibility(View.VISIBLE);
            categoryViewHolder.textView.setText(emojiCategoryModel.mImg);
        } else {
            categoryViewHolder.textView.setVisibility(View.GONE);
            categoryViewHolder.imageView.setVisibility(View.VISIBLE);
            // 加载图
            ImageLoader.with(mContext).load(emojiCategoryModel.mImg).placeholderMicro().into(categoryViewHolder.imageView);
        }

        // This is evaluated on every bind, so after notifyDataSetChanged only the row equal to
        // selectedIndex keeps the selected state.
        categoryViewHolder.itemView.setSelected(position == selectedIndex);
    }

    @Override
    public final int getDataCount() {
        return mDataList.size();
    }

    public final void selectCategory(int position) {
        selectedIndex = position;
        // The whole list is redrawn because the previous index is not kept, and both the old and
        // the new selected rows must rebind.
        notifyDataSetChanged();
        if (mFragment instanceof EmojiFragment) {
            EmojiFragment fragment = ((EmojiFragment) mFragment);
            analyse(position, fragment.keyEventPre + "-表情库切换");
        }
    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_emj_avatar);
            imageView = (ImageView) itemView.findViewById(R.id.iv_emj_avatar);
        }

        TextView textView;
        ImageView imageView;
    }
}

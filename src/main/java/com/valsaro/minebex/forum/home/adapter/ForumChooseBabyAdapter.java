/*
 * RecyclerView adapter that lists baby entries and adds one extra row after them. getDataCount
 * reports the list size plus one, and getDataItemViewType marks every position inside the list as
 * TYPE_ITEM and the one past the end as TYPE_GRAY_TWO_COLUMN. createItemViewHolder inflates one of
 * two layouts from that type. bindItemViewHolder fills only item rows, from BabyItem entries, and
 * leaves the trailing row as inflated.
 */
package com.valsaro.minebex.forum.home.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.widget.RoundedImageView;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.home.model.BabyItem;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.util.List;

public class ForumChooseBabyAdapter extends BaseRecyclerViewAdapter<Object> {

    /**
     * TYPE_ITEM selects the full baby row; createItemViewHolder gives every other type value, not
     * only TYPE_GRAY_TWO_COLUMN, the simple layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_GRAY_TWO_COLUMN = 2;

    public ForumChooseBabyAdapter(final Fragment fragment, final List<Object> data) {
        super(fragment, data);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_choose_baby_dialog_item, parent, false));
        } else {
            return new SimpleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.forum_choose_baby_dialog_simple_item, parent, false));
        }
    }

    @Override
    public final void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is worked out again from the position, so a data row is cast and filled only
        // when the position lies inside mData.
        final int type = getDataItemViewType(position);
        Resources res = mContext.getResources();

        if (type == TYPE_ITEM) {

            final ItemViewHolder realHolder = (ItemViewHolder) holder;
            // The list is typed as Object, but every entry inside mData must be a BabyItem or this
            // cast throws ClassCastException.
            BabyItem babyItem = (BabyItem) mData.get(position);

            // Both branches set the border, both text colours and the icon visibility, so a
            // recycled holder never keeps the chosen style of a row it showed before.
            if (babyItem.chosen) {
                realHolder.avatar.setBorderColor(res.getColor(R.color.color_ff4965));
                realHolder.nickView.setTextColor(res.getColor(R.color.color_ff4965));
                realHolder.ageHintView.setTextColor(res.getColor(R.color.color_ff6a82));
                realHolder.chosenIcon.setVisibility(View.VISIBLE);
            } else {
                realHolder.avatar.setBorderColor(res.getColor(R.color.color_10000000));
                realHolder.nickView.setTextColor(res.getColor(R.color.color_3d3d3d));
                realHolder.ageHintView.setTextColor(res.getColor(R.color.color_b33d3d3d));
                realHolder.chosenIcon.setVisibility(View.GONE);
            }

            // Display mode is set on the request before load, and the placeholder is set on the
            // request that load returns; the placeholder shows until the avatar loads.
            ImageRequest request = ImageLoader.with(mContext);
            request.displayMode = 2;
            ImageRequest avatarRequest = request.load(babyItem.avatar);
            avatarRequest.placeholderRes = DefaultImageRes.loadingAvatarRes;
            avatarRequest.into(realHolder.avatar);

            realHolder.nickView.setText(babyItem.nick);
            realHolder.ageHintView.setText(babyItem.content);
        }
    }

    @Override
    public final int getDataItemViewType(int position) {

        // With three entries, positions 0 to 2 are data rows and position 3 is the trailing row.
        if (position < mData.size()) {
            return TYPE_ITEM;
        } else {
            return TYPE_GRAY_TWO_COLUMN;
        }
    }

    /**
     * The count is never zero: an empty list still yields one row, the trailing one. mData must
     * not be null here.
     */
    @Override
    public final int getDataCount() {
        // 数据元素 + type_gray_two_column
        return mData.size() + 1;
    }

    /**
     * Holds no views, because bindItemViewHolder does nothing for the trailing row.
     */
    static final class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the four views once, when the holder is created, so binding does no further
     * findViewById calls.
     */
    static final class ItemViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView avatar;
        TextView nickView;
        TextView ageHintView;
        View chosenIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.baby_avatar);
            nickView = itemView.findViewById(R.id.tv_baby_nick);
            ageHintView = itemView.findViewById(R.id.tv_baby_age_hint);
            chosenIcon = itemView.findViewById(R.id.iv_chosen_icon);
        }
    }
}

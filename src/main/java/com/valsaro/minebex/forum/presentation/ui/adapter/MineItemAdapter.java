/*
 * Shows the user's forum entries as rows of a name and a count, and routes each tap by the item's
 * mType to the matching screen. Counts above 99 are shown as the text "99+". Types 1 and 5 go
 * through ForumIntentHelper helpers, types 2 and 3 open ForumMyPostActivity, and type 4 opens
 * ForumFavoritesActivity. Each branch then reports the position and a fixed label to the inherited
 * analyse. The tap paths for types 2 to 4 cast mContext to Activity, so the adapter must be built
 * with an Activity context.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.data.model.ForumMineItem;
import com.valsaro.minebex.forum.favorites.activity.ForumFavoritesActivity;
import com.valsaro.minebex.forum.presentation.ui.activity.ForumMyPostActivity;

import java.util.List;

public class MineItemAdapter extends BridgeBaseRecyclerViewAdapter<ForumMineItem> {


    public MineItemAdapter(Context context, List<ForumMineItem> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new MineItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_home_mine_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        // Guards the cast below; a holder of another type is left unbound.
        if (holder instanceof MineItemViewHolder) {
            MineItemViewHolder mineHolder = (MineItemViewHolder) holder;
            final ForumMineItem item = mData.get(position);
            mineHolder.name.setText(item.mtitle);

            // For example, mCount 150 shows "99+", 99 shows "99" and 0 shows "0". String.valueOf
            // is needed because setText with an int looks the value up as a string resource.
            if (item.mCount > 99) {
                mineHolder.count.setText("99+");
            } else {
                mineHolder.count.setText(String.valueOf(item.mCount));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any mType outside 1 to 5 matches no case, so the tap does nothing and
                    // nothing is reported.
                    switch (item.mType) {
                        case 1: // 加入的群组
                            ForumIntentHelper.openAllGroup(mContext);
                            analyse(position, "\u6211\u7684\u793e\u533a-\u6211\u52a0\u5165\u7684\u7fa4\u7ec4");
                            break;
                        case 2: // 我发布的帖子
                            Intent intent1 = new Intent(mContext, ForumMyPostActivity.class);
                            // Cases 2 and 3 differ only in key_type_posts (0 here, 1 in case 3)
                            // and in the label reported.
                            intent1.putExtra("key_type_posts", 0);
                            ForumIntentHelper.startActivityWithAnim((Activity) mContext, intent1);
                            analyse(position, "\u6211\u7684\u793e\u533a-\u6211\u53d1\u5e03\u7684\u5e16\u5b50");
                            break;
                        case 3: // 我回复的帖子
                            Intent intent = new Intent(mContext, ForumMyPostActivity.class);
                            intent.putExtra("key_type_posts", 1);
                            ForumIntentHelper.startActivityWithAnim((Activity) mContext, intent);
                            analyse(position, "\u6211\u7684\u793e\u533a-\u6211\u56de\u590d\u7684\u5e16\u5b50");
                            break;
                        case 5: // 我参与的活动
                            ForumIntentHelper.openActivitySquareWhat(mContext, 1);
                            analyse(position, "\u6211\u7684\u793e\u533a-\u6211\u53c2\u4e0e\u7684\u6d3b\u52a8");
                            break;
                        case 4: //我收藏的内容
                            ForumIntentHelper.startActivityWithAnim((Activity) mContext, new Intent(mContext, ForumFavoritesActivity.class));
                            analyse(position, "\u6211\u7684\u793e\u533a-\u6211\u6536\u85cf\u7684\u5185\u5bb9");
                            break;
                    }
                }
            });
        }

    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }


    @Override
    public int getBasicItemCount() {
        // A null list counts as empty and gives 0 rows.
        return mData == null ? 0 : mData.size();
    }

    private class MineItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-visible fields, set once in the constructor and rewritten on each bind.
         */
        TextView name;
        TextView count;

        public MineItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            count = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}

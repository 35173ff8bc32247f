/*
 * Lists winners, reusing the participant row layout with its tag and tips hidden. Each row shows
 * the avatar with a bordered frame, the nickname and the award time text as given. Tapping a row
 * opens FightDetailNewActivity for the winner's group code, then reports the zero-based position
 * through analyseOnClick.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * 中奖者列表
 */

public class FightWinnerListAdapter extends BaseRecyclerViewAdapter<FightUser> {

    public FightWinnerListAdapter(Context context, List<FightUser> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.fight_item_fight_userdetail, parent, false);
        return new WinnerHolder(root);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        WinnerHolder h = (WinnerHolder) holder;
        final FightUser winner = getItem(position);
        // Hidden on every bind because the shared layout carries these for the participant list,
        // and recycled rows must not show them.
        h.tag.setVisibility(View.GONE);
        h.tips.setVisibility(View.GONE);
        h.avatar.setBorderColor(mContext.getResources().getColor(R.color.fight_title_center_divider));
        // The award time is displayed exactly as the model holds it, with no formatting.
        h.time.setText(winner.mAwardTime);
        ImageRequest request = ImageLoader.with(mContext).load(winner.mAvatar);
        request.imageType = 2;
        request.placeholderResId = R.drawable.fight_avatar_default_boy;
        request.into(h.avatar);
        h.nick.setText(winner.mNick);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FightDetailNewActivity.class);
                // The detail screen receives the group under the "group_code" extra key.
                intent.putExtra("group_code", winner.mGroupCode);
                PageNavigator.startActivitySafely(mContext, intent);
                // Recorded after the launch request, with the bind-time position.
                analyseOnClick(position, "中奖者_点击");
            }
        });
    }

    @Override
    public int getItemCount2() {
        // Null data yields an empty list instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    /**
     * View references for one winner row, matching the ids of the participant layout.
     */
    final class WinnerHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nick;
        TextView time;
        TextView tag;
        TextView tips;

        public WinnerHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_avater);
            tag = (TextView) itemView.findViewById(R.id.ic_tz);
            nick = (TextView) itemView.findViewById(R.id.tv_nick);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

}

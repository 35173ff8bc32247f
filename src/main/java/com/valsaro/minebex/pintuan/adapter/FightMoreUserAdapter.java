/*
 * Renders the people in a group, one row each with avatar, nickname and join time. The leader gets
 * a leader tag and an "opened" suffix on the time. Other members get a newcomer tag plus tips when
 * isNewMember() is true, or no tag otherwise, and a "joined" suffix. A winner's tag is set last
 * and replaces whichever label the role step chose. getItemCount2 and onCreateViewHolder2 use
 * mData and mContext without null checks, so both must be non-null by the time RecyclerView calls
 * them.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * 参团人列表的 adapter
 */

public class FightMoreUserAdapter extends BaseRecyclerViewAdapter<FightUser> {
    /**
     * Protected and passes a null context and null data to the base class, so only subclasses or
     * package code can create it.
     */
    protected FightMoreUserAdapter() {
        super((Context) null, (List<FightUser>) null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.fight_item_fight_userdetail, parent, false);
        return new UserHolder(root);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        final UserHolder h = (UserHolder) holder;
        FightUser user = getItem(position);
        // Leaders never show the tips line, while newcomers do.
        if (user.isLeader) {
            h.leaderTag.setVisibility(View.VISIBLE);
            h.leaderTag.setBackgroundResource(R.drawable.fight_bg_tz);
            h.leaderTag.setText("团长");
            h.tips.setVisibility(View.GONE);
            // mJoinTime is in seconds. Multiplying by 1000L makes the product a long, so values
            // above about 2,147,483 seconds do not overflow int arithmetic.
            h.time.setText(TimeUtils.formatDateTimeSeconds(user.mJoinTime * 1000L) + " 开团");
            // Both branches set the same background explicitly, so recycled rows never keep a
            // different one.
            h.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            if (user.isNewMember()) {
                h.tips.setVisibility(View.VISIBLE);
                h.leaderTag.setVisibility(View.VISIBLE);
                h.leaderTag.setBackgroundResource(R.drawable.fight_bg_xr);
                h.leaderTag.setText("新人");
            } else {
                h.leaderTag.setVisibility(View.GONE);
                h.tips.setVisibility(View.GONE);
            }
            h.time.setText(TimeUtils.formatDateTimeSeconds(user.mJoinTime * 1000L) + " 参团");
            h.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        // Checked after the role block so "won" overrides the leader or newcomer label, and it
        // makes the tag visible even for plain members. Tips visibility stays as the role block
        // left it.
        if (user.isWinner()) {
            h.leaderTag.setVisibility(View.VISIBLE);
            h.leaderTag.setText("已中奖");
            h.leaderTag.setBackgroundResource(R.drawable.fight_bg_xr);
        }

        ImageRequest request = ImageLoader.with(mContext).load(user.mAvatar);
        request.imageType = 2;
        // Shown while the avatar loads or if it fails.
        request.placeholderResId = R.drawable.fight_avatar_default_boy;
        request.into(h.avatar);
        h.nick.setText(user.mNick);
    }

    @Override
    public int getItemCount2() {
        return mData.size();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    /**
     * View references for one participant row; the same layout is also used by the winner list.
     */
    final class UserHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView nick;
        TextView time;
        TextView leaderTag;
        TextView tips;

        public UserHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_avater);
            leaderTag = (TextView) itemView.findViewById(R.id.ic_tz);
            nick = (TextView) itemView.findViewById(R.id.tv_nick);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

}

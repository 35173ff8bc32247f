/*
 * Binds group members into list rows that show an avatar, nickname, formatted join time and an
 * optional tag, all on one row layout and one view type. Binding picks the tag in two steps: the
 * leader / new-member branch first sets the tag, the tips view and the time suffix, and then a
 * winner check overwrites the tag text and background. A winner row therefore shows "已中奖" whether
 * or not it is the leader. The item count is the plain data size.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * 团成员adapter
 */
public class FightMemberAdapter extends HeaderFooterAdapter<FightUser> {

    public FightMemberAdapter(Context context, List<FightUser> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fight_item_fight_userdetail,parent,false);
        return new MemberHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because getBasicItemType always returns 0 and onCreateBasicItemViewHolder
        // only creates MemberHolder.
        MemberHolder memberholder = (MemberHolder) holder;
        FightUser item = getItem(pos);
        // Every branch sets the tag and tips visibility explicitly because holders are recycled; a
        // skipped branch would leave the previous row's tag showing.
        if (item.isLeader) {
            memberholder.leaderTag.setVisibility(View.VISIBLE);
            memberholder.leaderTag.setBackgroundResource(R.drawable.fight_bg_tz);
            memberholder.leaderTag.setText("团长");
            memberholder.tips.setVisibility(View.GONE);
            // mJoinTime is multiplied into milliseconds with a long literal, so the product is
            // computed in long; with int math a value such as 1,700,000,000 times 1000 would
            // overflow.
            memberholder.time.setText(TimeUtils.formatDateMinute(item.mJoinTime * 1000L)+" 开团");
            memberholder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            // New members show both the tips view and a "新人" tag; plain members hide both.
            if (item.isNewMember()) {
                memberholder.tips.setVisibility(View.VISIBLE);
                memberholder.leaderTag.setVisibility(View.VISIBLE);
                memberholder.leaderTag.setBackgroundResource(R.drawable.fight_bg_xr);
                memberholder.leaderTag.setText("新人");
            } else {
                memberholder.leaderTag.setVisibility(View.GONE);
                memberholder.tips.setVisibility(View.GONE);
            }
            memberholder.time.setText(TimeUtils.formatDateMinute(item.mJoinTime*1000L)+" 参团");
            memberholder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        //中奖者显示已中奖标签
        if (item.isWinner()) {
            // This runs after the branches above, so it replaces the leader or newcomer tag text
            // and background; for a leader the tips view stays hidden.
            memberholder.leaderTag.setVisibility(View.VISIBLE);
            memberholder.leaderTag.setText("已中奖");
            memberholder.leaderTag.setBackgroundResource(R.drawable.fight_bg_xr);
        }
        // The default avatar drawable is shown until the image loads, or stays if it never loads.
        ImageLoader.with(mContext).load(item.mAvatar).small().placeholder(R.drawable.fight_avatar_default_boy).into(
                memberholder.avatar);
        memberholder.nick.setText(item.mNick);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // mData is read without a null check, so the list passed to the constructor must be
        // non-null.
        return mData.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does no view
     * lookups.
     */
    class MemberHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView leaderTag;
        TextView nick;
        TextView time;
        TextView tips;

        public MemberHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.img_avater);
            leaderTag = (TextView) itemView.findViewById(R.id.ic_tz);
            nick = (TextView) itemView.findViewById(R.id.tv_nick);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}

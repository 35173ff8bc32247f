/*
 * Lists the members of one group-buy, one row per FightUser, styled differently for the leader and
 * for the other members. Rows are recycled, so each bind sets every view whose look depends on the
 * member's role, including the tag, tips, avatar border, time text and background. The join time
 * arrives in seconds and is scaled to milliseconds before formatting. The avatar and nickname are
 * applied after the role branch, the same way for every row.
 */
package com.valsaro.minebex.tuan.pintuan.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.pintuan.model.FightUser;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class FightUserAdapter extends BaseHeaderFooterAdapter<FightUser> {

    public FightUserAdapter(Context context, List<FightUser> datas) {
        super(context, datas);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the parent, which the RecyclerView does itself.
        View v = LayoutInflater.from(context).inflate(TuanResources.Layout2.tuan_item_fight_userdetail, parent, false);
        return new FightUserHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FightUserHolder fightUserHolder = (FightUserHolder) holder;
        FightUser item = getItemAt(position);

        // Leader rows get a blue avatar border and the leader tag with its own background, hide
        // the tips, and suffix the time with the "opened the group" label.
        if (item.isLeader) {
            fightUserHolder.avatar.setBorderColor(context.getResources().getColor(TuanResources.Color2.bg_blue));
            fightUserHolder.leaderTag.setVisibility(View.VISIBLE);
            fightUserHolder.leaderTag.setBackgroundResource(TuanResources.Drawable.fight_bg_tz);
            fightUserHolder.leaderTag.setText("团长");
            fightUserHolder.tips.setVisibility(View.GONE);

            // Multiplying by the long 1000L makes the product a long, so a seconds value such as
            // 1,600,000,000 becomes 1,600,000,000,000 ms without int overflow.
            fightUserHolder.time.setText(TimeUtils.formatDateMinute(item.mJoinTime * 1000L) + " " + "开团");
            // Both branches set the same background on every bind, so a recycled row never keeps a
            // color from an earlier item.
            fightUserHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            // Non-leaders show the tag and tips only when they are new members. Each branch sets
            // the visibility of both views, so a recycled leader or newcomer row does not keep a
            // stale tag.
            if (item.isNewMember()) {
                fightUserHolder.tips.setVisibility(View.VISIBLE);
                fightUserHolder.leaderTag.setVisibility(View.VISIBLE);
                fightUserHolder.leaderTag.setBackgroundResource(TuanResources.Drawable.fight_bg_xr);
                fightUserHolder.leaderTag.setText("新人");
            } else {
                fightUserHolder.leaderTag.setVisibility(View.GONE);
                fightUserHolder.tips.setVisibility(View.GONE);
            }

            // Non-leaders always get the neutral line color as the avatar border, which replaces a
            // blue border left over from a leader row.
            fightUserHolder.avatar.setBorderColor(context.getResources().getColor(TuanResources.Color2.line_item));
            fightUserHolder.time.setText(TimeUtils.formatDateMinute(item.mJoinTime * 1000L) + " " + "参团");
            fightUserHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        // The default avatar is shown until the image arrives, and dontAnimate makes the loaded
        // image replace it with no transition.
        ImageLoader.with(context).load(item.mAvatar).dontAnimate().placeholder(com.valsaro.minebex.tuan.TuanResources.Drawable.tuan_avatar_default_boy).into(fightUserHolder.avatar);
        fightUserHolder.nick.setText(item.mNick);
    }

    /**
     * Caches the row's view lookups once per inflated row, so binding does not search the view
     * tree again.
     */
    class FightUserHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView leaderTag;
        TextView nick;
        TextView time;
        TextView tips;

        public FightUserHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(TuanResources.Id.img_avater);
            leaderTag = (TextView) itemView.findViewById(TuanResources.Id.ic_tz);
            nick = (TextView) itemView.findViewById(TuanResources.Id.tv_nick);
            time = (TextView) itemView.findViewById(TuanResources.Id.tv_time);
            tips = (TextView) itemView.findViewById(TuanResources.Id.tv_tips);
            Class<Hack> hackClass = Hack.class;
        }
    }
}

/*
 * Lists group-buy winners, reusing the member row layout but hiding its tag and tips views and
 * giving the avatar a border color. The award time is shown as text exactly as the item holds it.
 * Tapping a row opens FightDetailNewActivity for that winner's group code and records a "中奖者_点击"
 * event with the row position. A null data list yields zero rows.
 */
package com.valsaro.minebex.pintuan.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.activity.FightDetailNewActivity;
import com.valsaro.minebex.pintuan.model.FightUser;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

/**
 * 中奖者adapter
 */
public class FightWinnerAdapter extends HeaderFooterAdapter<FightUser>{

    public FightWinnerAdapter(Context context,List<FightUser> data){
        super(context,data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.fight_item_fight_userdetail,parent,false);
        return new WinnerHolder(v);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int pos) {
        WinnerHolder memberholder=(WinnerHolder)holder;
        final FightUser item=getItem(pos);
        // The shared row layout has a tag and a tips view; both are hidden on every bind so a
        // recycled row never shows them.
        memberholder.winnerTag.setVisibility(View.GONE);
        memberholder.tips.setVisibility(View.GONE);
        memberholder.avatar.setBorderColor(mContext.getResources().getColor(R.color.fight_title_center_divider));
        // mAwardTime is a ready-made string, so unlike the member list no timestamp formatting
        // happens here.
        memberholder.time.setText(item.mAwardTime);
        ImageLoader.with(mContext).load(item.mAvatar).small().placeholder(R.drawable.fight_avatar_default_boy).into(memberholder.avatar);
        memberholder.nick.setText(item.mNick);
        memberholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The winner's group code travels to the detail screen under the extra key
                // "group_code".
                Intent intent = new Intent(mContext, FightDetailNewActivity.class);
                intent.putExtra("group_code", item.mGroupCode);
                IntentHelper.startActivity((Context)mContext,intent);
                // pos is captured when the row is bound, so the logged position is the one at bind
                // time, not at tap time.
                analyse(pos,"中奖者_点击");
            }
        });
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Null-safe: a null list gives an empty list view instead of a crash.
        return mData == null ? 0 : mData.size();
    }

    class WinnerHolder extends RecyclerView.ViewHolder{
        CircleImageView avatar;
        TextView winnerTag;
        TextView nick;
        TextView time;
        TextView tips;
        public WinnerHolder(View itemView) {
            super(itemView);
            avatar=(CircleImageView)itemView.findViewById(R.id.img_avater);
            // The tag view uses the same id that the member adapter uses for its leader tag.
            winnerTag=(TextView)itemView.findViewById(R.id.ic_tz);
            nick=(TextView)itemView.findViewById(R.id.tv_nick);
            time=(TextView)itemView.findViewById(R.id.tv_time);
            tips=(TextView)itemView.findViewById(R.id.tv_tips);
        }
    }
}

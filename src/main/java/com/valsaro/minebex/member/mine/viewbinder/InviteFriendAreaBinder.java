/*
 * Binds the invite-friends area row. Each bind records an exposure event carrying the model's
 * type, loads the icon, fills the two descriptions and the invite button text, and gives the
 * button a click that opens the model's target through AdRouter. The Context kept by
 * createViewHolder serves both image loading and opening the target, so createViewHolder must have
 * run on this instance before bind.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.InviteFriendAreaCellModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.ad.Ads;

import java.util.HashMap;

/**
 * 邀新有礼区
 */
public final class InviteFriendAreaBinder extends MineCellBinder {

    /**
     * Assigned from the parent in createViewHolder and read later by bind and by click handlers,
     * so it holds the context of the most recently created holder.
     */
    Context context;

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object cell, BaseRecyclerViewAdapter adapter) {
        InviteFriendAreaViewHolder holder = (InviteFriendAreaViewHolder) viewHolder;
        final InviteFriendAreaCellModel model = (InviteFriendAreaCellModel) cell;

        String type = model.type;

        // Runs on every bind, so a row that is scrolled back into view and rebound records the
        // exposure again.
        HashMap<String, Object> event = new HashMap<>();
        event.put("e_name", "我的tab_邀新区块曝光");
        event.put("router", "bb/user/mine");
        event.put("type", type);
        EventTracker.getInstance().track("target_show", event);

        ImageLoader.with(context).load(model.icon).into(holder.icon);
        // Each of these three calls passes View.GONE as the visibility to use when hiding, so a
        // hidden view gives up its layout space.
        ViewUtils.setTextOrHideWithVisibility(holder.mainDesc, model.mainDesc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(holder.secondDesc, model.secondDesc, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(holder.inviteButton, model.inviteText, View.GONE);

        if (TextUtils.isEmpty(model.target)) {
            // With no target the listener is removed, so a recycled button cannot open a target
            // left over from an earlier model.
            holder.inviteButton.setOnClickListener(null);
        } else {
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the target field of this Ads object is filled; AdRouter receives it as
                    // a carrier for the route.
                    Ads ad = new Ads();
                    ad.target = model.target;
                    AdRouter.openAd(ad, context);
                }
            });
        }

        ViewBindHelper.setViewTag(holder.inviteButton, "立即邀请");
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_home_cell_invite_friend_area_layout, parent, false);
        context = parent.getContext();
        return new InviteFriendAreaViewHolder(view);
    }

    static final class InviteFriendAreaViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView mainDesc;
        TextView secondDesc;
        AdvancedTextView inviteButton;

        /**
         * Set in the constructor to the same view that is passed to super.
         */
        private View itemView;

        InviteFriendAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            icon = (ImageView) itemView.findViewById(R.id.icon);
            mainDesc = (TextView) itemView.findViewById(R.id.main_desc);
            secondDesc = (TextView) itemView.findViewById(R.id.second_desc);
            inviteButton = (AdvancedTextView) itemView.findViewById(R.id.invite_btn);
        }
    }
}

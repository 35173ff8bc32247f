/*
 * Binds the invite-code entry row of the personal-centre list. createViewHolder inflates the row
 * and keeps the parent's Context. bind then uses that Context to load the red-packet icon, fills
 * or hides the title and action text, and sends a tap on the whole row to the invite-code dialog
 * action. bind depends on createViewHolder having run on the same instance, because the context
 * field is assigned only there.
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

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.InviteCodeCellModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

/**
 * 邀请码入口
 */
public final class InviteCodeBinder extends MineCellBinder {

    /**
     * Null until createViewHolder runs, and reassigned from the parent each time a holder is
     * created; every row this binder binds shares it.
     */
    private Context context;

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object cell, BaseRecyclerViewAdapter adapter) {
        InviteCodeViewHolder holder = (InviteCodeViewHolder) viewHolder;
        final InviteCodeCellModel model = (InviteCodeCellModel) cell;
        ImageLoader.with(context).load(model.getRedPacketIcon()).into(holder.icon);

        // INVISIBLE rather than GONE keeps the title's space in the layout, so the row does not
        // shift when the model has no title.
        if (TextUtils.isEmpty(model.getTitle())) {
            holder.title.setVisibility(View.INVISIBLE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(model.getTitle());
        }

        if (TextUtils.isEmpty(model.getActionText())) {
            holder.actionText.setVisibility(View.INVISIBLE);
            // Removes any listener so a recycled holder keeps no click handler while the action
            // text is hidden.
            holder.actionText.setOnClickListener(null);
        } else {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(model.getActionText());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's coupon image value goes into the img query parameter as it is, and
                // type is fixed at 1.
                HBRouter.action("beibeiaction://minebex/show_invite_code_dialog?img=" + model.getCouponImage() + "&type=1");
            }
        });

        ViewBindHelper.setViewTag(holder.itemView, "个人中心邀请码入口");
        // Marks this cell as needing a divider, which also switches the adapter's divider margin
        // on.
        updateDividerState(model, true, adapter);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_layout_item_invite_code, parent, false);
        context = parent.getContext();

        return new InviteCodeViewHolder(view);
    }

    static final class InviteCodeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView actionText;

        public InviteCodeViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_red_package);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            actionText = (TextView) itemView.findViewById(R.id.tv_action_text);
        }
    }
}

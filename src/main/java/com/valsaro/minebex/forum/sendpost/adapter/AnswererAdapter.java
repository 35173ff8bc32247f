/*
 * Binds a mixed list of two item types: RecommendUser2 rows showing an avatar, name, description
 * and invite button, and TagLabel rows shown as section titles. getItemViewType2 maps each item's
 * class to a view type (1 for users, 0 for everything else), and onCreateViewHolder2 and
 * onBindViewHolder2 branch on that same value. Invite taps are not handled here; they are
 * forwarded to the adapter's Context, but only when that Context implements OnInviteClickListener.
 */
package com.valsaro.minebex.forum.sendpost.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.model.InviteToAnswerListResult;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswererAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Implemented by the hosting Context to receive the user whose invite button was tapped.
     */
    public interface OnInviteClickListener {
        void onInvite(InviteToAnswerListResult.RecommendUser2 user);
    }

    public AnswererAdapter(Context context) {
        super(context, null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int viewType) {
        // View type 1 comes from getItemViewType2 for RecommendUser2 items; any other value
        // inflates the title layout.
        if (1 == viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_item_answerer, viewGroup, false);
            return new AnswererViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forum_item_title, viewGroup, false);
            return new TitleViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType2(position) == 1) {
            final InviteToAnswerListResult.RecommendUser2 user = (InviteToAnswerListResult.RecommendUser2) mData.get(position);
            AnswererViewHolder answererViewHolder = (AnswererViewHolder) viewHolder;
            ImageRequest request = ImageLoader.with(mContext);
            request.imageType = 2;
            request.load(user.avatarUrl).into(answererViewHolder.avatarView);
            answererViewHolder.nameView.setText(user.nickname);
            // Every run of digits in the description is coloured; for example "answered 12
            // questions, 3 accepted" gets spans over "12" and "3", while the rest keeps the
            // default colour.
            SpannableStringBuilder builder = new SpannableStringBuilder(user.description);
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(user.description);
            while (matcher.find()) {
                // The span ends at start plus the matched length, which is the end of the digit
                // run.
                builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff4965)),
                        matcher.start(), matcher.start() + matcher.group().length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            answererViewHolder.descView.setText(builder);
            // Both branches set the colour, text, enabled state and background, so a recycled
            // holder never keeps the previous user's invite state.
            if (user.hasInvited) {
                answererViewHolder.inviteButton.setTextColor(mContext.getResources().getColor(R.color.color_b8b8b8));
                answererViewHolder.inviteButton.setText("已邀请");
                answererViewHolder.inviteButton.setEnabled(false);
                // Invited users get a disabled grey button, so they cannot be invited twice from
                // this row.
                answererViewHolder.inviteButton.setBackgroundResource(R.drawable.shape_corner_b8b8b8_r12);
            } else {
                answererViewHolder.inviteButton.setTextColor(mContext.getResources().getColor(R.color.color_ff4965));
                answererViewHolder.inviteButton.setText("邀请");
                answererViewHolder.inviteButton.setEnabled(true);
                answererViewHolder.inviteButton.setBackgroundResource(R.drawable.shape_corner_ff4d68_r12);
            }
            // The listener is replaced on every bind so that it captures the user currently shown
            // in this holder.
            answererViewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof OnInviteClickListener) {
                        ((OnInviteClickListener) mContext).onInvite(user);
                    }
                }
            });
        } else {
            // Every item that is not a RecommendUser2 is cast to TagLabel, so the list may hold
            // only these two types or binding throws a ClassCastException.
            final InviteToAnswerListResult.TagLabel tagLabel = (InviteToAnswerListResult.TagLabel) mData.get(position);
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            titleViewHolder.titleView.setText(tagLabel.label);
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // The view type depends only on the item's class, so a list can mix titles and users in
        // any order.
        if (mData.get(position) instanceof InviteToAnswerListResult.RecommendUser2) {
            return 1;
        }
        return 0;
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }

    final class AnswererViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView descView;
        Button inviteButton;

        private AnswererViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            inviteButton = itemView.findViewById(R.id.btn_invite);
        }
    }

    final class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        private TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

}

/*
 * Shows a list of RatingModel items, each row a title, a RatingBar and a tip label, and writes the
 * user's star changes back into the model. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which forward to createItemViewHolder and bindItemViewHolder. The caller owns
 * items and must set it before the list is shown, because getItemCount reads its size directly.
 */
package com.valsaro.minebex.life.module.rating;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.module.rating.model.RatingModel;

import java.util.ArrayList;

public class RatingItemAdapter extends RecyclerView.Adapter<RatingItemAdapter.ViewHolder> {

    public ArrayList<RatingModel> items;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        bindItemViewHolder(viewHolder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.life_rating_item, parent, false);
        return new ViewHolder(itemView);
    }

    public void bindItemViewHolder(final ViewHolder holder, int position) {
        final RatingModel rating = items.get(position);
        holder.tvTitle.setText(rating.title);
        // Before any listener fires, the model takes whatever value the bar currently shows.
        rating.ratingNum = holder.rbRating.getRating();
        // The listener is replaced on every bind, so a recycled holder updates only the item it
        // was last bound to.
        holder.rbRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float temp, boolean fromUser) {
                rating.ratingNum = temp;
                // A score of 3.0 and up counts as satisfied: 3.0 gives 满意 and 2.5 gives 不满意.
                if (temp >= 3.0f) {
                    holder.tvTip.setText("满意");
                } else {
                    holder.tvTip.setText("不满意");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView
        TextView tvTitle;
        @BindView
        RatingBar rbRating;
        @BindView
        TextView tvTip;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

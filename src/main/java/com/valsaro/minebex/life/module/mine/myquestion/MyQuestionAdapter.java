/*
 * Renders the user's questions as list rows for the my-questions tab, on top of
 * BaseRecyclerAdapter. createItemViewHolder inflates the row layout, and ButterKnife fills the
 * ViewHolder. bindItemViewHolder fills in the question, the reply and the publish time, and shows
 * or hides the red-dot badge. Its click handler hides the badge, opens the item's target and
 * reports the click through trackItemClick.
 */
package com.valsaro.minebex.life.module.mine.myquestion;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.life.module.mine.MineMyQuetionDTO;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.views.BadgeTextView;

import java.util.List;

public class MyQuestionAdapter extends BaseRecyclerAdapter<MineMyQuetionDTO.AskModel> {

    public MyQuestionAdapter(Fragment fragment, List<MineMyQuetionDTO.AskModel> data) {
        super(fragment, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.life_mine_item_myquestion, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // data is the list held by BaseRecyclerAdapter, and position indexes straight into it.
        final MineMyQuetionDTO.AskModel item = data.get(position);
        LifeViewUtils.bindText(viewHolder.tvQuestion, item.title);
        LifeViewUtils.bindText(viewHolder.tvReply, item.replyText);
        viewHolder.tvPublishTime.setText(item.publishTime);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                // The dot is hidden as soon as the row is clicked. The next bind shows it again if
                // showRedDot is still true for that item.
                viewHolder.badgeView.setVisibility(View.GONE);
                LifeViewUtils.handleTarget(v, item.target);

                // 点击统一埋点
                trackItemClick(position, item);
            }
        });

        // Both cases are set on every bind because holders are recycled; without the else branch,
        // a dot from an earlier row would stay visible.
        if (item.showRedDot) {
            viewHolder.badgeView.show();
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh argument map with the question's postId under question_id and passes it, with
     * the row position and the event name, to analyse.
     */
    private void trackItemClick(int position, MineMyQuetionDTO.AskModel item) {
        androidx.collection.ArrayMap<String, Object> args = new androidx.collection.ArrayMap<>();
        args.put("question_id", item.postId);
        analyse(position, "我的_我的问题列表_点击", args);
    }

    /**
     * Holds one question row's views. ButterKnife.bind in the constructor assigns the annotated
     * fields from itemView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView
        TextView tvQuestion;
        @BindView
        ImageView ivReply;
        @BindView
        TextView tvReply;
        @BindView
        TextView tvPublishTime;
        @BindView
        BadgeTextView badgeView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

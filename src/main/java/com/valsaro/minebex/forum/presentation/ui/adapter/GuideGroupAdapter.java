/*
 * Lays out follow-guide groups three per row, with row p bound to data items 3p, 3p+1 and 3p+2 and
 * shown on three name buttons. The type given at construction picks one color theme for all the
 * buttons. Tapping a name flips that group's mSelected in the shared list and copies the new value
 * onto the matching container, so the list itself records the user's choices.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumGuideGroup;

import java.util.List;

/**
 * 关注引导Adapter
 */
public class GuideGroupAdapter extends BridgeBaseRecyclerViewAdapter<ForumGuideGroup> {

    /**
     * 1, 2 or 3 pick the purple, green or blue theme; any other value leaves the buttons'
     * background and text color as they are.
     */
    private int type;// 设置的样式

    public GuideGroupAdapter(Context context, List<ForumGuideGroup> data, int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Integer division drops a partial last row: 7 groups give 2 rows and the seventh group is
        // never shown, and fewer than 3 groups give no rows at all.
        return mData == null ? 0 : mData.size() / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_follow_guide_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The indexes stay inside mData because position < size / 3 means position * 3 + 2 < size;
        // position 1 shows items 3, 4 and 5.
        ForumGuideGroup leftGroup = mData.get(position * 3);
        ForumGuideGroup centerGroup = mData.get(position * 3 + 1);
        ForumGuideGroup rightGroup = mData.get(position * 3 + 2);

        GuideViewHolder vh = (GuideViewHolder) holder;
        // 根据样式设置背景色
        switch (type) {
            case 1:
                setViewBackground(vh.nameOne, R.drawable.forum_follow_purple_btn);
                setTextColorRes(vh.nameOne, R.color.forum_color_purple_white);
                setViewBackground(vh.nameTwo, R.drawable.forum_follow_purple_btn);
                setTextColorRes(vh.nameTwo, R.color.forum_color_purple_white);
                setViewBackground(vh.nameThree, R.drawable.forum_follow_purple_btn);
                setTextColorRes(vh.nameThree, R.color.forum_color_purple_white);
                break;
            case 2:
                setViewBackground(vh.nameOne, R.drawable.forum_follow_green_btn);
                setTextColorRes(vh.nameOne, R.color.forum_color_green_white);
                setViewBackground(vh.nameTwo, R.drawable.forum_follow_green_btn);
                setTextColorRes(vh.nameTwo, R.color.forum_color_green_white);
                setViewBackground(vh.nameThree, R.drawable.forum_follow_green_btn);
                setTextColorRes(vh.nameThree, R.color.forum_color_green_white);
                break;
            case 3:
                setViewBackground(vh.nameOne, R.drawable.forum_follow_blue_btn);
                setTextColorRes(vh.nameOne, R.color.forum_color_blue_white);
                setViewBackground(vh.nameTwo, R.drawable.forum_follow_blue_btn);
                setTextColorRes(vh.nameTwo, R.color.forum_color_blue_white);
                setViewBackground(vh.nameThree, R.drawable.forum_follow_blue_btn);
                setTextColorRes(vh.nameThree, R.color.forum_color_blue_white);
                break;
        }

        vh.nameOne.setText(leftGroup.mName);
        // Selection is set on the container, not on the name view, and is reapplied from the model
        // on every bind.
        vh.containerOne.setSelected(leftGroup.mSelected);

        vh.nameTwo.setText(centerGroup.mName);
        vh.containerTwo.setSelected(centerGroup.mSelected);

        vh.nameThree.setText(rightGroup.mName);
        vh.containerThree.setSelected(rightGroup.mSelected);

        // New listeners are created on each bind, so a recycled row's buttons always act on the
        // groups it currently shows.
        vh.nameOne.setOnClickListener(new GuideClickListener(leftGroup, vh.containerOne));
        vh.nameTwo.setOnClickListener(new GuideClickListener(centerGroup, vh.containerTwo));
        vh.nameThree.setOnClickListener(new GuideClickListener(rightGroup, vh.containerThree));
    }

    /**
     * Loads the drawable through the adapter's context and replaces the view's whole background
     * with it.
     */
    private void setViewBackground(View v, int res) {
        v.setBackgroundDrawable(mContext.getResources().getDrawable(res));
    }

    /**
     * Takes a color state list rather than a single color, so the text color can follow the view's
     * state.
     */
    private void setTextColorRes(TextView v, int res) {
        v.setTextColor(mContext.getResources().getColorStateList(res));
    }

    private class GuideViewHolder extends RecyclerView.ViewHolder {
        FrameLayout containerOne;
        FrameLayout containerTwo;
        FrameLayout containerThree;
        TextView nameOne;
        TextView nameTwo;
        TextView nameThree;

        public GuideViewHolder(View itemView) {
            super(itemView);
            containerOne = (FrameLayout) itemView.findViewById(R.id.fl_container_1);
            containerTwo = (FrameLayout) itemView.findViewById(R.id.fl_container_2);
            containerThree = (FrameLayout) itemView.findViewById(R.id.fl_container_3);

            nameOne = (TextView) itemView.findViewById(R.id.tv_group_name_1);
            nameTwo = (TextView) itemView.findViewById(R.id.tv_group_name_2);
            nameThree = (TextView) itemView.findViewById(R.id.tv_group_name_3);

        }
    }

    private class GuideClickListener implements View.OnClickListener {

        ForumGuideGroup group;

        View view;

        public GuideClickListener(ForumGuideGroup group, View view) {
            this.group = group;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // The model is updated first and the view copies it, so a later rebind shows the same
            // state the tap produced.
            group.mSelected = !group.mSelected;
            view.setSelected(group.mSelected);
        }
    }
}

/*
 * Binds recommended groups into a list view, reusing each row's holder stored in the view tag.
 * Each row shows the group name and either an "add" label or a check icon, chosen from the model's
 * mSelected. A row click first runs ForumListAdapter's ItemClickListener, then redraws the row
 * from mSelected and plays a short scale pulse. The pulse also plays once per model on first bind;
 * the flag lives on the model, so recycled views do not replay it.
 */
package com.valsaro.minebex.forum.presentation.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.forum.ForumRes;
import com.valsaro.minebex.forum.base.ForumListAdapter;
import com.valsaro.minebex.forum.presentation.model.RecommendGroupModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class RecommendGroupAdapter extends ForumListAdapter<RecommendGroupModel> {

    public RecommendGroupAdapter(Activity activity, List<RecommendGroupModel> data, OnItemClickListener<RecommendGroupModel> onItemClickListener) {
        super(activity, data, onItemClickListener);
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(ForumRes.Layout.forum_layout_recommend_group, null);
            holder = new ViewHolder();
            holder.groupLayout = (LinearLayout) view.findViewById(ForumRes.Id.ll_group);
            holder.nameText = (TextView) view.findViewById(ForumRes.Id.tv_group_name);
            holder.addText = (TextView) view.findViewById(ForumRes.Id.tv_add);
            holder.checkIcon = (ImageView) view.findViewById(ForumRes.Id.iv_check);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.nameText.setText(mData.get(position).mGroupName);
        // The select state is reapplied on every bind, because a recycled view may still show
        // another group's state.
        updateSelectState(mData.get(position).mSelected, holder);

        holder.groupLayout.setOnClickListener(new ItemClickListener(position) {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The base listener runs first, so the redraw below shows any change it made to
                // mSelected.
                super.onClick(v);
                updateSelectState(mData.get(position).mSelected, holder);
                playScaleAnimation(holder);
            }
        });

        // The flag lives on the model, not the holder, so scrolling back to an item does not
        // replay the pulse.
        if (!mData.get(position).isInitAnimatorShow) {
            playScaleAnimation(holder);
            mData.get(position).isInitAnimatorShow = true;
        }

        return view;
    }

    static class ViewHolder {
        public LinearLayout groupLayout;
        public TextView nameText;
        public TextView addText;
        public ImageView checkIcon;
        public View rootView;

        ViewHolder() {
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * The add label and the check icon are never visible together, and the layout's selected state
     * follows the same flag.
     */
    final void updateSelectState(boolean selected, ViewHolder holder) {
        if (selected) {
            holder.groupLayout.setSelected(selected);
            holder.addText.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.groupLayout.setSelected(selected);
            holder.addText.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the whole row from 1 to 1.1 and back to 1 on both axes together, over 300 ms.
     */
    final void playScaleAnimation(ViewHolder holder) {
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(holder.rootView, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(holder.rootView, "scaleY", 1f, 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
        animatorSet.start();
    }

    /**
     * Selects only the first model whose type is 0 and leaves other selections as they are. If
     * none match, nothing is selected, but the list still refreshes.
     */
    public void selectDefault() {
        for (RecommendGroupModel groupModel : mData) {
            if (groupModel.mType == 0) {
                groupModel.mSelected = true;
                break;
            }
        }
        notifyDataSetChanged();
    }
}

/*
 * Shows a paged list of fans, one row per FansListBean, on top of PageRecyclerViewAdapter, which
 * owns the backing list mData. Each bind fills a row's avatar, texts, label icons and optional
 * button. A button tap builds a tracking map and an extras map and hands them, with the button's
 * target, to shareListener. The owning fragment must call setLoadMoreHelper before rows are bound;
 * it appends later pages through mData, and replaceData swaps the whole list for a fresh first
 * page.
 */
package com.valsaro.minebex.captain.fans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.activity.FansShareListener;
import com.valsaro.minebex.captain.fans.model.FansListBean;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFansAdapter extends PageRecyclerViewAdapter<FansListBean> {

    /**
     * Kept alongside the superclass's copy so onBindItemViewHolder can ask whether more pages
     * remain. It is read without a null check, so it must be set before the first bind.
     */
    private AutoLoadMoreListView.OnLoadMoreHelper loadMoreHelper2;

    public MyFansAdapter(Context context, List<FansListBean> data) {
        super(context, data);
    }

    @Override
    public final int getItemViewType2(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public final int getItemCount2() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.captain_recycler_item_my_fans_record, parent, false);
        return new RecordInfoHolder(view);
    }

    @Override
    public final void setLoadMoreHelper(AutoLoadMoreListView.OnLoadMoreHelper helper) {
        this.loadMoreHelper2 = helper;
        super.setLoadMoreHelper(helper);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FansListBean item = mData.get(position);
        RecordInfoHolder viewHolder = (RecordInfoHolder) holder;

        ImageLoader.with(mContext)
                .load(item.avatar)
                .into(viewHolder.mRecordAvatar);
        // Only the final row, and only when no further page can load, hides its divider and marks
        // its container selected. With 5 items and canLoadMore false, only position 4 takes this
        // branch. Every other row is reset explicitly because holders are recycled.
        if (!loadMoreHelper2.canLoadMore() && position == getItemCount2() - 1) {
            viewHolder.mRecordDivider.setVisibility(View.INVISIBLE);
            viewHolder.mRecordContainer.setSelected(true);
        } else {
            viewHolder.mRecordDivider.setVisibility(View.VISIBLE);
            viewHolder.mRecordContainer.setSelected(false);
        }
        ViewUtils.setTextOrHideWithVisibility(viewHolder.mRecordNick, item.nickName, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(viewHolder.mTime, item.time, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(viewHolder.mAlreadyBought, item.alreadyBought, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(viewHolder.mSuggestion, item.suggestion, View.GONE);

        if (item.personLabel != null && !item.personLabel.isEmpty()) {
            viewHolder.mRecordIcons.setVisibility(View.VISIBLE);
            // Icons are rebuilt on every bind because a recycled holder still carries the previous
            // fan's icons.
            viewHolder.mRecordIcons.removeAllViews(); //可能未绑定，重置
            for (FansListBean.PersonLabelBean recommend : item.personLabel) {
                // Null labels and labels without a picture URL are skipped, so the icon row can be
                // visible yet empty.
                if (recommend == null || TextUtils.isEmpty(recommend.picUrl))
                    continue;
                ImageView roundedImageView = new ImageView(mContext);
                int height = AppUtils3.dpToPx(mContext, 15);
                // The width keeps the label's aspect ratio at a fixed 15dp height, and multiplying
                // before dividing keeps integer precision. For example, a 60x20 label where 15dp
                // is 45px gives 60*45/20 = 135px.
                int width = recommend.width * height / recommend.height;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0, 0, AppUtils3.dpToPx(mContext, 4), 0);
                roundedImageView.setLayoutParams(params);
                viewHolder.mRecordIcons.addView(roundedImageView);

                ImageRequest request = ImageLoader.with(mContext)
                        .load(recommend.picUrl);
                request.placeholder = Integer.MIN_VALUE;
                request.into(roundedImageView);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space the icon row occupies when a fan has no
            // labels.
            viewHolder.mRecordIcons.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.buttonDesc)) {
            viewHolder.mRecordBtn.setVisibility(View.VISIBLE);
            viewHolder.mRecordBtn.setText(item.buttonDesc);
            // The target rides on the view's tag. The click handler reads it back and ignores a
            // tap when the tag is not a non-empty String.
            viewHolder.mRecordBtn.setTag(item.buttonTarget);
            viewHolder.mRecordBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(v.getTag() instanceof String) || TextUtils.isEmpty((String) v.getTag())) {
                        return;
                    }
                    String target = (String) v.getTag();
                    if (shareListener != null) {
                        Map<String, String> event = new HashMap<>();
                        // The tracking event name embeds the button text, so each distinct button
                        // label yields its own event name.
                        event.put("e_name", "团长模式_粉丝列表页面_普通粉丝_" + item.buttonDesc + "_分享点击");
                        Map<String, Object> extras = new HashMap<>();
                        extras.put("name", item.nickName);
                        extras.put("user_type", item.userType);
                        shareListener.onShare(target, item.shareType, event, extras);
                    }
                }
            });
            // The data bound to the button by ViewBindHelper is looked up in the JsonObject from
            // getNeZha, using the button text as the key. When the object or that key is missing,
            // null is bound.
            JsonObject json = item.getNeZha();
            String name = item.buttonDesc;
            ViewBindHelper.manualBindItemData(viewHolder.mRecordBtn,
                    json != null && json.has(name) ? json.getAsJsonObject(name) : null);
        } else {
            viewHolder.mRecordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Set by the owning fragment; when it is null, a button tap does nothing after the tag check.
     */
    public FansShareListener shareListener;

    /**
     * Clears mData and adds all entries of the given list, then redraws and calls reset for the
     * paging footer. Used for a first page, including an empty one.
     */
    public final void replaceData(List<FansListBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();

        // 顺带处理下分页footer
        reset();
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor.
     */
    public static class RecordInfoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_container)
        View mRecordContainer;
        @BindView(R.id.divider)
        View mRecordDivider;
        @BindView(R.id.record_avatar)
        RoundedImageView mRecordAvatar;
        @BindView(R.id.record_btn)
        AdvancedTextView mRecordBtn;
        @BindView(R.id.record_nick)
        TextView mRecordNick;
        @BindView(R.id.record_icons)
        LinearLayout mRecordIcons;
        @BindView(R.id.record_nick_area)
        RelativeLayout mRecordNickArea;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.already_bought)
        TextView mAlreadyBought;
        @BindView(R.id.suggestion)
        TextView mSuggestion;

        public RecordInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists baby profiles followed by one extra entry for adding a baby, highlighting the selected
 * profile. getDataCount reports one more row than mData holds, and getDataViewType tags that last
 * row 1001. onCreateDataViewHolder therefore inflates the edit layout for it, and
 * onBindDataViewHolder wires it to onAddBabyClick. Rows tagged 1000 show a profile. Tapping one
 * reports it to the listener and stores its position in selectedPosition, which later binds use to
 * set the checkbox and colours. mData and mContext come from BaseRecyclerViewAdapter.
 */
package com.valsaro.minebex.search.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.model.BabyInfo;
import com.valsaro.minebex.views.CircleImageView;

import java.util.List;

public class SearchBabyChangeAdapter extends BaseRecyclerViewAdapter<BabyInfo> {

    /**
     * Position of the highlighted profile; it starts at the first profile and is compared against
     * each bind position.
     */
    public int selectedPosition = 0;
    public OnBabyChangeListener listener;

    public SearchBabyChangeAdapter(Context context, List<BabyInfo> data) {
        super(context, data);
    }

    @Override
    public final int getDataViewType(int position) {
        // With 3 profiles the count is 4, so position 3 is the add entry.
        if (position == getDataCount() - 1){
            return 1001;
        }else {
            return 1000;
        }
    }

    @Override
    public final int getDataCount() {
        // Null data gives no rows at all, not even the add entry. An empty list gives one row, the
        // add entry alone.
        if (mData == null) {
            return 0;
        } else {
            return mData.size() + 1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1000) {
            return new BabyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_baby_change_item, parent, false));
        } else {
            return new BabyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_baby_change_item_edit, parent, false));
        }
    }

    @Override
    public final void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add entry skips the data lookup because its position equals mData.size() and would
        // be out of range for mData.get.
        if (getDataViewType(position) == 1001){
            holder.itemView.setOnClickListener((v) -> {
                //添加宝宝
                if (listener != null) {
                    listener.onAddBabyClick();
                }
            });
        }else {
            final BabyViewHolder babyHolder = (BabyViewHolder) holder;
            final BabyInfo info = mData.get(position);

            // Gender key 2 shows the girl image, and every other key shows the boy image.
            if (info.mBabyGenderKey == 2){
                ImageLoader.with(mContext).load(R.drawable.search_img_baby_girl).into(babyHolder.mAvatarView);
            }else {
                ImageLoader.with(mContext).load(R.drawable.search_img_baby_boy).into(babyHolder.mAvatarView);
            }


            // Keys 1 and 2 show the nickname as the title, with gender and birthday joined by a
            // space below it. Key 3 shows the gender text over the birthday. Any other key shows
            // only the gender text and clears the subtitle so a recycled row keeps no old text.
            if (info.mBabyGenderKey == 1 || info.mBabyGenderKey == 2){
                babyHolder.mTitleView.setText(info.mBabyNick);
                String genderAndBirthday = info.mBabyGender + " " + info.mBabyBirthday;
                babyHolder.mSubtitleView.setText(genderAndBirthday);
            }else if (info.mBabyGenderKey == 3){
                babyHolder.mTitleView.setText(info.mBabyGender);
                babyHolder.mSubtitleView.setText(info.mBabyBirthday);
            }else {
                babyHolder.mTitleView.setText(info.mBabyGender);
                babyHolder.mSubtitleView.setText("");
            }

            // Both branches set every styled property because holders are reused across positions.
            if (selectedPosition == position) {
                babyHolder.mCheckBox.setChecked(true);
                babyHolder.mTitleView.setTextColor(0xFFFF4965);
                babyHolder.mSubtitleView.setTextColor(0xFFFF6A82);
                babyHolder.mAvatarView.setBorderColor(0xFFFF4965);
            } else {
                babyHolder.mCheckBox.setChecked(false);
                babyHolder.mTitleView.setTextColor(0xFF3D3D3D);
                babyHolder.mSubtitleView.setTextColor(0xFF8F8F8F);
                babyHolder.mAvatarView.setBorderColor(Color.WHITE);
            }

            babyHolder.itemView.setOnClickListener((v) -> {
                //回调下
                if (listener != null) {
                    listener.onBabySelected(info);

                }
                // The listener gets the info captured at bind time. The stored position falls back
                // to the first profile when the holder is detached and reports -1.
                int position1 = babyHolder.getAdapterPosition();
                //选中位置
                selectedPosition = position1 == -1 ? 0 : position1;

            });
        }
    }

    static final class BabyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView mAvatarView;
        TextView mTitleView;
        TextView mSubtitleView;
        CheckBox mCheckBox;

        public BabyViewHolder(View itemView) {
            super(itemView);
            mAvatarView = itemView.findViewById(R.id.iv_avatar);
            mTitleView = itemView.findViewById(R.id.tv_title);
            mSubtitleView = itemView.findViewById(R.id.tv_sub_title);
            mCheckBox = itemView.findViewById(R.id.check);
        }
    }

    /**
     * Receives profile taps and taps on the trailing add entry.
     */
    public interface OnBabyChangeListener {
        void onBabySelected(BabyInfo info);

        void onAddBabyClick();
    }
}

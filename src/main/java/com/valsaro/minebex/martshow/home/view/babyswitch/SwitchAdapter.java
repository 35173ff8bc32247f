/*
 * Lists the user's baby profiles in a RecyclerView, one row per profile, for the baby-switch
 * dialog. The adapter keeps the profiles in the base class's mData, which setProfiles fills. Each
 * row is a SwitchHolder. It loads the avatar, uses the selected color and check mark for the
 * selected profile, and shows a short text built by buildDescription. Tapping a row passes the
 * profile's baby_id to the BabySelectListener and records an analytics click that carries the same
 * id.
 */
package com.valsaro.minebex.martshow.home.view.babyswitch;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.DefaultImageRes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

class SwitchAdapter extends BaseRecyclerViewAdapter<BabyProfile> {
    /**
     * This is static and never reassigned, so getItemViewType returns 0 for every position and all
     * rows share one holder type.
     */
    private static int itemViewType = 0;

    public interface BabySelectListener {
        void onBabySelected(int babyId);
    }

    private BabySelectListener listener;

    public SwitchAdapter(Context context, BabySelectListener listener) {
        super(context, new ArrayList<BabyProfile>());
        this.listener = listener;
    }

    /**
     * Replaces the list contents in place, and a null list leaves the current rows untouched. It
     * does not notify the RecyclerView, so the caller must call notifyDataSetChanged afterwards,
     * as the dialog does.
     */
    public void setProfiles(List<BabyProfile> profiles) {
        if (profiles != null) {
            mData.clear();
            mData.addAll(profiles);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout.
        return SwitchHolder.create(mContext, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BabyProfile babyProfile = mData.get(position);
        ((SwitchHolder)holder).bind(babyProfile, listener);
    }

    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class SwitchHolder extends RecyclerView.ViewHolder {

        @BindView
        ImageView mIvAvatar;

        @BindView
        TextView mTvDesc;

        @BindView
        ImageView mIvCheck;

        @BindView
        LinearLayout mViewRoot;

        private Context context;

        private int unselectedColor;
        private int selectedColor;

        /**
         * Inflates the row layout without attaching it to parent, because RecyclerView attaches
         * rows itself.
         */
        public static SwitchHolder create(Context context, ViewGroup parent) {
            return new SwitchHolder(context, LayoutInflater.from(context).inflate(R.layout.ms_home_babyinfo_item,
                    parent, false));
        }

        private SwitchHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            // Both colors are resolved once per holder, so bind only swaps stored ints when a row
            // is recycled.
            unselectedColor = ContextCompat.getColor(this.context, R.color.color_8f8f8f);
            selectedColor = ContextCompat.getColor(this.context, R.color.color_FF4965);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final BabyProfile profile, final BabySelectListener listener) {
            // The listener is set again on every bind, so a recycled holder reports the profile it
            // shows now rather than the one it first showed.
            mViewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    // The listener may be null, and the analytics click is still recorded in that
                    // case.
                    if (listener != null) {
                        listener.onBabySelected(profile.baby_id);
                    }
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("babyid", profile.baby_id);
                    com.valsaro.minebex.analyse.AnalyseManager.getInstance().onClick("切换宝宝", props);
                }
            });

            com.valsaro.minebex.imageloader.ImageLoader.with(context).placeholder(DefaultImageRes.loadingAvatarRes)
                    .error(DefaultImageRes.defaultBoyAvatarRes).load(profile.avatar).into(mIvAvatar);

            // Both branches set the text color and the check visibility, because a recycled row
            // may still carry the previous profile's selected state.
            if (profile.isSelected()) {
                mTvDesc.setTextColor(selectedColor);
                mIvCheck.setVisibility(View.VISIBLE);
            } else {
                mTvDesc.setTextColor(unselectedColor);
                mIvCheck.setVisibility(View.GONE);
            }

            String desc = buildDescription(profile.gender, profile.nick, profile.birthday, profile.age_text);
            mTvDesc.setText(desc);
        }

        /**
         * Builds the row text from the profile. Gender 4 gives a fixed label alone. Gender 3 gives
         * a fixed label, followed by " | " and ageText when ageText is present. Any other gender
         * gives the shortened nick, " | ", then either ageText or an age computed from
         * birthdayEpcho.
         */
        private String buildDescription(int gender, String babyName, long birthdayEpcho, String ageText) {
            int maxLen = 5;
            // Keeps at most the first five characters: a nick such as "Alexander" becomes "Alexa",
            // while a three-character nick is kept whole.
            String nickShort = babyName.substring(0, babyName.length() < maxLen ? babyName.length() : maxLen);

            switch (gender) {
                case 4: //备孕中
                    return "备孕中";
                default:
                    StringBuffer intro = new StringBuffer();
                    if (gender == 3) { //怀孕
                        intro.append("怀孕中");
                        if (!TextUtils.isEmpty(ageText)) {
                            intro.append(" | ").append(ageText);
                        }
                    } else {
                        intro.append(nickShort).append(" | ");
                        if (!TextUtils.isEmpty(ageText)) {
                            intro.append(ageText);
                        } else {
                            // birthday is in seconds
                            java.util.Calendar calendar = Calendar.getInstance();
                            // Multiplying seconds by 1000 gives the milliseconds Calendar expects;
                            // birthdayEpcho is a long, so the product does not overflow.
                            calendar.setTimeInMillis(birthdayEpcho * 1000);
                            Date date = calendar.getTime();
                            // The date is formatted as yyyy-MM-dd in the default time zone and
                            // locale, and that string is what goes to BabyAgeHelper.getAgeText.
                            String birthday = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            String age = BabyAgeHelper.getAgeText(birthday, false);
                            intro.append(age);
                        }
                    }
                    return intro.toString();
            }
        }
    }
}

/*
 * Shows flash-sale time slots as tabs on a strip above a ViewPager, with one OverseaHotFragment
 * page per slot. onCreateView builds the views, reads topId from the activity intent, styles the
 * tab strip and asks SnapUpPresenter for page 1. The presenter answers through showPromotion or
 * showLoadError. showPromotion picks the slot to open, gives the slot list to the adapter, which
 * works out each slot's status before the strip is bound, then moves the pager to that slot. Only
 * the opened slot's page receives the promotion already loaded, via getItem.
 */
package com.valsaro.minebex.oversea.module.groupbuy.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.oversea.module.groupbuy.presenter.SnapUpPresenter;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaPromotion;
import com.valsaro.minebex.oversea.view.OverseaPagerSlidingTabStrip;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全球抢购的抢购 Fragment
 */
@PageTrack(pageName = "全球购_环球闪购", enabled = true)
public class OverseaSnapUpFragment extends BaseFragment implements SnapUpPresenter.SnapUpView, OverseaPagerSlidingTabStrip.TabSelectedListener {

    /**
     * Stays 0 unless the activity's "topId" extra is all digits. It is sent with every load and
     * passed only to pages of running slots.
     */
    private int topId;
    private EmptyView emptyView;
    private ViewPager vp_seckill;
    private OverseaPagerSlidingTabStrip discover_strip;
    private SnapUpPresenter mPresenter;
    /**
     * The last loaded response. It is kept so getItem can hand it to the page of the selected
     * slot.
     */
    private OverseaPromotion promotion;
    /**
     * Index of the slot the pager opens on. getItem reads it to decide which page gets the cached
     * promotion.
     */
    private int selectedSlotIndex;

    private TimeSlotsPagerAdapter pagerAdapter;

    public OverseaSnapUpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oversea_activity_seckill, null);
        vp_seckill = (ViewPager) view.findViewById(R.id.vp_seckill);
        discover_strip = (OverseaPagerSlidingTabStrip) view.findViewById(R.id.discover_strip);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        pagerAdapter = new TimeSlotsPagerAdapter(getChildFragmentManager());
        vp_seckill.setAdapter(pagerAdapter);

        // A missing extra concatenates to the string "null", which fails the digit check, so topId
        // stays 0 rather than throwing in parseInt.
        if (TextUtils.isDigitsOnly(getActivity().getIntent().getExtras().get("topId") + "")) {
            topId = Integer.parseInt(getActivity().getIntent().getExtras().get("topId") + "");
        }

        discover_strip.setTabTextColorSelected(getResources().getColor(R.color.white));
        discover_strip.setTextColor(getResources().getColor(R.color.text_main_99));
        discover_strip.setDividerPadding(0);
        discover_strip.setShouldExpand(true);
        discover_strip.setTabCountLimit(5);
        discover_strip.setTabNumInScreen(5);
        discover_strip.setDividerColor(getResources().getColor(R.color.transparent));
        discover_strip.setTabSpannable(true);
        // Registers this fragment so the strip calls styleTabText for each tab title.
        discover_strip.setITabSelectedSpannable(this);
        emptyView.resetAsFetching();

        mPresenter = new SnapUpPresenter(this);
        // Loads page 1 for topId. The empty view shows its fetching state until showPromotion or
        // showLoadError replaces it.
        mPresenter.loadPromotion(topId, 1);

        return view;
    }

    @Override
    public void styleTabText(TextView tvTabTitle) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tvTabTitle.getText().toString());
        // Sets the first five characters of the title to 17 dip (the true flag means dip). The
        // status line after them keeps the strip's text size.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTabTitle.setText(spannableStringBuilder);
    }

    /**
     * Turns the slot list into pages and two-line tab titles. Each slot's type is computed here,
     * not taken from the response.
     */
    private class TimeSlotsPagerAdapter extends AnalyseFragmentPagerAdapter {
        private List<TimeSlots> timeSlots;

        TimeSlotsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        /**
         * Null becomes an empty list so the pager shows no pages. Types: a slot with negative
         * elapsed time has not started, giving 3 if today or 4 if not. A started slot is 1 when
         * the next slot has already started, otherwise 2. Example with slots at 8:00, 10:00 and
         * 12:00, now 11:00: 8:00 gives 1, 10:00 gives 2, 12:00 gives 3.
         */
        public void setTimeSlots(List<TimeSlots> timeSlots) {
            this.timeSlots = timeSlots;

            if (this.timeSlots == null) {
                this.timeSlots = new ArrayList<>();
            }

            // 1: ended, 2: running, 3: later today, 4: tomorrow
            int count = this.timeSlots.size();
            for (int i = 0; i < count; i++) {
                TimeSlots item = this.timeSlots.get(i);

                if (TimeUtils.elapsedSince(item.start_time) < 0) {
                    if (DisplayUtils.isToday(item.start_time)) {
                        item.type = 3;
                    } else {
                        item.type = 4;
                    }
                } else if (i + 1 < count) {
                    TimeSlots nextItem = this.timeSlots.get(i + 1);
                    if (nextItem.start_time > 0 && TimeUtils.elapsedSince(nextItem.start_time) > 0) {
                        item.type = 1;
                    } else {
                        item.type = 2;
                    }
                } else {
                    item.type = 2;
                }
            }
            // Makes the pager rebuild its pages and titles from the new list and types.
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TimeSlots slots = timeSlots.get(position);

            StringBuilder stringBuilder = new StringBuilder();
            // A zero start time leaves out the time part, so the title begins with the status
            // text.
            if (slots.start_time != 0) {
                stringBuilder.append(TimeUtils.formatHourMinute(slots.start_time));
            }

            switch (slots.type) {
                case 1:
                    stringBuilder.append("\n已开抢");
                    break;
                case 2:
                    stringBuilder.append("\n正在开抢");
                    break;
                case 3:
                    stringBuilder.append("\n即将开抢");
                    break;
                case 4:
                    stringBuilder.append("\n明日预告");
                    break;
                default:
                    stringBuilder.append("正在开抢");
                    break;
            }

            return stringBuilder.toString();
        }

        @Override
        public Fragment getItem(int position) {
            // A page already held by the child FragmentManager under the tag built from the pager
            // id and position is returned as it is. Its earlier arguments are not rebuilt.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(DisplayUtils.makeFragmentName(R.id.vp_seckill, (long) position));
            if (fragment == null) {
                fragment = new OverseaHotFragment();

                Bundle args = new Bundle();
                // Only the selected slot's page gets the loaded promotion as "data_cache". Other
                // pages get no cached data.
                if (position == selectedSlotIndex) {
                    args.putSerializable("data_cache", promotion);
                }
                TimeSlots timeSlot = timeSlots.get(position);
                args.putString("slot", JsonUtils.toJsonString(timeSlot));

                // Forwards "tab" and "analyse_target" from this fragment's arguments as strings,
                // when they are present.
                Bundle params = getArguments();
                if (CollectionUtils.isNotNull(params)) {
                    if (CollectionUtils.isNotNull(params.get("tab"))) {
                        args.putString("tab", params.get("tab").toString());
                    }
                    if (CollectionUtils.isNotNull(params.get("analyse_target"))) {
                        args.putString("analyse_target", params.get("analyse_target").toString());
                    }
                }
                // Only running slots (type 2) receive topId.
                if (timeSlot.type == 2) {
                    args.putInt("topId", topId);
                }

                fragment.setArguments(args);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Guards calls made before setTimeSlots has run.
            return timeSlots == null ? 0 : timeSlots.size();
        }
    }

    @Override
    public void showPromotion(OverseaPromotion promotion) {

        this.promotion = promotion;

        // When time_slot_id is 0 the first tab opens. When no slot matches, selectedSlotIndex
        // keeps its previous value, which is 0 on the first load.
        if (CollectionUtils.isNotEmpty(promotion.time_slots)) {
            if (promotion.time_slot_id == 0) {
                selectedSlotIndex = 0;
            } else {
                int count = promotion.time_slots.size();
                for (int i = 0; i < count; i++) {
                    TimeSlots timeSlots = promotion.time_slots.get(i);
                    if (promotion.time_slot_id == timeSlots.time_slot_id) {
                        selectedSlotIndex = i;
                        break;
                    }
                }
            }

            // The adapter must hold the slots, with their types, before setViewPager, because the
            // strip builds its tabs from the adapter's titles. setCurrentItem comes after both.
            pagerAdapter.setTimeSlots(promotion.time_slots);
            discover_strip.setViewPager(vp_seckill);

            emptyView.setVisibility(View.GONE);

            vp_seckill.setCurrentItem(selectedSlotIndex, true);

        } else {
            // No slots: shows "no data" with a retry that returns to the fetching state and
            // reloads page 1.
            emptyView.reset(-2, "暂无数据", -1, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    emptyView.resetAsFetching();
                    mPresenter.loadPromotion(topId, 1);
                }
            });
            discover_strip.setVisibility(View.GONE);
            pagerAdapter.setTimeSlots(null);

            // The strip is hidden, so the pager's top margin is dropped. The cast requires the
            // pager's parent in the layout to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vp_seckill.getLayoutParams();
            layoutParams.topMargin = 0;
            vp_seckill.setLayoutParams(layoutParams);

        }
    }

    @Override
    public void showLoadError(Exception e) {
        // Skipped once the fragment has no activity. This retry reloads without first resetting
        // the empty view to fetching.
        if (getActivity() != null) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    mPresenter.loadPromotion(topId, 1);
                }
            });
        }
    }
}

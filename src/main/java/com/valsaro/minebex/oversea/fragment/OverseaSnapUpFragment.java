/*
 * Fetches the flash-sale promotion for one overseas id and shows its time slots as tabs over a
 * ViewPager, one child OverseaHotFragment per slot. onCreateView wires the pager, adapter and tab
 * strip, then starts loadPromotion. Its callback switches the EmptyView between fetching, empty
 * and failed states, each with a retry that calls loadPromotion again. On success
 * SnapUpPagerAdapter labels each slot as started, in progress or upcoming, builds tab titles, and
 * passes each slot as JSON to its child page. The strip enlarges the selected tab's text through
 * the onTabSelectedSpannable callback.
 */
package com.valsaro.minebex.oversea.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.StyledPagerSlidingTabStrip;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.oversea.OverseaR;
import com.valsaro.minebex.oversea.model.OverseaPromotion;
import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.oversea.remind.OverseaHelper;
import com.valsaro.minebex.oversea.request.GetOverseaPromotionRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**境外购环球抢购**/
@PageTrack(name="全球购_环球闪购", enable = true)
public class OverseaSnapUpFragment extends BaseFragment implements StyledPagerSlidingTabStrip.ITabSelectedSpannable {
    private ViewPager viewPager;
    private StyledPagerSlidingTabStrip tabStrip;
    /**
     * Sent as the overseas id of the request and handed to in-progress pages; stays 0 unless the
     * activity extra parses.
     */
    private int topId;
    private SnapUpPagerAdapter pagerAdapter;
    private EmptyView emptyView;
    /**
     * Updated on each page selection by the listener below.
     */
    private int currentPosition;
    /**
     * Attached through the tab strip, so page selections reach it via the strip; each one logs the
     * selected tab's title as an analytics label.
     */
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleSecondskillTimeTabClicks", "" + pagerAdapter.getPageTitle(position));
            }
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(OverseaR.layout.oversea_activity_seckill, null);
        viewPager = (ViewPager) rootView.findViewById(OverseaR.id.vp_seckill);
        tabStrip = (StyledPagerSlidingTabStrip) rootView.findViewById(OverseaR.id.discover_strip);
        emptyView = (EmptyView) rootView.findViewById(OverseaR.id.ev_empty);
        pagerAdapter = new SnapUpPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The extra is turned into text by concatenation, so any stored type is accepted; a value
        // like 12 sets topId to 12, while a value like abc leaves it at 0.
        if (TextUtils.isDigitsOnly(getActivity().getIntent().getExtras().get("topId") + "")){
            topId = Integer.parseInt(getActivity().getIntent().getExtras().get("topId") + "");
        }
        tabStrip.setTabTextColorSelected(getResources().getColor(OverseaR.color.white));
        tabStrip.setTextColor(getResources().getColor(OverseaR.color.text_main_99));
        tabStrip.setTypeface(FontManager.getTypeface(getResources()),0);
        tabStrip.setDividerPadding(0);
        tabStrip.setShouldExpand(true);
        // At most five tabs, all five fitting across the screen width.
        tabStrip.setTabCountLimit(5);
        tabStrip.setTabNumInScreen(5);
        // Scroll offset is three fifths of the screen width, e.g. 648 px on a 1080 px screen.
        tabStrip.setScrollOffset(OverseaHelper.getScreenWidth(getContext())*3/5);
        tabStrip.setDividerColor(getResources().getColor(OverseaR.color.transparent));
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setTabSpannable(true);
        tabStrip.setITabSelectedSpannable(this);
        loadPromotion();
        return rootView;
    }

    /**
     * Callable again from both retry handlers, so it first resets the empty view to its fetching
     * state before each request.
     */
    private void loadPromotion() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        GetOverseaPromotionRequest request = new GetOverseaPromotionRequest();
        // Slot id, begin and end are sent as 0; the server's reply decides which slot to focus.
        request.overseaId(topId).timeSlotId(0).begin(0).end(0);
        MinebexUserInfo userInfo = AccountManager.getUserInfo();
        if (userInfo != null) {
            request.genderAge(userInfo.mGenderAgeKey);
        }
        request.setRequestListener(new ApiCallback<OverseaPromotion>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(OverseaPromotion result) {
                // Empty or missing slot list: hide the strip, clear the pages, and drop the
                // pager's top margin so it fills the space the strip held.
                if (result.time_slots == null || result.time_slots.isEmpty()){
                    emptyView.reset(-2, "暂无数据", -1, -1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.resetAsFetching();
                            loadPromotion();
                        }
                    });
                    tabStrip.setVisibility(View.GONE);
                    pagerAdapter.setTimeSlots(null);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    layoutParams.topMargin = 0;
                    viewPager.setLayoutParams(layoutParams);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Slots are set before the strip is bound so the strip reads titles and count of
                // the new slots.
                pagerAdapter.setTimeSlots(result.time_slots);
                tabStrip.setViewPager(viewPager);
                //指定查看具体某一个场次
                if (result.time_slot_id != 0){
                    int size = result.time_slots.size();
                    for (int i = 0; i < size; i++){
                        TimeSlots timeSlots = result.time_slots.get(i);
                        if (result.time_slot_id == timeSlots.time_slot_id){
                            viewPager.setCurrentItem(i,true);
                            break;
                        }
                    }
                } else{//没有指定场次就定位到最后一个场次
                    // Passes the count, one past the last index; ViewPager clamps it to the last
                    // page, e.g. 4 slots lands on index 3.
                    viewPager.setCurrentItem(pagerAdapter.timeSlots.size(),true);
                }
            }

            @Override
            public void onError(Exception e) {
                // Failure shows a retry that reloads the same request.
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPromotion();
                    }
                });
            }
        });
        addRequestToQueue(request);
    }

    @Override
    public void onTabSelectedSpannable(TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());
        // Enlarges the first five characters of the selected tab's title to 17 dip (true means
        // density-independent), i.e. the start-time part when that text is five characters long.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(17,true),0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    /**
     * Owns the slot list backing both tabs and pages; getCount returns 0 until setTimeSlots runs.
     */
    private class SnapUpPagerAdapter extends AnalyseFragmentPagerAdapter {
        private List<TimeSlots> timeSlots;
        /**
         * A null list becomes empty so getCount and getItem never see null; each slot's type is
         * then recomputed from the current time.
         */
        public void setTimeSlots(List<TimeSlots> timeSlots) {
            this.timeSlots = timeSlots;
            if (this.timeSlots == null){
                this.timeSlots = new ArrayList<>();
            }
            int size = this.timeSlots.size();
            //计算场次type 1：已开抢，2：抢购进行中，3：即将开抢
            for (int i = 0; i < size; i++){
                TimeUtils.elapsedSince(0);
                TimeSlots timeSlot = this.timeSlots.get(i);
                // Taking a negative elapsedSince as a start still ahead: with starts 8:00, 10:00,
                // 12:00 and now 11:00, slot 0 gets 1 because the next slot has begun, slot 1 gets
                // 2, slot 2 gets 3.
                if (TimeUtils.elapsedSince(timeSlot.start_time) < 0){
                    timeSlot.type = 3;//即将开抢
                } else if ((i+1) < size){
                    TimeSlots temp = this.timeSlots.get(i + 1);
                    // A next slot with start_time 0 does not close the current one, so the current
                    // slot stays in progress.
                    if (temp.start_time > 0 && TimeUtils.elapsedSince(temp.start_time) > 0){
                        timeSlot.type = 1;//已开抢
                    } else {
                        timeSlot.type = 2;//抢购进行中
                    }
                } else {
                    // The last slot, once started, is always in progress since nothing follows it.
                    timeSlot.type = 2;//抢购进行中
                }
            }
            // Makes the pager and, through it, the strip rebuild for the new list.
            notifyDataSetChanged();
        }
        public SnapUpPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Title is the formatted start time (omitted when 0) plus a newline and the status
            // text; a type outside 1 to 3 appends its text with no newline.
            TimeSlots timeSlots1 = timeSlots.get(position);
            StringBuilder stringBuilder = new StringBuilder();
            if (timeSlots1.start_time != 0){
                stringBuilder.append(TimeUtils.formatHourMinute(timeSlots1.start_time));
            }
            switch (timeSlots1.type){
                case 1:
                    stringBuilder.append("\n已开抢");
                    break;
                case 2:
                    stringBuilder.append("\n抢购进行中");
                    break;
                case 3:
                    stringBuilder.append("\n即将开抢");
                    break;
                default:
                    stringBuilder.append("最后疯抢");
                    break;
            }
            return stringBuilder.toString();
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a child already registered under the pager's tag for this position so an
            // existing page is not recreated with fresh arguments.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(OverseaHelper.makeFragmentName(OverseaR.id.vp_seckill, position));
            if(fragment == null){
                fragment = new OverseaHotFragment();
                Bundle bundle = new Bundle();
                TimeSlots timeSlots1 = timeSlots.get(position);
                // Every slot typed by setTimeSlots is nonzero, so those pages get showSection;
                // only in-progress slots also receive topId.
                if (timeSlots1.type != 0){
                    bundle.putBoolean("showSection",true);
                }
                bundle.putString("slot", JsonUtils.toJsonString(timeSlots1));
                bundle.putString("tab_name",getPageTitle(position).toString());
                if (timeSlots1.type == 2){
                    bundle.putInt("topId",topId);
                }
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Guards the window before setTimeSlots has run.
            return timeSlots == null ? 0 : timeSlots.size();
        }
    }
}

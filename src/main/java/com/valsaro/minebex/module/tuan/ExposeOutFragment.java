/*
 * Hosts the time-slot deal tabs: it fetches a deal list whose response carries the time slots,
 * fills a ViewPager of per-slot fragments through TimeSlotPagerAdapter and links a styled tab
 * strip to it. requestTuanList drives loading: on success it sets the slots, binds the strip,
 * posts updateLastTab to mirror the strip's last tab into the fixed lastTabView, and selects the
 * slot the server marks as current; on failure the empty view offers a retry. Page changes report
 * analytics, log the last visible item of the tab being left, and show lastTabView only away from
 * the end. A category overlay slides out on tap, and hideTypeLayoutAnimated can open
 * ExposeCategoryActivity for a chosen 1-based position once the animation ends.
 */
package com.valsaro.minebex.module.tuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.astuetz.StyledPagerSlidingTabStrip;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.tuan.model.TimeSlots;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.module.tuan.request.GetTuanListRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExposeOutFragment extends BaseMinebexFragment implements View.OnClickListener {

    ViewPager viewPager;
    TimeSlotPagerAdapter pagerAdapter;
    StyledPagerSlidingTabStrip tabStrip;
    TextView lastTabView;
    View topView;
    View typeLayout;
    AlphaAnimation fadeAnimation;
    TranslateAnimation slideOutAnimation;
    EmptyView emptyView;
    /**
     * Index of the selected page; onPageSelected reads it through clearInjectedFields before
     * overwriting it, so the report covers the tab being left.
     */
    int currentTab = 0;
    /**
     * False while the slide-out animation runs, so further taps on typeLayout are ignored until it
     * ends.
     */
    boolean canToggleType = true;
    MartShowTab[] martShowTabs = new MartShowTab[0];
    protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (pagerAdapter != null) {
                MobclickAgent.onEvent(getActivity(), "kLimitTabsClicks", "" + pagerAdapter.getPageTitle(arg0));
            }
            clearInjectedFields();
            currentTab = arg0;
            // With 6 pages, selections 0 to 3 show lastTabView and selections 4 and 5 hide it, so
            // the pinned copy of the last tab disappears near the end.
            if (arg0 < pagerAdapter.getCount() - 2) {
                lastTabView.setVisibility(View.VISIBLE);
            } else {
                lastTabView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_expose, container, false);

        martShowTabs = ConfigManager.getInstance().getAvailableMartShowTabs().toArray(martShowTabs);

        lastTabView = (TextView) v.findViewById(R.id.last_view);
        emptyView = (EmptyView) v.findViewById(R.id.ev_empty);
        topView = v.findViewById(R.id.top_view);
        typeLayout = v.findViewById(R.id.type_layout);
        // The category overlay starts hidden; onClick only ever hides it.
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);

        viewPager = (ViewPager) v.findViewById(R.id.vp_tuan);
        // Pages live in the child fragment manager, where clearInjectedFields looks them up by
        // tag.
        pagerAdapter = new TimeSlotPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (StyledPagerSlidingTabStrip) v.findViewById(R.id.discover_strip);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.white));
        tabStrip.setTextColor(Color.parseColor("#bebebe"));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);

        // Runs on each view creation, so a recreated view fetches the slots again.
        requestTuanList();
        return v;
    }

    private void hideTypeLayout() {
        // -1 hides the overlay without opening any category.
        hideTypeLayoutAnimated(-1);
    }

    private void hideTypeLayoutAnimated(final int tab) {
        // topView slides up by the full screen height over 300 ms while typeLayout fades out over
        // the same 300 ms, the fade starting together with the slide.
        slideOutAnimation =
                new TranslateAnimation(0, 0, 0,
                        -DisplayUtils.getScreenHeight(getActivity()));
        slideOutAnimation.setDuration(300);
        fadeAnimation =
                new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(300);
        slideOutAnimation
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        typeLayout.startAnimation(fadeAnimation);
                        canToggleType = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        topView.setVisibility(View.GONE);
                        typeLayout.setVisibility(View.GONE);
                        canToggleType = true;
                        // Tabs -1 and 0 only hide the overlay; tab n of 1 or more reports
                        // martShowTabs[n - 1].desc and passes n as "pos", the 1-based index
                        // ExposeCategoryFragment reads.
                        if (tab != -1 && tab != 0) {
                            MobclickAgent.onEvent(getActivity(), "kLimitTuanCats", martShowTabs[tab-1].desc);

                            Intent i = new Intent(
                                    getActivity(),
                                    ExposeCategoryActivity.class);
                            i.putExtra("pos", tab);
                            startActivity(i);
                        }
                    }
                });
        topView.startAnimation(slideOutAnimation);
    }

    final void requestTuanList() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
        GetTuanListRequest request = new GetTuanListRequest();
        request.setTimeSlotId(0).setStartTime(0).setEndTime(0);
        MinebexUserInfo info = MineBexApplication.getInstance().getUserInfo();
        if(info != null){
            request.setGenderAge(info.mGenderAgeKey);
        }
        request.setRequestListener(new ApiRequestListener<TuanList>() {

            @Override
            public void onSuccess(TuanList tuanList) {
                handleList(tuanList);
            }


            public void handleList(TuanList tuanList){
                emptyView.setVisibility(View.GONE);
                // The pager and strip are only bound when the response carries at least one slot.
                if(tuanList.time_slots != null && !tuanList.time_slots.isEmpty()) {
                    pagerAdapter.setTimeSlots(tuanList.time_slots);
                    tabStrip.setViewPager(viewPager);
                    // Posted so it runs after the strip has laid out its new tabs, when the last
                    // tab's width is known.
                    tabStrip.post(new Runnable() {
                        @Override
                        public void run() {
                            updateLastTab();
                        }
                    });

                    // A nonzero time_slot_id selects the first slot with that id and stops; with
                    // no match the current page stays unchanged.
                    if (tuanList.time_slot_id != 0){
                        int size = tuanList.time_slots.size();
                        for (int i = 0; i < size; i++){
                            TimeSlots timeSlots = tuanList.time_slots.get(i);
                            if (tuanList.time_slot_id == timeSlots.time_slot_id) {
                                viewPager.setCurrentItem(i, true);
                                return;
                            }
                        }
                    }
                    else {
                        // Selects the page whose index equals the slot count: 4 slots select page
                        // 4.
                        viewPager.setCurrentItem(pagerAdapter.timeSlots.size(), true);
                    }
                }
                else {
                    // Without slots the strip is hidden and the pager's top margin is removed so
                    // it fills the space the strip used.
                    tabStrip.setVisibility(View.GONE);
                    pagerAdapter.setTimeSlots(null);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
                    params.topMargin = 0;
                    viewPager.setLayoutParams(params);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
                ((BaseActivity) getActivity()).handleException(e);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying calls requestTuanList again, which puts the empty view back
                        // into its fetching state.
                        requestTuanList();
                    }
                });
            }

        });

        sendRequest(request);
    }

    /**
     * Copies the last strip tab's padding, width and text onto lastTabView so it looks like that
     * tab, and makes a tap on it jump to the last page.
     */
    final void updateLastTab() {

        // The posted call can run after the fragment is detached, when getResources would have no
        // activity to use.
        if (getActivity() == null)
            return;
        View lastView = tabStrip.getLastView();
        lastTabView.setPadding(lastView.getPaddingLeft(), 0, lastView.getPaddingRight(), 0);
        lastTabView.setWidth(lastView.getWidth());
        if (lastView instanceof TextView)
            lastTabView.setText(((TextView) lastView).getText().toString());
        lastTabView.setTextColor(Color.parseColor("#bebebe"));
        lastTabView.setBackgroundColor(getResources().getColor(R.color.text_main_66));
        // Captured now: with 6 pages a tap selects page 5, even if the page count changes later.
        final int tabCount = pagerAdapter.getCount();
        lastTabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(tabCount - 1, true);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_layout:
                // Only a visible overlay is hidden, and only when no slide-out is already running.
                if(canToggleType){
                    if (topView.getVisibility() == View.VISIBLE) {
                        hideTypeLayout();
                    }
                }
                break;
        }
    }

    /**
     * Finds the page fragment for currentTab by its tag; if it is an ExposeTodayFragment with a
     * last visible item id, sends a "list_show" event with the tab title and that id, and
     * otherwise sends nothing.
     */
    public void clearInjectedFields() {
        String tag = ToastUtils.makeFragmentName(R.id.vp_tuan, currentTab);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment instanceof ExposeTodayFragment) {
            String lastVisibleItemId = ((ExposeTodayFragment) fragment).getLastVisibleItemId();
            if (lastVisibleItemId != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("page", "ExposeTodayFragment");
                map.put("tab", pagerAdapter.getPageTitle(currentTab).toString());
                map.put("ids", lastVisibleItemId);
                AnalyseManager.getInstance().trackEvent("list_show", map);
            }
        }

    }
}

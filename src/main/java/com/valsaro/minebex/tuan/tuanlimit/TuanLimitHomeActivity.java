/*
 * Shows the limited-time group-buy home, with one product page per time slot and a TimeSlotView
 * strip kept in step with the pager. onCreate shows loading and asks TimeSlotPresenter for slots.
 * The presenter answers through onTimeSlotsLoaded, onEmpty or onLoadError. On success, the pager
 * is built from the slot list and starts at the default slot. Taps on the strip move the pager,
 * and swipes scroll the strip, so both follow the same position. EventBus RemindChangeEvent
 * messages redraw the current list. A push-click relaunch can push new extras into the visible
 * page and reload it.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.category.TuanLimitPage;
import com.valsaro.minebex.tuan.tuanlimit.fragment.TuanLimitHomeProductsFragment;
import com.valsaro.minebex.tuan.tuanlimit.fragment.TuanLimitProductsFragment;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotModel;
import com.valsaro.minebex.tuan.tuanlimit.presenter.TimeSlotPresenter;
import com.valsaro.minebex.tuan.tuanlimit.view.TimeSlotView;
import com.valsaro.minebex.utils.StatusBarUtils2;
import com.valsaro.minebex.utils.remind.event.RemindChangeEvent;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(value = {"bb/tuan/home", "tuan_list", "bb/tuan/limit"}, transfer = {"desc=>tuanId", "data=>selectedIndex"}, bundleName = "TuanLimit")
@PageTrack
public class TuanLimitHomeActivity extends BaseSwipeBackActivity implements TimeSlotPresenter.TimeSlotCallback {

    private ViewPagerAnalyzer viewPager;
    private TimeSlotView timeSlotView;
    private TuanLimitPage dataManager;
    private EmptyView emptyView;
    private HomePagerAdapter pagerAdapter;
    private TimeSlotPresenter presenter;
    private final TimeSlotView.ItemClickListener timeSlotCallback;

    {
        // Strip position and pager position are the same index, so a tap moves the pager and
        // re-centres the strip on the tapped slot.
        timeSlotCallback = new TimeSlotView.ItemClickListener() {
            @Override
            public void onItemClick(int position, TimeSlotModel item) {
                viewPager.setCurrentItem(position);
                timeSlotView.scrollToTimeSlot(item.mTimeSlotId);
            }
        };
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // only reload when the page was opened from a push click
        boolean fromAppOfflineMessage = getIntent().getBooleanExtra("uranus_push_click", false);
        if (!fromAppOfflineMessage) {
            return;
        }
        if (getIntent().getExtras() != null) {
            intent.getExtras().putAll(getIntent().getExtras());
        }
        // After this, getIntent() returns the new intent, so later HomePagerAdapter.getItem calls
        // take tuanId from it.
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        // Only a visible TuanLimitProductsFragment is reloaded; any other page type ignores the
        // new intent.
        Fragment currentFragment = viewPager.getCurrentFragment();
        if (currentFragment instanceof TuanLimitProductsFragment) {
            TuanLimitProductsFragment f = (TuanLimitProductsFragment) currentFragment;
            f.setArguments(extras);
            // When the extras have no tuanId, the presenter gets "0".
            String tuanId = f.getArguments().getString("tuanId", "0");
            f.presenter.tuanId = tuanId;
            f.loadPage(4);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        StatusBarUtils2.setStatusBarMode(this, 0, false);
        setContentView(R.layout.tuanlimit_activity_home);
        timeSlotView = (TimeSlotView) findViewById(R.id.tsv_tuanlimit_timeslot);
        timeSlotView.setCallback(timeSlotCallback);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        final View fillView = findViewById(R.id.view_header_fill);
        // On API 21 and later, the filler view is sized to the status bar height and given the
        // header background; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            fillView.setVisibility(View.VISIBLE);
            fillView.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(this);
            fillView.requestLayout();
            fillView.setBackgroundResource(R.drawable.tuanlimit_header_bg);
        } else {
            fillView.setVisibility(View.GONE);
        }

        viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_limit_home);
        dataManager = new TuanLimitPage(this);
        presenter = new TimeSlotPresenter(this);
        // Loading stays visible until the presenter calls onTimeSlotsLoaded, onEmpty or onLoadError.
        emptyView.resetAsFetching();
        presenter.loadTimeSlots();
        // The guard keeps a second register call from running if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // EventBus delivers this on the main thread; only the visible product list is redrawn so its
    // remind state updates.
    public void onEventMainThread(RemindChangeEvent event) {
        Fragment currentFragment = viewPager.getCurrentFragment();
        if (currentFragment instanceof TuanLimitProductsFragment) {
            ((TuanLimitProductsFragment) currentFragment).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTimeSlotsLoaded(List<TimeSlotModel> data, String defaultTimeSlotId) {
        emptyView.setVisibility(View.GONE);
        // 设置 pager
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new HomePageChangeListener());
        // Example: slot ids "10", "14", "20" with default "14" select index 1; an unmatched
        // default falls back to 0.
        int selectedIndex = 0;
        for (int i = 0; i < data.size(); ++i) {
            if (data.get(i).mTimeSlotId.equals(defaultTimeSlotId)) {
                selectedIndex = i;
                break;
            }
        }
        viewPager.setCurrentItem(selectedIndex);
        // 设置 time slots
        if (data.size() > 5)
            timeSlotView.updateSlots(data.subList(0, 5), defaultTimeSlotId);
        else
            timeSlotView.updateSlots(data, defaultTimeSlotId);
    }

    @Override
    public void onEmpty() {
        emptyView.reset(-2, null, "暂无内容", null, null);
    }

    @Override
    public void onLoadError() {
        // Retry repeats the onCreate path: show loading, then ask the presenter again.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.resetAsFetching();
                presenter.loadTimeSlots();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted while this activity is still registered, so other subscribers are told about
        // remind changes before it unregisters.
        EventBus.getDefault().post(new RemindChangeEvent());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // One page per slot. The slots list is also read by HomePageChangeListener to map a page index
    // back to a slot id.
    final class HomePagerAdapter extends FragmentStatePagerAdapter {

        private TuanLimitHomeActivity activity;
        List<TimeSlotModel> slots;

        public HomePagerAdapter(FragmentManager fm, List<TimeSlotModel> slots) {
            super(fm);
            this.activity = TuanLimitHomeActivity.this;
            this.slots = slots;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return slots.get(position).mTimeSlotId;
        }

        @Override
        public Fragment getItem(int position) {
            TuanLimitHomeProductsFragment f = TuanLimitHomeProductsFragment.newInstance();
            Bundle data = new Bundle();
            // tuanId is read from the activity's intent each time a page is created, not once.
            data.putString("tuanId", activity.getIntent().getStringExtra("tuanId"));
            data.putString("cat", "");
            // Each page's "time" argument is its slot id, the same value used as the page title.
            data.putString("time", slots.get(position).mTimeSlotId);
            f.setArguments(data);
            return f;
        }

        public int getCount() {
            return slots.size();
        }

    }

    // Only onPageSelected does anything: it scrolls the strip to the selected page's slot.
    final class HomePageChangeListener implements ViewPager.OnPageChangeListener {

        private TuanLimitHomeActivity activity;

        private HomePageChangeListener() {
            this.activity = TuanLimitHomeActivity.this;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            timeSlotView.scrollToTimeSlot(activity.pagerAdapter.slots.get(position).mTimeSlotId);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

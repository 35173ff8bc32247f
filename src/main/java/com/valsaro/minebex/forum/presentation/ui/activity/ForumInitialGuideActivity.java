/*
 * Runs the forum onboarding screen. On creation it builds the views, then asks LocationHelper for
 * a position; whether that succeeds or fails, the presenter fetches recommended groups, passing a
 * "province city" string or null. The presenter reports back through the RecommendGroupView
 * callbacks to show loading, errors, the group list and any stored birthday. The user toggles
 * groups and picks a baby birthday or due date, which reaches the presenter both as babyBirth in
 * milliseconds and, on submit, in seconds. A finished submit closes the screen with RESULT_OK,
 * while Back closes it with RESULT_CANCELED.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.base.ForumLifecycleActivity;
import com.valsaro.minebex.forum.base.ForumListAdapter;
import com.valsaro.minebex.forum.presentation.model.BirthDayModel;
import com.valsaro.minebex.forum.presentation.model.RecommendGroupModel;
import com.valsaro.minebex.forum.presentation.presenter.RecommendGroupPresenter;
import com.valsaro.minebex.forum.presentation.ui.adapter.RecommendGroupAdapter;
import com.valsaro.minebex.forum.presentation.ui.custom.LabelLayout;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "社区引导页")
public class ForumInitialGuideActivity extends ForumLifecycleActivity implements RecommendGroupPresenter.RecommendGroupView {

    private RecommendGroupPresenter presenter;
    private LabelLayout recommendLayout;
    private RecommendGroupAdapter recommendAdapter;
    private Button birthdayButton;
    private Button jumpButton;
    private EmptyView emptyView;
    private LocationHelper locationHelper;
    /**
     * Stays null unless a location arrives with both province and city, e.g. "Guangdong Shenzhen";
     * the fetch then runs with null.
     */
    private String currentLocation;
    /**
     * Null until the user picks a date or showBirthDay receives a positive stored value; while
     * null, the jump button submits 0 as the birthday.
     */
    private Calendar birthdayCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_guide);
        presenter = new RecommendGroupPresenter(this);
        findViews();
        setupViews();
        // Runs last because the location callbacks use the presenter, which must already exist.
        initLocation();
    }

    private void initLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(String province, String city, String district, double latitude, double longitude) {
                // Stops updates on the first result, so at most one fetch is triggered from here.
                locationHelper.stop();
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                    currentLocation = String.format("%s %s", province, city);
                }
                loadRecommendGroups();
            }

            @Override
            public void onLocationFailed(String err) {
                locationHelper.stop();
                // A failed lookup still loads groups, just without a location, so the screen never
                // waits forever.
                loadRecommendGroups();
            }
        });
        locationHelper.start();

    }

    private void loadRecommendGroups() {
        presenter.setSourceAndFetch(currentLocation);
    }

    private void findViews() {
        recommendLayout = (LabelLayout) findViewById(R.id.recommend_layout);
        birthdayButton = (Button) findViewById(R.id.btn_baby_birthday);
        jumpButton = (Button) findViewById(R.id.btn_jump_forum);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
    }

    private void setupViews() {
        birthdayButton.setVisibility(View.VISIBLE);
        recommendAdapter = new RecommendGroupAdapter(this, new ArrayList<RecommendGroupModel>(), recommendItemListener);
        recommendLayout.setAdapter(recommendAdapter);
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
                analyse("宝宝预产期及生日填写");
            }
        });
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts milliseconds to seconds, e.g. 1,500,000,000,000 ms becomes
                // 1,500,000,000.
                presenter.submitGuidePost(recommendAdapter.getData(), birthdayCalendar != null ? birthdayCalendar.getTimeInMillis() / 1000 : 0);
                Map<String, Object> paras = new HashMap<>();
                paras.put("group_ids", presenter.buildGroupIds(recommendAdapter.getData(), true));
                paras.put("join_number", presenter.countSelected(recommendAdapter.getData()));
                analyse("进入社区_按钮点击", paras);
            }
        });
        emptyView.resetAsFetching();
    }

    private void showBirthdayPicker() {
        if (birthdayCalendar == null) {
            birthdayCalendar = Calendar.getInstance();
        }
        int y = birthdayCalendar.get(Calendar.YEAR);
        // Clamps only the year first shown in the picker to the 2008 lower bound set on the picker
        // further down.
        if (y < 2008) {
            y = 2008;
        }
        int m = birthdayCalendar.get(Calendar.MONTH);
        int day = birthdayCalendar.get(Calendar.DAY_OF_MONTH);
        Context c = mContext;
        // On these devices the picker is built with a Holo light dialog theme wrapped around the
        // activity context.
        if (DeviceInfo2.isSamsungLollipop()) {
            c = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog);
        }
        DatePickerDialog dialog = new DatePickerDialog(c,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(view.getYear()).append("/").append(view.getMonth() + 1).append("/").append(view.getDayOfMonth());

                        // Hours, minutes and seconds are set to zero, so the stored time starts at
                        // the beginning of the chosen day.
                        birthdayCalendar.set(view.getYear(), view.getMonth(), view.getDayOfMonth(), 0, 0, 0);
                        // Shared with the presenter in milliseconds, unlike the seconds value sent
                        // when submitting.
                        presenter.babyBirth = birthdayCalendar.getTimeInMillis();
                        birthdayButton.setVisibility(View.VISIBLE);
                        // A date before now counts as a birthday and any later date as a due date;
                        // picking today gives midnight today, which is before now, so the birthday
                        // label is used.
                        if (birthdayCalendar.before(Calendar.getInstance())) {
                            birthdayButton.setText("宝宝生日" + sb.toString());
                        } else {
                            birthdayButton.setText("预产期" + sb.toString());
                        }
                        // Once a date is chosen, the adapter's default selection is applied to the
                        // group list.
                        recommendAdapter.selectDefault();
                    }
                }, y, m, day);
        dialog.setTitle("设定宝宝生日/预产期");
        Calendar max = Calendar.getInstance();
        // The upper bound is ten months from now, which leaves room for due dates.
        max.add(Calendar.MONTH, 10);
        long maxTime = max.getTimeInMillis();
        // Reuses the same Calendar after maxTime is read; month index 1 is February, so the
        // minimum is 1 February 2008 at the current time of day.
        max.set(2008, 1, 1);
        long minTime = max.getTimeInMillis();
        dialog.getDatePicker().setMaxDate(maxTime);
        dialog.getDatePicker().setMinDate(minTime);
        dialog.show();
    }

    private ForumListAdapter.OnItemClickListener<RecommendGroupModel> recommendItemListener = new ForumListAdapter.OnItemClickListener<RecommendGroupModel>() {
        @Override
        public void onItemClick(int position, RecommendGroupModel model, View v) {
            // Selection state changes through the presenter rather than in the adapter directly.
            presenter.toggleGroup(model);
        }
    };

    @Override
    public void showRecommendGroups(List<RecommendGroupModel> groups) {
        // Clearing first means the new list replaces the old one instead of being appended to it.
        recommendAdapter.clear();
        recommendAdapter.setData(groups);
        recommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubmitFinished() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showBirthDayRequired() {
        showBirthdayPicker();
    }

    @Override
    public void onGroupSelected() {
        birthdayButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecommendGroupsShown() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        // The retry button switches back to the loading state and refetches without repeating the
        // location lookup.
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.resetAsFetching();
                presenter.fetchRecommendGroups();
            }
        });
    }

    @Override
    public void showLoading() {
        emptyView.resetAsFetching();
    }

    @Override
    public void showBirthDay(BirthDayModel birthDay) {
        if (birthDay != null) {
            birthdayButton.setVisibility(View.VISIBLE);
            birthdayButton.setText(birthDay.getBirthDayText());
            // The stored value is in seconds; multiplying by 1000L keeps the arithmetic in long so
            // it cannot overflow int.
            if (birthDay.getmBirthDayMilli() > 0) {
                birthdayCalendar = Calendar.getInstance();
                birthdayCalendar.setTimeInMillis(birthDay.getmBirthDayMilli() * 1000L);
            }
        } else {
            // With no stored birthday, the button is hidden.
            birthdayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}

/*
 * Shows one check-up item's name, description, completion flag and scheduled date in a list
 * header, and lets a logged-in user toggle completion or pick a date. A single-page
 * PhysicalDetailRequest fills the header through onReqSuccess, which loads the shared fields done
 * and scheduleTime. The header click handlers send PhysicalMarkRequest updates. On success they
 * update those fields and post PhysicalMarkEvent or PhysicalScheduleEvent on EventBus. The
 * activity also listens on the bus, so a mark made here or on the list page updates the icon, and
 * a login reloads the page.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.PageParam;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.model.ForumContent;
import com.valsaro.minebex.forum.raisetool.model.PhysicalDetailResult;
import com.valsaro.minebex.forum.raisetool.model.PhysicalMarkResult;
import com.valsaro.minebex.forum.raisetool.request.PhysicalDetailRequest;
import com.valsaro.minebex.forum.raisetool.request.PhysicalMarkRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 体检详情页
 */
@Router(bundleName = "Forum", value = "bb/forum/physical_detail")
@PageTrack(pageName = "体检详情页", hasParams = true)
public class PhysicalDetailActivity extends FrameActivity {

    /**
     * Filled from the "physical_id" intent extra in onCreate. It is sent with the detail and mark
     * requests and compared against the ids of incoming mark events.
     */
    @PageParam("physical_id")
    private String physicalId;
    /**
     * The date the picker opens on. showSchedule moves it to a non-zero schedule, and the picker's
     * success handler sets it to the chosen day at 00:00:00 local time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Completion flag from the server: 0 selects forum_ic_change_sel in showDone, and any other
     * value selects the grey icon. After a successful mark it becomes PhysicalMarkRequest.flagOf
     * of its old value.
     */
    private int done;
    /**
     * Schedule in seconds, 0 when unset; it is multiplied by 1000 before formatting.
     */
    private long scheduleTime;

    private View headView;
    private ImageView checkView;
    private TextView nameView;
    private TextView descView;
    private TextView timeView;
    private TextView timeTitleView;

    /**
     * Defaults to 1 when the extra is absent; onOptionsItemSelected reads it to choose between
     * finishing and opening the list.
     */
    private int from;// 0 表示从全部体检页进入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("体检详情");
        // Read after super.onCreate and overwrites whatever the field held, so the requests use
        // the intent's id.
        physicalId = getIntent().getStringExtra("physical_id");
        from = getIntent().getIntExtra("from", 1);

        // Registered before refresh so a mark or login event posted during the first load is still
        // delivered; onDestroy undoes it.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ForumContent, PhysicalDetailResult>() {

            @Override
            protected DataRequest<PhysicalDetailResult> createRequest (int page) {
                PhysicalDetailRequest request = new PhysicalDetailRequest(physicalId);
                // Only the first page is tagged, which routes its result to onReqSuccess through
                // @OnSuccess("physical_detail").
                if (page == 1)
                    request.setCallBackAnnotation("physical_detail");
                // The detail arrives in one response, so paging stops after the first page.
                hasMore = false;
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<ForumContent> createRecyclerAdapter () {
                return new PhysicalDetailAdapter(PhysicalDetailActivity.this, new ArrayList<ForumContent>());
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager () {
                LinearLayoutManager manager = new LinearLayoutManager(PhysicalDetailActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }

            @Override
            public View createView (LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                return view;
            }

            @Override
            public View createHeaderView (LayoutInflater inflater, ViewGroup container) {
                // Header views are kept in fields because onReqSuccess, showDone and showSchedule
                // write to them after each load or event.
                headView = inflater.inflate(R.layout.forum_head_tools, container, false);
                nameView = (TextView) headView.findViewById(R.id.tv_name);
                descView = (TextView) headView.findViewById(R.id.tv_desc);
                checkView = (ImageView) headView.findViewById(R.id.iv_check);
                timeTitleView = (TextView) headView.findViewById(R.id.tv_time_title);
                timeTitleView.setText("体检时间");
                timeView = (TextView) headView.findViewById(R.id.tv_time);

                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        // checkLogin gates only the request; the analytics call below runs whether
                        // or not the user is logged in.
                        if (ForumIntentHelper.checkLogin(PhysicalDetailActivity.this)) {
                            // The request carries flagOf(done), the value done takes once the
                            // server accepts it.
                            PhysicalMarkRequest request = PhysicalMarkRequest.createForAction(String.valueOf(physicalId),
                                    PhysicalMarkRequest.flagOf(done));
                            request.setRequestListener(new ApiRequestListener<PhysicalMarkResult>() {
                                @Override
                                public void onError (Exception e) {

                                }

                                @Override
                                public void onComplete () {

                                }

                                @Override
                                public void onSuccess (PhysicalMarkResult result) {
                                    // done changes only after the server reports success; errors
                                    // leave everything untouched. Nothing here redraws the icon:
                                    // the posted event reaches this activity's own
                                    // handleMarkEvent, which calls showDone, and the list page,
                                    // which updates its row.
                                    if (result.isSuccess()) {
                                        done = PhysicalMarkRequest.flagOf(done);
                                        EventBus.getDefault().post(new PhysicalMarkEvent(done, physicalId));
                                    }
                                }
                            });
                            addRequestToQueue(request);
                        }

                        Map<String, Object> params = new HashMap<>();
                        // next_flag is the opposite of the target state: if flagOf(done) returns
                        // 1, next_flag is 0, and if it returns 0, next_flag is 1.
                        params.put("next_flag", PhysicalMarkRequest.flagOf(done) == 0 ? 1 : 0);
                        PhysicalDetailActivity.this.analyse("体检详情页_体检完成点击", params);
                    }
                });

                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        // Logged-out users get no picker, but the click is still recorded.
                        if (ForumIntentHelper.checkLogin(PhysicalDetailActivity.this)) {
                            showDatePicker();
                        }
                        PhysicalDetailActivity.this.analyse("体检详情页_接种时间");
                    }
                });

                return headView;
            }
        };
    }

    private void showDatePicker () {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker datePicker = new DatePicker(this);
        // Opens on calendar, which holds the stored schedule once showSchedule has seen a non-zero
        // one, and otherwise the current date it was created with. Calendar and DatePicker months
        // are both zero-based, so they pass straight through.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(View.VISIBLE);
        builder.setTitle("设置时间");
        builder.setView(datePicker);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                Logger.debug("Dialog onclick eventinject:" + dialog + "; i:" + which);
                // set(...) clears hour, minute and second but not the millisecond field. The
                // division by 1000 below drops those leftover milliseconds, e.g. 86400500 ms
                // becomes 86400 s.
                Calendar date = Calendar.getInstance();
                date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        0, 0, 0);
                PhysicalMarkRequest request = PhysicalMarkRequest.create(String.valueOf(physicalId),
                        date.getTimeInMillis() / 1000);
                request.setRequestListener(new ApiRequestListener<PhysicalMarkResult>() {
                    @Override
                    public void onError (Exception e) {

                    }

                    @Override
                    public void onComplete () {

                    }

                    @Override
                    public void onSuccess (PhysicalMarkResult result) {
                        // State is touched only after success, so a failed request leaves
                        // calendar, scheduleTime and the label unchanged.
                        if (result.isSuccess()) {
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                            scheduleTime = calendar.getTimeInMillis() / 1000;
                            // The list page reloads on this event so its row shows the new date.
                            EventBus.getDefault().post(new PhysicalScheduleEvent(scheduleTime, physicalId));
                            showSchedule(scheduleTime);
                        }
                    }
                });
                addRequestToQueue(request);
                PhysicalDetailActivity.this.analyse("体检详情页_接种时间_确定按钮");
            }
        });
        builder.show();
    }

    /**
     * Receives only the first page's response, because createRequest tags that request
     * "physical_detail".
     */
    @OnSuccess("physical_detail")
    public void onReqSuccess (PhysicalDetailResult result) {
        // A null result or a null detail leaves the header and the fields as they were.
        if (result != null && result.mPhysicalDetail != null) {
            done = result.mPhysicalDetail.mDone;
            scheduleTime = result.mPhysicalDetail.mGmtSchedule;
            showName(result);
            showDescription(result);
            showDone(done);
            showSchedule(scheduleTime);
        }
    }

    private void showDescription (PhysicalDetailResult result) {
        descView.setText(result.mPhysicalDetail.mDesc);
    }

    private void showName (PhysicalDetailResult result) {
        nameView.setText(result.mPhysicalDetail.mName);
    }

    /**
     * Uses the same icon rule as the list rows.
     */
    private void showDone (int done) {
        checkView.setImageResource(done == 0 ? R.drawable.forum_ic_change_sel : R.drawable.shequ_ic_sy_xz_grey);
    }

    private void showSchedule (long scheduleTime) {
        // Logged-out users see "请选择" whatever the stored time.
        if (AccountManager.isLoggedIn()) {
            // Today is only displayed. The calendar field is not moved, so the picker keeps
            // opening on its current value.
            if (scheduleTime == 0) {// 如果时间为空，显示今天的日期
                Calendar calendar = Calendar.getInstance();
                timeView.setText(TimeUtils.formatDate(calendar.getTimeInMillis()));
            } else {
                // Converts seconds to milliseconds, e.g. 86400 becomes 86400000 before formatting.
                // calendar follows, so the next picker opens on this date.
                timeView.setText(TimeUtils.formatDate(scheduleTime * 1000));
                calendar.setTimeInMillis(scheduleTime * 1000);
            }
        } else {
            timeView.setText("请选择");
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // Item id 1 is the case matched in onOptionsItemSelected.
        MenuItem addItem = menu.add(0, 1, 0, "全部体检");
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case 1:
                // When the page was opened from the list (from 0), finishing returns to that list
                // instead of stacking a new one.
                if (from == 0) {
                    finish();
                } else {
                    ForumIntentHelper.startActivity(this, new Intent(this, PhysicalListActivity.class));
                    this.analyse("体检详情页_全部体检");
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Reloads after login so the flag and schedule reflect the account and the label leaves "请选择".
     */
    public void onEventMainThread (LoginEvent event) {
        refresh();
    }

    public void onEventMainThread (PhysicalMarkEvent event) {
        handleMarkEvent(event);
    }

    private void handleMarkEvent (PhysicalMarkEvent event) {
        // TextUtils.equals does not throw on null. Events for other items are ignored.
        if (TextUtils.equals(event.mPhysicalId, physicalId)) {
            done = event.mDone;
            showDone(event.mDone);
        }
    }

    @Override
    protected void onDestroy () {
        // Unregistering stops the bus from delivering to, and holding on to, the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

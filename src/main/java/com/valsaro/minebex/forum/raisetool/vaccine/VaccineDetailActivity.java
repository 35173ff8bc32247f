/*
 * Shows one vaccine's detail as a list whose header holds its name, dose text, done check and
 * schedule date. A logged-in user can toggle done or pick a new date from that header. onCreate
 * reads the id from the intent and calls refresh. The view strategy builds a single-page detail
 * request, tagged so that onReqSuccess receives its result and seeds doneState and scheduleTime. A
 * successful done toggle is posted as a VaccineMarkEvent, which this screen also receives to
 * redraw its icon. A login event triggers a fresh load.
 */
package com.valsaro.minebex.forum.raisetool.vaccine;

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
import com.obterel.yuerbao.forum.ForumRequestListener;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.TrackParam;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.model.ForumContent;
import com.valsaro.minebex.forum.raisetool.model.VaccineDetailReqResult;
import com.valsaro.minebex.forum.raisetool.model.VaccineMarkResult;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalDetailAdapter;
import com.valsaro.minebex.forum.raisetool.request.VaccineDetailRequest;
import com.valsaro.minebex.forum.raisetool.request.VaccineMarkRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.utils.MarkUtils;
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
 * Description : 疫苗详情页
 */

@PageTrack(name = "疫苗详情页", enabled = true)
@Router(bundleName = "Forum", value = "bb/forum/vaccine_detail")
public class VaccineDetailActivity extends FrameActivity {


    private TextView nameView;
    private TextView descView;
    private ImageView checkView;
    private TextView timeTitleView;
    private TextView timeView;
    private View headView;
    /**
     * Holds the date the picker opens on. It starts at the current time and moves only when a
     * schedule loads or a date change succeeds.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Done flag from the server; a value of 1 draws the checked icon. It changes only after the
     * server accepts a toggle.
     */
    private int doneState;

    @TrackParam(name = "vaccine_id")
    private String vaccineId;

    /**
     * Scheduled time in seconds since the epoch. A value of 0 means no date is set, and the
     * current date is shown instead.
     */
    private long scheduleTime;

    /**
     * Origin flag from the intent's from extra, defaulting to 1. A value of 0 makes the
     * all-vaccines menu item close this screen instead of opening the list.
     */
    private int fromSource;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("疫苗详情");
        vaccineId = getIntent().getStringExtra("vaccine_id");
        fromSource = getIntent().getIntExtra("from", 1);
        // Registered before loading so login and mark events are received. It is unregistered
        // again in onDestroy.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ForumContent, VaccineDetailReqResult>() {
            @Override
            protected DataRequest<VaccineDetailReqResult> createRequest(int page) {
                VaccineDetailRequest request = new VaccineDetailRequest(String.valueOf(vaccineId));
                // Only the first page gets the callback tag, which matches the OnSuccess name on
                // onReqSuccess.
                if (page == 1) {
                    request.setCallBackAnnotation("vaccine_detail");
                }
                // Clears the strategy's hasMore flag on every request, treating the detail as a
                // single page.
                this.hasMore = false;
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<ForumContent> createRecyclerAdapter() {
                // Reuses the physical-check detail adapter for forum content, starting with an
                // empty list.
                return new PhysicalDetailAdapter(VaccineDetailActivity.this, new ArrayList<ForumContent>());
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(VaccineDetailActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                return super.createView(inflater, parent);
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
                // Keeps the header views in fields that onReqSuccess and the update methods write
                // to. These fields stay null until this method runs.
                headView = inflater.inflate(R.layout.forum_head_tools, parent, false);
                headView.findViewById(R.id.iv_icon).setVisibility(View.VISIBLE);
                nameView = (TextView) headView.findViewById(R.id.tv_name);
                descView = (TextView) headView.findViewById(R.id.tv_desc);
                checkView = (ImageView) headView.findViewById(R.id.iv_check);
                timeTitleView = (TextView) headView.findViewById(R.id.tv_time_title);
                timeTitleView.setText("接种时间");
                timeView = (TextView) headView.findViewById(R.id.tv_time);
                checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        if (ForumIntentHelper.checkLogin(VaccineDetailActivity.this)) {
                            // Sends the state that follows the current doneState. doneState itself
                            // changes only in onSuccess, so a failed request leaves the icon as it
                            // was.
                            final VaccineMarkRequest r = VaccineMarkRequest.create(vaccineId,
                                    MarkUtils.nextDoneState(doneState));
                            r.setRequestListener(new ForumRequestListener<VaccineMarkResult>() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSuccess(VaccineMarkResult result) {
                                    if (result.isSuccess()) {
                                        // Advances doneState the same way the request did, then
                                        // posts the event that onEventMainThread uses to redraw
                                        // the icon.
                                        doneState = MarkUtils.nextDoneState(doneState);
                                        EventBus.getDefault().post(new VaccineMarkEvent(doneState, vaccineId));
                                    }
                                }
                            });
                            addRequestToQueue(r);
                        }
                        // Analytics fire on every tap, logged in or not, recording the state the
                        // tap would move to.
                        Map target = new HashMap<>();
                        target.put("next_flag", MarkUtils.nextDoneState(doneState));
                        analyse("疫苗详情页_疫苗完成点击", target);
                    }
                });

                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("View onClick eventinject:" + v);
                        if (ForumIntentHelper.checkLogin(VaccineDetailActivity.this)) {
                            // Picking a date needs a login, using the same check as the done
                            // toggle.
                            showDatePicker();
                        }
                        analyse("疫苗详情页_接种时间");
                    }
                });

                return headView;
            }
        };
    }

    /**
     * 显示日历弹窗
     */
    private void showDatePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker datePicker = new DatePicker(this);
        // Opens on the stored calendar date: the server schedule date after a load, or the
        // screen's creation time if none is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        datePicker.setVisibility(View.VISIBLE);
        builder.setTitle("设置时间");
        builder.setView(datePicker);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                Logger.debug("Dialog onclick eventinject:" + dialog + "; i:" + i);
                Calendar c = Calendar.getInstance();
                // Sets midnight of the picked day in the device time zone. set does not clear
                // milliseconds, but the division by 1000 below drops them.
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                // The date is sent in seconds, the same unit as scheduleTime.
                VaccineMarkRequest request = VaccineMarkRequest.createUndo(vaccineId, c.getTimeInMillis() / 1000);
                request.setRequestListener(new ForumRequestListener<VaccineMarkResult>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(VaccineMarkResult result) {
                        if (result.isSuccess()) {
                            // The field calendar moves only after the server accepts, so a
                            // cancelled or failed change leaves the picker on the previous date.
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                            scheduleTime = calendar.getTimeInMillis() / 1000;
                            updateTimeText(scheduleTime);
                        }
                    }
                });
                addRequestToQueue(request);
                analyse("疫苗详情页_接种时间_确定按钮");
            }
        });
        builder.show();
    }

    @OnSuccess("vaccine_detail")
    public void onReqSuccess(VaccineDetailReqResult result) {
        // Null results are ignored. A non-null result must carry mVaccine, whose done flag and
        // schedule seed the state before the header is bound.
        if (result != null) {
            doneState = result.mVaccine.mDone;
            scheduleTime = result.mVaccine.mGmtSchedule;
            bindName(result);
            bindTimesDesc(result);
            updateCheckIcon(doneState);
            updateTimeText(scheduleTime);
        }

    }

    /**
     * 注射次数
     */
    private void bindTimesDesc(VaccineDetailReqResult result) {
        descView.setText(result.mVaccine.mTimesDesc);
    }

    private void bindName(VaccineDetailReqResult result) {
        nameView.setText(result.mVaccine.mName);
    }

    private void updateCheckIcon(int done) {
        // Only 1 counts as done; any other value shows the grey icon.
        checkView.setImageResource(done == 1 ? R.drawable.forum_ic_change_sel : R.drawable.shequ_ic_sy_xz_grey);
    }

    private void updateTimeText(long scheduleTime) {
        // Logged-out users see a prompt instead of a date.
        if (AccountManager.isLoggedIn()) {
            // Zero means no schedule, so today's date is shown and the field calendar is left
            // unchanged.
            if (scheduleTime == 0) {
                Calendar calendar = Calendar.getInstance();
                timeView.setText(TimeUtils.formatDate(calendar.getTimeInMillis()));
            } else {
                // Seconds are multiplied by 1000 for the millisecond APIs, so 1,600,000,000
                // becomes 1,600,000,000,000. The calendar is synced so the picker opens on this
                // date.
                timeView.setText(TimeUtils.formatDate(scheduleTime * 1000));
                calendar.setTimeInMillis(scheduleTime * 1000);
            }
        } else {
            timeView.setText("请选择");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, 0, "全部疫苗").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // When fromSource is 0, the screen finishes instead of starting a new list screen.
                if (fromSource == 0) {
                    finish();
                } else {
                    analyse("疫苗详情页_全部疫苗");
                    ForumIntentHelper.startActivity(this, new Intent(this, VaccineListActivity.class));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onEventMainThread(LoginEvent event) {
        // Reloads after login so the done state and date reflect the account.
        refresh();
    }

    public void onEventMainThread(VaccineMarkEvent event) {
        // Events for other vaccines are ignored. The icon is redrawn from the event's done value,
        // which covers this screen's own toggle as well.
        if (TextUtils.equals(event.mVaccineId, vaccineId)) {
            updateCheckIcon(event.mDone);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}

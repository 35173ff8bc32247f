/*
 * Lists the user's reminder settings, each row with a title, description and on/off switch.
 * onCreate queues a RemindListRequest, and the @OnSuccess method fills the notice text and the
 * adapter from its result. Tapping a type 1 or type 2 row opens the vaccine or checkup list.
 * Toggling a switch sends RemindStatusUploadRequest. On success it posts RemindChangedEvent on
 * EventBus; otherwise it reverts the switch and shows the server message.
 */
package com.valsaro.minebex.forum.raisetool.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.RemindChangedEvent;
import com.valsaro.minebex.forum.raisetool.model.RemindManageBean;
import com.valsaro.minebex.forum.raisetool.model.RemindManageResult;
import com.valsaro.minebex.forum.raisetool.physical.PhysicalListActivity;
import com.valsaro.minebex.forum.raisetool.request.RemindListRequest;
import com.valsaro.minebex.forum.raisetool.request.RemindStatusUploadRequest;
import com.valsaro.minebex.forum.raisetool.vaccine.VaccineListActivity;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import androidx.appcompat.widget.SwitchCompat;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 提醒管理
 */
@Router(value = "bb/forum/child_care_reminders_manage", bundleName = "Forum")
@PageTrack(value = "提醒管理")
public class RemindManagerActivity extends FrameActivity {

    private RecyclerView recyclerView;
    private RemindAdapter adapter;
    private EmptyView emptyView;
    private TextView tipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_tool_home_activity_manager);
        mActionBar.setTitle("提醒管理");
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        adapter = new RemindAdapter(this);
        // Only types 1 and 2 lead anywhere when tapped. Other types, such as 3, which still has a
        // switch, do nothing.
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                RemindManageBean remindModel = adapter.getItem(position);
                int type = remindModel.mType;
                switch (type) {
                    case 1:
                        ForumIntentHelper.startActivity(RemindManagerActivity.this, new Intent(RemindManagerActivity.this, VaccineListActivity.class));
                        analyse("提醒管理页_疫苗提醒点击");
                        break;
                    case 2:
                        ForumIntentHelper.startActivity(RemindManagerActivity.this, new Intent(RemindManagerActivity.this, PhysicalListActivity.class));
                        analyse("提醒管理页_体检提醒点击");
                        break;
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_horizontal));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        tipView = (TextView) findViewById(R.id.tv_tip);
        RemindListRequest request = new RemindListRequest();
        // The first load sets loading type 3, whereas the retry in errorClickListener sends a new
        // request without setting one.
        request.setLoadingType(3);
        addRequestToQueue(request);
    }

    @OnSuccess("RemindListRequest")
    public void onRequestSuccess(RemindManageResult result) {
        // The notice bar is hidden when the text is null or empty and shown with the text
        // otherwise.
        if (TextUtils.isEmpty(result.mNoticeText)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(result.mNoticeText);
        }
        // The fetched list replaces the adapter's data wholesale.
        adapter.setData(result.mRemindList);
    }

    /**
     * Hands the layout's ev_empty view to the FrameActivity base.
     */
    @Override
    public EmptyView getEmptyView() {
        return emptyView;
    }

    @Override
    public View.OnClickListener errorClickListener() {
        // Retry handler that re-issues the list request when the error view is clicked.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                addRequestToQueue(new RemindListRequest());
            }
        };
    }


    /**
     * Caches the three row views so binding does not look them up again.
     */
    private static class RemindViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;
        SwitchCompat switchView;

        public RemindViewHolder(View rootView) {
            super(rootView);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            descView = (TextView) rootView.findViewById(R.id.tv_desc);
            switchView = (SwitchCompat) rootView.findViewById(R.id.switch_muti_choice);
        }
    }

    /**
     * Built with a null list and uses a single view type. getItemCount reads mList directly, so it
     * depends on mList being set.
     */
    private static class RemindAdapter extends BaseRecyclerViewAdapter<RemindManageBean> {

        public RemindAdapter(Context context) {
            super(context, null);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RemindViewHolder(mInflater.inflate(R.layout.forum_tool_remind_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RemindViewHolder viewHolder = (RemindViewHolder) holder;
            RemindManageBean remindModel = getItem(position);
            viewHolder.titleView.setText(remindModel.mTitle);
            viewHolder.descView.setText(remindModel.mText);
            // Only status 1 counts as enabled; any other value leaves the switch off.
            if (remindModel.mStatus == 1) {
                viewHolder.switchView.setChecked(true);
            } else {
                viewHolder.switchView.setChecked(false);
            }
            // The row position is written into the bean, and the bean is stored as the switch's
            // tag. This lets the one shared listener find which reminder changed and report its
            // position to analytics.
            remindModel.mPosition = position;
            viewHolder.switchView.setTag(remindModel);
            viewHolder.switchView.setOnCheckedChangeListener(checkListener);
        }


        /**
         * Shared by every row's switch. It fires on both user toggles and programmatic setChecked
         * calls while attached.
         */
        private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                final RemindManageBean remindBean = (RemindManageBean) buttonView.getTag();
                // The upload carries the reminder type and the new state as 1 for on or 0 for off.
                // For example, turning on a vaccine reminder sends (1, 1).
                RemindStatusUploadRequest request = new RemindStatusUploadRequest(remindBean.mType, isChecked ? 1 : 0);
                Map<String, Object> eventMap = new HashMap<>();
                // next_flag mirrors the requested state in the analytics event, which is logged
                // under a name chosen by the reminder type.
                eventMap.put("next_flag", isChecked ? 1 : 0);
                switch (remindBean.mType) {
                    case 1:
                        analyse(remindBean.mPosition, "提醒管理页_疫苗提醒设置按钮", eventMap);
                        break;
                    case 2:
                        analyse(remindBean.mPosition, "提醒管理页_体检提醒设置按钮", eventMap);
                        break;
                    case 3:
                        analyse(remindBean.mPosition, "提醒管理页_亲子互动设置按钮", eventMap);
                        break;
                }
                request.setRequestListener(new ApiRequestListener<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        // A response can arrive yet report failure, so isSuccess decides whether
                        // the change is kept.
                        if (data.isSuccess()) {
                            // Tells EventBus subscribers that reminder settings changed.
                            EventBus.getDefault().post(new RemindChangedEvent());
                            ToastUtils.showToast(isChecked ? "打开提醒" : "关闭提醒");
                        } else {
                            // Revert the switch without triggering this listener again
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            // The listener is re-attached so later user toggles are uploaded
                            // again.
                            buttonView.setOnCheckedChangeListener(checkListener);
                            ToastUtils.showToast(data.mMessage);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
                // Sent through RequestSender because the static adapter holds no reference to the
                // activity's addRequestToQueue.
                RequestSender.send(request);
            }
        };
    }
}

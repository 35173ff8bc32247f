/*
 * Lists all check-up items in a single-page RecyclerView and lets the user toggle each item's
 * completion flag or open its detail page. createRequest builds the one list request, adding a
 * stored birthday for logged-out users. The inner adapter binds each PhysicalDetail row and sends
 * the mark requests. Completion changes come back as PhysicalMarkEvent, whether made in a row here
 * or on the detail page, and are applied through adapter.onMarkEvent. Login and schedule events
 * reload the whole list. The bus registration made in onCreate is removed in onDestroy.
 */
package com.valsaro.minebex.forum.raisetool.physical;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.model.PhysicalDetail;
import com.valsaro.minebex.forum.raisetool.model.PhysicalListResult;
import com.valsaro.minebex.forum.raisetool.model.PhysicalMarkResult;
import com.valsaro.minebex.forum.raisetool.request.PhysicalListRequest;
import com.valsaro.minebex.forum.raisetool.request.PhysicalMarkRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 全部体检页
 */
@Router(bundleName = "Forum", value = "bb/forum/physical_list")
@PageTrack(pageName = "全部体检页")
public class PhysicalListActivity extends FrameActivity {

    /**
     * Set in createRecyclerAdapter so that mark events can update rows.
     */
    private PhysicalListAdapter adapter;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("全部体检");

        // Registered before the first load so events posted meanwhile are handled.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<PhysicalDetail, PhysicalListResult>() {

            @Override
            protected DataRequest<PhysicalListResult> createRequest (int page) {
                PhysicalListRequest request = new PhysicalListRequest();
                // Only logged-out requests carry the "guide_birthday" preference as the baby
                // birthday; logged-in requests send none.
                if (!AccountManager.isLoggedIn()) {
                    request.setBabyBirthday(PrefUtils.getLong(AppGlobals.getApplication(), "guide_birthday"));
                }
                // The list comes in one response, so no further pages are requested.
                hasMore = false;
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<PhysicalDetail> createRecyclerAdapter () {
                adapter = new PhysicalListAdapter(PhysicalListActivity.this, new ArrayList<PhysicalDetail>());
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager () {
                LinearLayoutManager manager = new LinearLayoutManager(PhysicalListActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                return manager;
            }
        };
    }

    public void onEventMainThread (LoginEvent event) {
        refresh();
    }

    /**
     * A new date changes a row's description text, so the whole list is reloaded rather than
     * patched.
     */
    public void onEventMainThread(PhysicalScheduleEvent event) {
        refresh();
    }

    public void onEventMainThread (PhysicalMarkEvent event) {
        handleMarkEvent(event);
    }

    private void handleMarkEvent (PhysicalMarkEvent event) {
        // The adapter matches rows to the event by id.
        adapter.onMarkEvent(event);
    }

    @Override
    protected void onDestroy () {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds rows from mData and queues mark requests through the enclosing activity's
     * addRequestToQueue.
     */
    private class PhysicalListAdapter extends PageRecyclerViewAdapter<PhysicalDetail> {

        public PhysicalListAdapter(Context context, List<PhysicalDetail> datas) {
            super(context, datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder (ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.forum_item_tools_detail, parent, false));
        }

        @Override
        public void onBindHolder (RecyclerView.ViewHolder v, final int position) {
            ViewHolder holder = (ViewHolder) v;
            holder.nameView.setText(mData.get(position).mName);
            // A zero schedule adds nothing; otherwise a space and the formatted date follow the
            // description. 1000L keeps the seconds-to-milliseconds product in long arithmetic,
            // e.g. 86400 becomes 86400000.
            String sched = mData.get(position).mGmtSchedule == 0 ? "" : " " + TimeUtils.formatDate(
                    1000L * mData.get(position).mGmtSchedule);
            holder.descView.setText(mData.get(position).mDesc + sched);
            // Same icon rule as the detail page: 0 shows forum_ic_change_sel, and anything else
            // shows the grey icon.
            updateCheck(mData.get(position).mDone, holder.checkView);
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    // A logged-out tap sends nothing, but the click is still recorded below.
                    if (ForumIntentHelper.checkLogin(mContext)) {
                        PhysicalMarkRequest request = PhysicalMarkRequest.createForAction(mData.get(position).mTimeId,
                                PhysicalMarkRequest.flagOf(mData.get(position).mDone));
                        request.setRequestListener(new ApiRequestListener<PhysicalMarkResult>() {
                            @Override
                            public void onError (Exception e) {

                            }

                            @Override
                            public void onComplete () {

                            }

                            @Override
                            public void onSuccess (PhysicalMarkResult result) {
                                // The row model changes only after success, and nothing is redrawn
                                // here. The posted event reaches onMarkEvent, which calls
                                // notifyDataSetChanged, and also updates an open detail page with
                                // the same id. The id is passed through String.valueOf because
                                // event ids are compared as strings.
                                if (result.isSuccess()) {
                                    mData.get(position).mDone = PhysicalMarkRequest.flagOf(mData.get(position).mDone);
                                    EventBus.getDefault().post(new PhysicalMarkEvent(mData.get(position).mDone,
                                            String.valueOf(mData.get(position).mTimeId)));
                                }
                            }
                        });
                        PhysicalListActivity.this.addRequestToQueue(request);
                    }

                    Map<String, Object> params = new HashMap<>();
                    // next_flag is 1 when flagOf of the current flag is 0, and 0 otherwise.
                    params.put("next_flag", PhysicalMarkRequest.flagOf(mData.get(position).mDone) == 0 ? 1 : 0);
                    PhysicalListAdapter.this.analyse(position, "全部体检页_体检完成点击", params);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    Logger.debug("View onClick eventinject:" + v);
                    Intent intent = new Intent(mContext, PhysicalDetailActivity.class);
                    // from 0 makes the detail page's "全部体检" item finish back to this list.
                    intent.putExtra("physical_id", mData.get(position).mTimeId);
                    intent.putExtra("from", 0);
                    ForumIntentHelper.startActivity((Activity) mContext, intent);
                    PhysicalListAdapter.this.analyse(position, "全部体检页_体检");
                }
            });
        }

        private void updateCheck (int done, ImageView view) {
            view.setImageResource(done == 0 ? R.drawable.forum_ic_change_sel : R.drawable.shequ_ic_sy_xz_grey);
        }

        @Override
        public int getItemViewType (int position) {
            // There is a single row layout, so every position shares view type 0.
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return mData != null ? mData.size() : 0;
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;
            private TextView descView;
            private ImageView checkView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                descView = (TextView) itemView.findViewById(R.id.tv_desc);
                checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            }
        }

        public void onMarkEvent(PhysicalMarkEvent event) {
            // Every row whose id equals the event's id gets the new flag, and each match triggers
            // a full redraw; rows with other ids are untouched.
            for (PhysicalDetail detail : mData) {
                if (TextUtils.equals(detail.mTimeId, event.mPhysicalId)) {
                    detail.mDone = event.mDone;
                    notifyDataSetChanged();
                }
            }
        }
    }
}

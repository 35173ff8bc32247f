/*
 * Shows a two-level list of vaccination schedules: each outer row gives a schedule's description
 * and date and holds a nested RecyclerView of that schedule's vaccines. The activity's view
 * strategy builds one non-paged list request, adding a stored birthday when logged out, and
 * creates the outer adapter, which it keeps in a field. Tapping a vaccine's check icon while
 * logged in sends a mark request. On success the item advances its done state and posts a
 * VaccineMarkEvent, which the activity receives on the main thread and forwards to markVaccine,
 * which updates the matching vaccine and redraws the list. Login events and VaccineRefreshEvent
 * trigger refresh; the activity registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.valsaro.minebex.forum.raisetool.vaccine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.valsaro.minebex.forum.raisetool.model.Vaccine;
import com.valsaro.minebex.forum.raisetool.model.VaccineListReqResult;
import com.valsaro.minebex.forum.raisetool.model.VaccineListReqResult.Schedule;
import com.valsaro.minebex.forum.raisetool.model.VaccineMarkResult;
import com.valsaro.minebex.forum.raisetool.request.VaccineListRequest;
import com.valsaro.minebex.forum.raisetool.request.VaccineMarkRequest;
import com.valsaro.minebex.forum.utils.ForumIntentHelper;
import com.valsaro.minebex.forum.utils.MarkUtils;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameActivity;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.PrefUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(value = "全部疫苗页")
@Router(bundleName = "Forum", value = {"bb/forum/vaccine_list"})
public class VaccineListActivity extends FrameActivity {
    /**
     * 全部疫苗列表 adapter
     */
    public class VaccineListAdapter extends PageRecyclerViewAdapter<Schedule> {

        public VaccineListAdapter(Context context, List<Schedule> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every group row uses the same multi-item layout, because getItemViewType returns 0
            // for every position.
            return new VaccineGroupViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.forum_item_tools_detail_mutiple, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VaccineGroupViewHolder vh = (VaccineGroupViewHolder) holder;
            vh.ageText.setText(mData.get(position).scheduleDesc);
            vh.dateText.setText(mData.get(position).scheduleDate);

            // A new inner adapter and layout manager are created on every bind, so a recycled
            // group row always shows the vaccines of the schedule now at this position and not
            // those of the schedule it showed before.
            VaccineItemAdapter adapter = new VaccineItemAdapter(mContext, mData.get(position).vaccines);
            vh.itemList.setLayoutManager(new LinearLayoutManager(mContext));
            vh.itemList.setAdapter(adapter);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // A null data list is treated as empty, giving zero rows instead of throwing.
            return mData != null ? mData.size() : 0;
        }

        // Updates only the first vaccine matching the event's id
        public void markVaccine(VaccineMarkEvent event) {
            // Vaccine ids are numbers on the model but strings in the event, so each id goes
            // through String.valueOf before comparing; for example id 12 matches an event id of
            // "12". notifyDataSetChanged rebinds every group, which rebuilds each inner adapter
            // with the updated flags.
            for (Schedule schedule : mData) {
                for (Vaccine vaccine : schedule.vaccines) {
                    if (TextUtils.equals(String.valueOf(vaccine.mVaccineId), event.mVaccineId)) {
                        vaccine.mDone = event.mDone;
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        private class VaccineItemAdapter extends BaseRecyclerViewAdapter<Vaccine> {

            public VaccineItemAdapter(Context context, List<Vaccine> list) {
                super(context, list);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new VaccineItemViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.forum_item_tools_detail, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final VaccineItemViewHolder vh = (VaccineItemViewHolder) holder;
                Vaccine vaccine = mData.get(position);
                SpannableString spannableString = new SpannableString(vaccine.mName);
                // Only the value 1 counts as necessary; any other value leaves the name without
                // colour.
                if (vaccine.mNecessary == 1) {
                    // Highlight the last four characters of a necessary vaccine's name
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4965")),
                            spannableString.length() - 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vh.nameText.setText(spannableString);
                vh.descText.setText(mData.get(position).mTimesDesc);
                // The selected icon is shown only when mDone equals 1; every other value shows the
                // grey icon.
                setCheckIcon(mData.get(position).mDone, vh.checkIcon);
                vh.checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // When logged out no request is sent, but the analytics event below is
                        // still recorded.
                        if (AccountManager.isLoggedIn()) {
                            // The request asks for the state that MarkUtils.nextDoneState derives
                            // from the current flag, and the local flag is left unchanged until
                            // the server confirms.
                            VaccineMarkRequest request = VaccineMarkRequest.create(String.valueOf(mData.get(position).mVaccineId),
                                    MarkUtils.nextDoneState(mData.get(position).mDone));
                            request.setRequestListener(new ApiRequestListener<VaccineMarkResult>() {
                                @Override
                                public void onSuccess(VaccineMarkResult result) {
                                    if (result.isSuccess()) {
                                        // The local flag is advanced only after the server reports
                                        // success. The event carries the new state so that the
                                        // activity's markVaccine can apply it to the matching
                                        // vaccine in the outer adapter's data and redraw.
                                        mData.get(position).mDone = MarkUtils.nextDoneState(mData.get(position).mDone);
                                        EventBus.getDefault().post(new VaccineMarkEvent(mData.get(position).mDone, String.valueOf(mData.get(position).mVaccineId)));
                                    }
                                }

                                // Errors are ignored, so the icon keeps its old state when the
                                // request fails.
                                @Override
                                public void onError(Exception e) {
                                }
                            });
                            // The request runs through the enclosing activity's queue, so it goes
                            // through the same queue as the page's other requests.
                            VaccineListActivity.this.addRequestToQueue(request);
                        }

                        Map map = new HashMap<>();
                        // next_flag records the state the tap would move to, computed from mDone
                        // as it is at click time, before any response arrives.
                        map.put("next_flag", MarkUtils.nextDoneState(mData.get(position).mDone));
                        analyse(position, "全部疫苗页_疫苗完成点击", map);
                    }
                });

                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("View onClick eventinject:" + v);
                        // The detail screen receives the vaccine id as a string and a from value
                        // of 0.
                        Intent i = new Intent(mContext, VaccineDetailActivity.class);
                        i.putExtra("vaccine_id", String.valueOf(mData.get(position).mVaccineId));
                        i.putExtra("from", 0);
                        // This cast requires the adapter to be built with an Activity context, as
                        // createRecyclerAdapter does.
                        ForumIntentHelper.startActivity((Activity) mContext, i);

                        analyse(position, "全部疫苗页_疫苗");
                    }
                });
            }

            private void setCheckIcon(int done, ImageView checkIcon) {
                checkIcon.setImageResource(done == 1 ? R.drawable.forum_ic_change_sel : R.drawable.shequ_ic_sy_xz_grey);
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public int getItemCount() {
                return mData != null ? mData.size() : 0;
            }

            private class VaccineItemViewHolder extends RecyclerView.ViewHolder {
                private TextView nameText, descText;
                private ImageView checkIcon;

                public VaccineItemViewHolder(View itemView) {
                    super(itemView);

                    nameText = (TextView) itemView.findViewById(R.id.tv_name);
                    descText = (TextView) itemView.findViewById(R.id.tv_desc);
                    checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
                }
            }
        }

        private class VaccineGroupViewHolder extends RecyclerView.ViewHolder {
            private TextView ageText, dateText;
            private RecyclerView itemList;

            public VaccineGroupViewHolder(View itemView) {
                super(itemView);

                ageText = (TextView) itemView.findViewById(R.id.tv_age);
                dateText = (TextView) itemView.findViewById(R.id.tv_date);
                itemList = (RecyclerView) itemView.findViewById(R.id.rv_item);
            }
        }
    }

    // Set by createRecyclerAdapter; forwardMarkEvent calls markVaccine through this field, so mark
    // events rely on the adapter having been created first.
    private VaccineListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("全部疫苗");
        // Registering before refresh lets login, refresh and mark events reach this activity from
        // the first load on.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        ViewStrategy strategy = new RecyclerViewStrategy<Schedule, VaccineListReqResult>() {
            @Override
            protected DataRequest<VaccineListReqResult> createRequest(int page) {
                VaccineListRequest request = new VaccineListRequest();
                // Logged-out users have no account data, so the baby birthday saved under the
                // preference key guide_birthday is sent with the request; logged-in requests omit
                // it.
                if (!AccountManager.isLoggedIn()) {
                    request.setBabyBirthday(PrefUtils.getLong(AppGlobals.getApplication(), "guide_birthday"));
                }
                // Clearing hasMore makes this single request return the whole list, so no further
                // pages are loaded.
                hasMore = false;
                return request;
            }

            @Override
            protected PageRecyclerViewAdapter<Schedule> createRecyclerAdapter() {
                // The adapter starts with an empty list and the activity as its context; the item
                // click handler needs that context to be an Activity for its cast.
                VaccineListActivity.this.adapter = new VaccineListAdapter(VaccineListActivity.this, new ArrayList<Schedule>());
                return VaccineListActivity.this.adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(VaccineListActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }
        };
        return strategy;
    }

    public void onEventMainThread(LoginEvent e) {
        refresh();
    }

    public void onEventMainThread(VaccineRefreshEvent e) {
        refresh();
    }

    // Mark events posted by any item, on this screen or another, arrive here on the main thread.
    public void onEventMainThread(VaccineMarkEvent e) {
        forwardMarkEvent(e);
    }

    private void forwardMarkEvent(VaccineMarkEvent e) {
        adapter.markVaccine(e);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this activity
        // while it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

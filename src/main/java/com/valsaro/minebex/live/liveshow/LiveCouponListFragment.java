/*
 * Shows the coupons collected during a live show as a vertical list, with an empty-state message
 * when there are none. The starting list comes from a JSON string in the arguments. It is parsed
 * in onCreate and bound to a new adapter in onActivityCreated. After that, onCouponListResult
 * replaces the adapter contents with fresh server results. The close button calls the hosting
 * LiveShowActivity, so the fragment only works when attached to that activity.
 */
package com.valsaro.minebex.live.liveshow;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.live.liveshow.model.LiveCouponListReqResult;
import com.valsaro.minebex.live.liveshow.model.LiveCouponModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.views.EmptyView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LiveCouponListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CouponAdapter adapter;
    /**
     * Stays null when the argument is absent or empty, and is passed as is to the adapter.
     */
    private List<LiveCouponModel> coupons;
    private EmptyView emptyView;

    public static LiveCouponListFragment newInstance(Bundle args) {
        LiveCouponListFragment fragment = new LiveCouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, so create the fragment through newInstance with a
        // Bundle whose "key_live_coupon" holds a JSON array of coupon objects.
        String couponStr = getArguments().getString("key_live_coupon");
        if (!TextUtils.isEmpty(couponStr)) {
            coupons = (List<LiveCouponModel>) JsonUtils.fromJsonType(couponStr, new TypeToken<List<LiveCouponModel>>(){}
            .getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_coupon, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_coupons);
        emptyView = (EmptyView) rootView.findViewById(R.id.emptyview);
        View backView = rootView.findViewById(R.id.iv_close);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveShowActivity)getActivity()).closeCouponList();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so recyclerView and emptyView are already bound here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CouponAdapter(getActivity(), coupons);
        recyclerView.setAdapter(adapter);

        // Only a null list shows the message here; a parsed but empty list does not trigger it.
        if (coupons == null) {
            emptyView.resetAsEmpty("还没有抢到券", -1, null);
        }
    }

    /**
     * Call only after onActivityCreated, because the adapter is created there. A null or empty
     * result leaves the current items in place and just shows the empty message.
     */
    public void onCouponListResult(LiveCouponListReqResult result) {
        if (result.mCoupons != null && !result.mCoupons.isEmpty()) {
            adapter.clear();
            adapter.addAll(result.mCoupons);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.resetAsEmpty("还没有抢到券", -1, null);
        }
    }

    private class CouponAdapter extends BaseRecyclerViewAdapter<LiveCouponModel> {
        private CouponAdapter(Context context, List<LiveCouponModel> items) {
            super(context, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType always returns 0, so every row uses this one holder type.
            return new CouponViewHolder(LayoutInflater.from(LiveCouponListFragment.this.getActivity()).inflate(R.layout.item_live_coupon_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LiveCouponModel model = mData.get(position);
            CouponViewHolder couponHolder = (CouponViewHolder) holder;
            couponHolder.valueView.setText(formatDenomination(model.mDenominations));
            couponHolder.conditionView.setText(model.mConditionDesc);
            // Start and end are epoch seconds, formatted in the device's default locale and time
            // zone.
            couponHolder.termView.setText(String.format(Locale.getDefault(), "有效期：%s-%s", formatTime(model.mStartTime), formatTime(model.mEndTime)));
            couponHolder.nameView.setText(model.mSubTitle);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }


        /**
         * Seconds are multiplied by 1000 to get the milliseconds that SimpleDateFormat expects,
         * for example 1000 becomes 1000000. A new formatter is built on each call.
         */
        private String formatTime(long seconds) {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(seconds * 1000);
        }

        /**
         * Amounts are in hundredths, so 500 shows as "5" while 1250 goes through the float branch
         * and shows as "12.50".
         */
        private String formatDenomination(int denom) {
            if (denom % 100 == 0) {
                return String.valueOf(denom / 100);
            } else {
                return String.format(Locale.getDefault(), "%.2f", denom / 100f);
            }
        }


        private class CouponViewHolder extends RecyclerView.ViewHolder {

            View couponLeftView;
            View couponRightView;
            TextView valueView;
            TextView conditionView;
            TextView nameView;
            TextView termView;

            public CouponViewHolder(View itemView) {
                super(itemView);

                couponLeftView = itemView.findViewById(R.id.rl_coupon_left);
                couponRightView = itemView.findViewById(R.id.ll_coupon_right);
                valueView = (TextView) itemView.findViewById(R.id.tv_coupon_value);
                conditionView = (TextView) itemView.findViewById(R.id.tv_coupon_condition);
                nameView = (TextView) itemView.findViewById(R.id.tv_coupon_name);
                termView = (TextView) itemView.findViewById(R.id.tv_coupon_term);
            }
        }
    }

}

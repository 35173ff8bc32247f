/*
 * Binds a list of withdrawal records to list rows, each showing creation time, account and name,
 * amount, status and an optional reason line. The list is handed in through setWithdraws. getView
 * inflates the row layout only when no recycled view is offered, and caches the row's child views
 * in a ViewHolder kept as the view's tag so reused rows skip the lookups.
 */
package com.valsaro.minebex.mine.withdraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.Withdraw;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setWithdraws is called; getCount treats null as an empty list.
     */
    private List<Withdraw> withdraws;
    private MyWithdrawFragment fragment;

    public void setFragment(MyWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    public WithdrawListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setWithdraws(List<Withdraw> withdraws) {
        // Keeps the caller's list reference, so later changes to that list appear when rows are
        // next bound.
        this.withdraws = withdraws;
    }

    @Override
    public int getCount() {
        return withdraws == null ? 0 : withdraws.size();
    }

    @Override
    public Object getItem(int position) {
        return withdraws.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be reused, so a fresh row is inflated and its
        // holder attached.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  inflater.inflate(R.layout.my_withdraw_list, parent, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_withdraw_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_withdraw_state);
            holder.accountView = (TextView) convertView.findViewById(R.id.tv_withdraw_account);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_withdraw_amt);
            holder.reasonView  = (TextView) convertView.findViewById(R.id.tv_withdraw_reason);
            holder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.ll_withdraw_reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // gmtCreate is in seconds
        holder.timeView.setText(TimeUtils.formatDateMinute(withdraws.get(position).gmtCreate * 1000L));
        holder.accountView.setText(withdraws.get(position).alipay + "  " + withdraws.get(position).realName);
        // applyAmt is divided by 100 as a float, so 12345 becomes 123.45 before the resource
        // pattern formats it.
        holder.amountView.setText(String.format(context.getString(R.string.tv_withdraw_amt), withdraws.get(position).applyAmt / 100.0f));
        holder.stateView.setText(withdraws.get(position).status);
        // Visibility is set in both branches because a recycled row may still carry the state of
        // the record it showed before.
        if (TextUtils.isEmpty(withdraws.get(position).comment)) {
            holder.reasonLayout.setVisibility(View.GONE);
        } else {
            holder.reasonLayout.setVisibility(View.VISIBLE);
            holder.reasonView.setText(String.format(context.getString(R.string.tv_withdraw_reason), withdraws.get(position).comment));
        }
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so getView reaches them through the tag.
     */
    private class ViewHolder {
        TextView timeView;
        TextView stateView;
        TextView accountView;
        TextView amountView;
        TextView reasonView;
        LinearLayout reasonLayout;
    }

}

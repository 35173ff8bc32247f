/*
 * Binds withdrawal records to list rows for MyWithdrawFragment, which sets items directly and then
 * calls notifyDataSetChanged. Rows are recycled through a ViewHolder stored as each view's tag.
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

public final class WithdrawAdapter extends BaseAdapter  {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Set by the owning fragment; null counts as zero rows.
     */
    List<Withdraw> items;
    MyWithdrawFragment owner;

    public WithdrawAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.my_withdraw_list, viewGroup, false);
            holder.timeView = (TextView) view.findViewById(R.id.tv_withdraw_time);
            holder.stateView = (TextView) view.findViewById(R.id.tv_withdraw_state);
            holder.accountView = (TextView) view.findViewById(R.id.tv_withdraw_account);
            holder.amountView = (TextView) view.findViewById(R.id.tv_withdraw_amt);
            holder.reasonView = (TextView) view.findViewById(R.id.tv_withdraw_reason);
            holder.reasonLayout = (LinearLayout) view.findViewById(R.id.ll_withdraw_reason);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // gmtCreate is multiplied by 1000L, which makes the product a long, before relative
        // formatting, e.g. 1500000000 becomes 1500000000000.
        holder.timeView.setText(TimeUtils.formatRelativeTime(items.get(position).gmtCreate * 1000L));
        holder.accountView.setText(items.get(position).alipay + "  " + items.get(position).realName);
        // The amount is stored in hundredths and shown through a string resource, e.g. applyAmt
        // 1250 is formatted as 12.5.
        holder.amountView.setText(String.format(context.getString(R.string.tv_withdraw_amt), items.get(position).applyAmt / 100f));
        holder.stateView.setText(items.get(position).status);
        // Both branches set visibility because a recycled row may still show the previous record's
        // reason.
        if (TextUtils.isEmpty(items.get(position).comment)) {
            holder.reasonLayout.setVisibility(View.GONE);
        } else {
            holder.reasonLayout.setVisibility(View.VISIBLE);
            holder.reasonView.setText(String.format(context.getString(R.string.tv_withdraw_reason), items.get(position).comment));
        }
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return view;
    }

    final class ViewHolder {
        TextView timeView;
        TextView stateView;
        TextView accountView;
        TextView amountView;
        TextView reasonView;
        LinearLayout reasonLayout;
    }

}

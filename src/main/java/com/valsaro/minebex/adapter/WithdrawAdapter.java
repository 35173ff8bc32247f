/*
 * The inflater is created once from the constructor's context. setData does not refresh the list,
 * so the caller must notify it. Each getView rebinds time, account, amount, status and reason on a
 * recycled ViewHolder row.
 */
package com.valsaro.minebex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.MyWithdrawFragment;
import com.valsaro.minebex.model.Withdraw;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

/**
 * 提现记录列表的行；数据由 MyWithdrawFragment 通过 setData 设置，null 视为没有行
 */
public class WithdrawAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Withdraw> items;
    private MyWithdrawFragment fragment;

    public WithdrawAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setFragment(MyWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Null is allowed here, because getCount then reports zero rows.
     */
    public void setData(List<Withdraw> items) {
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.my_withdraw_list, parent, false);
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
        Withdraw withdraw = items.get(position);
        // gmtCreate 为秒
        holder.timeView.setText(TimeUtils.formatRelativeTime(withdraw.gmtCreate * 1000L));
        // Account and real name are joined by two spaces.
        holder.accountView.setText(withdraw.alipay + "  " + withdraw.realName);
        // applyAmt 单位为分
        holder.amountView.setText(String.format(context.getString(R.string.tv_withdraw_amt), withdraw.applyAmt / 100f));
        holder.stateView.setText(withdraw.status);
        // Hidden when the comment is null or empty; it is shown again explicitly because the row
        // may be recycled.
        if (TextUtils.isEmpty(withdraw.comment)) {
            holder.reasonLayout.setVisibility(View.GONE);
        } else {
            holder.reasonLayout.setVisibility(View.VISIBLE);
            holder.reasonView.setText(String.format(context.getString(R.string.tv_withdraw_reason), withdraw.comment));
        }
        return view;
    }

    static final class ViewHolder {
        TextView timeView;
        TextView stateView;
        TextView accountView;
        TextView amountView;
        TextView reasonView;
        LinearLayout reasonLayout;
    }
}

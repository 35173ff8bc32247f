/*
 * Holds view references for the fans brief section. The fields are package-private and stay null
 * until MyFansBriefHolder_ViewBinding fills them from a root view; its unbind sets them back to
 * null, so reads are valid only between the two.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.InviteFansButton;

public class MyFansBriefHolder {
    @BindView(R.id.fans_brief_container)
    View mFansBriefContainer;//我的粉丝

    @BindView(R.id.my_fans_title)
    TextView mMyFansTitle; // 我的粉丝标题

    @BindView(R.id.all_fans_num)
    TextView mAllFansNum; // 总粉丝数

    @BindView(R.id.divider)
    View mDivider;//分割线

    @BindView(R.id.fans_order_info)
    TextView mFansOrderInfo;//粉丝订单信息

    @BindView(R.id.fans_no_order_info)
    TextView mFansNoOrderInfo;//暂无粉丝订单

    @BindView(R.id.fans_order_area)
    RelativeLayout mFansOrderArea;//粉丝订单区域

    @BindView(R.id.fans_invite_fans_btn)
    InviteFansButton mInviteFansButton;
}

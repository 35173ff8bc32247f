package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valsaro.minebex.captain.views.InviteFansButton;

/**
 * Holds the views of the fans summary block. MyFansBriefHolder_ViewBinding fills these fields, not
 * this class.
 */
public class MyFansBriefHolder {
    @BindView
    View mFansBriefContainer;//我的粉丝

    @BindView
    TextView mMyFansTitle; // 我的粉丝标题

    @BindView
    TextView mAllFansNum; // 总粉丝数

    @BindView
    View mDivider;//分割线

    @BindView
    TextView mFansOrderInfo;//粉丝订单信息

    @BindView
    TextView mFansNoOrderInfo;//暂无粉丝订单

    @BindView
    RelativeLayout mFansOrderArea;//粉丝订单区域

    @BindView
    InviteFansButton mInviteFansButton;
}

/*
 * Inflates the invite-progress section into a parent and binds its titles, progress range,
 * progress bar and invite button. Filling those views is left to callers through the public
 * fields. shareListener is package-private so MyFansInviteProcessHolder$1 can reach it; it stays
 * null until set from this package, and taps then do nothing.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.activity.FansShareListener;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.captain.views.ProgressSeekBar;

public class MyFansInviteProcessHolder {


    @BindView(R.id.process_container) //整个[邀请粉丝]区域
    public View mProcessContainer;

    @BindView(R.id.process_title)
    public TextView mProcessTitle;//邀请粉丝标题

    @BindView(R.id.sub_process_title)
    public TextView mSubProcessTitle;//邀请粉丝副标题

    @BindView(R.id.progress_area)
    public View mProgressArea;//进度区域(最小数量-最大数量) + 进度条

    @BindView(R.id.min_num)
    public TextView mMinNum;//最小数量

    @BindView(R.id.progress)
    public ProgressSeekBar mProgress;//进度条

    @BindView(R.id.max_num)
    public TextView mMaxNum;//最大数量

    @BindView(R.id.process_invite_fans_btn)
    public InviteFansButton mInviteFansButton;//邀请粉丝按钮
    FansShareListener shareListener;


    private Context context;

    public MyFansInviteProcessHolder(final Context context, ViewGroup parent) {

        this.context = context;
        // Attached inflation returns parent, so the bindings search the whole parent.
        View view = LayoutInflater.from(context).inflate(R.layout.captain_inflate_my_fans_invite_process, parent, true);
        ButterKnife.bind(this, view);
    }

}

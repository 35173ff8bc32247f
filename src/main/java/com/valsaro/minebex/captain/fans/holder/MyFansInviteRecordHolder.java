/*
 * Holds the invite record title and container views, which MyFansInviteRecordHolder_ViewBinding
 * fills from a root view and later nulls.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import butterknife.BindView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.views.AdvancedTextView;

public class MyFansInviteRecordHolder {

    @BindView(R.id.record_title)
    AdvancedTextView mRecordTitle ;//拉新记录

    @BindView(R.id.invite_record_container)
    View mInviteRecordContainer;//拉新记录区域

}

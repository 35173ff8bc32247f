package com.valsaro.minebex.module.tuan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.module.tuan.model.TuanList;
import com.valsaro.minebex.utils.FragmentNavigator;

/**
 * The frame of a group-buy list tab: it shows the tab's list fragment (the class the "fragment" argument names, with
 * the "args" bundle) and, above it, the start tip of the list that tab last loaded (setTuanList).
 */
public class LimitFrameFragment extends BaseMinebexFragment {

    private TextView startTipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_limit_frame, container, false);
        startTipView = (TextView) rootView.findViewById(R.id.tv_start_tip);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            new FragmentNavigator(this).showFragment(getArguments().getString("fragment"), getArguments().getBundle("args"));
        }
    }

    /** Called by the tab with its first page: the tip shows while the list gives one. */
    public void setTuanList(TuanList tuanList) {
        startTipView.setText(tuanList.mStartTip);
        startTipView.setVisibility(TextUtils.isEmpty(tuanList.mStartTip) ? View.GONE : View.VISIBLE);
    }
}

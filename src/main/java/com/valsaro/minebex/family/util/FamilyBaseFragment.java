/*
 * Fragment base that, after the frame builds the content view, installs the shared pull-to-refresh
 * header on the frame's refresh view and returns that content view unchanged.
 */
package com.valsaro.minebex.family.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.FrameFragment;

/**
 * 亲子游需要的需要下拉刷新等直接使用的Fragment
 */
public class FamilyBaseFragment extends FrameFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        PullRefreshHelper.attachRefreshHeader(getActivity(), getRefreshView());

        return contentView;
    }
}

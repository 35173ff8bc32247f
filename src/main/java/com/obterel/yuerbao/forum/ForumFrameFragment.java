/*
 * Frame fragment that swaps the refresh view's header for a house loading layout for vertical
 * pulls from the start, after the base onCreateView has built the view it returns.
 */
package com.obterel.yuerbao.forum;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;

public class ForumFrameFragment extends FrameFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Built from getActivity(), so the fragment must be attached at this point.
        MineBexPtrHouseLoadingLayout header = new MineBexPtrHouseLoadingLayout(getActivity(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        getRefreshView().setHeaderLayout(header);

        return view;
    }
}

/*
 * Pull-to-refresh header with the white refresh and release animations, white tip colour and the
 * tuan header background. It forwards each header scroll to a HeaderScrollListener.
 */
package com.valsaro.minebex.tuan.tuanlimit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;

public class TuanLimitPtrLoadingLayout extends MineBexPtrHouseLoadingLayout {

    private HeaderScrollListener headerScrollListener;

    public TuanLimitPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, AttributeSet attrs) {
        super(context, mode, orientation, attrs);
        setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
        setTipColor(R.color.white);
        setBackgroundResource(R.drawable.tuanlimit_header_bg);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation orientation, int scroll) {
        // Called with no null check, so the listener must be set before the header first scrolls.
        headerScrollListener.onHeaderScroll(orientation, scroll);
    }

    public void setHeaderScrollListener(HeaderScrollListener headerScrollListener) {
        this.headerScrollListener = headerScrollListener;
    }


    /**
     * Receives the orientation and scroll amount the pull-to-refresh base reports for the header.
     */
    public interface HeaderScrollListener {
        void onHeaderScroll(PullToRefreshBase.Orientation orientation, int scroll);
    }
}

/*
 * Pull-to-refresh header styled for the material home, with white tip text, white refresh and
 * release animations, and the status-bar background. Each header scroll value that the base layout
 * reports is passed straight to a listener, so the page can react to the pull distance.
 */
package com.valsaro.minebex.material.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.views.MineBexPtrHouseLoadingLayout;

public class MaterialPtrLoadingLayout extends MineBexPtrHouseLoadingLayout {
    private OnHeaderScrollListener mHeaderScrollListener;

    public MaterialPtrLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        setBackgroundResource(R.drawable.material_status_bar_bg);
        setTipColor(R.color.white);
        setAnimationArray(new String[]{"refresh_white.json", "release_white.json"});
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int value) {
        // Expects a listener to have been set through setHeaderScrollListener before the first
        // header scroll arrives.
        mHeaderScrollListener.onHeaderScrolled(value);
    }

    public void setHeaderScrollListener(OnHeaderScrollListener listener){
        mHeaderScrollListener = listener;
    }

    public interface OnHeaderScrollListener{
        void onHeaderScrolled(int scrollY);
    }
}

/*
 * Provides the family module's pull-to-refresh header as a LoadingConfigImp. It reports its own
 * package name, and when asked for a loading layout it builds a MineBexPtrLoadingLayout with this
 * module's loading image and background drawables.
 */
package com.valsaro.minebex.family;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.config.LoadingConfigImp;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.base.pulltorefresh.annotations.PullConfig;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

@PullConfig
public class BasePullHeader implements LoadingConfigImp {

    public BasePullHeader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPackageName() {
        // Derived from the class itself, so the result follows the package this class is declared
        // in.
        return BasePullHeader.class.getPackage().getName();
    }

    @Override
    public BaseLoadingLayout getBaseLoadingLayout(Context context, PullToRefreshBase.Mode scrollDirection, PullToRefreshBase.Orientation headerOrientation, AttributeSet attrs) {
        // All four parameters are ignored: the layout always uses the application instance as
        // context, pulls from start, is vertical and gets null attributes, whatever the caller
        // asked for.
        MineBexPtrLoadingLayout mineBexPtrLoadingLayout = new MineBexPtrLoadingLayout(MineBexApplication.getInstance(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        mineBexPtrLoadingLayout.setPtrDrawable(R.drawable.img_qinziyou_loading);
        mineBexPtrLoadingLayout.setPtrBackgroundDrawable(R.drawable.img_qinziyou_loadingbg);
        return mineBexPtrLoadingLayout;
    }
}

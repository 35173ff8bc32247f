/*
 * Replaces a pull-to-refresh view's header with a custom loading layout that uses the family
 * loading image and background.
 */
package com.valsaro.minebex.family.util;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

public class PullRefreshHelper {

    public static void attachRefreshHeader(Context context, PullToRefreshBase refreshView){
        MineBexPtrLoadingLayout headerLayout = new MineBexPtrLoadingLayout(context,
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, (AttributeSet) null);
        headerLayout.setPtrDrawable(AppResources.DrawableRes.img_qinziyou_loading);
        headerLayout.setPtrBackgroundDrawable(AppResources.DrawableRes.img_qinziyou_loadingbg);

        refreshView.setHeaderLayout(headerLayout);
    }

}

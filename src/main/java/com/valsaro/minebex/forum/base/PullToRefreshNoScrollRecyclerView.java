/*
 * Pull-to-refresh wrapper whose inner list is a NoScrollRecyclerView2 instead of a plain
 * RecyclerView. The pull-to-refresh library calls createRefreshableView to build that inner view.
 * The three constructors only pass their arguments to the library's own constructors.
 */
package com.valsaro.minebex.forum.base;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

public class PullToRefreshNoScrollRecyclerView extends PullToRefreshRecyclerView {

    public PullToRefreshNoScrollRecyclerView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        NoScrollRecyclerView2 recyclerView = new NoScrollRecyclerView2(context, attrs);
        // Gives the inner list the fixed id R.id.recyclerview, so findViewById can reach it.
        // Android's view state saving skips views without an id.
        recyclerView.setId(R.id.recyclerview);
        return recyclerView;
    }

    public PullToRefreshNoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PullToRefreshNoScrollRecyclerView(Context context, Mode mode) {
        super(context, mode);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

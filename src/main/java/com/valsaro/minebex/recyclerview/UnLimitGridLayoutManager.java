/*
 * A GridLayoutManager subclass whose three constructors only forward to the matching superclass
 * constructors, so it lays out exactly as GridLayoutManager does. The four-argument form is the
 * one RecyclerView calls when the manager is named in XML.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import android.util.AttributeSet;

public class UnLimitGridLayoutManager extends GridLayoutManager {
    public UnLimitGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UnLimitGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public UnLimitGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}

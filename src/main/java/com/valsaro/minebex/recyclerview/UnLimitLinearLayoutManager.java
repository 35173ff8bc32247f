/*
 * A LinearLayoutManager subclass whose three constructors only forward to the matching superclass
 * constructors, so its layout matches LinearLayoutManager. The four-argument form is the one
 * RecyclerView calls when the manager is named in XML.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class UnLimitLinearLayoutManager extends LinearLayoutManager {


    public UnLimitLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UnLimitLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public UnLimitLinearLayoutManager(Context context) {
        super(context);
    }
}

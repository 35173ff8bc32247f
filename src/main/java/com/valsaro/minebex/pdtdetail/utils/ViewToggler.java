/*
 * Holds two text views and a list of views whose visibility is set together. Its Handler hides the
 * whole list when it receives message 100.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class ViewToggler {

    public TextView firstView;
    public TextView secondView;

    public ArrayList<View> views = new ArrayList<View>();

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 hides every registered view and does nothing when none are registered;
            // other message codes are ignored.
            if (msg.what == 100) {
                if (views.size() == 0)
                    return;
                setViewsVisibility(View.GONE);
            }
        }
    };

    public final void addViews(View... vs) {
        // Views are appended in order with no duplicate check, so a view added twice is updated
        // twice.
        for (View v : vs)
            views.add(v);
    }

    public final void setViewsVisibility(int visibility) {
        for (View v : views)
            v.setVisibility(visibility);
    }
}

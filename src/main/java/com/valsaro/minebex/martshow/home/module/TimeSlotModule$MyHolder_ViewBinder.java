/*
 * Lets ButterKnife bind a TimeSlotModule.MyHolder: bind casts the source to a View and returns a
 * TimeSlotModule$MyHolder_ViewBinding for that target as the Unbinder.
 */
package com.valsaro.minebex.martshow.home.module;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TimeSlotModule$MyHolder_ViewBinder implements ViewBinder<TimeSlotModule.MyHolder> {
    @Override
    public Unbinder bind(Finder finder, TimeSlotModule.MyHolder target, Object source) {
        return new TimeSlotModule$MyHolder_ViewBinding<>(target, (View) source);
    }
}

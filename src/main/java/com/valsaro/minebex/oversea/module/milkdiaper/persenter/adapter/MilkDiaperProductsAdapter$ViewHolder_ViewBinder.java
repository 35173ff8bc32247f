package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.valsaro.android.nuwa.Hack;

/**
 * Connects each products ViewHolder to a binding object built from the target and source view.
 */
public final class MilkDiaperProductsAdapter$ViewHolder_ViewBinder implements ViewBinder<MilkDiaperProductsAdapter.ViewHolder> {

    public MilkDiaperProductsAdapter$ViewHolder_ViewBinder() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new binding object is built on every call; nothing is cached.
     */
    @Override public Unbinder bind(Finder finder, MilkDiaperProductsAdapter.ViewHolder target, Object source) {
        return new MilkDiaperProductsAdapter$ViewHolder_ViewBinding<>(target, (View) source);
    }
}

/*
 * Passes ButterKnife binding of NonePostHorizontalProductAdapter's ViewHolder to its ViewBinding
 * class, casting the source to the row View and ignoring the Finder argument.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for this adapter's ViewHolder; it delegates field binding to
 * NonePostHorizontalProductAdapter$ViewHolder_ViewBinding.
 */
public final class NonePostHorizontalProductAdapter$ViewHolder_ViewBinder implements ViewBinder<NonePostHorizontalProductAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NonePostHorizontalProductAdapter.ViewHolder target, Object source) {
    return new NonePostHorizontalProductAdapter$ViewHolder_ViewBinding(target, (View) source);
  }
}

/*
 * Binds a text view and an ImageView of a sort option row into its holder by id and nulls them on
 * unbind, which may run only once.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

public class MilkDiaperSortViewHolderUnbinder<T extends MilkDiaperSortAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;

  public MilkDiaperSortViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    // The description field is read from the view with id tv_title, and the mark from
    // v_bg_choosed.
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvDesc'", TextView.class);
    target.mIvMark = finder.findRequiredViewAsType(source, R.id.v_bg_choosed, "field 'mIvMark'", ImageView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDesc = null;
    target.mIvMark = null;

    this.target = null;
  }
}

/*
 * Gives ButterKnife the binder for MyQuestionAdapter.ViewHolder: bind returns a new
 * MyQuestionViewHolderBinding, built from the holder, finder and source, as the Unbinder for that
 * row.
 */
package com.valsaro.minebex.life.module.mine.myquestion;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class MyQuestionAdapter$ViewHolder_ViewBinder implements butterknife.internal.ViewBinder<com.valsaro.minebex.life.module.mine.myquestion.MyQuestionAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, com.valsaro.minebex.life.module.mine.myquestion.MyQuestionAdapter.ViewHolder target, Object source) {
    return new MyQuestionViewHolderBinding<>(target, finder, source);
  }
}

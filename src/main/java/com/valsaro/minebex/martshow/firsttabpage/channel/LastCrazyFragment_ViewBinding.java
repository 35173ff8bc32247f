// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.firsttabpage.channel;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the fragment's list, empty view and back-to-top button in the given source view and
 * assigns them to its fields; unbind sets those fields back to null.
 */
public class LastCrazyFragment_ViewBinding<T extends LastCrazyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LastCrazyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // and the quoted field name goes into that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_last_crazy, "field 'mListView'", AutoLoadMoreListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_last_crazy, "field 'mEmptyView'", EmptyView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, R.id.btn_back_top, "field 'mBackTop'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mEmptyView = null;
    target.mBackTop = null;

    // Dropping the reference releases the fragment from this binding and marks the binding as
    // used.
    this.target = null;
  }
}

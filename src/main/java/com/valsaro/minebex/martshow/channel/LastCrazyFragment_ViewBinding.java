// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.channel;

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
 * Fills the fragment's empty view, list and back-to-top fields from its inflated layout. unbind
 * sets those fields back to null so the fragment no longer holds the views.
 */
public class LastCrazyFragment_ViewBinding<T extends LastCrazyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LastCrazyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", AutoLoadMoreListView.class);
    target.mBackTop = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'mBackTop'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyView = null;
    target.mListView = null;
    target.mBackTop = null;

    this.target = null;
  }
}

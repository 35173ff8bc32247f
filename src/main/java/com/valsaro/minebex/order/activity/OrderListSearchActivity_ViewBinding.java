// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.order.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valsaro.minebex.corebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the activity's views from the source view, assigns them to its fields, and wires the
 * search and delete-history buttons to its methods; unbind undoes all of it.
 */
public class OrderListSearchActivity_ViewBinding<T extends OrderListSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the search button.
   */
  private View view2131432055;

  /**
   * Kept so unbind can remove the click listener from the delete-history view, which has no field
   * on the activity.
   */
  private View view2131428791;

  @UiThread
  public OrderListSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws at once, and the message names the field it was meant for.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.mLabels = Utils.findRequiredViewAsType(source, R.id.history_labels, "field 'mLabels'", HistoryLabelView.class);
    view = Utils.findRequiredView(source, R.id.search_do, "field 'mSearchGo' and method 'doSearch'");
    target.mSearchGo = view;
    view2131432055 = view;
    // The debouncing listener ignores a repeat click that arrives before the first one is handled,
    // so doSearch does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_delete, "method 'deleteHistory'");
    view2131428791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteHistory(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInput = null;
    target.container = null;
    target.mLabels = null;
    target.mSearchGo = null;

    // Listeners are removed before the references are dropped, so the views no longer call into a
    // released activity.
    view2131432055.setOnClickListener(null);
    view2131432055 = null;
    view2131428791.setOnClickListener(null);
    view2131428791 = null;

    this.target = null;
  }
}

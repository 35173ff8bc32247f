// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.report;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the three views of LifeReportMainActivity's layout into its fields; the type parameter
 * lets a subclass of that activity reuse this binding, and the fields must be reachable from this
 * package because they are assigned directly.
 */
public class LifeReportMainActivity_ViewBinding<T extends LifeReportMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeReportMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view by id and throws if the id is absent or the view is not
    // of the named class, naming the field in the message.
    target.mRatingTopBar = Utils.findRequiredViewAsType(source, R.id.rating_top_bar, "field 'mRatingTopBar'", HBTopbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRatingTopBar = null;
    target.mListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}

// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.photo;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the fragment's refresh list, upload label and empty view: the fields are set in the
 * constructor and nulled in unbind.
 */
public class ShopPhotoFragment_ViewBinding<T extends ShopPhotoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopPhotoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // All three lookups search source, so the fragment's layout must already be inflated. A
    // missing id throws with the field name in the message.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to the old view tree; any field read
    // after this is null.
    target.mRefreshView = null;
    target.mTvUpload = null;
    target.mEmptyView = null;

    this.target = null;
  }
}

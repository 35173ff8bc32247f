// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.enter.map;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.baidu.mapapi.map.MapView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SelectMapActivity's Baidu MapView, its address and submit TextViews and its EmptyView from
 * the activity layout, and clears those four fields on unbind().
 */
public class SelectMapActivity_ViewBinding<T extends SelectMapActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The map view is looked up like the others; if the layout lacks its id or holds another view
    // type there, binding throws before the remaining fields are set.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview_activity_map_spot_map, "field 'mMapView'", MapView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_activity_map_spot_address, "field 'mTvAddress'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_activity_map_spot_submit, "field 'mTvSubmit'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mTvAddress = null;
    target.mTvSubmit = null;
    target.mEmptyView = null;

    this.target = null;
  }
}

// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.map;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.baidu.mapapi.map.MapView;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Copies the map screen's four views into the target activity's fields when built, and clears them
 * in unbind so the activity keeps no view references afterwards.
 */
public class LifeMapActivity_ViewBinding<T extends LifeMapActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  @UiThread
  public LifeMapActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the layout lacks the id or the view has another
    // type, so the layout must hold all four views.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mIvLocation = Utils.findRequiredViewAsType(source, R.id.map_iv_location, "field 'mIvLocation'", ImageView.class);
    target.mIvEnlarge = Utils.findRequiredViewAsType(source, R.id.map_iv_enlarge, "field 'mIvEnlarge'", ImageView.class);
    target.mIvShrink = Utils.findRequiredViewAsType(source, R.id.map_iv_shrink, "field 'mIvShrink'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mIvLocation = null;
    target.mIvEnlarge = null;
    target.mIvShrink = null;

    // Cleared last, after the fields, so the null check above catches any later call.
    this.target = null;
  }
}

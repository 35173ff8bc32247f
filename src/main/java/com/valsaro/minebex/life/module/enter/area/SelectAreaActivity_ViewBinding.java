// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.enter.area;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binder for SelectAreaActivity: the constructor fills the activity's two
 * RecyclerView fields from the inflated layout, and unbind() sets them back to null.
 */
public class SelectAreaActivity_ViewBinding<T extends SelectAreaActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectAreaActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not a
    // RecyclerView; the quoted field name goes into that error message.
    target.mRvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'mRvArea'", RecyclerView.class);
    target.mRvDistrict = Utils.findRequiredViewAsType(source, R.id.rv_district, "field 'mRvDistrict'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvArea = null;
    target.mRvDistrict = null;

    this.target = null;
  }
}

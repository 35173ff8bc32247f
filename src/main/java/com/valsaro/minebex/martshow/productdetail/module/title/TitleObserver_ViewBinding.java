// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.productdetail.module.title;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds TitleObserver's two TextView fields to views found under a source view and clears them
 * again in unbind. The generic bound lets the same binder fill an instance of any TitleObserver
 * subclass.
 */
public class TitleObserver_ViewBinding<T extends TitleObserver> implements Unbinder {
  protected T target;

  @UiThread
  public TitleObserver_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if tv_title is missing or is not a TextView; the quoted field name only
    // labels that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvSubTitle = null;

    // Dropping the reference releases the observer and marks this binding as used.
    this.target = null;
  }
}

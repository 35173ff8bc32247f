// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.home.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the two view fields of a CatEntryAdapter.ViewHolder to its item view in the
 * constructor; unbind clears them and releases the holder.
 */
public class CatEntryAdapter$ViewHolder_ViewBinding<T extends CatEntryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CatEntryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts it. It throws, quoting the field
    // name, when the view is missing or of another type.
    target.ivCatEntry = Utils.findRequiredViewAsType(source, R.id.iv_cat_entry_image, "field 'ivCatEntry'", ImageView.class);
    target.tvCatEntry = Utils.findRequiredViewAsType(source, R.id.tv_cat_entry_text, "field 'tvCatEntry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCatEntry = null;
    target.tvCatEntry = null;

    this.target = null;
  }
}

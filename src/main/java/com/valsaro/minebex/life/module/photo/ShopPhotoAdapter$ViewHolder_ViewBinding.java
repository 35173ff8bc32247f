// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.photo;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the holder's single image field from the item view and keeps the target so unbind can
 * clear it.
 */
public class ShopPhotoAdapter$ViewHolder_ViewBinding<T extends ShopPhotoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopPhotoAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the item layout lacks iv_image or the view found there is not an ImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;

    this.target = null;
  }
}

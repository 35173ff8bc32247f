/*
 * Binds the banner holder's root LinearLayout and banner ImageView from the item view, after the
 * parent binding has filled the shared brand fields, and clears them again on unbind.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class BannerShowProvider$ViewHolder_ViewBinding extends BaseFeatureItemProvider$ViewHolder_ViewBinding {
  private BannerShowProvider.ViewHolder target;

  @UiThread
  public BannerShowProvider$ViewHolder_ViewBinding(BannerShowProvider.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llContainer'", LinearLayout.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    BannerShowProvider.ViewHolder target = this.target;
    // A second unbind throws. The two fields are nulled here before super.unbind() clears the
    // inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivBanner = null;

    super.unbind();
  }
}

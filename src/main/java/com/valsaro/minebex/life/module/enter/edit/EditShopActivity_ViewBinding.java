// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.enter.edit;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the seven views EditShopActivity reads: the top bar, the save button, two phone fields and
 * their container, and the single-line input and its frame; unbind() clears all seven.
 */
public class EditShopActivity_ViewBinding<T extends EditShopActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread after the layout holding all seven ids has been set on source; a
   * missing id or a wrong view type throws at once.
   */
  @UiThread
  public EditShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopbar'", HBTopbar.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mllPhoneEditContainer = Utils.findRequiredViewAsType(source, R.id.ll_phone_edit_container, "field 'mllPhoneEditContainer'", LinearLayout.class);
    target.mEtPhone1 = Utils.findRequiredViewAsType(source, R.id.et_phone1, "field 'mEtPhone1'", EditText.class);
    target.mEtPhone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'mEtPhone2'", EditText.class);
    target.mFlEditContainer = Utils.findRequiredViewAsType(source, R.id.fl_edit_container, "field 'mFlEditContainer'", FrameLayout.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: target is nulled at the end, so a second call throws instead
    // of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopbar = null;
    target.mTvSave = null;
    target.mllPhoneEditContainer = null;
    target.mEtPhone1 = null;
    target.mEtPhone2 = null;
    target.mFlEditContainer = null;
    target.mEtInput = null;

    // Dropping the reference last lets the guard above detect a repeated call.
    this.target = null;
  }
}

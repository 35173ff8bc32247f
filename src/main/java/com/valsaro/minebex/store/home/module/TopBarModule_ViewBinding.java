// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.module;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.store.home.view.StoreAutoCompleteEditText;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the view fields of a TopBarModule from a source view and clears them on unbind; it follows
 * the same lookup and reset pattern as the store info binding.
 */
public class TopBarModule_ViewBinding<T extends TopBarModule> implements Unbinder {
  /**
   * Null after unbind; unbind checks this to reject a repeated call.
   */
  protected T target;

  @UiThread
  public TopBarModule_ViewBinding(T target, View source) {
    this.target = target;

    // Typed lookups throw when the id is absent or the view has a different class, for example if
    // auto_et_search is not a StoreAutoCompleteEditText.
    target.mLlTitleInput = Utils.findRequiredViewAsType(source, R.id.ll_title_input, "field 'mLlTitleInput'", LinearLayout.class);
    target.mLlFocus = Utils.findRequiredViewAsType(source, R.id.ll_focus, "field 'mLlFocus'", LinearLayout.class);
    target.mAutoEtSearch = Utils.findRequiredViewAsType(source, R.id.auto_et_search, "field 'mAutoEtSearch'", StoreAutoCompleteEditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // These three containers are looked up without a type, so any View with the id is accepted and
    // the fields hold plain View references.
    target.mSearchContainer = Utils.findRequiredView(source, R.id.search_container, "field 'mSearchContainer'");
    target.mCategoryContainer = Utils.findRequiredView(source, R.id.category_container, "field 'mCategoryContainer'");
    // The back container uses the top_bar_back_container id, not a back_container id, so the
    // layout must use that exact name.
    target.mBackContainer = Utils.findRequiredView(source, R.id.top_bar_back_container, "field 'mBackContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when bindings were already cleared, because target is nulled at the end of the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlTitleInput = null;
    target.mLlFocus = null;
    target.mAutoEtSearch = null;
    target.mTvCancel = null;
    target.mSearchContainer = null;
    target.mCategoryContainer = null;
    target.mBackContainer = null;

    // Reset after all fields are nulled, so the module and its views are no longer reachable from
    // this binding.
    this.target = null;
  }
}

/*
 * Binds the views of DiscoveryBuyHomeFragment's layout into that fragment's fields, and clears
 * them again. The constructor looks up each view under the source view and stores it directly in
 * the fragment. unbind() nulls the same fields and can run only once per binding.
 */
package com.valsaro.minebex.discovery.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.EmptyView;

public class DiscoveryBuyHomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. A null value here marks the binding as already cleared.
   */
  private DiscoveryBuyHomeFragment fragment;

  @UiThread
  public DiscoveryBuyHomeFragment_ViewBinding(DiscoveryBuyHomeFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType fails if the id is absent from source or the view is not of the given
    // class. The quoted field name is used to identify the view in that failure.
    fragment.mTvKeyword = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'mTvKeyword'", TextView.class);
    fragment.mIvMyXinde = Utils.findRequiredViewAsType(source, R.id.iv_my_xinde, "field 'mIvMyXinde'", ImageView.class);
    // mBackBtn is bound as a plain View, with no type cast.
    fragment.mBackBtn = Utils.findRequiredView(source, R.id.rl_menu_back, "field 'mBackBtn'");
    fragment.mRlMenuCart = Utils.findRequiredViewAsType(source, R.id.rl_menu_cart, "field 'mRlMenuCart'", RelativeLayout.class);
    fragment.mTvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'mTvCartNum'", BadgeTextView.class);
    fragment.mIvPublishBtn = Utils.findRequiredViewAsType(source, R.id.iv_publish_btn, "field 'mIvPublishBtn'", ImageView.class);
    fragment.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    fragment.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
    fragment.mIvSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'mIvSearchIcon'", ImageView.class);
    fragment.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryBuyHomeFragment fragment = this.fragment;
    // A second call to unbind() fails here instead of nulling the fields again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment once unbind() returns.
    this.fragment = null;

    fragment.mTvKeyword = null;
    fragment.mIvMyXinde = null;
    fragment.mBackBtn = null;
    fragment.mRlMenuCart = null;
    fragment.mTvCartNum = null;
    fragment.mIvPublishBtn = null;
    fragment.llSearch = null;
    fragment.mIvLogo = null;
    fragment.mIvSearchIcon = null;
    fragment.mEmptyView = null;
  }
}

/*
 * Click listener for the collection toggle. It stops while data is loading and sends a logged-out
 * user to LoginActivity. Otherwise it adds or removes the collection according to
 * collectionStatus.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$47
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$47(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // The loading check applies only when contentView is set; with no contentView, the click goes
    // on even before data loads.
    if ((!this.activity.dataLoaded) && (this.activity.contentView != null))
    {
      ToastUtils.showToast((CharSequence) this.activity.getResources().getString(R.string.is_loading));
      return;
    }
    if (!MineBexApplication.getApp().isLogin())
    {
      ToastUtils.showToastRes(R.string.no_login);
      Intent intent = new Intent(this.activity, LoginActivity.class);
      IntentUtils.startActivity(this.activity, intent);
      return;
    }
    // collectionStatus 0 calls addToCollection and any other value calls removeFromCollection. In
    // both cases the icon and text are set and the layout is made unclickable before the request
    // starts.
    if (this.activity.collectionStatus == 0)
    {
      this.activity.addCartImageView.setImageResource(R.drawable.ic_btn_none_collection);
      this.activity.addCartTextView.setText("");
      this.activity.addCartLayout.setClickable(false);
      this.activity.addToCollection();
      return;
    }
    this.activity.addCartImageView.setImageResource(R.drawable.ic_btn_collection);
    this.activity.addCartTextView.setText("");
    this.activity.addCartLayout.setClickable(false);
    this.activity.removeFromCollection();
  }
}

/*
 * Click listener for a product image: it opens DisplayImageActivity with the captured image list
 * and the clicked index, and starts it without a transition animation.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.utils.IntentUtils;

import java.util.ArrayList;

class ProductDetailActivity$39
  implements View.OnClickListener
{
  final ProductDetailActivity activity;
  final int index;
  final ArrayList images;

  ProductDetailActivity$39(ProductDetailActivity activity, int index, ArrayList images)
  {
    this.activity = activity;
    this.index = index;
    this.images = images;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, DisplayImageActivity.class);
    // The index is fixed when the listener is built, one listener per image.
    intent.putExtra("index", this.index);
    intent.putStringArrayListExtra("images", this.images);
    IntentUtils.startActivityNoAnimation(this.activity, intent);
  }
}

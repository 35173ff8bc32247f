package com.valsaro.minebex.module.c2c.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valsaro.minebex.R;

import com.valsaro.minebex.imageloader.ImageLoadListener;

/**
 * Image callback for sharing. Start and failure do nothing, so after a failed load the loading
 * dialog stays and no share dialog appears.
 */
class C2CMallProductDetailActivity$42
  implements ImageLoadListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$42(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onLoadStarted(View paramView)
  {
  }

  @Override
  public void onLoadFailed(View paramView, String paramString1, String paramString2)
  {
  }

  @Override
  public void onLoadSuccessed(View paramView, String paramString, Object paramObject)
  {
    // Share only once the image has been loaded as a bitmap
    if ((paramObject != null) && ((paramObject instanceof Bitmap)))
    {
      // The bitmap is set on the share card before the dialog opens, so the share carries the
      // image.
      ((ImageView) this.activity.shareDialog.getShareView().findViewById(R.id.product_img)).setImageBitmap((Bitmap) paramObject);
      this.activity.dismissLoadingDialog();
      this.activity.showShareDialog(this.activity, "");
    }
  }
}

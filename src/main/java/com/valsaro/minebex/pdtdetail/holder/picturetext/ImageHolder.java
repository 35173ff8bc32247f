/*
 * Binds a tappable image block that reuses the brand licence layout. The model and image view go
 * to adjustHeight and the image URL is loaded; a tap either routes to the model's target or opens
 * the image in a viewer.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;

public class ImageHolder extends PictureTextHolder<ImageHolder.ImageModel> {

  @Override protected final String getJsonKey() {
    return "image";
  }

  @Override public final int getLayoutId() {
    return R.layout.pdt_picturetext_brand_licence;
  }

  @BindView(R.id.image) ImageView mImage;

  @Override public final void bindView(final Context context, ImageModel data) {
    final ImageModel model = (ImageModel) data;
    if (model != null) {
      adjustHeight(mImage, model);
      ImageLoader.with(context).newRequest().load(model.mImage).into(mImage);

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // A non-empty target goes to AdRouter in a new Ads object that carries only that target;
          // otherwise the image URL opens in a viewer, which needs context to be an Activity.
          if (!TextUtils.isEmpty(model.mTarget)) {
            Ads ads = new Ads();
            ads.target = model.mTarget;
            AdRouter.openAd(ads, context);
          } else {
            PdtNavigator.openImage((Activity) context, model.mImage);
          }
        }
      });
    }
  }

  static class ImageModel extends BaseSizeModel {

    @SerializedName("image")
    public String mImage;

    @SerializedName("target")
    public String mTarget;
  }
}

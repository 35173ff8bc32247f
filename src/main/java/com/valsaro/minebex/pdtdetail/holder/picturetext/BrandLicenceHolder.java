/*
 * Binds a brand licence image block. The model and image view go to adjustHeight, the image URL is
 * loaded into the view, and a tap on the row opens that same image in a viewer.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;

public class BrandLicenceHolder extends PictureTextHolder<BrandLicenceHolder.BrandLicenceModel> {

  @Override protected final String getJsonKey() {
    return "brand_licence";
  }

  @Override public final int getLayoutId() {
    return R.layout.pdt_picturetext_brand_licence;
  }

  @BindView(R.id.image) ImageView mImage;

  @Override public final void bindView(final Context context, BrandLicenceModel data) {
    BrandLicenceModel model = (BrandLicenceModel) data;
    // A null model leaves the image and click listener from any earlier bind in place.
    if (model != null) {
      adjustHeight(mImage, model);
      ImageLoader.with(context).newRequest().load(model.mImage).into(mImage);

      rootView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The click throws ClassCastException unless context is an Activity.
          PdtNavigator.openImage((Activity) context, model.mImage);
        }
      });
    }
  }

  static class BrandLicenceModel extends BaseSizeModel {

    @SerializedName("image")
    public String mImage;
  }
}

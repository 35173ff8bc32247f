/*
 * Renders a divider strip whose colour and height come from the model, and hides it entirely when
 * there is no model or the height is not positive.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class DividerLineHolder extends PictureTextHolder<DividerLineHolder.DividerLineModel> {

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_divider_line;
    }

    @Override
    public final void bindView(Context context, DividerLineModel data) {
        DividerLineModel mDividerLineModel = (DividerLineModel) data;
        // Example: height 0 or -1 collapses the row with GONE; height 8 shows it.
        if (mDividerLineModel != null && mDividerLineModel.mHeight > 0) {
            rootView.setVisibility(View.VISIBLE);
            // A null, empty or malformed bg_color makes parseColor throw; the catch falls back to
            // the bg_base colour so the strip is still drawn.
            try {
                rootView.setBackgroundColor(Color.parseColor(mDividerLineModel.mBgColor));
            } catch (Exception e) {
                e.printStackTrace();
                rootView.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), R.color.bg_base));
            }
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // The model height goes through DisplayUtils.dpToPx, and setLayoutParams is called
            // again so the new height takes effect.
            layoutParams.height = DisplayUtils.dpToPx(mDividerLineModel.mHeight);
            rootView.setLayoutParams(layoutParams);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    static class DividerLineModel extends MineBexBaseModel {

        @SerializedName("bg_color")
        public String mBgColor;

        @SerializedName("height")
        public int mHeight;
    }

    @Override
    protected final String getJsonKey() {
        return "type_bundle_line";
    }
}

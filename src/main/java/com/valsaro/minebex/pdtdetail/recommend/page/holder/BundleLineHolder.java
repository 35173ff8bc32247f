/*
 * Spacer row whose height in dp and background color come from the item's bundle line model. The
 * view is inflated without attaching it to the container, so RecyclerView can attach it itself.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.recommend.page.model.RecommendPageItemModel;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.AppUtils3;

public class BundleLineHolder extends BaseViewHolder {

    public static BundleLineHolder create(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View bundleLine = inflater.inflate(R.layout.pdt_cell_bundleline, container, false);
        return new BundleLineHolder(bundleLine);
    }

    private BundleLineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bind(RecommendPageItemModel model) {
        // A missing item or missing bundle line model leaves the view as it was last bound.
        if (model == null) {
            return;
        }
        RecommendPageItemModel.BundleLineModel bundleLineModel = model.bundleLineModel;
        if (bundleLineModel == null) {
            return;
        }

        // A negative height is clamped to 0, and the clamped value is written back into the model.
        if (bundleLineModel.mHeight < 0) {
            bundleLineModel.mHeight = 0;
        }
        // The layout params are changed in place, so requestLayout is needed for the new height to
        // take effect.
        itemView.getLayoutParams().height = AppUtils3.dpToPx(bundleLineModel.mHeight);
        itemView.requestLayout();

        // A missing or unparsable color falls back to the fixed default color.
        int bgColor = UiUtils.parseColorOrDefault(bundleLineModel.mBgColor, "#14000000");
        itemView.setBackgroundColor(bgColor);
    }
}

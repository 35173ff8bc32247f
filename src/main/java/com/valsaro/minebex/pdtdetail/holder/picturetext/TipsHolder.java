/*
 * Shows a tip line whose text, colors, text size and vertical padding all come from the "tips"
 * JSON section, parsed into TipsModel.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;

public class TipsHolder extends PictureTextHolder<TipsHolder.TipsModel> {

    @BindView(R.id.tv_tips)
    TextView mTvTips;

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_tips;
    }

    @Override
    public final void bindView(Context context, TipsModel o) {
        TipsModel data = (TipsModel) o;
        ViewUtils.setTextOrHideWithVisibility(mTvTips, data.tips, View.GONE);
        // An empty color leaves the background unchanged; an unparseable color is printed and
        // skipped, so the previous background also stays.
        if (!TextUtils.isEmpty(data.bgColor)) {
            try {
                rootView.setBackgroundColor(Color.parseColor(data.bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(data.textColor)) {
            try {
                mTvTips.setTextColor(Color.parseColor(data.textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data.textSize > 0) {
            // text_size is in dp. It is converted to pixels here and passed with COMPLEX_UNIT_PX
            // so it is not scaled a second time; a value of 0 or less keeps the current size.
            mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils3.dpToPx(data.textSize));
        }
        // The JSON margins become the text's top and bottom padding, and its left and right
        // padding stay as they are.
        mTvTips.setPadding(mTvTips.getPaddingLeft(), toPixelsOrZero(data.topMargin), mTvTips.getPaddingRight(), toPixelsOrZero(data.bottomMargin));
    }

    private static int toPixelsOrZero(int dpValue) {
        // Non-positive values give 0. For example, 8 becomes dpToPx(8) and -3 becomes 0.
        return dpValue > 0 ? AppUtils3.dpToPx(dpValue) : 0;
    }

    @Override
    protected final String getJsonKey() {
        return "tips";
    }

    /**
     * Each field maps to a snake_case JSON key. Numeric fields stay 0 when the key is absent, and
     * bindView treats that as unset.
     */
    static class TipsModel extends MineBexBaseModel {
        @SerializedName("tips")
        public String tips;
        @SerializedName("bg_color")
        public String bgColor;
        @SerializedName("text_color")
        public String textColor;
        @SerializedName("text_size")
        public float textSize;
        @SerializedName("top_margin")
        public int topMargin;
        @SerializedName("bottom_margin")
        public int bottomMargin;
    }
}

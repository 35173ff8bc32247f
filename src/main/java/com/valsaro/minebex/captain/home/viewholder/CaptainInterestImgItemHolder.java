/*
 * Shows a captain interest image sized to fit the screen. Binding accepts only a
 * CaptainInterestBean that holds an InterestImg. It computes the width left after two margins on
 * each side. A wider image is scaled down to that width keeping its ratio, while a narrower one
 * keeps its own size. The image is then loaded into the resized view.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainInterestBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

public class CaptainInterestImgItemHolder extends BaseBizHolder {

    @BindView(R.id.interest_img)
    ImageView mInterestImg;

    public CaptainInterestImgItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.captain_home_cell_interest_img, parent, false));

        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void onBindData(BizModel2 data, int index) {
        if (!(data instanceof CaptainInterestBean)) {
            return;
        }
        CaptainInterestBean bean = (CaptainInterestBean) data;
        if (!(bean.getItem() instanceof CaptainInterestBean.InterestImg)) {
            return;
        }
        CaptainInterestBean.InterestImg img = (CaptainInterestBean.InterestImg) bean.getItem();

        int screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
        // Shifting left by one doubles each dimension, one copy per side.
        int margin = (itemView.getResources().getDimensionPixelSize(R.dimen.captain_margin_8)) << 1;
        int horizontal = (itemView.getResources().getDimensionPixelSize(R.dimen.captain_margin_12)) << 1;
        // Example: a 1080 px screen with 16 px and 24 px dimensions gives 1080-32-48 = 1000 px.
        int width = screenWidth - margin - horizontal;
        int height;
        // With 1000 px available, a 2000x1000 image becomes 1000x500, while a 600x300 image stays
        // 600x300, with no upscaling.
        if (img.mWidth >= width) {
            height = width * img.mHeight / img.mWidth;
        } else {
            width = img.mWidth;
            height = img.mHeight;
        }
        ViewGroup.LayoutParams params = mInterestImg.getLayoutParams();
        params.height = height;
        params.width = width;
        mInterestImg.setLayoutParams(params);

        ImageLoader.with(itemView.getContext()).load(img.mImg).into(mInterestImg);
    }
}

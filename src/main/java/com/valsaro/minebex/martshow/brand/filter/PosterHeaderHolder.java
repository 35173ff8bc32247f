/*
 * Shows a single full-width poster image for union items (type 1), the case the brand header
 * skips. getView must be called first to inflate the layout and find the image view. bindPoster
 * hides the poster for any other item.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;

public class PosterHeaderHolder {

    private Context context;
    private View posterView;
    private ImageView posterImage;

    public PosterHeaderHolder(Context context) {
        this.context = context;
    }

    private View createView() {
        posterView = View.inflate(context, R.layout.martshow_layout_brand_header_only_poster, null);
        posterImage = (ImageView) posterView.findViewById(R.id.iv_header_union_poster);
        return posterView;
    }

    /**
     * Returns an empty wrap-content LinearLayout if inflation throws.
     */
    public View getView() {
        View view = null;
        try {
            view = createView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (view == null) {
            view = new LinearLayout(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }


    private void hide() {
        if (posterView != null) {
            posterView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the poster unless the item exists, has union type 1 and has positive image sizes. The
     * image then keeps its aspect ratio at screen width and is loaded with the middle placeholder;
     * for example, a 1080 px width and a 750x1000 image give 1080*1000/750 = 1440 px.
     */
    public void bindPoster(MartItemList martItemList) {
        if (null == martItemList || martItemList.mUnionType != 1
                || martItemList.mImgHeight <= 0 || martItemList.mImgWidth <= 0) {
            hide();
            return;
        }

        if (martItemList.mImgHeight > 0 && martItemList.mImgWidth > 0) {
            int screenWidth = ScreenSizeUtil.getScreenWidth(context);
            int height = screenWidth * martItemList.mImgHeight / martItemList.mImgWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            posterImage.setLayoutParams(layoutParams);
            ImageLoader.with(context).placeholderMiddle().load(martItemList.mMainImg).into(posterImage);
        }
    }

}

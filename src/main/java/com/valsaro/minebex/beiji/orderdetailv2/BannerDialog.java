/*
 * Builds an alert dialog whose content view adds an optional image banner above the message.
 * createContentView inflates the banner layout. bindViews runs the base binding, then shows the
 * banner only when bannerModel has a nonzero width and height, and waits for layout so the banner
 * height can follow the measured width. It then styles the message with textSize and textColor.
 * The public fields bannerModel, textColor, textSize and title2 are read only in bindViews, so
 * they must be set before it runs.
 */
package com.valsaro.minebex.beiji.orderdetailv2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.SelectableRoundedImageView;

/**
 * @notes：弹窗带banner的dialog
 */
public final class BannerDialog extends CommonAlertDialog.Builder {
    private RelativeLayout bannerLayout;
    SelectableRoundedImageView bannerImage;
    private TextView bannerText;

    /**
     * Image URL source and its pixel size; a null model, or a zero width or height, hides the
     * whole banner layout.
     */
    public ImageBannerModel bannerModel;
    /**
     * Color string for Color.parseColor, such as "#FF3300"; an empty or unparsable value leaves
     * the message color as the layout set it.
     */
    public String textColor;
    /**
     * Message size in sp; zero keeps the layout's size.
     */
    public int textSize;
    public String title2;

    public BannerDialog(Context context) {
        super(context);
    }

    @Override
    public final CommonAlertDialog create() {
        return super.create();
    }

    @Override
    public final View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.beiji_alert_dialog_with_banner_layout, null);
    }

    @Override
    public final void bindViews(View contentView) {
        // Base binding runs first; the banner views below are then looked up in the same content
        // view.
        super.bindViews(contentView);
        bannerLayout = (RelativeLayout) contentView.findViewById(R.id.rl_img_banner);
        bannerImage = (SelectableRoundedImageView) contentView.findViewById(R.id.iv_img_banner);

        bannerText = (TextView) contentView.findViewById(R.id.tv_img_banner_text);
        if (bannerModel != null && bannerModel.mWidth != 0 && bannerModel.mHeight != 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            // The measured width is still zero before layout, so sizing and loading wait for the
            // first global layout pass.
            bannerImage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        // removeOnGlobalLayoutListener exists only from API 16, hence the
                        // annotation.
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onGlobalLayout() {
                            // Removed at once, so later layout passes, including the one caused by
                            // setLayoutParams below, do not resize or reload the image again.
                            bannerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                            // scale the banner height to the measured width, keeping the image ratio
                            int windowW = bannerImage.getMeasuredWidth();
                            // Integer math with the multiply first: a 1080 px wide view and a 750
                            // x 300 image give 1080 * 300 / 750 = 432 px.
                            int height = windowW * bannerModel.mHeight / bannerModel.mWidth;
                            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
                            params.width = windowW;
                            params.height = height;
                            bannerImage.setLayoutParams(params);
                            // The image is loaded only after the view has its final size.
                            ImageLoader.with(context).load(bannerModel.mImg).into(bannerImage);
                        }
                    }
            );
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        ViewUtils.setTextOrHideWithVisibility(bannerText, title2, View.GONE);

        if (messageView != null) {
            // With a message, the optional size and color are applied and the view is shown; with
            // none, the message view is hidden.
            if (!TextUtils.isEmpty(message)) {

                if (textSize != 0) {
                    messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                // Color.parseColor throws IllegalArgumentException on a bad string; the catch logs
                // it and keeps the default color so the dialog still shows.
                try {
                    if (!TextUtils.isEmpty(textColor)) {
                        messageView.setTextColor(Color.parseColor(textColor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }

    }

}

/*
 * Builds the baby-profile header shown by the default holder: the constructor inflates the layout
 * and binds the annotated views through ButterKnife, bind loads the avatar and wires the action
 * text, and applyTheme restyles the same views from ThemeManager. Both methods rely on the context
 * and views set in the constructor, so they must run only after it. They share no other state and
 * can be called in either order.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.home.listener.ImageLoadListener;
import com.valsaro.minebex.martshow.home.model.MsHomeModel;
import com.valsaro.minebex.martshow.util.DrawableUtils;
import com.valsaro.minebex.theme.ThemeManager;
import com.valsaro.minebex.utils.DefaultImageRes;

public class ViewHolderDefault {
    private static String TAG = ViewHolderDefault.class.getSimpleName();

    @BindView
    ImageView mIvTrigon;
    @BindView
    ImageView ivAvatar;
    @BindView
    LinearLayout mLlSwitchContainer;

    @BindView
    TextView tvAge;

    @BindView
    TextView tvName;
    @BindView
    TextView tvCompeleInfo;

    /**
     * Inflated with attachToRoot set to false, so it is not added to parent here; the caller must
     * add getRootView() to its container.
     */
    View rootView;

    private Context context;

    public ViewHolderDefault(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.ms_home_babyprofile_default, parent, false);
        // Must follow inflation so the @BindView fields point at views inside rootView; every
        // later method touches those fields.
        ButterKnife.bind(this, rootView);
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }


    /**
     * Only signed-in users get the remote avatar, with a loading placeholder and the default
     * circle if the load fails. Signed-out users get the default circle directly, so
     * babyInfo.mAvatar is read only in the logged-in branch. Each call replaces the click listener
     * rather than adding another.
     */
    public void bind(MsHomeModel.BabyInfo babyInfo) {
        if (AccountManager.isLoggedIn()) {
            ImageLoader.with(context).placeholder(DefaultImageRes.loadingAvatarRes).error(R.drawable.ms_img_circle_default_avatar)
                    .load(babyInfo.mAvatar).into(ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.ms_img_circle_default_avatar);
        }
        tvCompeleInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                BabyProfileRouter.open(0, context);
            }
        });
    }

    /**
     * An empty detail-image URL sets a BitmapDrawable with no bitmap, which clears any background
     * an earlier theme left. A non-empty URL loads asynchronously and replaces the background only
     * if a Bitmap arrives.
     */
    public void applyTheme() {
        String imageUrl = ThemeManager.getDetailImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(context).asBitmap().load(imageUrl).listener(new ImageLoadListener(TAG) {
                @Override
                public void onLoadSuccessed(View uiContainer, String url, Object resource) {
                    super.onLoadSuccessed(uiContainer, url, resource);
                    if (resource instanceof Bitmap) {
                        Bitmap resourceBm = (Bitmap) resource;
                        Drawable d = new BitmapDrawable(context.getResources(), resourceBm);
                        // setBackground exists from API 16; older devices fall back to
                        // setBackgroundDrawable, and the same split repeats below.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.setBackground(d);
                        } else {
                            rootView.setBackgroundDrawable(d);
                        }
                    }
                }
            }).start();
        } else {
            Drawable d = new BitmapDrawable(context.getResources());
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.setBackground(d);
            } else {
                rootView.setBackgroundDrawable(d);
            }
        }
        int textColor = ThemeManager.getNameColor();
        tvName.setTextColor(textColor);
        tvAge.setTextColor(textColor);
        tvCompeleInfo.setTextColor(ThemeManager.getInfoColor());

        int switchColor = ThemeManager.getSwitchColor();
        // A switch colour of -1 selects the bundled button drawable; any other value is painted as
        // a DrawableUtils.roundRect shape in that colour.
        if (-1 != switchColor) {
            GradientDrawable gradientDrawable = DrawableUtils.roundRect(switchColor, 50, 0, 50, 0);
            if (Build.VERSION.SDK_INT >= 16) {
                mLlSwitchContainer.setBackground(gradientDrawable);
            } else {
                mLlSwitchContainer.setBackgroundDrawable(gradientDrawable);
            }
        } else {
            mLlSwitchContainer.setBackgroundResource(R.drawable.ms_img_btn_change);
        }

        String trigonUrl = ThemeManager.getTrigonUrl();
        // Without a URL the arrow drawable is set as the view background; with one, ImageLoader
        // fills the ImageView itself.
        if (!TextUtils.isEmpty(trigonUrl)) {
            ImageLoader.with(context).load(trigonUrl).asBitmap().into(mIvTrigon);
        } else {
            mIvTrigon.setBackgroundResource(R.drawable.ms_ic_funflat_arrow_right);
        }
    }
}

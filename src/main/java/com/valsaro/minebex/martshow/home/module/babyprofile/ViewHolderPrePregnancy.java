/*
 * Inflates the pregnancy baby-profile header, binds its views with ButterKnife and fills them from
 * a BabyInfo record. bindData shows the nick and avatar, then picks the action label and its click
 * handler from the size of the global baby list: the switch dialog when more than one baby exists,
 * otherwise the edit page. applyTheme reads colors and image URLs from ThemeManager and falls back
 * to bundled drawables where a themed value is absent. Both methods rely on the context and views
 * set up by the constructor.
 */
package com.valsaro.minebex.martshow.home.module.babyprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import androidx.fragment.app.FragmentManager;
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
import com.valsaro.minebex.baby.BabyManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.home.model.MsHomeModel;
import com.valsaro.minebex.martshow.home.util.ImageLoadListener;
import com.valsaro.minebex.martshow.util.DrawableUtils;
import com.valsaro.minebex.theme.ThemeManager;
import com.valsaro.minebex.utils.ImageTransforms;

public class ViewHolderPrePregnancy {
    private static String TAG = ViewHolderPrePregnancy.class.getSimpleName();
    /**
     * Inflated with attachToRoot false, so the caller must add it to a parent through getRootView.
     */
    View rootView;
    @BindView
    ImageView ivAvatar;
    @BindView
    TextView tvName;
    @BindView
    TextView tvStatus;
    @BindView
    TextView tvCompeleInfo;
    @BindView
    LinearLayout mLlSwitchContainer;
    @BindView
    ImageView mIvTrigon;
    private Context context;
    private FragmentManager fragmentManager;

    public ViewHolderPrePregnancy(Context context, ViewGroup parent, FragmentManager fragmentManager) {
        // The parent only supplies layout params here; the view is not attached to it.
        rootView = LayoutInflater.from(context).inflate(R.layout.ms_home_babyprofile_pregnancy, parent, false);
        // Binding must follow inflation, since the BindView fields are looked up inside rootView
        // and stay null until then.
        ButterKnife.bind(this, rootView);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public View getRootView() {
        return rootView;
    }

    public void bindData(MsHomeModel.BabyInfo babyInfo) {
        tvName.setText(babyInfo.mNick);

        ImageLoader.with(context).transform(ImageTransforms.AVATAR).placeholder(R.drawable.ms_img_circle_forpregnant_avatar).load(babyInfo.mAvatar)
                .into(ivAvatar);

        // Counts every baby in BabyManager, not just this babyInfo, so zero or one baby takes the
        // edit branch. Each call installs a new listener, replacing the previous one instead of
        // stacking.
        if (BabyManager.getBabyList().size() > 1) {
            tvCompeleInfo.setText("切换");
            tvCompeleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    BabyInfoHelper.showSwitchDialog(context, fragmentManager);
                    // The stat is recorded after the dialog is requested, on every switch tap.
                    BabyProfileStats.record(2);
                }
            });
        } else {
            tvCompeleInfo.setText("编辑");
            tvCompeleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    BabyInfoHelper.openEditPage(1, context);
                }
            });
        }
    }

    public void applyTheme() {
        String bgUrl = ThemeManager.getBackgroundUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            // The background loads asynchronously and rootView only changes when the callback
            // delivers a Bitmap; any other result type leaves the current background in place.
            ImageLoader.with(context).asBitmap().load(bgUrl).listener(new ImageLoadListener(TAG) {
                @Override
                public void onLoadSuccessed(View child, String url, Object drawable) {
                    super.onLoadSuccessed(child, url, drawable);
                    if (drawable instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) drawable;
                        BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        // setBackground exists from API 16; older devices use
                        // setBackgroundDrawable, and the same split repeats below.
                        if (Build.VERSION.SDK_INT >= 16) {
                            rootView.setBackground(bmpDrawable);
                        } else {
                            rootView.setBackgroundDrawable(bmpDrawable);
                        }
                    }
                }
            }).fetch();
        } else {
            // With no theme URL, a BitmapDrawable without a bitmap replaces any image set by an
            // earlier themed call.
            BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources());
            if (Build.VERSION.SDK_INT >= 16) {
                rootView.setBackground(bmpDrawable);
            } else {
                rootView.setBackgroundDrawable(bmpDrawable);
            }
        }

        int primaryColor = ThemeManager.getStatusBackgroundColor();
        // The status background from the layout must be a GradientDrawable or this cast throws;
        // setColor tints it in place before it is set back.
        GradientDrawable statusBg = (GradientDrawable) tvStatus.getBackground();
        statusBg.setColor(primaryColor);
        if (Build.VERSION.SDK_INT >= 16) {
            tvStatus.setBackground(statusBg);
        } else {
            tvStatus.setBackgroundDrawable(statusBg);
        }

        int status_color = ThemeManager.getStatusTextColor();
        tvStatus.setTextColor(status_color);
        int nickColor = ThemeManager.getNameTextColor();
        tvName.setTextColor(nickColor);
        int compeleInfoColor = ThemeManager.getActionTextColor();
        tvCompeleInfo.setTextColor(compeleInfoColor);

        // -1 means no themed color, fall back to the default resource
        int surfaceColor = ThemeManager.getSwitchBackgroundColor();
        if (-1 != surfaceColor) {
            // Only a themed color builds a rounded drawable in code; -1 falls through to the
            // bundled resource.
            GradientDrawable surfaceBg = DrawableUtils.createRoundedDrawable(surfaceColor, 50, 0, 50, 0);
            if (Build.VERSION.SDK_INT >= 16) {
                mLlSwitchContainer.setBackground(surfaceBg);
            } else {
                mLlSwitchContainer.setBackgroundDrawable(surfaceBg);
            }
        } else {
            mLlSwitchContainer.setBackgroundResource(R.drawable.ms_img_btn_change);
        }


        //arrow
        String trigon = ThemeManager.getArrowUrl();
        if (!TextUtils.isEmpty(trigon)) {
            // A themed arrow goes into the image content, while the fallback is applied as the
            // view background instead.
            ImageLoader.with(context).load(trigon).asBitmap().into(mIvTrigon);
        } else {
            mIvTrigon.setBackgroundResource(R.drawable.ms_ic_funflat_arrow_right);
        }
    }
}

/*
 * Base cell that shows a single full-width image from an ImageCellBean and opens the bean's target
 * when tapped. Subclasses only choose which ImageCellBean to take from the CaptainHomeBean through
 * getImageCellBean, and extractBean forwards to it. bindData hides the cell when there is no image
 * URL. Otherwise it sizes the image view from the available width and the bean's height and width,
 * then loads the image.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.ImageCellBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.SelectableRoundedImageView;

/**
 * 图片展示的 Cell
 **/

public abstract class CaptainImageCell extends BaseCell<Object, ImageCellBean> {

    private SelectableRoundedImageView imageView;

    @Keep
    public CaptainImageCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final void initViews(Context context) {
        imageView = (SelectableRoundedImageView) findView(R.id.iv_upgrade_skill);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_upgrade_skill;
    }

    @Override
    protected final void bindData() {
        if (TextUtils.isEmpty(bean.img)) {
            // With no image URL the cell is hidden and nothing else is bound.
            hide();
            return;
        }

        show3();

        //适配广告的高宽设置
        LinearLayout.LayoutParams prLp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // The root's horizontal margins are subtracted from the screen width: on a 1080 px screen
        // with 24 px margins on each side, screenW is 1032. rootView must sit in a LinearLayout
        // for this cast.
        int space = prLp.leftMargin + prLp.rightMargin;
        int screenW = DeviceInfo2.getScreenWidth(context) - space;
        int screenH = (int) ((bean.height / bean.width) * screenW);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // If the image view has no layout params, new ones are created; otherwise the existing
        // ones are resized in place. Both are then applied by setLayoutParams.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(screenW, screenH);
        } else {
            lp.width = screenW;
            lp.height = screenH;
        }
        imageView.setLayoutParams(lp);

        ImageLoader.with(context)
                .load(bean.img)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is checked at tap time, so an image without a target stays tappable
                // but does nothing.
                if (!TextUtils.isEmpty(bean.target)) {
                    AdsJumper.open(context, bean.target);
                }
            }
        });
    }

    @Override
    protected ImageCellBean extractBean(Object cellBean) {
        return getImageCellBean((CaptainHomeBean) cellBean);
    }

    /**
     * 获取 image
     */
    protected abstract ImageCellBean getImageCellBean(CaptainHomeBean cellBean);
}

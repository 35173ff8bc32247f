/*
 * Shows a one-line activity alert with an icon, taken from the vipActivityAlertBean of the home
 * data. setData hides the cell when that part is absent.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.VipActivityAlertBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * VIP活动预告和提醒模块
 */
public class VipActivityAlertCell extends BaseCell<CaptainHomeBean, VipActivityAlertBean> {
    private ImageView alertIcon;
    private TextView alertText;
    @Keep
    public VipActivityAlertCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        alertIcon = findView(R.id.alert_icon);
        alertText = findView(R.id.alert_text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_activity_alert;
    }

    @Override
    protected VipActivityAlertBean extractBean(CaptainHomeBean data) {
        // Unlike UserInfoCell, this reads the field directly, so data itself must be non-null.
        return data.vipActivityAlertBean;
    }

    @Override
    protected void bindData() {
        if (bean == null) {
            return;
        }
        // The placeholder type is set on the returned request after load() has been chained but
        // before into() is called.
        ImageRequest iconRequest = ImageLoader.with(context).load(bean.icon);
        // Size class 2: the middle placeholder.
        iconRequest.placeholderType = 2;
        iconRequest.into(alertIcon);
        // Passing GONE as the hidden state means a missing text frees the label's space instead of
        // leaving a gap.
        ViewUtils.setTextOrHideWithVisibility(alertText, bean.text, View.GONE);
    }
}

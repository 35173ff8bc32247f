/*
 * Supplies the captain benefit image data to the shared image cell. extractBean casts the home
 * data and delegates to getImageCellBean, which returns its captainBenefit field, or null when the
 * home bean is null.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.ImageCellBean;

/**
 * 团长权益banner
 */
public class CaptainBenefitCell extends CaptainImageCell {
    @Keep
    public CaptainBenefitCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final ImageCellBean extractBean(Object data) {
        CaptainHomeBean captainHomeBean = (CaptainHomeBean) data;
        return getImageCellBean(captainHomeBean);
    }

    @Override
    protected final ImageCellBean getImageCellBean(CaptainHomeBean data) {
        return data != null ? data.captainBenefit : null;
    }
}

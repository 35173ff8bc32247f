/*
 * An image cell that supplies CaptainImageCell with the upgradeSkill ImageCellBean taken from
 * CaptainHomeBean.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.ImageCellBean;

public class CaptainInviteTipsCell extends CaptainImageCell {

    @Keep
    public CaptainInviteTipsCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final ImageCellBean extractBean(Object o) {
        // Routes through getImageCellBean so both methods pick the same field.
        return getImageCellBean((CaptainHomeBean) o);
    }

    @Override
    protected final ImageCellBean getImageCellBean(CaptainHomeBean data) {
        // Null data gives a null bean instead of an exception.
        return data != null ? data.upgradeSkill : null;
    }

}

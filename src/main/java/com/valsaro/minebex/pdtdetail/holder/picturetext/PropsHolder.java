/*
 * Renders the props list of a picture-text detail as one inflated row per entry, with the key in
 * the name view and the value in the value view. getJsonKey returns "props", the same key
 * PropsModel maps mProps from. bindView clears, hides or refills the root container on each call.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.KVModel;

import java.util.List;

/**
 * 图文详情里的商品参数：每个参数一行，名称在左、取值在右
 */
public class PropsHolder extends PictureTextHolder<PropsHolder.PropsModel> {

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_props;
    }

    @Override
    public final void bindView(Context context, PropsModel data) {
        // The layout's root must be a LinearLayout, since rootView is cast to one.
        LinearLayout propsContainer = (LinearLayout) rootView;
        // Rows are rebuilt on every bind, so a changed list never keeps old rows.
        propsContainer.removeAllViews();
        // A null model, a null list or an empty list hides the whole block rather than leaving an
        // empty container.
        if (data == null || data.mProps == null || data.mProps.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        for (KVModel prop : data.mProps) {
            // Each row is inflated with the container as parent but not attached, so it gets the
            // container's layout params before addView.
            View row = LayoutInflater.from(context).inflate(R.layout.pdt_dialog_property_item, propsContainer, false);
            ((TextView) row.findViewById(R.id.pdt_dialog_property_name)).setText(prop.key);
            ((TextView) row.findViewById(R.id.pdt_dialog_property_value)).setText(prop.value);
            propsContainer.addView(row);
        }
    }

    @Override
    protected final String getJsonKey() {
        return "props";
    }

    static class PropsModel extends MineBexBaseModel {
        @SerializedName("props")
        public List<KVModel> mProps;
    }
}

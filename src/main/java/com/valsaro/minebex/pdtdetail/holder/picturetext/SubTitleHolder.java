/*
 * Shows one line of subtitle text read from the "sub_title" block. Unlike the table and
 * recommendation holders, it never hides its root view; it only sets or clears the text.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;

/**
 * 图文详情里的副标题
 */
public class SubTitleHolder extends PictureTextHolder<SubTitleHolder.SubTitleModel> {

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_sub_title;
    }

    @Override
    public final void bindView(Context context, SubTitleModel data) {
        // A missing "sub_title" key binds null; the text is cleared so an old one never stays.
        TextView subTitleView = (TextView) rootView.findViewById(R.id.tv_sub_title);
        subTitleView.setText(data == null || data.mSubTitle == null ? "" : data.mSubTitle);
    }

    @Override
    protected final String getJsonKey() {
        return "sub_title";
    }

    static class SubTitleModel extends MineBexBaseModel {
        /**
         * Gson leaves mSubTitle null when the field is absent, and bindView then shows an empty
         * string rather than null.
         */
        @SerializedName("sub_title")
        public String mSubTitle;
    }
}

/*
 * Binds a title-and-body block of the picture-text detail, read from the JSON under "recom_info".
 * A null model hides the whole root view. Otherwise the title is set, or hidden when ViewUtils
 * finds nothing to show, and the body is rendered as HTML through the base holder's setHtmlText.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.ViewUtils;

/**
 * 图文详情里的推荐理由：标题和正文，正文按HTML显示
 */
public class RecomInfoHolder extends PictureTextHolder<RecomInfoHolder.RecomInfoModel> {

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_recom_info;
    }

    @Override
    public final void bindView(Context context, RecomInfoModel data) {
        if (data == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // Visibility is set back here because a root hidden by an earlier bind with null would
        // otherwise stay gone.
        rootView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_title);
        TextView contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // GONE is the state used when the title has nothing to show; the content view has no such
        // fallback and always stays in the layout.
        ViewUtils.setTextOrHideWithVisibility(titleView, data.mTitle, View.GONE);
        setHtmlText(contentView, data.mContent);
    }

    @Override
    protected final String getJsonKey() {
        return "recom_info";
    }

    static class RecomInfoModel extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("content")
        public String mContent;
    }
}

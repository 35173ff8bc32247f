/*
 * Shows the "title" section as plain text in a single TextView.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.R;

public class TitleViewHolder extends PictureTextHolder<TitleViewHolder.TitleModel> {

    @BindView(R.id.tv_title)
    TextView mTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.pdt_picturetext_title;
    }

    @Override
    public final void bindView(Context context, TitleModel o) {
        TitleModel data = (TitleModel) o;
        // A missing section or title clears the text instead of keeping an earlier title, since
        // bindData passes null when the key is absent.
        if (data == null || data.mTitle == null) {
            mTitle.setText("");
        } else {
            mTitle.setText(data.mTitle);
        }
    }

    @Override
    protected final String getJsonKey() {
        return "title";
    }

    static class TitleModel extends MineBexBaseModel {
        @SerializedName("title")
        public String mTitle;
    }
}

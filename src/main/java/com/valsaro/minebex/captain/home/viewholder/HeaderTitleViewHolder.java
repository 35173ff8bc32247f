/*
 * Binds an InviteDoubleItems header. The constructor looks up tv_title, giving it fake-bold paint,
 * and tv_desc in a view the caller has already inflated. bind writes the model's title and desc
 * into them, and models of other types are ignored.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.InviteDoubleItems;

public class HeaderTitleViewHolder extends BaseBizHolder {

    private TextView titleView;
    private TextView descView;

    public HeaderTitleViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        descView = itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public final void bind(BizModel2 model, int index) {
        if (!(model instanceof InviteDoubleItems)) {
            return;
        }

        InviteDoubleItems data = (InviteDoubleItems) model;
        setTextOrHide(titleView, data.title);
        setTextOrHide(descView, data.desc);
    }

    /**
     * Null or empty text makes the view INVISIBLE rather than GONE, so it keeps its space. Setting
     * VISIBLE on the text branch matters when a reused holder gets text after having been hidden.
     */
    private static void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
}

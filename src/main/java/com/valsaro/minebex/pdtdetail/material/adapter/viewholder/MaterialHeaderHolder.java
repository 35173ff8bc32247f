/*
 * Shows the author line of a material entry: the avatar image, the nickname and the tip text,
 * hiding the nickname or tip when its value is empty. bind changes nothing when the item is not a
 * MaterialListModelBean or has no header bean.
 */
package com.valsaro.minebex.pdtdetail.material.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.material.model.MaterialListModelBean;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

public class MaterialHeaderHolder extends BaseBizHolder {

    private RoundedImageView avatar;
    private AdvancedTextView nick;
    private TextView tip;

    private Context context;

    public MaterialHeaderHolder(View itemView, Context context) {
        super(itemView);

        this.context = context;

        avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
        nick = (AdvancedTextView) itemView.findViewById(R.id.nick);
        tip = (TextView) itemView.findViewById(R.id.tip);

    }

    @Override
    public void bind(BizModel2 bizModel2, int position) {
        if (bizModel2 instanceof MaterialListModelBean) {
            MaterialListModelBean.TypeMaterialHeaderBean typeMaterialHeader = ((MaterialListModelBean) bizModel2)
                    .typeMaterialHeader;
            if (typeMaterialHeader != null) {
                // The avatar is loaded on each bind, so a recycled holder picks up the new URL.
                ImageLoader.with(context).load(typeMaterialHeader.avatar).into(this.avatar);

                ViewUtils.setTextOrHideWithVisibility(nick, typeMaterialHeader.nick, View.GONE);

                ViewUtils.setTextOrHideWithVisibility(tip, typeMaterialHeader.tip, View.GONE);
            }
        }
    }
}

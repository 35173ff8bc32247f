/*
 * Shows the header of a material entry: the avatar loaded through ImageLoader, plus nick and tip
 * text set through ViewUtils with GONE as their hidden state. A blank spacer view is shown only
 * when the header is bound at adapter position 0, so only the first row of the whole list carries
 * it.
 */
package com.valsaro.minebex.material.home.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.home.bean.MaterialListModelBean;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

public class MaterialHeaderHolder extends BaseBizHolder {

    private Context context;

    private View blankView;

    private RoundedImageView avatar;
    private AdvancedTextView nick;
    private TextView tip;


    public MaterialHeaderHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        blankView = itemView.findViewById(R.id.blank_view);

        avatar = itemView.findViewById(R.id.avatar);
        nick = itemView.findViewById(R.id.nick);
        tip = itemView.findViewById(R.id.tip);
    }

    @Override
    public final void bindViewHolder(BizModel2 item, int position) {
        if (item instanceof MaterialListModelBean) {
            MaterialListModelBean bean = (MaterialListModelBean) item;
            // An item without a header sub-bean changes nothing, leaving the reused holder's
            // previous content.
            if (bean.typeMaterialHeader != null) {
                // Both branches set visibility because holders are reused; a header first bound at
                // position 0 and later rebound elsewhere must hide the spacer again.
                if (position == 0) {
                    blankView.setVisibility(View.VISIBLE);
                } else {
                    blankView.setVisibility(View.GONE);
                }
                MaterialListModelBean.TypeMaterialHeaderBean headerBean = bean.typeMaterialHeader;
                ImageLoader.with(context).load(headerBean.avatar).into(avatar);
                ViewUtils.setTextOrHideWithVisibility(nick, headerBean.nick, View.GONE);
                ViewUtils.setTextOrHideWithVisibility(tip, headerBean.tip, View.GONE);
            }
        }
    }
}

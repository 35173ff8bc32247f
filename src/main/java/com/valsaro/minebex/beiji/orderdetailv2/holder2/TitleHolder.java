/*
 * Shows the title of a recommendation block inside a recycled list row: bindData takes the row's
 * model, reads its nested TitleBean, and either displays the title text or collapses the text
 * view.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.model.RecommendItemsBean;
import com.valsaro.minebex.beiji.common.model.TitleBean;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;

public class TitleHolder extends BaseBizHolder {
    private TextView titleText;

    public TitleHolder(View convertView) {
        super(convertView);
        titleText = convertView.findViewById(R.id.title_text);
    }

    @Override
    public final void bindData(BizModel2 model, int index) {
        // A model of another type, or one without a title bean, returns early and leaves the view
        // as the previous bind left it.
        if(!(model instanceof RecommendItemsBean)) return;
        RecommendItemsBean bean = (RecommendItemsBean) model;
        if(bean.mRecommendTitle == null) return;
        TitleBean title = bean.mRecommendTitle;
        if(!TextUtils.isEmpty(title.mText)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title.mText);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
}

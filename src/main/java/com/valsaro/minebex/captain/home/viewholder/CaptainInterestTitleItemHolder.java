/*
 * Shows the title and subtitle of an interest section. The constructor inflates
 * captain_home_cell_interest_title and lets ButterKnife fill mTitle and mSubTitle. bind copies the
 * two strings of an InterestTitle item into them. Any other model, or a CaptainInterestBean
 * holding another item type, returns early and leaves the previous text in place.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainInterestBean;
import com.valsaro.minebex.utils.ViewUtils;

public class CaptainInterestTitleItemHolder extends BaseBizHolder {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;

    public CaptainInterestTitleItemHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.captain_home_cell_interest_title, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(BizModel2 model, int position) {
        if (!(model instanceof CaptainInterestBean)) {
            return;
        }
        CaptainInterestBean bean = (CaptainInterestBean) model;

        if (!(bean.getItem() instanceof CaptainInterestBean.InterestTitle)) {
            return;
        }
        CaptainInterestBean.InterestTitle item = (CaptainInterestBean.InterestTitle) bean.getItem();
        // Each view is handled on its own, with GONE as the visibility for the no-text case, so a
        // missing subtitle does not affect the title.
        ViewUtils.setTextOrHideWithVisibility(mTitle, item.mTitle, View.GONE);
        ViewUtils.setTextOrHideWithVisibility(mSubTitle, item.mSubTitle, View.GONE);

    }
}

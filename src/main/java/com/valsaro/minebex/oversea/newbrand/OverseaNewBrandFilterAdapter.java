/*
 * Binds the filter bar of the new-brand screen. Each FilterElement's type picks one of three
 * holders: a plain text filter, a price filter with up and down arrows, or a category filter with
 * a rotating arrow. Binding copies each element's label and selection state into its holder and
 * attaches click listeners. The first two holders get the screen callback. The category holder
 * also runs its arrow animation according to the element's animateState.
 */
package com.valsaro.minebex.oversea.newbrand;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeOneHolder;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeOneHolder$1;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeThreeHolder;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeThreeHolder$1;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeTwoHolder;
import com.valsaro.minebex.oversea.newbrand.holder.FilterTypeTwoHolder$1;
import com.valsaro.minebex.oversea.newbrand.model.FilterElement;

import java.util.List;

public class OverseaNewBrandFilterAdapter extends PageRecyclerViewAdapter<FilterElement> {
    /**
     * Given to the type 0 and type 1 holders only; the category holder is built without it.
     */
    private NewBrandContract.NewBrandView callback;

    public OverseaNewBrandFilterAdapter(Context context, List list, NewBrandContract.NewBrandView callback) {
        super(context, list);
        this.callback = callback;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // View types come from FilterElement.type, so only 0, 1 and 2 get a holder; any other
        // value returns null.
        switch (viewType) {
            case 0:
                return new FilterTypeOneHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_new_brand_filter_common, parent, false), callback);
            case 1:
                return new FilterTypeTwoHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_new_brand_filter_up_down_arrows, parent, false), callback);
            case 2:
                return new FilterTypeThreeHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_new_brand_filter_down_arrow, parent, false));
        }
        return null;
    }

    @Override
    public final void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType2(position);

        switch (viewType) {
            case 0:
                FilterTypeOneHolder filterTypeOneHolder = (FilterTypeOneHolder) holder;
                FilterElement model = mData.get(position);
                if (model != null) {
                    filterTypeOneHolder.mTvDesc.setText(model.desc);
                    filterTypeOneHolder.mTvDesc.setSelected(model.selected);
                    // The listener gets the model and the bound position, so it works on the
                    // element this holder shows at the time of binding.
                    filterTypeOneHolder.itemView.setOnClickListener(new FilterTypeOneHolder$1(filterTypeOneHolder, model, position));
                }
                break;
            case 1:
                FilterTypeTwoHolder filterTypeTwoHolder = (FilterTypeTwoHolder) holder;
                final FilterElement priceModel = mData.get(position);
                if (priceModel != null) {
                    filterTypeTwoHolder.mTvDesc.setText(priceModel.desc);
                    filterTypeTwoHolder.mTvDesc.setSelected(priceModel.selected);

                    //选中状态
                    if(priceModel.selected){
                        if(TextUtils.equals(priceModel.sort, "price_asc")){ //升序
                            filterTypeTwoHolder.mIvAsc.setSelected(true);
                            filterTypeTwoHolder.mIvDesc.setSelected(false);
                        }else{
                            filterTypeTwoHolder.mIvDesc.setSelected(true);
                            filterTypeTwoHolder.mIvAsc.setSelected(false);
                        }
                    }else{//未选中状态
                        filterTypeTwoHolder.mIvAsc.setSelected(false);
                        filterTypeTwoHolder.mIvDesc.setSelected(false);
                    }

                    filterTypeTwoHolder.itemView.setOnClickListener(new FilterTypeTwoHolder$1(filterTypeTwoHolder, priceModel, position));
                }
                break;

            case 2:
                final FilterTypeThreeHolder filterTypeThreeHolder = (FilterTypeThreeHolder) holder;
                 FilterElement categoryModel = mData.get(position);
                if (categoryModel != null) {
                    filterTypeThreeHolder.mTvDesc.setText(categoryModel.desc);
                    // Category items use filterSeleted, not selected, for both the label state and
                    // the arrow drawable.
                    filterTypeThreeHolder.mTvDesc.setSelected(categoryModel.filterSeleted);
                    if(categoryModel.filterSeleted){
                        filterTypeThreeHolder.mIvArrow.setBackgroundResource(R.drawable.oversea_ic_brand_selected);
                    }else{
                        filterTypeThreeHolder.mIvArrow.setBackgroundResource(R.drawable.oversea_ic_brand_normal);
                    }
                    filterTypeThreeHolder.itemView.setOnClickListener(new FilterTypeThreeHolder$1(filterTypeThreeHolder));

                    // The expanded and selected flags live on the holder and survive recycling. An
                    // empty animateState clears them, so the next rotate or rotateback plays its
                    // animation again.
                    if(TextUtils.isEmpty(categoryModel.animateState)){
                        // 无动画状态时重置箭头状态
                        filterTypeThreeHolder.expanded = false;
                        filterTypeThreeHolder.selected = false;

                    }else{
                        // The flags stop an animation from replaying on each rebind. For example,
                        // binding "rotate" twice plays rotateDownAnim once and sets expanded. A
                        // later "rotateback" finds selected false, so it plays rotateUpAnim and
                        // flips both flags. Any other animateState value does nothing here.
                        if(TextUtils.equals(categoryModel.animateState, "rotate")
                                && !filterTypeThreeHolder.expanded){
                            filterTypeThreeHolder.mIvArrow.startAnimation(filterTypeThreeHolder.rotateDownAnim);
                            filterTypeThreeHolder.expanded = true;
                            filterTypeThreeHolder.selected = false;
                        }else if(TextUtils.equals(categoryModel.animateState, "rotateback") &&
                                !filterTypeThreeHolder.selected){
                            filterTypeThreeHolder.mIvArrow.startAnimation(filterTypeThreeHolder.rotateUpAnim);
                            filterTypeThreeHolder.selected = true;
                            filterTypeThreeHolder.expanded = false;
                        }
                    }
                }

                break;
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // A null element throws here, and its type must be 0 to 2 to get a holder.
        FilterElement model = mData.get(position);
        return model.type;
    }

    @Override
    public final int getItemCount2() {
        return mData.size();
    }
}

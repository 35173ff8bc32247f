/*
 * Shows the flattened footprint list, where each Header is followed by its product Items and a
 * PromotionModel2 entry shows the empty state. When mShowCheck is true, rows show check boxes. The
 * shared ItemCheckListener keeps a header's check state and its items' check states in step by
 * scanning mData between neighbouring headers. HeaderHolder calls onItemChecked, and the item
 * click listener calls onItemUnchecked. Both change the model flags and then ask the adapter to
 * rebind.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.holder.EmptyHolder;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.GradientFactory;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class FootPrintAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Single listener shared by every bound header and item holder, so all check changes go
     * through the two methods below.
     */
    private ItemCheckListener mItemCheckListener;
    /**
     * Switches between edit mode (check boxes shown, row click toggles the check) and browse mode
     * (find-similar and sales info shown, row click opens the item).
     */
    public boolean mShowCheck = false;

    public FootPrintAdapter(Context context) {
        super(context, new ArrayList<Object>());
        FootPrintAdapter adapter = this;
        mItemCheckListener = new ItemCheckListener() {
            @Override
            public final void onItemChecked(int headPos, boolean isCheck) {
                // Marks every Item from just after the header up to the next Header or the end of
                // the list. Example: with [H0, i1, i2, H3, i4] and headPos 0, only i1 and i2
                // change.
                int beginPos = headPos + 1;
                // A header at the end of the list has no items to update.
                if (beginPos == adapter.mData.size()) {
                    return;
                }

                for (int i = beginPos; i < adapter.mData.size(); i++) {
                    if (adapter.mData.get(i) instanceof HeaderHolder.Header) {
                        break;
                    }
                    //设置每个item状态
                    if (adapter.mData.get(i) instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
                        ((ProductFindSimilarHolder.ProductFindSimilar.Item)adapter.mData.get(i)).isCheck = isCheck;
                    }
                }
                // Rebinds the whole list so the item check icons show the new flags.
                adapter.notifyDataSetChanged();
            }

            @Override
            public final void onItemUnchecked(int itemPos, boolean isCheck) {
                // Position 0 is skipped: scanning backwards from it could find no earlier row.
                if (itemPos == 0) {
                    return;
                }

                // Unchecking any item clears the nearest header above it, because the group is no
                // longer fully checked.
                if (!isCheck) {
                    for (int pos = itemPos; pos >= 0; pos--) {
                        if (adapter.mData.get(pos) instanceof HeaderHolder.Header) {
                            ((HeaderHolder.Header)adapter.mData.get(pos)).isCheck = isCheck;
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                    return;
                }

                HeaderHolder.Header header = null;
                boolean isHeadCheck = true;
                // First pass, backwards: finds the group header and stops early if an item before
                // this one is unchecked.
                for (int pos = itemPos; pos >= 0; pos--) {
                    if (adapter.mData.get(pos) instanceof HeaderHolder.Header) {
                        header = (HeaderHolder.Header)adapter.mData.get(pos);
                        break;
                    } else if (adapter.mData.get(pos) instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
                        ProductFindSimilarHolder.ProductFindSimilar.Item item = (ProductFindSimilarHolder.ProductFindSimilar.Item)adapter.mData.get(pos);
                        if (!item.isCheck) {
                            isHeadCheck = false;
                            break;
                        }
                    }
                }

                if (!isHeadCheck) {
                    return;
                }

                // Second pass, forwards from the clicked item up to the next header. The header
                // becomes checked only if both passes found every item checked. Example: in [H0,
                // i1✓, i2✓, i3✓] a click on i3 marks H0 checked.
                for (int pos = itemPos; pos < adapter.mData.size(); pos++) {
                    if (adapter.mData.get(pos) instanceof HeaderHolder.Header) {
                        break;
                    } else if (adapter.mData.get(pos) instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
                        ProductFindSimilarHolder.ProductFindSimilar.Item item = (ProductFindSimilarHolder.ProductFindSimilar.Item)adapter.mData.get(pos);
                        if (!item.isCheck) {
                            isHeadCheck = false;
                            break;
                        }
                    }
                }

                // If no header was found, or some item is still unchecked, the list is left as it
                // is and no rebind happens.
                if (!isHeadCheck || header == null) {
                    return;
                }
                header.isCheck = true;
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Appends a further page after the rows already shown.
     */
    public final void addData(List<Object> datas) {
        super.addAll(datas);
    }

    @Override
    public final int getItemViewType2(int position) {
        // Negative positions go to the base class.
        if (position < 0)
            return super.getItemViewType2(position);

        Object data = mData.get(position);
        if (data instanceof ProductFindSimilarHolder.ProductFindSimilar.Item) {
            // View types: 1 for product items, 0 for the empty-state model, 2 for everything else,
            // which here means headers.
            return 1;
        } else if (data instanceof PromotionModel2){
            return 0;
        }

        return 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            //商品
            return ProductFindSimilarHolder.create(mContext, parent);
        } else if (viewType == 0) {
            //空白
            return EmptyHolder.create(mContext, parent);
        }

        //header
        return HeaderHolder.create(mContext, parent);
    }

    @Override
    public final void onBindItemHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The view type is computed again so the cast below matches the holder made in
        // onCreateItemHolder.
        int type = getItemViewType2(position);
        final Object data = mData.get(position);
        if (type == 1) {
            //商品
            ProductFindSimilarHolder productHolder = (ProductFindSimilarHolder) holder;
            ProductFindSimilarHolder.ProductFindSimilar.Item item = (ProductFindSimilarHolder.ProductFindSimilar.Item) data;
            boolean showCheck = mShowCheck;
            ItemCheckListener itemCheckListener = mItemCheckListener;
            // Every visibility and listener is set on both branches, because holders are reused
            // and would otherwise keep the last row's state.
            if (showCheck) {
                productHolder.mFlCheck.setVisibility(View.VISIBLE);
                productHolder.mTvFindSimilar.setVisibility(View.GONE);
                productHolder.mTvSaled.setVisibility(View.GONE);
            } else {
                productHolder.mFlCheck.setVisibility(View.GONE);
                productHolder.mTvFindSimilar.setVisibility(View.VISIBLE);
                productHolder.mTvSaled.setVisibility(View.VISIBLE);
            }
            if (showCheck) {
                productHolder.mLlRoot.setOnClickListener(new ProductFindSimilarHolder$1(productHolder, item, itemCheckListener, position));
            } else {
                // The item click listener also receives a click-event name for tracking.
                productHolder.mLlRoot.setOnClickListener(new ProductFindSimilarHolder$2(productHolder, item, "足迹_商品"));
            }
            // The check icon is drawn from the model flag, so a rebind after notifyDataSetChanged
            // shows the state the listener set.
            if (item.isCheck) {
                productHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
            } else {
                productHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
            }
            //商品图片
            ImageRequest imageRequest = ImageLoader.with(productHolder.mContext).load(item.mImg);
            imageRequest.imageType = 3;
            imageRequest.prepare().into(productHolder.mIvProduct);
            ProductFindSimilarHolder.ProductFindSimilar.StatusLabel statusLabel = item.mStatusLabel;
            productHolder.mTvTitle.setText(item.mTitle);
            if (statusLabel != null && statusLabel.isValidity()) {
                productHolder.mTvTime.setVisibility(View.VISIBLE);
                productHolder.mTvTime.setText(statusLabel.mDesc);
                //默认渐变色
                List<String> defaultColors = new ArrayList<>();
                defaultColors.add("#FF5500");
                defaultColors.add("#FF1A1A");
                //没有第二个颜色时用第一个颜色
                List<String> colors = new ArrayList<>();
                // Uses a two-colour gradient. If no second colour is given, the first colour is
                // repeated, giving a flat fill. The fixed pair is passed as defaults to
                // GradientFactory.
                colors.add(statusLabel.mColor);
                if (TextUtils.isEmpty(statusLabel.mSecondColor)) {
                    colors.add(statusLabel.mColor);
                } else {
                    colors.add(statusLabel.mSecondColor);
                }
                GradientDrawable background = GradientFactory.createGradient(colors, defaultColors, GradientDrawable.Orientation.LEFT_RIGHT);
                // A radius this large rounds the short ends of the label completely.
                background.setCornerRadius(100.0F);
                productHolder.mTvTime.setBackground(background);
            } else {
                productHolder.mTvTime.setVisibility(View.GONE);
            }
            // With VIP price info the custom price view replaces the plain price text.
            if (item.vipPriceInfo != null) {
                productHolder.mVipPriceInfoView.bindInfo(item.vipPriceInfo);
                productHolder.mTvPrice.setVisibility(View.GONE);
            } else {
                productHolder.mVipPriceInfoView.setVisibility(View.GONE);
                productHolder.mTvPrice.setVisibility(View.VISIBLE);
                // Passes the integer price together with 100 to the shared formatter, prefixed
                // with the yuan sign.
                String price = "¥" + AppUtils3.formatTrimmedDecimal(item.mPrice, 100);
                productHolder.mTvPrice.setText(price);
                // Items whose start time is still ahead get a different price colour from started
                // ones.
                if (item.isFuture()) {
                    productHolder.mTvPrice.setTextColor(productHolder.mFuturePriceColor);
                } else {
                    productHolder.mTvPrice.setTextColor(productHolder.mPastPriceColor);
                }
            }
            if (!TextUtils.isEmpty(item.mTip)) {
                productHolder.mTvTip.setVisibility(View.VISIBLE);
                productHolder.mTvTip.setText(item.mTip);
            } else {
                // INVISIBLE rather than GONE, so the row keeps its height when there is no tip.
                productHolder.mTvTip.setVisibility(View.INVISIBLE);
            }
            productHolder.mTvSaled.setText(item.mSaleInfo);
            productHolder.mTvFindSimilar.setOnClickListener(new ProductFindSimilarHolder$3(productHolder, item, "足迹_找相似"));
        } else if (type == 2){
            //header
            ((HeaderHolder)holder).bind((HeaderHolder.Header)data, mShowCheck, mItemCheckListener, position);
        } else if (type == 0){
            //空白
            ((EmptyHolder)holder).bind(new PromotionModel2(-12,
                    "暂无足迹", "在世界留下你的足迹", "逛逛今日特卖"), position);
        }
    }
}

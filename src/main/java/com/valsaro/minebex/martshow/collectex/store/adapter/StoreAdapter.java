/*
 * Drives the store favorites list, which mixes store rows, brand rows, promotion rows, and line
 * and gap separators in one list of plain objects. getItemViewType2 maps each object's class to a
 * view type, onCreateItemViewHolder builds the holder for that type, and onBindItemViewHolder
 * casts both back and fills them. The public checkMode flag puts store rows into selection mode
 * with check icons and makes brand rows show their left check area. Checking a store cascades
 * isCheck onto the separators that follow it, and brand arrow taps go to the fragment's
 * BrandItemListener.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.holder.EmptyHolder;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.collectex.store.StoreCollectFragment;
import com.valsaro.minebex.martshow.common.ClickEventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * Shared by every store row in check mode; it copies a store's check state onto the separator
     * objects after that store.
     */
    private ItemCheckListener checkListener;
    private StoreCollectFragment.BrandItemListener brandCheckListener;
    /**
     * Read in onBindItemViewHolder, so a new value appears only on rows bound after the change.
     */
    public boolean checkMode;

    public StoreAdapter(Context context, StoreCollectFragment.BrandItemListener brandCheckListener) {
        super(context, new ArrayList<Object>());
        checkListener = new ItemCheckListener() {
            @Override
            public void onCheckChanged(boolean check, int position) {
                // A store at the end of the list has nothing below it to update.
                if (position+1 == mData.size()) {
                    return;
                }
                // Walks forward until the next store, setting isCheck only on Gap12DP and the two
                // Line kinds; brand items and other objects in the run are passed over, and no
                // rows are refreshed here. For [Store, Line, Brand, Gap, Store] with position 0
                // and check true, indexes 1 and 3 become checked and the walk stops at index 4.
                for (int i = position+1; i < mData.size(); i++) {
                    Object obj = mData.get(i);
                    if (obj instanceof StoreHolder.StoreItem) {
                        break;
                    }
                    if (obj instanceof Gap12dpHolder.Gap12DP) {
                        ((Gap12dpHolder.Gap12DP) obj).isCheck = check;
                    } else if (obj instanceof LineMarginLeft12dpHolder.Line) {
                        ((LineMarginLeft12dpHolder.Line) obj).isCheck = check;
                    } else if (obj instanceof LineMatchHolder.Line) {
                        ((LineMatchHolder.Line) obj).isCheck = check;
                    }
                }
            }
        };
        this.brandCheckListener = brandCheckListener;
    }

    public final void setData(List<Object> list) {
        super.setData(list);
    }

    /**
     * True when any brand or store row exists, so an empty list, or one with only separators and
     * promotions, has nothing to select.
     */
    public final boolean hasSelectableItems() {
        if (mData.size() == 0) {
            return false;
        }
        for (int i = 0; i < mData.size(); i++) {
            Object obj = mData.get(i);
            if (obj instanceof ChildBrandHolder.BrandItem
                    || obj instanceof StoreHolder.StoreItem) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getItemViewType2(int position) {
        // mData.get would throw for a negative index, so those positions go to the base class.
        if (position < 0) {
            return super.getItemViewType2(position);
        }
        Object obj = mData.get(position);
        // Each number here must match the branch in onCreateItemViewHolder and
        // onBindItemViewHolder that builds and fills that holder.
        if (obj instanceof ChildBrandHolder.BrandItem) {
            return 2;
        } else if (obj instanceof StoreHolder.StoreItem) {
            return 1;
        } else if (obj instanceof PromotionModel2) {
            return 0;
        } else if (obj instanceof LineMarginLeft12dpHolder.Line) {
            return 4;
        } else if (obj instanceof LineMatchHolder.Line) {
            return 3;
        } else if (obj instanceof Gap12dpHolder.Gap12DP) {
            return 5;
        } else {
            // Objects of any other class fall back to the base class type.
            return super.getItemViewType2(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Types 0 to 5 mirror getItemViewType2: promotion to EmptyHolder, then store, brand, full
        // line, left-margin line and gap.
        if (viewType == 0) {
            return EmptyHolder.create(mContext, parent);
        } else if (viewType == 1) {
            return StoreHolder.create(mContext, parent);
        } else if (viewType == 2) {
            return ChildBrandHolder.create(mContext, parent);
        } else if (viewType == 3) {
            return LineMatchHolder.create(mContext, parent);
        } else if (viewType == 4) {
            return LineMarginLeft12dpHolder.create(mContext, parent);
        } else if (viewType == 5) {
            return Gap12dpHolder.create(mContext, parent);
        }
        return null;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types 3 to 5 have no branch below, so separator rows keep their inflated look.
        int type = getItemViewType(position);
        Object obj = mData.get(position);
        if (type == 0) {
            ((EmptyHolder) holder).bind((PromotionModel2) obj, position);
        } else if (type == 1) {
            StoreHolder storeHolder = (StoreHolder) holder;
            StoreHolder.StoreItem item = (StoreHolder.StoreItem) obj;
            // In check mode the row shows the check frame with the icon that matches item.isCheck,
            // and its click handler gets checkListener and this row's position.
            if (checkMode) {
                storeHolder.flCheck.setVisibility(View.VISIBLE);
                if (item.isCheck) {
                    storeHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
                } else {
                    storeHolder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
                }
                storeHolder.mLlRoot.setOnClickListener(new StoreHolder$1(storeHolder, item, checkListener, position));
            } else {
                // Outside check mode the check frame is hidden, and the click handler gets the
                // tracking event name and context instead.
                storeHolder.flCheck.setVisibility(View.GONE);
                storeHolder.mLlRoot.setOnClickListener(new StoreHolder$2(storeHolder, item,
                        "收藏夹_店铺_店铺", mContext));
            }
            ImageRequest request = ImageLoader.with(mContext);
            request.placeholderType = 2;
            request.load(item.mImg).into(storeHolder.mIvBrandLogo);
            // 有优惠券时在标题右侧显示图标
            if (item.mHasCoupon) {
                // setCompoundDrawables draws with the drawable's existing bounds, so
                // couponIcon must already have bounds to appear. The null branch clears an
                // icon left by a reused holder.
                storeHolder.mTvTitle.setCompoundDrawables(null, null, storeHolder.couponIcon, null);
            } else {
                storeHolder.mTvTitle.setCompoundDrawables(null, null, null, null);
            }
            storeHolder.mTvTitle.setText(item.mTitle);
            // Zero or negative counts hide the badge with INVISIBLE, which keeps its space so the
            // row's layout does not shift.
            if (item.mNum > 0) {
                storeHolder.mCountContainer.setVisibility(View.VISIBLE);
                storeHolder.mTvCount.setText("" + item.mNum);
            } else {
                storeHolder.mCountContainer.setVisibility(View.INVISIBLE);
            }
        } else if (type == 2) {
            final ChildBrandHolder brandHolder = (ChildBrandHolder) holder;
            final ChildBrandHolder.BrandItem item = (ChildBrandHolder.BrandItem) obj;
            // Copied into a final local so the arrow's click handler can use it.
            final StoreCollectFragment.BrandItemListener listener = brandCheckListener;
            if (checkMode) {
                brandHolder.mCheckLeft.setVisibility(View.VISIBLE);
                // Clearing the listener matters because a reused holder may still carry the
                // navigating listener from a bind made outside check mode.
                brandHolder.mLlRoot.setOnClickListener(null);
            } else {
                brandHolder.mCheckLeft.setVisibility(View.GONE);
                brandHolder.mLlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a target, nothing is logged or opened.
                        if (TextUtils.isEmpty(item.mTarget)) {
                            return;
                        }
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("e_name", "收藏夹_店铺_品牌团");
                        ClickEventTracker.trackClickMap(hashMap);
                        HBRouter.open(brandHolder.context, item.mTarget);
                    }
                });
            }
            brandHolder.mIvArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 商品列表当前是否展开
                    boolean expanded = brandHolder.mBrandRecyclerView.getVisibility() == View.VISIBLE;
                    // The listener receives the visibility seen before the tap, and the logged
                    // type picks one of two labels from the same flag.
                    if (listener != null) {
                        listener.onBrandToggled(item, expanded);
                    }
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("e_name", "收藏夹_店铺_品牌团商品下拉点击");
                    hashMap.put("type", expanded ? "收起" : "展开");
                    ClickEventTracker.trackClickMap(hashMap);
                }
            });
            brandHolder.mTvTitle.setText(item.mTitle);
            brandHolder.mTvDesc.setText(item.mSelerInfo);
            // Expansion follows the data. A non-empty mShopItems shows the strip with the up arrow
            // and a new CollectBrandItemsAdapter built on each bind. Null or empty hides the strip
            // and shows the down arrow, so the arrow handler's visibility check reflects the last
            // bind.
            if (item.mShopItems != null && item.mShopItems.size() > 0) {
                brandHolder.mIvArrow.setImageResource(R.drawable.collect_ic_arrow_up);
                brandHolder.mBrandRecyclerView.setVisibility(View.VISIBLE);
                brandHolder.mBrandRecyclerView.setAdapter(new CollectBrandItemsAdapter(brandHolder.context, item.mShopItems));
            } else {
                brandHolder.mIvArrow.setImageResource(R.drawable.collect_ic_arrow_down);
                brandHolder.mBrandRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented in the constructor; it receives a store's check state and that store's position
     * in mData.
     */
    public interface ItemCheckListener {
        /**
         * 如果这个 item 全选或者全部取消全选
         * 需要更新下面全部相关 item 的选中状态
         */
        void onCheckChanged(boolean check, int position);
    }
}

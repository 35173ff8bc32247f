/*
 * Runs the grid of favorited products, grouped under checkable headers, followed by an optional
 * title row and recommended items. mData holds a mix of Header, ItemList.Item,
 * TitleHolder.TitleItem, GuessULikeList.Item and PromotionModel2 objects, and each class maps to a
 * view type, a holder and a span width. checkMode switches favorite rows between browsing and
 * selection, and checkListener keeps each header's check flag in step with the items under it.
 * Visible favorite items are also reported as exposure events through ExposureTracker.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.holder.EmptyHolder;
import com.valsaro.minebex.bizview.model.PromotionModel2;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.GradientFactory;
import com.valsaro.minebex.martshow.collectex.product.CartFlyAnimator;
import com.valsaro.minebex.martshow.collectex.product.adapter.AddOnItemHolder.ItemList;
import com.valsaro.minebex.martshow.collectex.product.adapter.GuessULikeHolder.GuessULikeList;
import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder;
import com.valsaro.minebex.martshow.footprints.adapter.HeaderHolder.Header;
import com.valsaro.minebex.martshow.footprints.adapter.ItemCheckListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter extends PageRecyclerViewAdapter<Object> {


    /**
     * View type ids returned by getItemViewType2; the title type 0 is also the fallback holder in
     * onCreateItemViewHolder.
     */
    static final int TYPE_GOODS = 4;
    final static int TYPE_TITLE = 0;
    final static int TYPE_ADD_ON_ITEM = 1;
    final static int TYPE_HEADER = 2;
    final static int TYPE_GUESS_U_LIKE = 3;
    /**
     * Mirror of the recommended items appended so far; it is cleared whenever a new titled batch
     * starts, so it holds only the current section.
     */
    public List<GuessULikeList.Item> guessULikeItems = null;
    public GuessULikeHolder.CollectListener guessULikeCallback;
    /**
     * A group is a Header followed by ItemList.Item rows up to the next Header or the list end.
     * Both callbacks change the model flags and then redraw the whole list.
     */
    private ItemCheckListener checkListener = new ItemCheckListener() {
        @Override
        public void onItemChecked(int position, boolean isAll) {
            // 满组全选
            if (position + 1 == mData.size()) return;
            // Copies the header's state to each item until the next header: a header at 3 with
            // items 4-6 and another header at 7 touches 4, 5 and 6.
            for (int i = position + 1; i < mData.size(); i ++) {
                Object obj = mData.get(i);
                if (obj instanceof Header) {
                    break;
                } else if (obj instanceof ItemList.Item) {
                    ((ItemList.Item) obj).isCheck = isAll;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onItemUnchecked(int position, boolean isAll) {
            // Index 0 has no row above it, so there is no header to update.
            if (position == 0) return;
            // isAll false means this item was just unchecked, so the header above it can no longer
            // stay checked.
            if (!isAll) {
                // 头部取消全选
                for (int i = position; i >= 0; i--) {
                    Object obj = mData.get(i);
                    if (obj instanceof Header) {
                        ((Header) obj).isCheck = isAll;
                        break;
                    }
                }
                notifyDataSetChanged();
            } else {
                // 满足条件，需要全选
                boolean shouldCheck = true;
                Header header = null;
                // Scans upward from the item through its earlier siblings; one unchecked sibling
                // means the group is not full, and the header reached here is the one to update.
                for (int i = position; i >= 0; i--) {
                    Object obj = mData.get(i);
                    if (obj instanceof Header) {
                        header = (Header) obj;
                        break;
                    } else if (obj instanceof ItemList.Item) {
                        if (!((ItemList.Item) obj).isCheck) {
                            shouldCheck = false;
                            break;
                        }
                    }
                }
                if (!shouldCheck) return;
                // Then scans downward from the item to the next header: under header 3 with items
                // 4-6, checking 5 inspects 5 and 4 going up, then 5 and 6 going down.
                for (int i = position; i < mData.size(); i++) {
                    Object obj = mData.get(i);
                    if (obj instanceof Header) {
                        break;
                    } else if (obj instanceof ItemList.Item) {
                        if (!((ItemList.Item) obj).isCheck) {
                            shouldCheck = false;
                            break;
                        }
                    }
                }
                if (!shouldCheck) return;
                // header stays null when no Header sits above the item, and then nothing is
                // redrawn.
                if (header != null) {
                    header.isCheck = isAll;
                    notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * When true, favorite rows show a check box and a tap toggles selection instead of opening the
     * item; the flag is read at bind time, so rows already shown change only when rebound.
     */
    public boolean checkMode = false;
    /**
     * Handed to each add-to-cart click handler.
     */
    private CartFlyAnimator addOnListener;

    public ProductAdapter(Context context, CartFlyAnimator addOnListener) {
        super(context, new ArrayList());
        guessULikeItems = new ArrayList<>();

        this.addOnListener = addOnListener;
    }

    /**
     * With showTitle, a title row goes in first and the mirror list restarts; otherwise the items
     * continue the current section. Null or empty input adds nothing, not even the title.
     */
    public void appendItems(List<GuessULikeList.Item> items, boolean showTitle) {
        if (items == null || items.size() == 0) {
            return;
        }

        if (showTitle) {
            // Added straight to mData so that it comes before the items passed to the base addAll.
            this.mData.add(new TitleHolder.TitleItem());
            guessULikeItems.clear();
        }
        guessULikeItems.addAll(items);
        super.addAll(items);
    }

    @Override
    public int getItemViewType2(int position) {
        // Negative positions go to the base class unchanged.
        if (position < 0) {
            return super.getItemViewType2(position);
        }
        if (position >= mData.size()) {
            Map<String, Object> m = new HashMap<>();
            m.put("clientInfo", DeviceInfo2.buildCommonParams(false));
            m.put("channel", DeviceInfo2.getChannelName(mContext));
            m.put("os", DeviceInfo2.getOsVersion());
            m.put("position",position + "");
            m.put("mData.size",mData.size() + "");
        }
        // Each model class maps to one view type; any other object is left to the base class.
        Object data = mData.get(position);
        if (data instanceof ItemList.Item) {
            return TYPE_ADD_ON_ITEM;
        } else if (data instanceof Header) {
            return TYPE_HEADER;
        } else if (data instanceof GuessULikeList.Item) {
            return TYPE_GUESS_U_LIKE;
        } else if (data instanceof TitleHolder.TitleItem) {
            return TYPE_TITLE;
        } else if (data instanceof PromotionModel2) {
            return TYPE_GOODS;
        }
        return super.getItemViewType2(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Unknown types still get a TitleHolder, so a holder is always returned.
        if (viewType == TYPE_TITLE) {
            return TitleHolder.create(mContext, parent);
        } else if (viewType == TYPE_GUESS_U_LIKE) {
            return GuessULikeHolder.create(mContext, parent);
        } else if (viewType == TYPE_HEADER) {
            return HeaderHolder.create(mContext, parent);
        } else if (viewType == TYPE_ADD_ON_ITEM) {
            return AddOnItemHolder.create(mContext, parent);
        } else if (viewType == TYPE_GOODS) {
            // Goods rows use a placeholder holder half the screen height tall.
            return EmptyHolder.create(mContext, parent, AppUtils3.getScreenHeight(mContext) / 2);
        } else {
            return TitleHolder.create(mContext, parent);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        Object data = mData.get(position);
        int viewType = getItemViewType(position);
        // Each branch casts both the holder and the model, relying on the view type matching the
        // object at this position.
        if (viewType == TYPE_GUESS_U_LIKE) {
            GuessULikeHolder guessHolder = (GuessULikeHolder) viewHolder;
            GuessULikeList.Item guessItem = (GuessULikeList.Item) data;
            // Listeners are rebuilt on every bind so they capture this row's item and position,
            // not those of the recycled holder's earlier row.
            guessHolder.rootLayout.setOnClickListener(new GuessItemClickListener(guessHolder, mContext, guessItem, position));
            ImageRequest request = ImageLoader.with(mContext);
            request.placeholderType = 3;
            request.prepare().load(guessItem.mImg).into(guessHolder.productImage);
            guessHolder.titleView.setText(guessItem.mTitle);
            guessHolder.priceView.setPrice(guessItem.mPrice);
            guessHolder.oriPriceView.setOrigiPrice(guessItem.mOriginPrice);
            // The heart icon shows isCollected as it stands at bind time.
            if (guessItem.isCollected) {
                guessHolder.collectImage.setImageResource(R.drawable.collect_ic_sel);
            } else {
                guessHolder.collectImage.setImageResource(R.drawable.collect_ic_nor);
            }
            guessHolder.collectImage.setOnClickListener(new CollectToggleListener(guessHolder, guessItem, guessULikeCallback, position));
            ViewBindHelper.manualBindItemData(guessHolder.rootLayout, guessItem.getNeZha());
        } else if (viewType == TYPE_HEADER) {
            ((HeaderHolder) viewHolder).bind((Header) data, checkMode, checkListener, position);
        } else if (viewType == TYPE_ADD_ON_ITEM) {
            AddOnItemHolder holder = (AddOnItemHolder) viewHolder;
            ItemList.Item item = (ItemList.Item) data;
            // Reset on every bind so a recycled holder does not keep a value left from an earlier
            // row.
            holder.clickEnabled = true;
            // Selection mode hides the browsing controls and shows the check box; the add-to-cart
            // icon is decided again further down.
            if (checkMode) {
                holder.mFlCheck.setVisibility(View.VISIBLE);
                holder.mTvFindSimilar.setVisibility(View.GONE);
                holder.mTvSaled.setVisibility(View.GONE);
                holder.mIvAddOnItem.setVisibility(View.GONE);
            } else {
                holder.mFlCheck.setVisibility(View.GONE);
                holder.mTvFindSimilar.setVisibility(View.VISIBLE);
                holder.mTvSaled.setVisibility(View.VISIBLE);
                holder.mIvAddOnItem.setVisibility(View.VISIBLE);
            }
            // A tap either toggles selection through checkListener or opens the item, depending on
            // the mode at bind time.
            if (checkMode) {
                holder.mLlRoot.setOnClickListener(new CheckToggleListener(holder, item, checkListener, position));
            } else {
                holder.mLlRoot.setOnClickListener(new ItemOpenListener(holder, item));
            }
            if (item.isCheck) {
                holder.mIvCheck.setImageResource(R.drawable.footprint_ic_selected);
            } else {
                holder.mIvCheck.setImageResource(R.drawable.footprint_ic_normal);
            }
            ImageRequest request = ImageLoader.with(holder.context).load(item.mImg);
            request.placeholderType = 3;
            request.prepare().into(holder.mIvProduct);
            ItemList.StatusLabel statusLabel = item.mStatusLabel;
            holder.mTvTitle.setText(item.mTitle);
            // The status pill appears only for a label that reports itself valid.
            if (statusLabel != null && statusLabel.isValidity()) {
                holder.mTvTime.setVisibility(View.VISIBLE);
                holder.mTvTime.setText(statusLabel.mDesc);
                // 默认渐变色
                List<String> defaultColors = new ArrayList<>();
                defaultColors.add("#FF5500");
                defaultColors.add("#FF1A1A");
                List<String> colors = new ArrayList<>();
                colors.add(statusLabel.mColor);
                // Without a second color the first is repeated, so the gradient draws as one flat
                // color: mColor alone gives [mColor, mColor].
                if (TextUtils.isEmpty(statusLabel.mSecondColor)) {
                    colors.add(statusLabel.mColor);
                } else {
                    colors.add(statusLabel.mSecondColor);
                }
                // GradientFactory receives both the label colors and a default two-color list.
                GradientDrawable background = GradientFactory.createGradient(colors, defaultColors, GradientDrawable.Orientation.LEFT_RIGHT);
                // A radius this large rounds the short text view into a pill.
                background.setCornerRadius(100.0F);
                holder.mTvTime.setBackground(background);
            } else {
                holder.mTvTime.setVisibility(View.GONE);
            }
            // A VIP price block replaces the plain price; otherwise the block is hidden and a
            // yen-prefixed price is shown.
            if (item.vipPriceInfo != null) {
                holder.mVipPriceInfoView.bindInfo(item.vipPriceInfo);
                holder.mTvPrice.setVisibility(View.GONE);
            } else {
                holder.mVipPriceInfoView.setVisibility(View.GONE);
                holder.mTvPrice.setVisibility(View.VISIBLE);
                String price = "\u00a5" + AppUtils3.formatTrimmedDecimal(item.mPrice, 100);
                holder.mTvPrice.setText(price);
                // Items flagged as future use the holder's selected color instead of the theme
                // color.
                if (item.isFuture()) {
                    holder.mTvPrice.setTextColor(holder.selectedColor);
                } else {
                    holder.mTvPrice.setTextColor(holder.themeColor);
                }
            }
            if (!TextUtils.isEmpty(item.mTip)) {
                holder.mTvTip.setVisibility(View.VISIBLE);
                holder.mTvTip.setText(item.mTip);
            } else {
                // INVISIBLE rather than GONE keeps the tip's space in the layout even when it is
                // empty.
                holder.mTvTip.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(item.mMarketingTitle)) {
                holder.mTvMarketTitle.setVisibility(View.VISIBLE);
                holder.mTvMarketTitle.setText(item.mMarketingTitle);
            } else {
                holder.mTvMarketTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.mMarketingPrice)) {
                holder.mTvMarketPrice.setVisibility(View.VISIBLE);
                // The marketing price is parsed as HTML, so its markup formats the text.
                holder.mTvMarketPrice.setText(Html.fromHtml(item.mMarketingPrice));
            } else {
                holder.mTvMarketPrice.setVisibility(View.GONE);
            }
            holder.mTvSaled.setText(item.mSaleInfo);
            holder.mTvFindSimilar.setOnClickListener(new SimilarItemsListener(holder, item, "收藏夹_商品_找相似"));
            // This overrides the visibility set at the top of the branch: the cart icon shows only
            // when the item allows it and selection mode is off.
            if (item.mIsShowCart && !checkMode) {
                holder.mIvAddOnItem.setVisibility(View.VISIBLE);
            } else {
                holder.mIvAddOnItem.setVisibility(View.GONE);
            }
            // The listener is set even while the icon is hidden.
            holder.mIvAddOnItem.setOnClickListener(new AddToCartListener(holder, item, addOnListener));
        } else if (viewType == TYPE_GOODS) {
            ((EmptyHolder) viewHolder).bind((PromotionModel2)data, position);
        }
    }

    /**
     * 猜你喜欢之前是否有收藏商品或分组头部
     */
    public boolean hasAddOnItems() {
        if (mData.size() == 0)
            return false;
        // Only rows before the first recommended item count: the first favorite or header returns
        // true, the first recommended item returns false, and a list with neither returns false.
        for (int i = 0; i < mData.size(); i++) {
            Object obj = mData.get(i);
            if (obj instanceof ItemList.Item || obj instanceof Header) {
                return true;
            } else if (obj instanceof GuessULikeList.Item) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Requires a GridLayoutManager to be set already; any other manager fails the cast, and a
        // missing one throws.
        super.onAttachedToRecyclerView(recyclerView);
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                // Recommended items take one span; every other type, known or not, takes two.
                if (type == TYPE_TITLE) {
                    return 2;
                } else if (type == TYPE_ADD_ON_ITEM) {
                    return 2;
                } else if (type == TYPE_HEADER) {
                    return 2;
                } else if (type == TYPE_GUESS_U_LIKE) {
                    return 1;
                } else if (type == TYPE_GOODS) {
                    return 2;
                }
                return 2;
            }
        });
    }

    @Override
    public Object getAnalysePagedIds(int firstVisiblePos, int lastVisiblePos, Map<Object, Object> extraData) {
        // Returns null without calling the base class when the list is empty or the visible range
        // falls outside it.
        if (getItemCount2() == 0) {
            return null;
        }
        // 任何异常都不影响页面运行
        try {
            // Any failure in here, such as a null extraData, is printed and the base result is
            // still returned.
            final List<Object> list = mData;
            int size = list.size();
            if ((firstVisiblePos < 0 || firstVisiblePos >= size) || (lastVisiblePos < 0 || lastVisiblePos >= size)) {
                return null;
            }
            ExposureTracker.ExposureBatch batch = new ExposureTracker.ExposureBatch();
            // Only favorite items in the visible range are reported; their key is extraData's
            // value for the item as text, or "default" when it has none.
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                Object obj = list.get(i);
                if (obj instanceof ItemList.Item) {
                    ItemList.Item item = (ItemList.Item) obj;
                    Object itemData = extraData.get(item);
                    String key;
                    int itemId = item.mIId;
                    int type = ((ItemList.Item) obj).mTag;
                    if (itemData != null) {
                        key = itemData.toString();
                    } else {
                        key = "default";
                    }
                    // Ids build up as "id|tag," per key: items 101 with tag 2 and 102 with tag 0,
                    // both without extra data, give "default" mapped to "101|2,102|0,".
                    StringBuilder idBuilder = batch.idsByTrack.get(key);
                    if (idBuilder == null) {
                        idBuilder = new StringBuilder();
                        batch.idsByTrack.put(key, idBuilder);
                        // The first item for a key creates the builder and registers it before
                        // appending.
                        idBuilder.append(itemId).append("|").append(type).append(",");
                    } else {
                        idBuilder.append(itemId).append("|").append(type).append(",");
                    }
                }
            }
            // One event per distinct key is sent before the base class computes its own result.
            batch.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getAnalysePagedIds(firstVisiblePos, lastVisiblePos, extraData);
    }
}

/*
 * Feeds a grid RecyclerView with a mixed list of items: JSON picture-text blocks, two-per-row
 * product cards, pin-tuan recommendation cards and a title image. getItemViewType2 picks a view
 * type from each item's class, or, for a JsonObject, from the hash of its "type" string.
 * onCreateViewHolder2 turns that type into a holder, and onBindViewHolder2 checks both the
 * holder's class and the item's class before filling it in. The span lookup installed on attach
 * reads the same view types to decide how many columns each item takes.
 */
package com.valsaro.minebex.pdtdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.cell.holder.BB1x2SubItemHolder;
import com.valsaro.minebex.cell.model.BB1X2Item;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.holder.RecommendPinTuanItemView;
import com.valsaro.minebex.pdtdetail.holder.RecommendPinTuanItemView$1;
import com.valsaro.minebex.pdtdetail.holder.RecommendPinTuanViewHolder;
import com.valsaro.minebex.pdtdetail.holder.RecommendTitleHolder;
import com.valsaro.minebex.pdtdetail.holder.picturetext.InvalidViewHolder;
import com.valsaro.minebex.pdtdetail.holder.picturetext.PictureTextHolder;
import com.valsaro.minebex.pdtdetail.holder.picturetext.PictureTextViewHolder;
import com.valsaro.minebex.pdtdetail.holder.picturetext.HolderFactory;
import com.valsaro.minebex.pdtdetail.model.RecommendImgTitleModel;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.bizview.factory.ColorParser;

import java.util.ArrayList;

public class PdtProductAdapter extends PageRecyclerViewAdapter<Object> {

    /**
     * These are fixed view types for items that are not picture-text JSON; an item whose type
     * cannot be determined falls back to VIEW_TYPE_INVALID.
     */
    private static final int VIEW_TYPE_INVALID = 10;
    private static final int VIEW_TYPE_BB1X2 = 11;
    private static final int VIEW_TYPE_TITLE = 12;
    private static final int VIEW_TYPE_PINTUAN = 13;


    public PdtProductAdapter(Context context) {
        super(context, new ArrayList<Object>());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView to already use a GridLayoutManager when the adapter
        // is attached; any other layout manager throws ClassCastException here.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        final PdtProductAdapter adapter = this;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case VIEW_TYPE_BB1X2:
                        // Product cards and pin-tuan cards each take half the columns, so two fit
                        // in a row; with a span count of 4, each takes 2. Everything else spans
                        // the full width.
                        return layoutManager.getSpanCount() / 2;
                    case VIEW_TYPE_PINTUAN:
                        return layoutManager.getSpanCount() / 2;
                    default:
                        return layoutManager.getSpanCount();
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_INVALID) {
            holder = new InvalidViewHolder(new TextView(mContext));
        } else if (viewType == VIEW_TYPE_BB1X2) {
            holder = BB1x2SubItemHolder.create(mContext, parent);
        } else if (viewType == VIEW_TYPE_PINTUAN) {
            holder = new RecommendPinTuanViewHolder(new RecommendPinTuanItemView(mContext));
        } else if (viewType == VIEW_TYPE_TITLE) {
            holder =  new RecommendTitleHolder(mContext, parent);
        }else {
            // Any other type is the hash of a picture-text type string. The factory builds the
            // matching holder, and when it returns null the item gets an empty TextView
            // placeholder.
            PictureTextHolder pictureTextHolder = HolderFactory.createHolder(viewType);
            if (pictureTextHolder == null) {
                holder = new InvalidViewHolder(new TextView(mContext));
            } else {
                View view = pictureTextHolder.createView(mContext, parent);
                holder = new PictureTextViewHolder(view, pictureTextHolder);
            }
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        Object object = getItem(position);
        // Each branch checks the item's class as well as the holder's, so a holder paired with an
        // unexpected item is left unbound instead of throwing.
        if (holder instanceof PictureTextViewHolder) {
            if (object instanceof JsonObject) {
                ((PictureTextViewHolder) holder).pictureHolder.bindData(mContext, (JsonObject) object);
            }
        } else if (holder instanceof BB1x2SubItemHolder) {
            if (object instanceof BB1X2Item) {
                ((BB1x2SubItemHolder) holder).bind(position, (BB1X2Item) object);
            }
        } else if (holder instanceof RecommendTitleHolder) {
            if (object instanceof RecommendImgTitleModel) {
                RecommendTitleHolder titleHolder = (RecommendTitleHolder) holder;
                RecommendImgTitleModel model = (RecommendImgTitleModel) object;
                // A title needs an image URL and a positive width and height; otherwise the row is
                // hidden with GONE so it takes no space. Visibility is set in both branches
                // because holders are reused for other rows.
                if (model != null && !TextUtils.isEmpty(model.mImg) && model.mHeight > 0 && model.mWidth > 0) {
                    titleHolder.itemView.setVisibility(View.VISIBLE);
                    // The title image fills the screen width and keeps its aspect ratio.
                    int screenWidth = AppUtils.getScreenWidth(AppGlobals.getApplication());
                    // Multiplying before dividing keeps integer precision: a 750x300 image on a
                    // 1080-pixel-wide screen gets a height of 300 * 1080 / 750 = 432.
                    int height = model.mHeight * screenWidth / model.mWidth;
                    ViewGroup.LayoutParams layoutParams = titleHolder.mTitleImg.getLayoutParams();
                    layoutParams.height = height;
                    layoutParams.width = screenWidth;
                    titleHolder.mTitleImg.setLayoutParams(layoutParams);
                    ImageLoader.with(titleHolder.itemView.getContext()).load(model.mImg).into(titleHolder.mTitleImg);
                } else {
                    titleHolder.itemView.setVisibility(View.GONE);
                }
            }
        }else if (holder instanceof RecommendPinTuanViewHolder) {
            RecommendPinTuanViewHolder pinTuanHolder = (RecommendPinTuanViewHolder) holder;
            // The cast relies on getItemViewType2 returning VIEW_TYPE_PINTUAN only for this model
            // class, and that type only ever creates this holder.
            PdtRecommendModel.PdtRcommendPinTuanItemModel model = (PdtRecommendModel.PdtRcommendPinTuanItemModel) object;
            if (model != null) {
                RecommendPinTuanItemView pinTuanView = pinTuanHolder.pinTuanItem;
                if (model != null) {
                    ImageRequest request = ImageLoader.with(pinTuanView.getContext());
                    request.imageType = 3;
                    request.prepare().load(model.mImg).into(pinTuanView.mIvProduct);
                    pinTuanView.mTvTitle.setText(model.mTitle);
                    pinTuanView.mTvPrice.setPrice(model.mPrice);
                    // The price colour comes from the model, with the given colour string used as
                    // the default.
                    pinTuanView.mTvPrice.setTextColor(ColorParser.parseColorOrDefault(model.mPriceColor, "#FF1A1A"));
                    // A new click listener is built on every bind, so a recycled view carries the
                    // model it currently shows.
                    pinTuanView.setOnClickListener(new RecommendPinTuanItemView$1(pinTuanView, model));
                    // The label and the sale tip go through a helper that is given GONE as the
                    // visibility to use when it hides them.
                    ViewUtils.setTextOrHideWithVisibility(pinTuanView.mPintuanLabel, model.pintuanLabel, View.GONE);
                    ViewUtils.setTextOrHideWithVisibility(pinTuanView.mSaleTip, model.mSaleTip, View.GONE);
                    ViewBindHelper.setViewTag(pinTuanView, "\u539f\u751f\u5546\u8be6_\u5e97\u94fa\u5546\u54c1\u63a8\u8350");
                    ViewBindHelper.manualBindNezhaData(pinTuanView, model);
                }
            }
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        Object obj = getItem(position);
        if (obj instanceof JsonObject) {
            // Picture-text items use the hash of their type string as view type.
            String type = null;
            JsonElement element = ((JsonObject) obj).get("type");
            // A JsonObject with no "type" member falls through to VIEW_TYPE_INVALID.
            if (element != null) {
                type = element.getAsString();
                if (type != null) {
                    return type.hashCode();
                }
            }
        } else {
            // Other items are matched by class; anything unmatched, including null, is treated as
            // invalid.
            if (obj instanceof PdtRecommendModel.PdtRcommendPinTuanItemModel) {
                return VIEW_TYPE_PINTUAN;
            }
            if (obj instanceof BB1X2Item) {
                return VIEW_TYPE_BB1X2;
            }
            if (obj instanceof RecommendImgTitleModel){
                return VIEW_TYPE_TITLE;
            }
        }
        return VIEW_TYPE_INVALID;
    }

    @Override
    public final int getItemCount2() {
        // A null data list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}

/*
 * Backs a paged RecyclerView list of TuanLimitItemModel rows. getItemViewType2 maps each model's
 * type string to a local view type from 1 to 7, or to the number BizHolderFactory gives.
 * onCreateItemViewHolder builds the matching holder, and onBindItemViewHolder fills it from the
 * sub-model stored on the item. The two preview row kinds (3 and 5) share a remind-button pattern:
 * its text, background, padding and color depend on whether RemindManager already holds the
 * reminder, and the public remindSender and remindReceiver callbacks are wired into click
 * listeners at bind time. getAnalysePagedIds splits the visible rows into two ShowTrackBatch
 * exposure events before delegating to the base class.
 */
package com.valsaro.minebex.tuan.tuanlimit.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbautumn.AutumnManager;
import com.valsaro.minebex.bizview.factory.BizHolderFactory;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.bizview.factory.ImageSpanHelper;
import com.valsaro.minebex.bizview.factory.PageInfoUtil;
import com.valsaro.minebex.bizview.factory.PriceTextHelper;
import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.holder.NormalBossRecomHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.PreviewBossRecomHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.RemindTitleHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanLimitNormalHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanLimitPreviewHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanLimitTipHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanlimitImgCircularBannerHolder;
import com.valsaro.minebex.tuan.tuanlimit.holder.NormalButtonClickListener;
import com.valsaro.minebex.tuan.tuanlimit.holder.NormalContentClickListener;
import com.valsaro.minebex.tuan.tuanlimit.holder.PreviewContentClickListener;
import com.valsaro.minebex.tuan.tuanlimit.holder.PreviewRemindClickListener;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanLimitPreviewHolder$1;
import com.valsaro.minebex.tuan.tuanlimit.holder.TuanLimitPreviewHolder$2;
import com.valsaro.minebex.tuan.tuanlimit.model.NorBossRecomModel;
import com.valsaro.minebex.tuan.tuanlimit.model.PreBossRecomModel;
import com.valsaro.minebex.tuan.tuanlimit.model.ProductDescModel;
import com.valsaro.minebex.tuan.tuanlimit.model.RemindTitleModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitPreModel;
import com.valsaro.minebex.tuan.util.SpanTextHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanLimitProductsRvAdapter extends PageRecyclerViewAdapter<TuanLimitItemModel> {

    /**
     * Extras for each holder class, handed to BizHolderFactory for view types this adapter doesn't
     * build itself; the constructor registers the AutumnManager under key_autumn_instance for
     * AutumnHolder.
     */
    private final Map<Class, Map<String, Object>> holderExtras;
    /**
     * Holds the most recent holder created for view types 1 and 2 and for factory types; types 3
     * to 7 return directly without updating it.
     */
    public RecyclerView.ViewHolder lastHolder;
    /**
     * Read at bind time for view types 3 and 5 and passed into the remind click listeners. It must
     * be assigned before those rows are bound, and a later reassignment reaches only rows bound
     * afterwards.
     */
    public RemindResultCallback<RemindEvent> remindReceiver;
    /**
     * Captured in the same way as remindReceiver: rows already bound keep the sender that was set
     * when they were bound.
     */
    public RemindRequestCallback<RemindEvent> remindSender;

    public TuanLimitProductsRvAdapter(Context context, AutumnManager autumnManager) {
        // Starts with an empty backing list, so getItemCount is zero until data is added.
        super(context, new ArrayList<TuanLimitItemModel>());
        holderExtras = new HashMap<>();
        Map<String, Object> autumnExtra = new HashMap<>();
        autumnExtra.put("key_autumn_instance", autumnManager);
        holderExtras.put(AutumnHolder.class, autumnExtra);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType2, and every case here must agree with it; any number
        // other than 1 to 7 is a generic business type that BizHolderFactory creates with
        // holderExtras.
        switch (viewType) {
            case 1:
                lastHolder = TuanLimitTipHolder.create(mContext, parent);
                break;
            case 2:
                lastHolder = TuanLimitNormalHolder.create(mContext, parent);
                break;
            case 3:
                return TuanLimitPreviewHolder.create(mContext, parent);
            case 4:
                return NormalBossRecomHolder.create(mContext, parent);
            case 5:
                return PreviewBossRecomHolder.create(mContext, parent);
            case 6:
                return RemindTitleHolder.create(mContext, parent);
            case 7:
                return TuanlimitImgCircularBannerHolder.create(mContext, parent);
            default:
                lastHolder = BizHolderFactory.createViewHolder(parent, viewType, holderExtras);
                break;
        }
        return lastHolder;
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the model rather than read from the holder, so the casts
        // below rely on getItemViewType2 giving the same answer it gave when the holder was
        // created.
        BizModel bizModel = getItem(position);
        int type = getItemViewType2(position);
        switch (type) {
            case 6: {
                RemindTitleHolder titleHolder = (RemindTitleHolder) holder;
                // A missing or foreign model skips binding, so a recycled title holder keeps its
                // previous content.
                if (bizModel == null || !(bizModel instanceof TuanLimitItemModel)) {
                    break;
                }

                RemindTitleModel remindTitleModel = ((TuanLimitItemModel) bizModel).mRemindTitleModel;
                // When mMainColor can't be used, the given default is used; the one resolved color
                // tints both the pillar background and the title text.
                int color = ColorParser.parseColorOrDefault(remindTitleModel.mMainColor, "#32BC6F");

                titleHolder.pillar.setBackgroundColor(color);
                titleHolder.title.setTextColor(color);
                titleHolder.title.setText(remindTitleModel.mTitle);
                break;
            }
            case 4: {
                NormalBossRecomHolder holder1 = (NormalBossRecomHolder) holder;
                // Unlike case 6 there is no separate null check, but instanceof is false for null,
                // so a null model also skips binding.
                if (!(bizModel instanceof TuanLimitItemModel)) {
                    break;
                }

                final NorBossRecomModel norBossRecomModel = ((TuanLimitItemModel) bizModel).mNorBossRecomModel;
                // The listener keeps the position passed here; it changes only when the row is
                // bound again.
                holder1.itemView.setOnClickListener(new NormalContentClickListener(holder1, bizModel, norBossRecomModel, position));

                Paint paint = holder1.price.getPaint();

                // With a cms line shown, the price is drawn at normal weight, and without one it
                // is fake-bold. Both branches set the flag because the recycled holder's Paint
                // keeps the previous row's setting.
                if (norBossRecomModel.showCms()) {
                    SpanTextHelper.setHighlightedText(holder1.context, holder1.cmsInfo, norBossRecomModel.mCmsPrefix, norBossRecomModel.mCmsDesc);
                    holder1.cmsInfo.setVisibility(View.VISIBLE);
                    paint.setFakeBoldText(false);
                    holder1.cmsInfo.setTextColor(ColorParser.parseColorOrDefault(norBossRecomModel.mCmsColor, "#666666"));
                } else {
                    holder1.cmsInfo.setVisibility(View.GONE);
                    paint.setFakeBoldText(true);
                }

                ImageRequest imageRequest = ImageLoader.with(holder1.context).load(norBossRecomModel.mImg).applyOptions();
                // placeholderType is set on the request before into() so it is part of this load.
                imageRequest.placeholderType = 3;
                imageRequest.into(holder1.productImage);

                // The title is drawn with mTitleIcon, sized by the two 16 arguments, in front of
                // mTitle.
                ImageSpanHelper.setAvatarText(holder1.context, 16, 16, norBossRecomModel.mTitleIcon, norBossRecomModel.mTitle, holder1.title);
                holder1.subtitle.setText(norBossRecomModel.mSubTitle);
                holder1.recomDesc.setText(norBossRecomModel.mRecomDesc);
                holder1.saleProgressBar.setSaleProgress(norBossRecomModel.realProgress);
                holder1.saleProgressBar.setSaleDesc(norBossRecomModel.mSaleDesc);
                holder1.price.setTextColor(ColorParser.parseColorOrDefault(norBossRecomModel.mPriceColor, "#FF1A1A"));
                holder1.price.setText(norBossRecomModel.mPrice);
                PriceTextHelper.setStrikethroughText(holder1.priceOri, norBossRecomModel.mPriceOri);
                PriceTextHelper.buildTwoSizeText(11, 12, norBossRecomModel.mCmsPrefix, norBossRecomModel.mCmsDesc);
                holder1.ext.setText(norBossRecomModel.mExt);
                holder1.ext.setOnClickListener(new NormalButtonClickListener(holder1, bizModel, norBossRecomModel, position));
                holder1.promotionView.setIconPromotionList(norBossRecomModel.mIconPromotions);

                // A VIP price hides the ordinary price block. bindInfo is called in both cases,
                // with null when the row has no VIP price.
                if (norBossRecomModel.vipPriceInfo == null) {
                    holder1.priceWrapper.setVisibility(View.VISIBLE);
                } else {
                    holder1.priceWrapper.setVisibility(View.GONE);
                }

                holder1.vipPriceInfo.bindInfo(norBossRecomModel.vipPriceInfo);

                break;
            }
            case 5: {
                PreviewBossRecomHolder holder1 = (PreviewBossRecomHolder) holder;

                // The callbacks are copied from the fields now; the remind listener below keeps
                // these references.
                RemindResultCallback<RemindEvent> remindReceiver = this.remindReceiver;
                RemindRequestCallback<RemindEvent> remindSender = this.remindSender;

                if (!(bizModel instanceof TuanLimitItemModel)) {
                    break;
                }

                // Unlike the title row, this sub-model is used without a null check, so every
                // type-5 item must carry a PreBossRecomModel.
                final PreBossRecomModel preBossRecomModel = ((TuanLimitItemModel) bizModel).mPreBossRecomModel;
                holder1.itemView.setOnClickListener(new PreviewContentClickListener(holder1, bizModel, preBossRecomModel, position));

                ImageRequest imageRequest = ImageLoader.with(holder1.context).load(preBossRecomModel.mImg).applyOptions();
                imageRequest.placeholderType = 3;
                imageRequest.into(holder1.productImage);

                ImageSpanHelper.setAvatarText(holder1.context, 16, 16, preBossRecomModel.mTitleIcon, preBossRecomModel.mTitle, holder1.title);
                holder1.subtitle.setText(preBossRecomModel.mSubTitle);
                holder1.recomDesc.setText(preBossRecomModel.mRecomDesc);
                holder1.price.setTextColor(ColorParser.parseColorOrDefault(preBossRecomModel.mPriceColor, "#32BC6F"));
                holder1.price.setText(preBossRecomModel.mPrice);

                Paint paint = holder1.price.getPaint();

                // The same weight toggle as the type-4 row, kept in both branches for recycled
                // holders.
                if (preBossRecomModel.showCms()) {
                    SpanTextHelper.setHighlightedText(holder1.context, holder1.cmsInfo, preBossRecomModel.mCmsPrefix, preBossRecomModel.mCmsDesc);
                    holder1.cmsInfo.setVisibility(View.VISIBLE);
                    holder1.cmsInfo.setTextColor(ColorParser.parseColorOrDefault(preBossRecomModel.mCmsColor, "#666666"));

                    paint.setFakeBoldText(false);
                } else {
                    holder1.cmsInfo.setVisibility(View.GONE);
                    paint.setFakeBoldText(true);
                }

                PriceTextHelper.setStrikethroughText(holder1.priceOri, preBossRecomModel.mPriceOri);
                holder1.remindDesc.setText(preBossRecomModel.mRemindedDesc);

                // The row's analytics map is handed to the remind listener together with the
                // callbacks.
                HashMap<String, Object> extraTrackData = ((TuanLimitItemModel) bizModel).getAnalyseData();

                // The remind state is looked up by notify class id and item id on every bind, so
                // the button reflects a reminder added elsewhere once the row is rebound.
                boolean remindAdded = RemindManager.isRemindAdded(preBossRecomModel.mNotifyClassId, preBossRecomModel.mIid);
                final TextView remindExtView = holder1.ext;
                final String extStr;
                final int bgId;
                final int paddingH;
                final int paddingV;
                final int textColor;
                // Already reminded: mExtSet text, the sold-out background, an equal 4dp padding on
                // every side and the color_FF999999 resource. Otherwise: mExtNotSet text, the
                // remind background, 12dp horizontal and 4dp vertical padding, and the
                // color_FF32BC6F resource.
                if (remindAdded) {
                    extStr = preBossRecomModel.mExtSet;
                    bgId = R.drawable.tuanlimit_cell_sold_out_btn_bg;
                    paddingH = AppUtils3.dpToPx(4f);
                    paddingV = paddingH;
                    textColor = R.color.color_FF999999;
                } else {
                    extStr = preBossRecomModel.mExtNotSet;
                    bgId = R.drawable.tuanlimit_cell_remind_btn_bg;
                    paddingH = AppUtils3.dpToPx(12f);
                    paddingV = AppUtils3.dpToPx(4f);
                    textColor = R.color.color_FF32BC6F;
                }
                remindExtView.setText(extStr);
                // textColor holds a color resource id, so it is resolved through Resources before
                // use.
                remindExtView.setTextColor(holder1.context.getResources().getColor(textColor));
                // Padding is reset on every bind because a recycled button may carry the other
                // state's values.
                remindExtView.setPadding(paddingH, paddingV, paddingH, paddingV);
                remindExtView.setBackgroundResource(bgId);
                remindExtView.setOnClickListener(new PreviewRemindClickListener(holder1,
                        preBossRecomModel, remindSender, remindReceiver, extraTrackData, position));

                holder1.promotionView.setIconPromotionList(preBossRecomModel.mIconPromotions);
                if (preBossRecomModel.vipPriceInfo == null) {
                    holder1.priceWrapper.setVisibility(View.VISIBLE);
                } else {
                    holder1.priceWrapper.setVisibility(View.GONE);
                }
                holder1.vipPriceInfo.bindInfo(preBossRecomModel.vipPriceInfo);
                break;
            }
            case 3: {
                TuanLimitPreviewHolder holder1 = (TuanLimitPreviewHolder) holder;
                RemindResultCallback<RemindEvent> remindReceiver = this.remindReceiver;
                RemindRequestCallback<RemindEvent> remindSender = this.remindSender;

                // Returning here has the same effect as break, since nothing follows the switch.
                if (bizModel == null || !(bizModel instanceof TuanLimitItemModel)) {
                    return;
                }

                TuanLimitPreModel tuanLimitPreModel = ((TuanLimitItemModel) bizModel).mTuanLimitPreModel;
                // A row without preview data is skipped entirely, leaving the recycled views
                // unchanged.
                if (tuanLimitPreModel == null) {
                    return;
                }

                holder1.promotionIcon.setIconPromotionList(tuanLimitPreModel.mIconPromotions);
                // Unlike the boss rows, this request is built without applyOptions().
                ImageRequest imageRequest = ImageLoader.with(holder1.context).load(tuanLimitPreModel.mImg);
                imageRequest.placeholderType = 3;
                imageRequest.into(holder1.productImage);

                LabelIconUtils.setTextWithIconUrl(holder1.productTitle, tuanLimitPreModel.mTitle, tuanLimitPreModel.mCountryCircleIcon, TuanLimitPreviewHolder.iconSize);
                holder1.pricePreDesc.setTextColor(ColorParser.parseColorOrDefault(tuanLimitPreModel.mPriceColor, "#32BC6F"));
                holder1.pricePreDesc.setText(tuanLimitPreModel.mPriceDesc);
                Paint paint = holder1.pricePreDesc.getPaint();

                // set cms info
                if (TuanLimitPreviewHolder.hasText(tuanLimitPreModel.mCmsPrefix, tuanLimitPreModel.mCmsDesc)) {
                    // hasText decides visibility from the prefix and description; when cms info is
                    // shown, the price text is not bolded, as in the boss rows.
                    SpanTextHelper.setHighlightedText(holder1.context, holder1.cmsInfo, tuanLimitPreModel.mCmsPrefix, tuanLimitPreModel.mCmsDesc);
                    holder1.cmsInfo.setTextColor(ColorParser.parseColorOrDefault(tuanLimitPreModel.mCmsColor, "#666666"));
                    holder1.cmsInfo.setVisibility(View.VISIBLE);

                    paint.setFakeBoldText(false);
                } else {
                    holder1.cmsInfo.setVisibility(View.GONE);
                    paint.setFakeBoldText(true);
                }

                holder1.oriPriceDesc.setOrigiPrice(tuanLimitPreModel.mPriceOri);
                holder1.limitTip.setText(tuanLimitPreModel.mLimitTip);

                // The same analytics map as in the type-5 row, passed to the remind listener.
                HashMap<String, Object> extraTrackData = ((TuanLimitItemModel) bizModel).getAnalyseData();

                boolean remindAdded = RemindManager.isRemindAdded(tuanLimitPreModel.mNotifyClassId, tuanLimitPreModel.mIid);
                final TextView remindExtView = holder1.remindExt;
                final String extStr;
                final int bgId;
                final int paddingH;
                final int paddingV;
                final int textColor;
                // The same two button styles as the type-5 remind button, chosen by the same
                // RemindManager lookup.
                if (remindAdded) {
                    extStr = tuanLimitPreModel.mExtSet;
                    bgId = R.drawable.tuanlimit_cell_sold_out_btn_bg;
                    paddingH = AppUtils3.dpToPx(4f);
                    paddingV = paddingH;
                    textColor = R.color.color_FF999999;
                } else {
                    extStr = tuanLimitPreModel.mExtNotSet;
                    bgId = R.drawable.tuanlimit_cell_remind_btn_bg;
                    paddingH = AppUtils3.dpToPx(12f);
                    paddingV = AppUtils3.dpToPx(4f);
                    textColor = R.color.color_FF32BC6F;
                }
                remindExtView.setText(extStr);
                remindExtView.setTextColor(holder1.context.getResources().getColor(textColor));
                remindExtView.setPadding(paddingH, paddingV, paddingH, paddingV);
                remindExtView.setBackgroundResource(bgId);
                // The button click gets the callbacks captured at the top of this case, plus the
                // tracking map and position.
                remindExtView.setOnClickListener(new TuanLimitPreviewHolder$2(holder1,
                        tuanLimitPreModel, remindSender, remindReceiver, extraTrackData, position));

                // A click anywhere else on the row goes to a separate listener that gets the whole
                // item model.
                holder1.itemView.setOnClickListener(new TuanLimitPreviewHolder$1(holder1, bizModel, tuanLimitPreModel, position));

                ProductDescModel productDescModel = tuanLimitPreModel.mProductDesc;
                // A null model, a null list or an empty list hides the tag container. Otherwise
                // the container is cleared first so that rebinding a recycled row doesn't stack
                // the previous row's tags.
                if (productDescModel == null || productDescModel.mTypeDesc == null || productDescModel.mTypeDesc.size() == 0) {
                    holder1.productDesContainer.setVisibility(View.GONE);
                } else {
                    holder1.productDesContainer.setVisibility(View.VISIBLE);
                    holder1.productDesContainer.removeAllViews();
                    for (String desc : productDescModel.mTypeDesc) {
                        // Each tag is inflated without a parent, so the view gets default layout
                        // params when it is added.
                        View view = LayoutInflater.from(holder1.context).inflate(R.layout.tuanlimit_recycle_view_item_tag, null);
                        TextView textView = view.findViewById(R.id.tv_tag_desc);
                        textView.setText(desc);
                        // applyMarketingStyle receives the text view and mType and returns the
                        // background drawable id for that tag.
                        textView.setBackgroundResource(TuanLimitPreviewHolder.applyMarketingStyle(textView, productDescModel.mType));
                        holder1.productDesContainer.addView(view);
                    }
                }

                // The mask image and mask text are toggled independently, each shown only when its
                // string is non-empty.
                if (TextUtils.isEmpty(tuanLimitPreModel.mImgMaskBg)) {
                    holder1.productImageMask.setVisibility(View.GONE);
                } else {
                    ImageRequest imgMaskRequest = ImageLoader.with(holder1.context).load(tuanLimitPreModel.mImgMaskBg);
                    imgMaskRequest.placeholderResId = Integer.MIN_VALUE;
                    imgMaskRequest.into(holder1.productImageMask);
                    holder1.productImageMask.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(tuanLimitPreModel.mImgMaskText)) {
                    holder1.productImageMaskText.setVisibility(View.GONE);
                } else {
                    holder1.productImageMaskText.setText(tuanLimitPreModel.mImgMaskText);
                    holder1.productImageMaskText.setVisibility(View.VISIBLE);
                }

                // The same VIP rule as the boss rows, applied to priceArea.
                if (tuanLimitPreModel.vipPriceInfo == null) {
                    holder1.priceArea.setVisibility(View.VISIBLE);
                } else {
                    holder1.priceArea.setVisibility(View.GONE);
                }
                holder1.vipPriceInfo.bindInfo(tuanLimitPreModel.vipPriceInfo);
                break;
            }
            // The banner holder binds itself from the model and position.
            case 7: {
                ((TuanlimitImgCircularBannerHolder) holder).bind(bizModel, position);
                break;
            }
            default:
                // Every other type goes back to the factory that created its holder.
                BizHolderFactory.bindViewHolder(holder, bizModel, position);
                break;
        }
    }

    @Override
    public final int getItemViewType2(int position) {
        // Every position must hold a non-null model with a non-null type, because the string
        // switch reads it directly.
        BizModel bizModel = getItem(position);
        switch (bizModel.type) {
            case "type_tuanlimit_tuan_tip":
                return 1;
            case "type_tuanlimit_normal_item":
                return 2;
            case "type_tuanlimit_pre_item":
                return 3;
            case "type_tuanlimit_nor_boss_recom":
                return 4;
            case "type_tuanlimit_pre_boss_recom":
                return 5;
            // Numbers don't follow string order: the banner maps to 7 and the title to 6, matching
            // the create and bind switches.
            case "type_img_circular_banner":
                return 7;
            case "type_tuanlimit_title":
                return 6;
            default:
                // The factory's number must not fall in 1 to 7, or the local cases would claim the
                // row and cast its holder wrongly.
                return BizHolderFactory.getViewType(bizModel);
        }
    }

    @Override
    public final Object getAnalysePagedIds(int firstVisibleItemPosition, int lastVisibleItemPosition, Map<Object, Object> groupKey) {
        // With an empty list, the method defers straight to the base class and records nothing.
        if (getItemCount() == 0) {
            return super.getAnalysePagedIds(firstVisibleItemPosition, lastVisibleItemPosition, groupKey);
        }
        int size = mData.size();
        // Both ends must be valid indexes. If either is outside 0 to size-1, the method returns
        // null without tracking or calling super; for example, size 10 with last 10 gives null.
        if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= size
                || lastVisibleItemPosition < 0 || lastVisibleItemPosition >= size) {
            return null;
        }
        // Any exception while building or sending events is printed and swallowed, so the base
        // call below still runs.
        try {
            List<TuanLimitItemModel> modelList = this.mData;
            // show track data
            HashMap<String, Object> sTrackData = new HashMap<>();
            // 公共data
            PageInfoUtil.attachPageInfo(sTrackData);
            // Copies the analyse data of the first non-null item, scanning from first up to but
            // excluding last, into the shared params. With first equal to last, only the page info
            // is attached.
            for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
                TuanLimitItemModel itemModel = modelList.get(i);
                if (itemModel != null) {
                    sTrackData.putAll(itemModel.getAnalyseData());
                    break;
                }
            }

            // Each batch gets its own copy of sTrackData because flush writes e_name and list into
            // the map it holds.
            TuanLimitTrackUtil.ShowTrackBatch showRemindTrackBatch = new TuanLimitTrackUtil.ShowTrackBatch("限量秒杀_list_曝光",
                    new HashMap<>(sTrackData));

            // boss推荐
            TuanLimitTrackUtil.ShowTrackBatch showBossRecomTrackBatch = new TuanLimitTrackUtil.ShowTrackBatch("限时秒杀频道页>置顶商品曝光",
                    new HashMap<>(sTrackData));

            // This loop includes last. Rows with neither a normal nor a preview model join the
            // second batch only if they carry a boss model; other rows join the first; null rows
            // are skipped.
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                TuanLimitItemModel item = modelList.get(i);
                if (item != null) {
                    if (item.mTuanLimitNormalModel == null
                            && item.mTuanLimitPreModel == null) {// boss推荐
                        if (item.mPreBossRecomModel != null
                                || item.mNorBossRecomModel != null) {
                            // groupKey may have no entry for the item, and a null key is filed
                            // under "default" by addTrack.
                            showBossRecomTrackBatch.addTrack(
                                    item.analyseId(),
                                    item.analyseIdTrackData(),
                                    groupKey.get(item));
                        }
                    } else { // ITEM
                        showRemindTrackBatch.addTrack(item.analyseId(),
                                item.analyseIdTrackData(), groupKey.get(item));
                    }
                }
            }

            // Each flush sends nothing when its batch collected no rows.
            showRemindTrackBatch.flush();
            // boss推荐曝光
            showBossRecomTrackBatch.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after tracking or after a caught exception, so the base result is returned in
        // both cases.
        return super.getAnalysePagedIds(firstVisibleItemPosition,
                lastVisibleItemPosition, groupKey);
    }

}

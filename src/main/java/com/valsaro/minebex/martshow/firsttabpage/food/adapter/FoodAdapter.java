/*
 * Supplies rows to the food tab's product list, which has two row kinds, single products and brand
 * showcases, taken from MartShowFood data. setData2 and appendData flatten the server entries into
 * a staging list and copy it into the inherited mData list that the view methods read. getView
 * picks a layout for each row type and recycles views through holder tags. When setAds has placed
 * ads at that row index, getView also attaches a three-column ad grid beneath the row.
 * getAnalyseIds additionally reports which showcases were exposed within a range of rows.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodItemItem;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodItemShow;
import com.valsaro.minebex.martshow.firsttabpage.food.model.FoodItems;
import com.valsaro.minebex.martshow.firsttabpage.food.model.MartShowFood;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.martshow.view.decoration.GridDividerDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterSpanSizeLookup;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodAdapter extends BaseDataAdapter<Object> {

    private LayoutInflater inflater = null;
    private int screenWidth = 0;
    /**
     * Staging list of flattened rows; refreshData copies it into mData, so the two are separate
     * lists.
     */
    private List<Object> items = null;
    /**
     * Ads grouped by zero-based row index; setAds fills it and every row bind reads it.
     */
    private HashMap<Integer, ArrayList<Ads>> adsByPosition = null;
    /**
     * Shared oval drawable placed before product descriptions; its bounds are set once in the
     * constructor because ImageSpan sizes itself from them.
     */
    private Drawable ovalIcon = null;

    public FoodAdapter(Activity activity, int screenWidth) {
        super(activity);
        this.inflater = LayoutInflater.from(activity);
        this.screenWidth = screenWidth;
        this.items = new ArrayList<>();
        this.adsByPosition = new HashMap<>();
        ovalIcon = ContextCompat.getDrawable(activity, R.drawable.martshow_ic_oval);
        ovalIcon.setBounds(0, 0, ovalIcon.getIntrinsicWidth(), ovalIcon.getIntrinsicHeight());
    }

    /**
     * 设置数据
     *
     * @param martShowFood
     */
    public void setData2(MartShowFood martShowFood) {
        // martShowFood and its mItems must be non-null, since buildItems reads the list size
        // directly. When ListChecker rejects the result, the rows already shown are kept rather
        // than cleared.
        List<Object> list = buildItems(martShowFood.mItems);
        if (!ListChecker.isValidList(list)) {
            return;
        } else {
            // The inherited data is cleared before the staging list is replaced, and refreshData
            // then rebuilds mData from the new rows.
            super.clear(); // 清空父类数据
            items.clear();
            items.addAll(list); // 重新加入新的数据
            refreshData();
        }
    }

    /**
     * 添加数据
     *
     * @param martShowFood
     */
    public void appendData(MartShowFood martShowFood) {
        List<Object> list = buildItems(martShowFood.mItems);
        if (!ListChecker.isValidList(list)) {
            return;
        }
        // New rows go after the existing ones and mData is rebuilt from the whole staging list, so
        // earlier rows keep their indices.
        items.addAll(list); // 将新的追加进去
        refreshData();
    }

    /**
     * 设置广告
     *
     * @param adses
     */
    public void setAds(List<Ads> adses) {
        // Clearing first means a null or empty list removes every ad placement. Nothing here
        // refreshes the views; the map is read when rows are next bound.
        adsByPosition.clear(); // 首先清空广告信息

        if (!ListChecker.isValidList(adses)) {
            return;
        }

        for (Ads ads : adses) {
            if (ads == null) {
                continue;
            }

            // Ad positions arrive one-based and become row indices: position 1 maps to row 0, and
            // 0 or negative values are clamped to row 0 as well.
            int position = ads.position - 1; // 简单修改下数据
            if (position < 0) {
                position = 0;
            }

            // Several ads for the same row are kept together in one list, in arrival order.
            ArrayList<Ads> adsList = adsByPosition.get(position);
            if (adsList == null) {
                adsList = new ArrayList<>();
                adsList.add(ads);
                adsByPosition.put(position, adsList);
            } else {
                adsList.add(ads);
            }
        }
    }

    /**
     * An empty staging list leaves mData as it is; otherwise mData is replaced by a copy of every
     * staged row.
     */
    private void refreshData() {
        if (items.size() == 0) {
            return;
        }

        mData.clear();
        List<Object> data = new ArrayList<>(items);
        mData.addAll(data);
    }

    /**
     * Keeps only entries whose mType is exactly "item" or "show" and whose matching payload is
     * non-null, so mData holds only FoodItemItem and FoodItemShow objects. An empty source list
     * gives null, and a list whose entries are all filtered out gives an empty list.
     */
    private List<Object> buildItems(List<FoodItems> list) {
        int size = list.size();
        if (size == 0) {
            return null;
        }

        List<Object> resultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            FoodItems removeitem = list.get(i);
            if (removeitem == null) {
                continue;
            }
            if (TextUtils.equals("item", removeitem.mType)) {
                if (removeitem.mItem != null) {
                    resultList.add(removeitem.mItem);
                }
            } else if (TextUtils.equals("show", removeitem.mType)) {
                if (removeitem.mShow != null) {
                    resultList.add(removeitem.mShow);
                }
            }
        }

        return resultList;
    }

    /*********************************** 以下是适配器接口 ***********************************************/
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SHOW = 1;

    /**
     * The two view types must match TYPE_ITEM and TYPE_SHOW, so that a recycled convertView
     * carries the holder class its binder casts to.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Every non-showcase row is treated as a product, which holds because buildItems adds only
     * these two classes.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = mData.get(position);
        if (object instanceof FoodItemShow) {
            return TYPE_SHOW;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        Object object = mData.get(position);
        // The object and its type come from the same mData index, so each cast below matches the
        // type that was chosen.
        int type = this.getItemViewType(position);
        switch (type) {
            case TYPE_SHOW:
                view = bindShowView((FoodItemShow) object, convertView, parent, position);
                break;
            case TYPE_ITEM:
            default:
                view = bindItemView((FoodItemItem) object, convertView, parent, position);
                break;
        }

        return view;
    }

    @Override
    public String getAnalyseIds(int first, int last) {
        // first and last must both lie inside the current rows; otherwise nothing is logged and
        // null is returned.
        if (getCount() == 0) {
            return null;
        }

        int volume = getCount();
        if (first < 0 || first >= volume || last < 0 || last >= volume) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        final int beginPos = first;
        final int endPos = last;
        // The range excludes last. For example, with showcases at rows 1 and 2 and a range of 0 to
        // 3, ids holds their two mMId values, each followed by a comma, so any non-empty result
        // ends in a comma.
        for (int position = beginPos; position < endPos; position++) {
            Object object = mData.get(position);
            if (object == null) {
                continue;
            }
            if (object instanceof FoodItemShow) {
                FoodItemShow show = (FoodItemShow) object;
                sb.append(show.mMId + ",");
            }

        }
        // The exposure event is sent on every valid call, with an empty ids string when the range
        // holds no showcase; the return value comes from the base adapter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", "首页_美食_单品区_专场_曝光");
        params.put("tab", "美食");
        params.put("ids", sb.toString());
        params.put("router", "bb/martshow/home");
        AnalyseManager.getInstance().trackEvent("list_show", params);

        return super.getAnalyseIds(first, last);
    }


     /*********************************** 绑定单品View ***********************************************/
    /**
     * 绑定单品View
     *
     * @param item
     * @param convertView
     * @param parent
     * @return
     */
    private View bindItemView(final FoodItemItem item, View convertView, ViewGroup parent, final int position) {
        // A recycled convertView brings its ProductHolder in the tag, and every field is then
        // rebound so nothing from the row it showed before survives.
        ProductHolder holder = null;
        View view = null;

        if (convertView == null) {
            view = inflater.inflate(R.layout.martshow_item_food_item, parent, false);
            holder = new ProductHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProductHolder) view.getTag();
        }

        // A null item hides the content but keeps the row's view.
        if (item == null) {
            holder.containerLayout.setVisibility(View.GONE);
        } else {
            holder.containerLayout.setVisibility(View.VISIBLE);

            // The listener is replaced on each bind, so a tap logs and opens the item and position
            // of the current row, not those of the row this view last showed.
            holder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("e_name", "首页_美食_单品区_商品_点击");
                    params.put("router", "bb/martshow/home");
                    params.put("tab", "美食");
                    params.put("id", item.mIId);
                    params.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", params);

                    BrandNavigator.openItemFromBrand(mActivity, item.mIId, item.mVid,
                            false, item.mSoleNum, -1);
                }
            });

            // 绑定图片
            ImageLoader.with(mActivity)
                    .middle()
                    .placeholderMiddle()
                    .load(item.mImg)
                    .into(holder.productImage);

            // 铜板，专享等信息
            if (ListChecker.isValidList(item.mIconPromotion)) {
                // Promotion icons show only when ListChecker accepts the list; otherwise the view
                // is hidden so that a recycled row drops its old icons.
                holder.productIconView.setVisibility(View.VISIBLE);
                holder.productIconView.setIconPromotionList(item.mIconPromotion);
            } else {
                holder.productIconView.setVisibility(View.GONE);
            }

            // 绑定无货品
            if (item.mStock <= 0) {
                holder.noneImage.setVisibility(View.VISIBLE);
            } else {
                holder.noneImage.setVisibility(View.GONE);
            }

            // 绑定标题
            if (!TextUtils.isEmpty(item.mTitle)) {
                holder.titleView.setText(item.mTitle);
            } else {
                // An empty title is set to an empty string rather than skipped, which clears text
                // left behind by a recycled row.
                holder.titleView.setText("");
            }

            // 绑定描述
            if (!TextUtils.isEmpty(item.mDesc)) {
                // The description is trimmed before the check, so a value made only of whitespace
                // shows nothing.
                String descText = item.mDesc.toString().trim();
                if (!TextUtils.isEmpty(descText)) {
                    ImageSpan imageSpan = new ImageSpan(ovalIcon, ImageSpan.ALIGN_BASELINE);
                    // The word "oval" only reserves characters for the drawable: in " oval desc"
                    // the span covers indices 1 to 4, so those four letters are drawn as the oval
                    // icon with a space on each side.
                    String tempStr = " " + "oval" + " " + descText;
                    SpannableString spannableString = new SpannableString(tempStr);
                    spannableString.setSpan(imageSpan, 1, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.descView.setText(spannableString);
                } else {
                    holder.descView.setText("");
                }
            } else {
                holder.descView.setText("");
            }

            // 绑定价格
            holder.priceView.setPrice(item.mPrice);

            // 绑定售卖信息
            if (!TextUtils.isEmpty(item.mBuyingInfo)) {
                holder.buyingInfoView.setText(item.mBuyingInfo);
            } else {
                holder.buyingInfoView.setText("");
            }

            // 添加广告基础信息
            if (adsByPosition.containsKey(position)) {
                // Views are recycled, so the ad container is emptied on every bind; without this,
                // an ad grid from another row would stay attached. When buildAdsView returns null
                // for fewer than six ads, the container stays visible but empty.
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.mainLayout.removeAllViews();
                View adsView = buildAdsView(adsByPosition.get(position));
                if (adsView != null) {
                    holder.mainLayout.addView(adsView);
                }
            } else {
                holder.mainLayout.removeAllViews();
                holder.mainLayout.setVisibility(View.GONE);
            }

        }

        return view;
    }

    /**
     * 单品ViewHolder
     */
    private class ProductHolder {
        public LinearLayout rootLayout = null;

        public LinearLayout containerLayout = null;
        public RelativeLayout imageContainer = null;
        public ImageView productImage = null;
        public IconPromotionView productIconView = null;

        public ImageView noneImage = null;

        public RelativeLayout textContainer = null;
        public TextView titleView = null;
        public TextView descView = null;
        public PriceTextView priceView = null;
        public TextView buyingInfoView = null;

        public TextView qiangView = null;

        public RelativeLayout mainLayout = null;

        /**
         * All sizes scale from a 750-pixel-wide design. On a 1080-pixel screen the row is
         * 1080*322/750 = 463 px tall and the image is 417 px square with 23 px margins, and 417 +
         * 2*23 = 463 fills the row exactly. Multiplying before dividing means truncation happens
         * only once.
         */
        public ProductHolder(View convertView) {
            this.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            int rootHeight = screenWidth * 322 / 750;
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
            this.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container_root);
            this.containerLayout.setLayoutParams(rootParams);

            int padding = screenWidth * 16 / 750;
            int imageHeight = screenWidth * 290 / 750;
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageHeight, imageHeight);
            imgParams.setMargins(padding, padding, padding, padding);
            this.imageContainer = (RelativeLayout) convertView.findViewById(R.id.rl_img_container);
            this.imageContainer.setLayoutParams(imgParams);
            this.productImage = (ImageView) convertView.findViewById(R.id.iv_product_img);
            this.productIconView = (IconPromotionView) convertView.findViewById(R.id.ipv_product);

            noneImage = (ImageView) convertView.findViewById(R.id.iv_none);

            int layoutHeight = screenWidth * 274 / 750;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textContainer = (RelativeLayout) convertView.findViewById(R.id.rl_text_container);
            textContainer.setLayoutParams(layoutParams);

            this.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            this.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            this.priceView = (PriceTextView) convertView.findViewById(R.id.tv_price);
            this.buyingInfoView = (TextView) convertView.findViewById(R.id.tv_buyin_info);

            // The tag label is sized the same way, 172 by 77 px on a 1080-pixel screen, and pinned
            // to the bottom-right corner of the text block.
            int width = screenWidth * 120 / 750;
            int height = screenWidth * 54 / 750;
            RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                    width, height);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            qiangView = (TextView) convertView.findViewById(R.id.tv_qiang);
            qiangView.setLayoutParams(tvParams);

            this.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
        }
    }

    /********************************** 绑定包含品牌Item信息的View ************************************************************/

    /**
     * 绑定包含品牌view
     *
     * @param show
     * @param convertView
     * @param viewGroup
     * @param position
     * @return
     */
    private View bindShowView(final FoodItemShow show, View convertView, ViewGroup viewGroup, final int position) {
        // Follows the same recycling pattern as bindItemView, with ShowHolder kept in the view tag
        // and every part rebound.
        ShowHolder holder = null;
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.martshow_item_food_item_show, viewGroup, false);
            holder = new ShowHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ShowHolder) view.getTag();
        }

        // A showcase needs at least three products to be drawn; with fewer, or when it is null,
        // the whole row is hidden.
        if (show == null || !ListChecker.isValidList(show.mItems) || show.mItems.size() < 3) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);

            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("e_name", "首页_美食_单品区_专场_点击");
                    params.put("router", "bb/martshow/home");
                    params.put("tab", "美食");
                    params.put("id", show.mMId);
                    params.put("position", position);
                    AnalyseManager.getInstance().trackEvent("event_click", params);

                    BrandNavigator.openBrand(mActivity, show.mMId);
                }
            });

            // 绑定标签
            if (ListChecker.isValidList(show.mLabels)) {
                List<String> fontStrs = new ArrayList<>();
                // At most the first three labels become outlined tags. The container is emptied
                // first because a recycled row may still hold tags from another showcase.
                if (show.mLabels.size() > 3) {
                    fontStrs.addAll(show.mLabels.subList(0, 3));
                } else {
                    fontStrs.addAll(show.mLabels);
                }
                holder.promotionLayout.removeAllViews();
                int size = fontStrs.size();
                for (int i = 0; i < size; i++) {
                    String str = fontStrs.get(i);
                    if (!TextUtils.isEmpty(str)) {
                        TextView textView = new TextView(mActivity);
                        textView.setTextSize(9);
                        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_red_ff4965));
                        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.martshow_food_ctroke_red);
                        textView.setBackgroundDrawable(drawable);
                        // Only tags after the first index get a 4 dp left gap. An empty label is
                        // skipped but still counts, so if the first label is empty the second tag
                        // keeps its gap.
                        if (i != 0) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            int margin = DisplayUtils.dip2px(4);
                            lp.setMargins(margin, 0, 0, 0);
                            textView.setLayoutParams(lp);
                        }
                        textView.setSingleLine();
                        textView.setText(str.toString().trim());
                        holder.promotionLayout.addView(textView);
                    }
                }

                // The mMjPromotion text comes after the tags, in grey 12 sp with the same 4 dp
                // gap.
                if (!TextUtils.isEmpty(show.mMjPromotion)) {
                    TextView textView = new TextView(mActivity);
                    textView.setSingleLine();
                    textView.setTextSize(12);
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_8f8f8f));
                    textView.setText(show.mMjPromotion.toString().trim());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = DisplayUtils.dip2px(4);
                    lp.setMargins(margin, 0, 0, 0);
                    textView.setLayoutParams(lp);
                    holder.promotionLayout.addView(textView);
                }

            } else {
                // Without labels the container is still emptied, so only the mMjPromotion text, if
                // present, remains.
                holder.promotionLayout.removeAllViews();
                if (!TextUtils.isEmpty(show.mMjPromotion)) {
                    TextView textView = new TextView(mActivity);
                    textView.setSingleLine();
                    textView.setTextSize(12);
                    textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_8f8f8f));
                    textView.setText(show.mMjPromotion.toString().trim());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = DisplayUtils.dip2px(4);
                    lp.setMargins(margin, 0, 0, 0);
                    textView.setLayoutParams(lp);
                    holder.promotionLayout.addView(textView);
                }
            }

            // 绑定品牌图片
            ImageLoader.with(mActivity)
                    .placeholderSmall()
                    .load(show.mBrandLogo)
                    .into(holder.brandImage);

            // 绑定标题
            if (!TextUtils.isEmpty(show.mTitle)) {
                holder.titleView.setText(show.mTitle);
            } else {
                holder.titleView.setText("");
            }

            // 商品列表
            ShowItemAdapter showItemAdapter = new ShowItemAdapter(mActivity, screenWidth);
            if (ListChecker.isValidList(show.mItems)) {
                showItemAdapter.setData(show, show.mMId);
                holder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                holder.rootLayout.setVisibility(View.GONE);
            }
            holder.productList.setAdapter(showItemAdapter);

            // 添加广告基础信息
            if (adsByPosition.containsKey(position)) {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.mainLayout.removeAllViews();
                View adsView = buildAdsView(adsByPosition.get(position));
                if (adsView != null) {
                    holder.mainLayout.addView(adsView);
                }
            } else {
                holder.mainLayout.removeAllViews();
                holder.mainLayout.setVisibility(View.GONE);
            }

        }

        return view;
    }

    private class ShowHolder {
        public LinearLayout rootLayout = null;
        public LinearLayout headerLayout = null;

        public ImageView brandImage = null;
        public TextView titleView = null;
        public LinearLayout promotionLayout = null;
        public RecyclerView productList = null;

        public RelativeLayout mainLayout = null;

        /**
         * On a 1080-pixel screen the header is 149 px tall, the brand logo is 207 by 103 px with a
         * 23 px gap, and the product strip is 457 px tall. The spacing decoration is added here,
         * once per inflated view, because adding it during binding would stack another decoration
         * on every reuse.
         */
        public ShowHolder(View convertView) {
            this.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            int rootHeight = screenWidth * 104 / 750;
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
            this.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_header_root);
            this.headerLayout.setLayoutParams(rootParams);

            int imageHeight = screenWidth * 72 / 750;
            int imageWidth = screenWidth * 144 / 750;
            int margin = screenWidth * 16 / 750;
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imgParams.setMargins(0, 0, margin, 0);
            this.brandImage = (ImageView) convertView.findViewById(R.id.iv_brand_tag);
            this.brandImage.setLayoutParams(imgParams);

            this.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            this.promotionLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion);

            int productHeight = screenWidth * 318 / 750;
            LinearLayout.LayoutParams proParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, productHeight);
            this.productList = (RecyclerView) convertView.findViewById(R.id.rv_horproduct);
            this.productList.setLayoutParams(proParams);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.productList.setLayoutManager(linearLayoutManager);
            int leftRightMargin = DisplayUtils.dip2px(11);
            int itemMargin = DisplayUtils.dip2px(6);
            this.productList.addItemDecoration(new EdgeSpacingDecoration(itemMargin, leftRightMargin));

            this.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main);
        }
    }


    /*************************** 广告+品牌热词 ***********************/
    private View buildAdsView(ArrayList<Ads> wordBrands) {
        // Inflates a fresh ad block on each call and lays the ads out in a three-column grid; on a
        // 1080-pixel screen the grid spacing is 12*1080/750 = 17 px.
        View view = View.inflate(mActivity, R.layout.martshow_item_food_item_ads, null);
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);

        RecyclerView brandRecyclerView = (RecyclerView) view.findViewById(R.id.rv_word_brand);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(brandRecyclerView));
        brandRecyclerView.setLayoutManager(gridLayoutManager);

        int spacing = 12 * screenWidth / 750;
        brandRecyclerView.addItemDecoration(new GridDividerDecoration.Builder(R.color.transparent,
                spacing).build());

        // Fewer than six ads, or none at all, yield null, and the caller then adds nothing to the
        // row.
        if (!ListChecker.isValidList(wordBrands) || wordBrands.size() < 6) {
            view = null;
            brandRecyclerView.setVisibility(View.GONE);
        } else {
            brandRecyclerView.setVisibility(View.VISIBLE);
            // With six or more ads, the whole list is handed to AdsAdapter.
            AdsAdapter wordBrandAdapter = new AdsAdapter(mActivity);
            wordBrandAdapter.setData(wordBrands);
            brandRecyclerView.setAdapter(wordBrandAdapter);
        }

        return view;
    }

}

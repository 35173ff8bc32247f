/*
 * Feeds theme-group products for ThemeGroupActivity into an AdapterView in two layouts chosen by
 * templateType: for "theme_group" each row shows two consecutive items side by side, and otherwise
 * each row shows one item. Items arrive through addItems into a single list; both the row count
 * and the mapping from rows to items depend on templateType, so it must be set before rows are
 * shown. A click on any item builds an Ads carrying only the item's target, routes it through
 * AdRouter, and sends an analytics event with the theme id, the item id, the item's flat position
 * and the activity's current sort tab.
 */
package com.valsaro.minebex.martshow.themegroup;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.themegroup.data.model.ThemeItemModel;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeGroupAdapter extends BaseAdapter {
    private List<ThemeItemModel> items = new ArrayList<>();
    private ThemeGroupActivity activity;

    /**
     * The value "theme_group" selects the paired layout; any other value, including null, gives
     * one item per row.
     */
    public String templateType;
    /**
     * Read only by trackItemClick, which sends it as theme_id.
     */
    public int themeId;

    public ThemeGroupAdapter(ThemeGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * In paired mode the count is items.size()/2 using integer division, so 5 items give 2 rows
     * and the fifth item is not shown; a single item still gives 1 row, and 0 items give 0.
     */
    @Override
    public int getCount() {
        int size;
        if ("theme_group".equals(templateType)) {
            size = items.size() > 1 ? (items.size() / 2) : items.size();
        } else {
            size = items.size();
        }
        return size;
    }

    /**
     * Indexes the flat item list; in paired mode a row's items sit at position*2 and position*2+1,
     * not at position.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public void clearItems() {
        if (null != items) {
            items.clear();
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is cast to the holder type of the current mode, so templateType has to stay
     * fixed once rows are shown.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1;
        if ("theme_group".equals(templateType)) {
            convertView1 = getPairItemView(convertView, position);
        } else {
            convertView1 = getSingleItemView(convertView, position);
        }

        return convertView1;
    }

    /**
     * Inflates the row and keeps a ThemeGroupItemHolder in its tag on first use, then rebinds
     * every field on each call so a recycled row shows no data from its previous item.
     */
    private View getSingleItemView(View convertView, final int position) {
        ThemeGroupItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.martshow_themegroup_item1, null);
            holder = new ThemeGroupItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.themegroup_img);
            holder.price = (PriceTextView) convertView.findViewById(R.id.themegroup_price);
            holder.subtitle = (TextView) convertView.findViewById(R.id.themegroup_subtitle);
            holder.title = (TextView) convertView.findViewById(R.id.themegroup_title);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.themegroup_likeicon);
            holder.likeInfo = (TextView) convertView.findViewById(R.id.themegroup_likeinfo);
            holder.soldOutBadge = (ImageView) convertView.findViewById(R.id.themegroup_img_gone);
            convertView.setTag(holder);
        } else {
            holder = (ThemeGroupItemHolder) convertView.getTag();
        }
        final ThemeItemModel item = this.items.get(position);
        ImageLoader.with(activity).load(item.img).placeholderMiddle().middle().into(holder.image);

        holder.title.setText(item.title);
        // An empty description clears the subtitle instead of leaving a recycled row's text;
        // otherwise it is wrapped in curly quotes.
        if (TextUtils.isEmpty(item.desc)) {
            holder.subtitle.setText("");
        } else {
            holder.subtitle.setText("“" + item.desc + "”");
        }

        holder.price.setPrice(item.price);
        holder.likeInfo.setText(item.likeInfo);
        // The like icon is loaded and shown only when a URL is present; otherwise it is set GONE
        // so a recycled row does not keep an old icon.
        if (!TextUtils.isEmpty(item.likeIcon)) {
            ImageLoader.with(activity).placeholderSmall().load(item.likeIcon).into(holder.likeIcon);
            holder.likeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.likeIcon.setVisibility(View.GONE);
        }

        if (!item.soldOut) {
            holder.soldOutBadge.setVisibility(View.GONE);
        } else {
            holder.soldOutBadge.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind so that a click uses this row's item and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = item.mTarget;
                AdRouter.openAd(ads, activity);
                trackItemClick(position, item);
            }
        });
        return convertView;
    }

    /**
     * Row position maps to item indexes position*2 and position*2+1; for example row 2 shows items
     * 4 and 5.
     */
    private View getPairItemView(View convertView, final int position) {
        ThemeGroupPairHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.martshow_themegroup_item2, null);
            holder = new ThemeGroupPairHolder();
            holder.firstImage = (ImageView) convertView.findViewById(R.id.themegroup_img);
            holder.secondImage = (ImageView) convertView.findViewById(R.id.themegroup_img2);
            holder.firstSoldOutBadge = (ImageView) convertView.findViewById(R.id.themegroup_img_gone);
            holder.secondSoldOutBadge = (ImageView) convertView.findViewById(R.id.themegroup_img_gone2);

            // Image height is half the screen width (540 on a 1080-wide screen) and is set only
            // once, when the row is first inflated.
            holder.firstImage.getLayoutParams().height = CommonUtils.getScreenWidth(AppHelper.getApplication()) / 2;
            holder.secondImage.getLayoutParams().height = CommonUtils.getScreenWidth(AppHelper.getApplication()) / 2;
            holder.firstPrice = (PriceTextView) convertView.findViewById(R.id.themegroup_price);
            holder.secondPrice = (PriceTextView) convertView.findViewById(R.id.themegroup_price2);
            holder.firstTitle = (TextView) convertView.findViewById(R.id.themegroup_title);
            holder.secondTitle = (TextView) convertView.findViewById(R.id.themegroup_title2);
            holder.firstBuyInfo = (TextView) convertView.findViewById(R.id.themegroup_buyinfo);
            holder.secondBuyInfo = (TextView) convertView.findViewById(R.id.themegroup_buyinfo2);
            holder.firstBuyInfo = (TextView) convertView.findViewById(R.id.themegroup_buyinfo);
            holder.secondBuyInfo = (TextView) convertView.findViewById(R.id.themegroup_buyinfo2);

            holder.firstItem = convertView.findViewById(R.id.themegroup_item2_1);
            holder.secondItem = convertView.findViewById(R.id.themegroup_item2_2);
            convertView.setTag(holder);
        } else {
            holder = (ThemeGroupPairHolder) convertView.getTag();
        }

        final ThemeItemModel firstModel = this.items.get(position * 2);
        holder.firstItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = firstModel.mTarget;
                AdRouter.openAd(ads, activity);
                trackItemClick(position * 2, firstModel);
            }
        });
        if (firstModel.soldOut) {
            holder.firstSoldOutBadge.setVisibility(View.VISIBLE);
        } else {
            holder.firstSoldOutBadge.setVisibility(View.GONE);
        }
        ImageLoader.with(activity).load(firstModel.img).placeholderMiddle().middle().into(holder.firstImage);
        holder.firstBuyInfo.setText(firstModel.buyInfo);
        holder.firstTitle.setText(firstModel.title);
        holder.firstPrice.setPrice(firstModel.price);

        // The second cell copies the first cell's layout height so both halves line up.
        holder.secondItem.getLayoutParams().height = holder.firstItem.getLayoutParams().height;
        // The second cell is hidden only when the whole list holds one item; for any other size
        // getCount returns size/2 rows, so position*2+1 stays below the size.
        if (this.items.size() == 1) {
            setSecondItemVisibility(holder, false);
        } else {
            setSecondItemVisibility(holder, true);
            final ThemeItemModel secondModel = this.items.get(position * 2 + 1);
            holder.secondItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Ads ads = new Ads();
                    ads.target = secondModel.mTarget;
                    AdRouter.openAd(ads, activity);
                    trackItemClick(position * 2 + 1, secondModel);
                }
            });
            if (secondModel.soldOut) {
                holder.secondSoldOutBadge.setVisibility(View.VISIBLE);
            } else {
                holder.secondSoldOutBadge.setVisibility(View.GONE);
            }
            ImageLoader.with(activity).load(secondModel.img).placeholderMiddle().middle().into(holder.secondImage);
            holder.secondPrice.setPrice(secondModel.price);
            holder.secondTitle.setText(secondModel.title);
            holder.secondBuyInfo.setText(secondModel.buyInfo);
        }


        return convertView;
    }

    /**
     * The position sent is the index in the flat item list, not the row number. The tab value
     * defaults to "综合", becomes "价格" for any of the three price sort keys, and becomes "销量" for
     * sale_num.
     */
    private void trackItemClick(int position, ThemeItemModel model) {
        Map data = new HashMap<>();
        data.put("e_name", "主题团详情_商品列表点击");
        data.put("router", "shop://bb/martshow/themegroup");
        data.put("theme_id", String.valueOf(themeId));
        data.put("iid", String.valueOf(model.iid));
        data.put("position", String.valueOf(position));
        String sortExec = "综合";
        if ("price".equals(activity.mSort)) {
            sortExec = "价格";
        } else if ("price_desc".equals(activity.mSort)) {
            //降序，从高到低
            sortExec = "价格";
        } else if ("price_asc".equals(activity.mSort)) {
            //升序，从低到高
            sortExec = "价格";
        } else if ("sale_num".equals(activity.mSort)) {
            sortExec = "销量";
        }
        data.put("tab", sortExec);
        PageAnalyseManager.getInstance().onClick(activity, "event_click", data);
    }

    /**
     * When hidden, the cell becomes INVISIBLE so it keeps its half of the row, while its children
     * are set GONE; when shown, all of them become VISIBLE on a white background.
     */
    private void setSecondItemVisibility(ThemeGroupPairHolder holder, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        if (visible) {
            holder.secondItem.setVisibility(View.VISIBLE);
            holder.secondItem.setBackgroundColor(Color.WHITE);
        } else {
            holder.secondItem.setVisibility(View.INVISIBLE);
            holder.secondItem.setBackgroundColor(0x14000000);
        }

        holder.secondSoldOutBadge.setVisibility(visibility);
        holder.secondImage.setVisibility(visibility);
        holder.secondPrice.setVisibility(visibility);
        holder.secondTitle.setVisibility(visibility);
        holder.secondBuyInfo.setVisibility(visibility);
    }

    /**
     * Appends the items after any existing ones and sends no change notification; templateType
     * must already be set, because getCount reads it to turn item counts into rows.
     */
    public void addItems(List<ThemeItemModel> list) {
        items.addAll(list);

        if ("theme_group".equals(templateType)) {
            if (items.size() % 2 != 0) {
                items.subList(0, items.size() - 1);
            }
        }
    }

    public void setTemplateType(String type) {
        this.templateType = type;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * View references for the single-item layout, stored in the row's tag.
     */
    private static class ThemeGroupItemHolder {
        private ImageView image;
        private TextView title;
        private TextView subtitle;
        private PriceTextView price;
        private ImageView likeIcon;
        private ImageView soldOutBadge;
        private TextView likeInfo;
    }

    /**
     * View references for both cells of a paired row; the first-prefixed fields belong to the left
     * cell and the second-prefixed fields to the right cell.
     */
    private static class ThemeGroupPairHolder {
        private ImageView firstImage;
        private ImageView secondImage;

        private ImageView firstSoldOutBadge;
        private ImageView secondSoldOutBadge;

        private TextView firstTitle;
        private TextView secondTitle;

        private PriceTextView firstPrice;
        private PriceTextView secondPrice;

        private TextView firstBuyInfo;
        private TextView secondBuyInfo;

        private View firstItem;
        private View secondItem;
    }
}

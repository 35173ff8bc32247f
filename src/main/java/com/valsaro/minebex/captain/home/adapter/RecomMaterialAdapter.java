/*
 * RecyclerView adapter for a recommended-material list built from MaterialItemsBean entries:
 * header, footer and product cells, with anything else drawn as an invisible, zero-size view.
 * getItemViewType picks the cell from itemType first and the type string second.
 * onCreateViewHolder and onBindViewHolder then use that number and the holder's class to fill it.
 * The list is held as given, not copied.
 */
package com.valsaro.minebex.captain.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.MaterialItemsBean;
import com.valsaro.minebex.captain.home.bean.TypeProductBean;
import com.valsaro.minebex.captain.home.viewholder.MaterialFooterViewHolder;
import com.valsaro.minebex.captain.home.viewholder.MaterialHeaderViewHolder;
import com.valsaro.minebex.captain.home.viewholder.MaterialNormalViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.List;

public class RecomMaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MaterialItemsBean> items;

    public RecomMaterialAdapter(Context context, List<MaterialItemsBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view;
        RecyclerView.ViewHolder viewHolde;
        // Type 1 is a product cell, 2 a header and 3 a footer; any other type gets an empty GONE
        // view sized 0×0 so the row takes no space.
        if (type == 1) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.captain_home_cell_captain_recom_material_item_normal, parent, false);
            viewHolde = new MaterialNormalViewHolder(context, view);
        } else if (type == 2) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.captain_home_cell_captain_recom_material_item_header, parent, false);
            viewHolde = new MaterialHeaderViewHolder(view);
        } else if (type == 3) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.captain_home_cell_captain_recom_material_item_footer, parent, false);
            viewHolde = new MaterialFooterViewHolder(view);
        } else {
            view = new View(context);
            ViewGroup.LayoutParams lp
                    = new ViewGroup.LayoutParams(0, 0);
            view.setLayoutParams(lp);
            view.setVisibility(View.GONE);
            viewHolde = new RecyclerView.ViewHolder(view){};
        }
        return viewHolde;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Items are read directly by position; RecyclerView makes no bind calls while getItemCount
        // returns 0 for a null list.
        MaterialItemsBean data = items.get(position);

        if (holder instanceof MaterialNormalViewHolder) {
            MaterialNormalViewHolder normalVh = (MaterialNormalViewHolder) holder;
            // Without typeProduct, only the tracking tag below is set.
            if (data.typeProduct != null) {
                TypeProductBean product = data.typeProduct;

                // Position 1 gets the coners_bottom background; every other position gets the
                // plain corner one.
                if (position == 1) {
                    normalVh.itemView.setBackgroundResource(R.drawable.captain_home_bg_white_coners_bottom);
                } else {
                    normalVh.itemView.setBackgroundResource(R.drawable.captain_home_bg_white_corner);
                }
                ImageLoader.with(normalVh.context).load(product.avatar).into(normalVh.avatarView);
                normalVh.titleView.setText(product.title);
                normalVh.recomView.setText(product.adviceTip);
                normalVh.descView.setText(product.desc);
                // The holder's image list is replaced only when itemImgList is present, and the
                // inner adapter is refreshed either way.
                if (product.itemImgList != null) {
                    normalVh.images.clear();
                    normalVh.images.addAll(product.itemImgList);
                }
                normalVh.adapter.notifyDataSetChanged();

                normalVh.forwardView.setText(product.bottomDesc);

                // An empty or null bottomText falls back to a fixed default share label.
                String shareStr = TextUtils.isEmpty(product.bottomText) ?
                        "一键发圈" : product.bottomText;
                normalVh.shareView.setText(shareStr);
                // The description, image list and iid are kept on the holder as share title,
                // images and text.
                normalVh.shareTitle = product.desc;
                normalVh.shareImages = product.itemImgList;
                normalVh.shareText = product.iid;

                // The inner adapter also gets the whole product bean.
                normalVh.adapter.product = product;
            }
            //埋点tag
            ViewBindHelper.setViewTagWithData(normalVh.shareView, "一键发圈",data.getNeZha());
        } else if (holder instanceof MaterialHeaderViewHolder) {
            MaterialHeaderViewHolder headerVh = (MaterialHeaderViewHolder) holder;

            headerVh.titleView.setText(data.title);

            ImageLoader.with(context).load(data.icon).into(headerVh.iconView);
        } else if (holder instanceof MaterialFooterViewHolder) {

            MaterialFooterViewHolder footerVh = (MaterialFooterViewHolder) holder;

            footerVh.titleView.setText(data.title);

            // A tap on the footer opens the item's target through AdsJumper; the listener is set
            // again on each bind.
            footerVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsJumper.open(context, data.target);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        MaterialItemsBean item = items.get(position);
        // itemType 2 and 3 win over the type string; other items become product cells when their
        // type is "type_product" and hidden rows otherwise.
        if (item.itemType == 2) {
            return 2;
        } else if (item.itemType == 3) {
            return 3;
        } else if (TextUtils.equals(item.type, "type_product")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }
}

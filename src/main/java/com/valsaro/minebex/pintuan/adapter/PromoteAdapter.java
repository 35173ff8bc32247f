/*
 * Binds a promotion block row from an Ads entry: a header with an optional icon, a title and an
 * optional subtitle; a horizontal list of child entries shown by PromoteProductAdapter; and a more
 * button that opens the ad. Everything except the top divider is hidden when the entry has fewer
 * than three children. promoteType, passed down by the multi-type adapter, controls only the top
 * divider. The icon size comes from a width*height value in the ad's key-value map.
 */
package com.valsaro.minebex.pintuan.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class PromoteAdapter extends BaseFightAdapter {

    /**
     * A value of 2 hides the upper divider; any other value shows it.
     */
    private int promoteType;

    public void setPromoteType(int promoteType) {
        this.promoteType = promoteType;
    }

    public PromoteAdapter(Fragment fragment, List items) {
        super(fragment, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fight_item_promote, parent, false);
        return new PromoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PromoteViewHolder viewHolder = (PromoteViewHolder)holder;

        final Ads ads = (Ads)items.get(position);
        if (promoteType == 2) {
            viewHolder.upDivider.setVisibility(View.GONE);
        } else {
            viewHolder.upDivider.setVisibility(View.VISIBLE);
        }
        // A null child list or fewer than 3 children hides the header, the divider and the product
        // list. In that case no click listener is set on moreImage during this bind.
        if (ads.mAdsKids == null || ads.mAdsKids.size() < 3) {
            viewHolder.titleLayout.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.productList.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(ads.titleImg)) {
                // The icon is sized before its image load is started.
                setTitleImageSize(viewHolder, ads);
                viewHolder.titleImage.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(ads.titleImg).into(viewHolder.titleImage);
            } else {
                viewHolder.titleImage.setVisibility(View.GONE);
            }
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.productList.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(ads.title);
            if (TextUtils.isEmpty(ads.desc)) {
                viewHolder.subtitleText.setVisibility(View.GONE);
            } else {
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.subtitleText.setText(ads.desc);
            }

            // A new child adapter is created on every bind from this ad's children and position,
            // with the parent ad attached.
            PromoteProductAdapter adapter = new PromoteProductAdapter(fragment, ads.mAdsKids, ads.position);
            adapter.setAds(ads);
            viewHolder.productList.setAdapter(adapter);

            viewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdRouter.openAd(ads, context);
                }
            });
        }


    }

    /**
     * The horizontal layout manager is set once when the holder is created, so each bind only
     * swaps the adapter.
     */
    class PromoteViewHolder extends RecyclerView.ViewHolder{

        View upDivider;

        ImageView titleImage;
        RelativeLayout titleLayout;
        TextView titleText;
        TextView subtitleText;
        ImageView moreImage;

        View divider;
        RecyclerView productList;


        public PromoteViewHolder(View itemView) {
            super(itemView);
            upDivider = itemView.findViewById(R.id.view_up_divider);
            titleImage = (ImageView)itemView.findViewById(R.id.iv_promote_title_img);
            titleLayout = (RelativeLayout)itemView.findViewById(R.id.ll_promote_title);
            titleText = (TextView)itemView.findViewById(R.id.tv_promote_title);
            subtitleText = (TextView)itemView.findViewById(R.id.tv_promote_subtitle);
            moreImage = (ImageView)itemView.findViewById(R.id.iv_promote_more);
            divider = itemView.findViewById(R.id.view_divider);
            productList = (RecyclerView)itemView.findViewById(R.id.rv_promote_products);
            productList.setLayoutManager(new LinearLayoutManagerWraper(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Type 3 is one of the types FightMultiTypeAdapter gives the full grid width.
     */
    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    /**
     * 设置title icon的大小
     */
    private void setTitleImageSize(PromoteViewHolder viewHolder, Ads ads) {
        // The icon defaults to a 12dp square. When "fg_title_img_size" holds positive width and
        // height separated by '*', the height stays at 12dp and the width is scaled by the ratio:
        // "36*24" gives 1.5 × 12 = 18dp wide and 12dp high. Empty, malformed, zero or negative
        // values keep the square. mAdsKeyAndValue must not be null, because get is called on it
        // unchecked.
        float defaultSize = 12.0F;
        viewHolder.titleImage.getLayoutParams().width = DisplayUtils.dip2px(context, defaultSize);
        viewHolder.titleImage.getLayoutParams().height = DisplayUtils.dip2px(context, defaultSize);
        String sizeKey = "fg_title_img_size";
        String sizeStr = ads.mAdsKeyAndValue.get(sizeKey);
        if (!TextUtils.isEmpty(sizeStr)) {
            // The '*' is escaped because split takes a regular expression.
            String[] sizeGroup = sizeStr.split("\\*");
            if (sizeGroup != null && sizeGroup.length >= 2) {
                int width = DisplayUtils.parseInt(sizeGroup[0]);
                int height = DisplayUtils.parseInt(sizeGroup[1]);
                if (width > 0 && height > 0) {
                    // The cast to float keeps the ratio from being truncated by integer division.
                    float adjWidth = (float) width / height * defaultSize;
                    float adjHeight = defaultSize;

                    viewHolder.titleImage.getLayoutParams().width = DisplayUtils.dip2px(context, adjWidth);
                    viewHolder.titleImage.getLayoutParams().height = DisplayUtils.dip2px(context, adjHeight);
                }
            }
        }
    }
}

/*
 * Renders a recommended-brands row: a title bar that opens the show's target, above a horizontal
 * list of brand cards. createView sets up the list with a horizontal LinearLayoutManager, edge
 * spacing and an inner RecomBrandAdapter. bindData sets the title and the arrow, copies the show's
 * brands into the adapter, scrolls back to the start and refreshes the list. The title bar and
 * each card open their target through openTarget, which ignores an empty target.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageItem;
import com.valsaro.minebex.martshow.firstpage.model.MartShowFirstPageRecomBrandShow;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.view.decoration.EdgeSpacingDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;

public class RecomBrandHolder extends FirstPageBaseHolder {

    private LinearLayout root;
    private LinearLayout titleRoot;
    private TextView title;
    private ImageView arrow;
    private RecyclerView brandList;
    private RecomBrandAdapter adapter;


    public RecomBrandHolder(Context context, int screenWidth) {
        super(context, screenWidth);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.martshow_item_martshow_recom_brand_show, parent, false);

        root = (LinearLayout) rootView.findViewById(R.id.ll_root);

        titleRoot = (LinearLayout) rootView.findViewById(R.id.ll_title_root);
        title = (TextView) rootView.findViewById(R.id.tv_title);

        arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);

        // The list is 316 units tall, with a 32-unit bottom padding inside that height. At a width
        // of 1080 that is 455 px and 46 px.
        int brandListHeight = 316 * screenWidth / 750;
        LinearLayout.LayoutParams brandListParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, brandListHeight);
        brandList = (RecyclerView) rootView.findViewById(R.id.rv_horbrand);
        brandList.setLayoutParams(brandListParams);
        int paddingBottom = 32 * screenWidth / 750;
        brandList.setPadding(0, 0, 0, paddingBottom);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 横向
        brandList.setLayoutManager(layoutManager);

        int decorationWidth = 24 * screenWidth / 750;
        EdgeSpacingDecoration decoration = new EdgeSpacingDecoration(decorationWidth, decorationWidth);
        brandList.addItemDecoration(decoration);

        // The adapter starts with an empty list, and bindData fills it.
        adapter = new RecomBrandAdapter(context);
        brandList.setAdapter(adapter);

        return rootView;
    }

    @Override
    protected void bindData(Object data, int position) {
        // A wrong outer type goes through hide. A null or wrong inner item sets root to GONE
        // directly, which has the same effect.
        if (!(data instanceof MartShowFirstPageItem)) {
            hide();
            return;
        }
        Object item = ((MartShowFirstPageItem) data).getItem();
        if (item == null || !(item instanceof MartShowFirstPageRecomBrandShow)) {
            root.setVisibility(View.GONE);
            return;
        }
        root.setVisibility(View.VISIBLE);
        final MartShowFirstPageRecomBrandShow brandShow = (MartShowFirstPageRecomBrandShow) item;
        titleRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTarget(brandShow.mTarget);
            }
        });
        // When the show has no title, a fixed default text is used.
        if (!StringUtils.isEmpty(brandShow.mTitle)) {
            title.setText(brandShow.mTitle);
        } else {
            title.setText("大家都爱买的热门品牌");
        }

        // The arrow appears only when there is a target, and INVISIBLE keeps its space. The title
        // bar stays clickable either way, but openTarget does nothing for an empty target.
        if (!StringUtils.isEmpty(brandShow.mTarget)) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }

        // replaceData only swaps the backing list and does not notify, so notifyDataSetChanged
        // must follow it. scrollToPosition(0) makes a row that is bound again start at the first
        // brand instead of at the scroll position left by the earlier data.
        adapter.replaceData(brandShow);
        brandList.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void hide() {
        root.setVisibility(View.GONE);
    }


    /**
     * Keeps its brands in mData, which starts as the empty ArrayList given to the
     * HeaderFooterAdapter constructor. All cards use a single view type.
     */
    private class RecomBrandAdapter extends HeaderFooterAdapter<MartShowFirstPageRecomBrandShow.Brand> {
        private LayoutInflater inflater;

        public RecomBrandAdapter(Context context) {
            super(context, new ArrayList<MartShowFirstPageRecomBrandShow.Brand>());
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the list in place. A null items list makes addAll throw inside
         * bindData, and bind catches that and hides the row.
         */
        public void replaceData(MartShowFirstPageRecomBrandShow showBrand) {
            mData.clear();
            mData.addAll(showBrand.items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            return new BrandItemViewHolder(inflater.inflate(R.layout.martshow_recom_brand_show_item, parent, false));
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            // getBasicItemType always returns 0, so the first branch always runs. Both branches
            // bind the card the same way.
            int type = getBasicItemType(position);
            if (type == 0) {
                bindItem((BrandItemViewHolder) holder, position);
            } else {
                bindItem((BrandItemViewHolder) holder, position);
            }
        }

        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            // A null mData counts as zero cards.
            return mData == null ? 0 : mData.size();
        }

        private void bindItem(BrandItemViewHolder viewHolder, int position) {
            // position indexes mData directly. A null entry leaves the card's views and click
            // listener as they were set by the earlier binding.
            final MartShowFirstPageRecomBrandShow.Brand brandItem = mData.get(position);
            if (brandItem != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTarget(brandItem.target);
                    }
                });

                ImageLoader.with((Context) mContext).noplaceholder().load(brandItem.headBgImg).into(viewHolder.titleBg);

                ImageLoader.with((Context) mContext).load(brandItem.brandLogo).placeholderSmall().into(viewHolder.brandLogo);

                viewHolder.brandNameText.setText(brandItem.brandName);

                viewHolder.saledText.setText(brandItem.totalSalesInfo);

                // mTopSaleItems needs at least three entries. This runs during RecyclerView layout,
                // outside the try/catch in FirstPageBaseHolder.bind.
                ImageLoader.with((Context) mContext).middle().placeholderSmall().load(brandItem.mTopSaleItems.get(0).mImg).into(viewHolder.productImg1);

                // The first product image loads with middle() and the other two with small(). The
                // first image is the one given the 200-unit width.
                ImageLoader.with((Context) mContext).small().placeholderSmall().load(brandItem.mTopSaleItems.get(1).mImg).into(viewHolder.productImg2);

                ImageLoader.with((Context) mContext).small().placeholderSmall().load(brandItem.mTopSaleItems.get(2).mImg).into(viewHolder.productImg3);
            }
        }

        /**
         * The inner class reads the outer holder's screenWidth, so each card is sized for the same
         * screen as the row.
         */
        private class BrandItemViewHolder extends RecyclerView.ViewHolder {

            LinearLayout root; //宽 300/750
            RelativeLayout titleRoot; //高 84/750
            ImageView titleBg;
            ImageView brandLogo; // marginRight 12/750, size 60/750
            TextView brandNameText;
            TextView saledText;
            ImageView productImg1; //宽 200/750
            ImageView productImg2;
            ImageView productImg3;

            public BrandItemViewHolder(View itemView) {
                super(itemView);

                // root div
                int rootWidth = 300 * screenWidth / 750;
                // Each card is 300 units wide, which is 432 px at a width of 1080.
                RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(rootWidth, RecyclerView.LayoutParams.MATCH_PARENT);
                root = (LinearLayout) itemView.findViewById(R.id.ll_root);
                root.setLayoutParams(rootParams);

                // title div
                int titleRootHeight = 84 * screenWidth / 750;
                LinearLayout.LayoutParams titleRootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleRootHeight);
                titleRoot = (RelativeLayout) itemView.findViewById(R.id.rl_title_root);
                titleRoot.setLayoutParams(titleRootParams);

                // title bg
                titleBg = (ImageView) itemView.findViewById(R.id.iv_title_bg);

                // logo
                int logoSize = 60 * screenWidth / 750;
                // The logo is 60 units square with a 12-unit right margin, 86 px and 17 px at a
                // width of 1080.
                int logoRightMargin = 12 * screenWidth / 750;
                LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(logoSize, logoSize);
                logoParams.setMargins(0, 0, logoRightMargin, 0);
                brandLogo = (ImageView) itemView.findViewById(R.id.iv_brand_logo);
                brandLogo.setLayoutParams(logoParams);

                // brand name
                brandNameText = (TextView) itemView.findViewById(R.id.tv_brand_name);

                // sales info
                saledText = (TextView) itemView.findViewById(R.id.tv_saled);

                // product image1
                int productImgWidth = 200 * screenWidth / 750;
                // Only productImg1 gets a fixed width, 200 units (288 px at 1080), with the
                // parent's full height. The other two keep their layout sizes.
                LinearLayout.LayoutParams productImgParams = new LinearLayout.LayoutParams(productImgWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                productImg1 = (ImageView) itemView.findViewById(R.id.iv_product_img1);
                productImg1.setLayoutParams(productImgParams);

                // product image2
                productImg2 = (ImageView) itemView.findViewById(R.id.iv_product_img2);

                // product image3
                productImg3 = (ImageView) itemView.findViewById(R.id.iv_product_img3);


            }

        }

    }

    /**
     * Used by the title bar and by every brand card. An empty target does nothing. Otherwise the
     * target is wrapped in an Ads object and passed to AdRouter with the holder's context.
     */
    private void openTarget(String target) {
        if (!StringUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, context);
        }
    }


}

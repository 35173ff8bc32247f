/*
 * Lays out the discover grid with two cells per row through DoubleItemAdapter, mixing three kinds
 * of cell. Ad images come first, an eight-category block takes cell 4 when more than 7 categories
 * are loaded, and product cards from mData fill the rest. getDataSize and getCount count these
 * extra cells, and bindItemView maps each cell position back to an ad, the category block or an
 * mData index. Each cell container keeps one holder as its tag; when the kind of cell at a
 * position changes, the container is emptied and reinflated. Changing ads or categories therefore
 * shifts which cell every later position shows.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CategoryModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现adapter
 * 
 */
public final class DiscoverAdapter extends DoubleItemAdapter<TuanItem> {
    /**
     * Ads take the first cells, in list order.
     */
    private List<Ads> ads = new ArrayList<>(); // 广告list
    /**
     * Public and filled from outside. Only its size and the mDesc of its first eight entries are
     * read here.
     */
    public List<CategoryModel> categories = new ArrayList<CategoryModel>(); // 专场分类
    /**
     * Cell height in pixels, shared by ad images and the category block so they match the product
     * cards.
     */
    private int itemHeight;
    /**
     * Eight ids, matched by index to the first eight categories.
     */
    private int[] categoryIds = {R.id.tv_category1, R.id.tv_category2, R.id.tv_category3,
            R.id.tv_category4, R.id.tv_category5, R.id.tv_category6, R.id.tv_category7,
            R.id.tv_category8};

    public DiscoverAdapter(Activity activity, List<TuanItem> datas) {
        super(activity, datas);
        // Half the width from getScreenWidth4, plus 53dp, plus 1px. For example, width 1080px at
        // density 3 gives 540 + 159 + 1 = 700px.
        itemHeight = AppUtils2.getScreenWidth4(activity) / 2
                + AppUtils3.dpToPx(activity, 53) + 1;
    }

    /**
     * 设置广告集合
     * 
     * @param _ads
     */
    public void setAds(List<Ads> _ads){
        // Null or empty input leaves the current ads as they are, so this method cannot clear
        // them.
        if (_ads != null && !_ads.isEmpty()) {
            this.ads.clear();
            this.ads.addAll(_ads);
        }
    }

    /**
     * Adds one cell for the category block only when there are more than 7 categories and ads plus
     * items total at least 5. This is the same condition getCount uses.
     */
    @Override
    protected int getDataSize() {
        //专场分类多于7个且数据足够时,多占一个专场位置
        return categories.size() > 7 && mData.size() + ads.size() > 4 ?
                super.getDataSize() + ads.size() + 1 : super.getDataSize() + ads.size();
    }

    @Override
    public int getCount(){
        // Cells are paired into rows by integer division, so an odd cell count drops the last
        // cell. For example, 5 items, 2 ads and 8 categories give (5+2+1)/2 = 4 rows. With no
        // items there are no rows, even if ads exist.
        if(mData.size() > 0)
            return (categories.size() > 7 && mData.size() + ads.size() > 4 ?
                    mData.size() + ads.size() + 1 : mData.size() + ads.size()) / 2;
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void bindItemView(int position, ViewGroup convertView,
                                ViewGroup parent) {
        // 先加载广告
        if (position < ads.size()) {
            // A holder of another type means the recycled container last showed a different kind
            // of cell. Clearing it forces reinflation below; the other two branches follow the
            // same pattern.
            if (convertView != null && !(convertView.getTag() instanceof AdHolder)) {
                parent.removeAllViews();
                parent.setTag(null);
                convertView = null;
            }

            AdHolder holder;
            if (convertView == null) {
                // Inflating with parent as root attaches the ad layout to parent. Its image is
                // therefore parent's first child, and the holder is tagged on parent.
                View.inflate(mActivity, R.layout.item_single_insert_ad, parent);
                holder = new AdHolder();
                holder.image = (ImageView)parent.getChildAt(0);
                parent.setTag(holder);
                //子view宽高设置
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.image.getLayoutParams();
                // Changes the existing params object in place, before the first layout pass.
                lp.height = itemHeight;

            } else {
                holder = (AdHolder)convertView.getTag();
            }
            //设置广告
            final Ads adItem = ads.get(position);
            ImageLoader.with(mActivity).load(adItem.img).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AdRouter.openAd(adItem, mActivity);
                }
            });
        } else if (position == 4 && categories.size() > 7) {
            // 加载完广告设置专场
            if (convertView != null && !(convertView.getTag() instanceof CategoryHolder)) {
                parent.removeAllViews();
                parent.setTag(null);
                convertView = null;
            }
            // Cell 4 reaches this branch only when there are at most 4 ads, since ad cells are
            // checked first.
            CategoryHolder holder;
            if (convertView == null) {
                // View.inflate with a root returns that root, so convertView becomes parent itself
                // and findViewById searches the attached layout.
                convertView = (ViewGroup)View.inflate(mActivity, R.layout.special_discover_view, parent);
                // 重新设置layout的高度
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                convertView.findViewById(R.id.ll_discover_special).setLayoutParams(lp);
                holder = new CategoryHolder();
                // Only the first eight categories are shown; any beyond eight are ignored.
                for (int i = 0; i < 8; i++) {
                    holder.categoryViews[i] = (TextView) convertView.findViewById(categoryIds[i]);
                }
                parent.setTag(holder);
            } else {
                holder = (CategoryHolder)convertView.getTag();
            }
            if (categories.size() >= 8) {
                // The product branch sets its click handler on the same container. Clearing it
                // here stops a tap on the category block from opening an old product.
                convertView.setOnClickListener(null);
                for (int i = 0; i < 8; i++) {
                    holder.categoryViews[i].setText(categories.get(i).mDesc);
                    holder.categoryViews[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            HBRouter.open(mActivity, String.format("url"));
                        }
                    });
                }
            }
        } else {
            //设置默认显示
            mActivity.getResources();
            // Product cards cover every remaining cell.
            if (convertView != null && !(convertView.getTag() instanceof BestItemHolder)) {
                parent.removeAllViews();
                parent.setTag(null);
                convertView = null;
            }

            BestItemHolder holder;
            if (convertView == null) {
                convertView = (ViewGroup)View.inflate(mActivity, R.layout.item_discover_best, parent);
                holder = new BestItemHolder();
                holder.ivBestImage = (SquareImageView)convertView.findViewById(R.id.iv_best_image);
                holder.ivSellout = (CustomImageView)convertView.findViewById(R.id.iv_sellout_img);
                holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_best_title);
                holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_best_price);
                holder.tvRmb = (TextView)convertView.findViewById(R.id.tv_best_rmb);
                holder.ivOverseaIcon = (ImageView)convertView.findViewById(R.id.icon_over_sea);
                holder.tvClickNum = (TextView)convertView.findViewById(R.id.tv_best_click_num);
                parent.setTag(holder);
            } else {
                holder = (BestItemHolder)convertView.getTag();
            }
            //取数据
            int indexPos = position > 4 && categories.size() > 7 ? position - ads.size() - 1 : position - ads.size();
            final TuanItem item = mData.get(indexPos);
            //处理参数
            if (!TextUtils.isEmpty(item.mEventType) && TextUtils.equals(item.mEventType, "oversea")) {
                holder.ivOverseaIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivOverseaIcon.setVisibility(View.GONE);
            }
            ImageRequest request = ImageLoader.with(mActivity).load(item.mImage);
            request.displayType = 3;
            request.into(holder.ivBestImage);
            // A stock of zero or less shows the sell-out overlay.
            if (item.mStock > 0) {
                holder.ivSellout.setVisibility(View.GONE);
            } else {
                holder.ivSellout.setVisibility(View.VISIBLE);
                //计算售罄图的上边距
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.ivSellout.getLayoutParams();
                // The top margin is a quarter of (width minus 24), less 30dp. For example, width
                // 1080px at density 3 gives 264 - 90 = 174px.
                int height = AppUtils2.getScreenWidth4(mActivity) - 2 * 12;
                lp.setMargins(0, height / 4 - AppUtils3.dpToPx(mActivity, 30), 0, 0);
                holder.ivSellout.setLayoutParams(lp);
            }

            holder.tvTitle.setText(item.mTitle);
            // formatTrimmedDecimal divides mPrice by 100.
            holder.tvPrice.setText(AppUtils3.formatTrimmedDecimal(item.mPrice, 100));
            holder.tvClickNum.setText(item.mClickNumber + "");
            //添加事件
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserNavigator.openTuanProduct(mActivity, item.mIId,item.mVId);
                }
            });
        }
    }

    /**
     * Views of one product card, cached as the container's tag.
     */
    final class BestItemHolder {
        SquareImageView ivBestImage;
        CustomImageView ivSellout;
        TextView tvTitle;
        TextView tvPrice;
        TextView tvRmb;
        ImageView ivOverseaIcon;
        TextView tvClickNum;
    }

    final class AdHolder {
        ImageView image;
    }

    //专场
    final class CategoryHolder {
        private TextView tvCategory1;
        private TextView tvCategory2;
        private TextView tvCategory3;
        private TextView tvCategory4;
        private TextView tvCategory5;
        private TextView tvCategory6;
        private TextView tvCategory7;
        private TextView tvCategory8;

        /**
         * Built while the eight fields are still null, so the array starts with eight null slots
         * that bindItemView fills by index.
         */
        private TextView[] categoryViews = {tvCategory1, tvCategory2, tvCategory3, tvCategory4, tvCategory5, tvCategory6 ,tvCategory7, tvCategory8};
    }
}

/*
 * Feeds a RecyclerView with BundlingItem rows, using the context, list and fragment that
 * PageRecyclerViewAdapter supplies as mContext, mList and mFragment. Each row shows a square
 * product image half the screen wide, the title with its self icon, price, buying and delivery
 * texts, a country icon, and a sold-out overlay when stock is zero. Tapping the row opens the
 * item's target, or a product URL built from iid and buyingNum. Tapping the cart icon asks the SKU
 * router to load a SKU choice, and a SKU change dismisses the loading dialog and starts the host
 * activity's fly-to-cart animation from the product image. The host fragment's activity is cast to
 * BaseActivity and BundlingActivity, so it must be both.
 */
package com.valsaro.minebex.oversea.module.bundling.view.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingItem;
import com.valsaro.minebex.oversea.module.bundling.view.BundlingActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.LabelViews;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class BundlingItemAdapter extends PageRecyclerViewAdapter<BundlingItem> {

    /**
     * Half the screen width in pixels, computed once and applied as both width and height of the
     * product image and the sold-out overlay in every holder; a 1080 px wide screen gives 540 px
     * squares.
     */
    private int imageSize;
    /**
     * 8 dp in pixels, added to both coordinates of the fly-to-cart start point.
     */
    private int margin;

    public BundlingItemAdapter(Fragment fragment, List<BundlingItem> list) {
        super(fragment, list);
        imageSize = DisplayUtils.getScreenWidth(mContext) / 2;
        margin = DisplayUtils.dp(8.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's XML layout params are dropped and
        // RecyclerView supplies default ones.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.oversea_item_bundling_product, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BundlingItem item = mList.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mTvDeliveryTip.setText(item.deliveryInfo);
        viewHolder.mTvBuyingInfo.setText(item.buyingInfo);
        viewHolder.mTvPrice.setPrice(item.price);
        LabelViews.showSelfIcon(mContext, viewHolder.mTvProductDesc, item.productSelfIcon, item.title);
        ImageLoader.with(mContext).load(item.img).centerCrop().withPlaceholder().into(viewHolder.mIvProductImg);
        ImageLoader.with(mContext).load(item.countryCircleIcon).into(viewHolder.mIvCountryIcon);
        // Both branches set visibility because holders are recycled, so a previous row's overlay
        // state has to be overwritten; only a stock of exactly zero shows it.
        if (item.stock == 0) {
            viewHolder.mIvSelloutImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvSelloutImg.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                if (CollectionUtils.isNotEmpty(item.target)) {
                    HBRouter.open(mContext, item.target);

                } else {
                    HBRouter.open(mContext, String.format("minebex://bb/base/product?iid=%s&product_sale_num=%s", item.iid, item.buyingNum));
                }
            }
        });

        viewHolder.mIvCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                if (AccountManager.isLoggedIn()) {
                    ((BaseActivity) mFragment.getActivity()).showLoadingDialog();
                }
                // The SKU action is routed with vid, skuId and num all 0; if routing returns null
                // nothing is loaded.
                SkuRouter oShowDialogAction = (SkuRouter) ActionRouter.route(String.format(
                        "beibeiaction://bb/base/sku?iid=%s&vid=%s&skuId=%s&num=%s&autoDismiss=true", item.iid, 0, 0, 0));
                if (oShowDialogAction != null) {
                    oShowDialogAction.loadSku(new SkuRouter.SkuStatusListener() {
                        @Override
                        public void onSkuChanged(int sku, int quantity) {
                            ((BaseActivity) mFragment.getActivity()).dismissLoadingDialog();
                            // The animation is given whatever drawable the product image holds at
                            // the moment of the change.
                            flyToCart(viewHolder.mIvCart, viewHolder.mIvProductImg.getDrawable());
                        }

                        @Override
                        public void onSkuReady() {
                            ((BaseActivity) mFragment.getActivity()).dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * Start point for the animation: the image's window position shifted right and down by margin,
     * with y made relative to below the status bar. Example: view at (600, 300), status bar 72,
     * margin 24 gives (624, 252).
     */
    private void flyToCart(ImageView image, Drawable drawable) {

        int[] location = new int[2];
        image.getLocationInWindow(location);
        location[0] += margin;
        location[1] = location[1] - getStatusBarHeight() + margin;
        ((BundlingActivity)mFragment.getActivity()).flyToCart(location, drawable);
    }

    /**
     * Estimates the status bar as full display height minus the visible display frame height, e.g.
     * 2340 − 2268 = 72 px; anything else missing from the visible frame counts as well.
     */
    private int getStatusBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Rect rect = new Rect();
        mFragment.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return metrics.heightPixels - rect.height();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Non-static so the constructor can read the adapter's imageSize.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product_image)
        ImageView mIvProductImg;

        @BindView(R.id.iv_country_icon)
        ImageView mIvCountryIcon;

        @BindView(R.id.tv_product_desc)
        TextView mTvProductDesc;

        @BindView(R.id.tv_buying_info)
        TextView mTvBuyingInfo;

        @BindView(R.id.tv_delivery_tip)
        TextView mTvDeliveryTip;

        @BindView(R.id.iv_cart)
        ImageView mIvCart;

        @BindView(R.id.tv_price)
        PriceTextView mTvPrice;

        @BindView(R.id.iv_sell_out)
        ImageView mIvSelloutImg;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must happen first; the annotated fields are null until then and the size
            // assignments below would fail.
            ButterKnife.bind(this, itemView);
            mIvProductImg.getLayoutParams().height = imageSize;
            mIvProductImg.getLayoutParams().width = imageSize;

            mIvSelloutImg.getLayoutParams().height = imageSize;
            mIvSelloutImg.getLayoutParams().width = imageSize;
        }
    }
}

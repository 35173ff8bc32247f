/*
 * Draws one product tile inside a followed moment. The tile is either a placeholder that opens the
 * product's empty target, or the product image and price that open the product page and log an
 * item click. Context comes from extras set on the cell (data count, moment, moment position) and
 * from host.getCellPosition(). When the moment has more than six products, the tile at cell
 * position 5 becomes a "more" tile with an image-count overlay that opens the moment itself.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.discovery.util.DiscoveryUtil;
import com.valsaro.minebex.discovery.util.RouterUtils;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注-商品
 */
public class DiscoveryFollowProductCell extends HBCell {
    @BindView(R.id.iv_product)
    ImageView mIvProduct;
    @BindView(R.id.tv_price)
    PriceTextView mTvPrice;
    @BindView(R.id.tv_imgs_count)
    TextView mTvImgsCount;
    @BindView(R.id.fl_mask)
    FrameLayout mFlMask;
    @BindView(R.id.rl_main_container)
    RelativeLayout mRlMainContainer;
    @BindView(R.id.rl_empty_container)
    RelativeLayout mRlEmptyContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.discovery_layout_follow_product, parent, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onBind(Object model) {
        final DiscoveryProduct product = (DiscoveryProduct) model;

        //如果是空组件，显示【空组件】View，否则，显示【主View】
        if (product.isEmptyProduct()) {
            mRlMainContainer.setVisibility(View.GONE);
            mRlEmptyContainer.setVisibility(View.VISIBLE);

            mRlEmptyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HBRouter.open(context, product.getEmptyTarget());
                }
            });
            return;
        }

        // Both containers are set on every bind, in each branch, so the visible one always matches
        // the current product.
        mRlMainContainer.setVisibility(View.VISIBLE);
        mRlEmptyContainer.setVisibility(View.GONE);

        //商品数量
        final int dataCount = (Integer) getExtra("extra_data_count");
        final DiscoveryMoment moment = (DiscoveryMoment) getExtra("extra_moment"); //当前动态
        // Unboxing the Integer extras throws NullPointerException when they were not set on the
        // cell.
        final int position = (Integer) getExtra("extra_moment_position"); //当前动态的位置

        //加载商品图片
        ImageRequest request = ImageLoader.with(context).load(product.mImg);
        request.displayMode = 3;
        request.centerCrop().into(mIvProduct);
        //商品价格
        mTvPrice.setPrice(product.mPrice);
        // The mask is hidden on every normal bind and shown again only by the more-tile check
        // below.
        mFlMask.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RouterUtils.openProduct(context, product.mIId);

                Map<String, Object> map = new HashMap<>();
                // The cell position is read when the tap happens and sent as pos, together with
                // the moment position.
                map.put("pos", host.getCellPosition());
                DiscoveryUtil.trackMomentClick(moment, "item", position, map); //埋点：点击商品
            }
        });

        // Example: with 9 products, the tile at cell position 5 (the sixth) shows "9张图片"; with
        // exactly 6 products no tile is masked.
        if (getExtra("extra_data_count") != null && dataCount > 6 && host.getCellPosition() == 5) {
            //在遮罩层上显示“n张图片”
            mFlMask.setVisibility(View.VISIBLE);
            mTvImgsCount.setText(dataCount + "张图片");

            // This listener is set after the product listener and replaces it, so the sixth tile
            // opens the moment instead of the product.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HBRouter.open(context, moment.mTarget);
                    DiscoveryUtil.trackMomentClick(moment, "more", position, null); //埋点：点击更多
                }
            });
        }
    }
}

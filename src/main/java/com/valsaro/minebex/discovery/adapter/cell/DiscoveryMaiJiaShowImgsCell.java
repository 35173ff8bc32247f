/*
 * Lays out a moment's buyer-show images as a grid in a nested RecyclerView. onCreateView derives a
 * spacing, an edge margin twice that size, and a square item size that fits three items across the
 * screen. onBind then picks the column count and grid width from the number of images. It attaches
 * a new adapter that gets the images, the moment and the cell's position.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.adapter.DiscoveryHomeFollowMaiJiaShowImgAdapter;
import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.hbcell.HBCell;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * 买家秀图片
 */

public class DiscoveryMaiJiaShowImgsCell extends HBCell {

    private int spacing;
    private int edgeMargin;
    private int itemSize; //图片的边

    @BindView(R.id.rv_products)
    RecyclerView mRvProducts;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.discovery_layout_follow_maijiaxiu_images, parent, false);
        ButterKnife.bind(this, root);

        spacing = AppUtils3.dpToPx(context, 6f);
        edgeMargin = spacing * 2;
        // The screen width, minus two edge margins and two gaps, is split in three; e.g. spacing
        // 18 on a 1080-wide screen gives edgeMargin 36 and itemSize (1080 - 72 - 36) / 3 = 324.
        itemSize = (AppUtils3.getScreenWidth(context) - edgeMargin * 2 - spacing * 2) / 3;

        return root;
    }

    @Override
    public final void onBind(Object model) {
        final DiscoveryMoment moment = (DiscoveryMoment) model;
        // mDiscoveryImgs must not be null, because its size decides the layout.
        List<String> imgs = moment.mDiscoveryImgs;

        int imgNum = imgs.size(); //图片数量
        int rowCount; //每行几个图片
        int dataWidth; //table的宽度

        // One image gets one column, two or four images get two (four form a 2x2 block), and any
        // other count, including zero, gets three. The one-, two- and four-image cases use the
        // width of two items plus margins and a gap, which with the numbers above is 324 * 2 + 72
        // + 18 = 738.
        switch (imgNum) {
            case 1:
                rowCount = 1;
                dataWidth = itemSize * 2 + edgeMargin * 2 + spacing;
                break;
            case 2:
            case 4:
                rowCount = 2;
                dataWidth = itemSize * 2 + edgeMargin * 2 + spacing;
                break;
            default:
                rowCount = 3;
                dataWidth = AppUtils3.getScreenWidth(context);
                break;
        }

        // The span count here is the number of columns, since GridLayoutManager is vertical by
        // default.
        GridLayoutManager manager = new GridLayoutManager(context, rowCount);
        mRvProducts.getLayoutParams().width = dataWidth;
        mRvProducts.setLayoutManager(manager);
        mRvProducts.setAdapter(new DiscoveryHomeFollowMaiJiaShowImgAdapter(context, imgs, moment, host.getCellPosition()));
    }

}

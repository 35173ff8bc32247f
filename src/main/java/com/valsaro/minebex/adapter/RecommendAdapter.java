/*
 * Binds recommended products to a RecyclerView through RecyclerListAdapter, using a single view
 * type. Each cell shows a thumbnail, a title, the current price, a struck-through original price
 * and a description line. Each bind also records the item and the holder into public lists,
 * skipping ones already present, and tracks the highest position bound so far.
 */
package com.valsaro.minebex.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.graphics.Paint;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Recommend;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter<T extends Recommend> extends RecyclerListAdapter<Recommend> {
    private static final int BASIC_COLUMN_TYPE = 0;
    /**
     * Items bound at least once, in first-bind order. indexOf compares with equals, so an item
     * equal to an earlier one is not added again.
     */
    public List<Recommend> recommends = new ArrayList<Recommend>();
    /**
     * Holders bound at least once. RecyclerView reuses holders, so this list never grows past the
     * number of distinct holders bound.
     */
    public List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    /**
     * Highest adapter position bound so far; it stays -1 until the first bind.
     */
    private int maxBoundPosition = -1;

    public RecommendAdapter(Fragment fragment, List<Recommend> list) {
        super(fragment, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder2(mLayoutInflater.inflate(R.layout.layout_product_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder2 vh = (RecommendViewHolder2) holder;
        Recommend item = getItem(position);
        if (recommends.indexOf(item) < 0) {
            recommends.add(item);
        }

        if (holders.indexOf(holder) < 0) {
            holders.add(holder);
        }

        ImageLoader.with(mFragment).placeholderMiddle().middle().load(item.getUrl()).
                into(vh.thumbView);
        vh.descView.setText(item.getTitle());
        // The price goes through deRound with 100, is prefixed with ￥, and is handed to
        // buildPriceSpannable for styling.
        vh.priceView.setText(AppUtils3.buildPriceSpannable(mContext, String.format("￥%s", CommonUtils.deRound(item.getPrice(), 100)), false));
        vh.countView.setText(item.getDesc());
        vh.oriPriceView.setText(String.format("￥%s", CommonUtils.deRound(item.getOriPrice(), 100)));
        // This value only grows: scrolling back to earlier positions leaves it unchanged.
        if (maxBoundPosition < position) {
            maxBoundPosition = position;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        // Every cell uses the same layout, so one type id is enough.
        return BASIC_COLUMN_TYPE;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    private static class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        ImageView thumbView;
        TextView descView;
        TextView priceView;
        TextView oriPriceView;
        TextView countView;

        public RecommendViewHolder2(View view) {
            super(view);
            thumbView = (ImageView) view.findViewById(R.id.siv_thumb);
            // The thumbnail height is half of the screen width minus 6 dp. For example, a 1080 px
            // screen where 6 dp converts to 18 px gives (1080 - 18) / 2 = 531 px.
            int width = CommonUtils.getScreenWidth(view.getContext());
            thumbView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (width - DisplayUtils.dip2px(view.getContext(), 6.0f)) / 2));
            descView = (TextView) view.findViewById(R.id.tv_desc);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            oriPriceView = (TextView) view.findViewById(R.id.tv_ori_price);
            // setFlags replaces all paint flags, so anti-aliasing is set together with
            // strike-through; this is done once per holder, not on every bind.
            oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

            countView = (TextView) view.findViewById(R.id.tv_count);
        }
    }
}

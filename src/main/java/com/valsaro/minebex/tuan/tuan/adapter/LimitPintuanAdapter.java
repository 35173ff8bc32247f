/*
 * Binds each group-buy product into a list row, reusing inflated rows through a view holder stored
 * in the row's tag. getView inflates or recovers the holder, then bindItem fills it from the item
 * at that position: image, sell-out badge, title, prices, and a pair of labels. The labels'
 * colours and text depend on whether the start time has passed and whether stock remains. A row
 * click opens the product and reports its position and a status code to analytics. Theme values
 * for the in-stock labels are read once in the constructor and reused for every row.
 */
package com.valsaro.minebex.tuan.tuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.support.TuanRouter;
import com.valsaro.minebex.tuan.support.TuanThemeHelper;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitPintuan;
import com.valsaro.minebex.tuan.views.SelloutImageView;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 限量购-精选拼团
 */
public class LimitPintuanAdapter extends BaseDataAdapter<TuanLimitPintuan> {
    /**
     * Theme colour and backgrounds are cached at construction so binding does not query the theme
     * helper per row; they are used only for a started item that still has stock.
     */
    private final int textColor;
    private final int leftBackground;
    private final int rightBackground;

    public LimitPintuanAdapter(Activity context) {
        super(context);
        textColor = TuanThemeHelper.getPintuanLeftTextColor(context);
        leftBackground = TuanThemeHelper.getPintuanLeftRedBg(context);
        rightBackground = TuanThemeHelper.getPintuanRightRedBg(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LimitPintuanHolder holder;
        // A null view means there is no row to recycle, so the layout is inflated and its children
        // looked up once; otherwise the holder saved in the tag is reused and no findViewById
        // runs.
        if (view == null) {
            holder = new LimitPintuanHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.tuan_limit_pintuan_item, parent, false);
            holder.rootView = view;
            holder.image = (ImageView) view.findViewById(R.id.img_product);
            holder.selloutImage = (SelloutImageView) view.findViewById(R.id.sellout_img);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.priceGroup = (PriceTextView) view.findViewById(R.id.tv_price_group);
            holder.priceOrigin = (PriceTextView) view.findViewById(R.id.tv_origin_price);
            holder.limitText = (TextView) view.findViewById(R.id.tv_limit);
            holder.leftLabel = (TextView) view.findViewById(R.id.group_item_left);
            holder.rightLabel = view.findViewById(R.id.group_item_right);
            view.setTag(holder);
        } else {
            holder = (LimitPintuanHolder) view.getTag();
        }
        // The item is read straight from mData by position.
        bindItem(mData.get(position), holder, position);
        return view;
    }

    /**
     * Builds prefix + count + "人" + suffix and colours only the count part red. For ("已有", 5,
     * "参团") the text is "已有5人参团": begin is 2 and end is 6 − 2 = 4, so exactly "5人" is red.
     * EXCLUSIVE_INCLUSIVE makes text inserted at the span's end take the colour too.
     */
    private SpannableStringBuilder buildHighlightText(String prefix, int count, String suffix) {
        String countStr = count + "人";
        String hint = prefix + countStr + suffix;
        int begin = prefix.length();
        int end = hint.length() - suffix.length();
        SpannableStringBuilder spb = new SpannableStringBuilder(hint);
        spb.setSpan(new ForegroundColorSpan(Color.RED), begin, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spb;
    }

    /**
     * Each branch below sets the limit text, price colour, left label text, colour and background,
     * and right label background, because a recycled row keeps whatever the previous item set on
     * it.
     */
    private void bindItem(final TuanLimitPintuan item, LimitPintuanHolder holder, final int position) {
        ImageLoader.with(mActivity)
                .load(item.img)
                .middle()
                .placeholderMiddle()
                .into(holder.image);

        holder.selloutImage.setSellout(item.mSurplusStock, item.mBeginTime);
        // 标题
        holder.title.setText(item.title);
        // 限购
        String status;
        // status is "1" once the start time is no longer in the future, "2" when it has started
        // with no surplus stock, and "0" before it starts. It is only sent with the click
        // analytics.
        if (!TimeUtils.isInFuture(item.mBeginTime)) {
            // 已开拼
            status = "1";
            // With no participants yet the row shows "火热拼团中" instead of a zero count.
            if (item.mJoinNum > 0) {
                holder.limitText.setText(buildHighlightText("已有", item.mJoinNum, "参团"));
            } else {
                holder.limitText.setText("火热拼团中");
            }
            holder.priceGroup.setTextColor(mActivity.getResources()
                    .getColor(R.color.color_fe3824));

            // Any remaining stock uses the themed labels; zero or negative stock switches both
            // labels to grey with "已抢光".
            if (item.mSurplusStock > 0) {
                holder.leftLabel.setBackgroundResource(leftBackground);
                holder.leftLabel.setTextColor(textColor);
                // The left label shows the required group size, e.g. mRequireNum 3 gives "3人团".
                holder.leftLabel.setText(item.mRequireNum + "人团");
                holder.rightLabel.setBackgroundResource(rightBackground);
            } else {
                status = "2";
                holder.leftLabel.setBackgroundResource(R.drawable.shape_tuan_pintuan_left_grey);
                holder.leftLabel.setTextColor(mActivity.getResources().getColor(R.color.color_cecece));
                holder.leftLabel.setText("已抢光");
                holder.rightLabel.setBackgroundResource(R.drawable.shape_tuan_pintuan_right_grey);
            }
        } else {
            // A start time still in the future shows the follower count instead of participants,
            // green colours, and the start hour: an item beginning at hour 20 reads "20点抢".
            status = "0";
            // 即将开始
            holder.limitText.setText(buildHighlightText("已有", item.mFollowedNum, "关注"));
            holder.priceGroup.setTextColor(mActivity.getResources().getColor(R.color.color_32bc6f));
            holder.leftLabel.setBackgroundResource(R.drawable.shape_tuan_pintuan_left_green);
            holder.leftLabel.setTextColor(mActivity.getResources().getColor(R.color.color_32bc6f));
            holder.leftLabel.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点抢");
            holder.rightLabel.setBackgroundResource(R.drawable.shape_tuan_pintuan_right_green);
        }
        //拼团价
        holder.priceGroup.setPrice(item.price_group);
        //原价
        holder.priceOrigin.setOrigiPrice(item.price);

        // status is reassigned above, so it cannot be captured by the anonymous listener; this
        // final copy holds the value chosen for this bind.
        final String statusCopy = status;
        // 点击事件
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a jump target the product page is opened by item id; otherwise the
                // target alone decides where the click goes.
                if (TextUtils.isEmpty(item.mJumpTarget)) {
                    TuanRouter.openProductBizPintuan(mActivity, item.iid);
                } else {
                    TuanRouter.openProductByJumpTarget(mActivity, item.mJumpTarget);
                }

                // Analytics carry the item id and the status code computed when the row was bound.
                Map maps = new HashMap<>();
                maps.put("item_id", item.iid);
                maps.put("status", statusCopy);
                analyse(position, "限量购_精选拼团_商品list_点击", maps);
                TuanEventTracker.trackPintuanClick(position + "");
            }
        });
    }

    /**
     * Views of one row, kept in the row's tag so a recycled row skips the lookups.
     */
    private static class LimitPintuanHolder {
        private View rootView;
        // 商品图
        private ImageView image;
        private SelloutImageView selloutImage;
        // 标题
        private TextView title;
        // 拼团价
        private PriceTextView priceGroup;
        // 原价
        private PriceTextView priceOrigin;
        private TextView limitText;
        private TextView leftLabel;
        private View rightLabel;
    }
}

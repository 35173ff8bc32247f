/*
 * Binds a grid of Moment products whose styling depends on displayMode. Mode 0 shows off-shelf and
 * sold-out badges and a grey or red price, mode 1 formats the price as a spannable, and other
 * modes show the raw price; outside mode 0 the "new" pin is also dropped. A like tap records the
 * row position and its like views in adapter fields, then asks the hosting C2CCategoryFragment to
 * send the request. onLikeChanged later uses those recorded fields to update the count and icon in
 * place, so it must follow a like tap. Tapping the item itself navigates through
 * ActionClickListener and logs an analytics event.
 */
package com.valsaro.minebex.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.Moment;
import com.valsaro.minebex.c2c.click.ActionClickListener;
import com.valsaro.minebex.c2c.fragment.C2CCategoryFragment;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.c2c.widget.C2CPinsView;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileShopAdapter extends RecyclerListAdapter<Moment> {
    /**
     * Built once on first use and then shared by every row that carries the discount pin.
     */
    private ImageSpan discountSpan;
    /**
     * Fixed at construction; it selects the price styling and whether the "new" pin is allowed.
     */
    private final int displayMode;
    private String filterTitle;
    private String filterSort;
    private String filterCategory;
    /**
     * The position and views of the most recent like tap, which onLikeChanged reads back; each tap
     * overwrites them, so only the latest tapped row is updated.
     */
    private int selectedPosition;
    private ImageView likeIcon;
    private TextView likeCountView;

    public ProfileShopAdapter(Fragment fragment, int displayMode) {
        // The data starts as null, which is why getBasicItemCount checks for null.
        super(fragment, null);
        this.displayMode = displayMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.c2c_item_profile_shop, null));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder productHolder = (ProductViewHolder) holder;
        final Moment moment = mData.get(position);
        // Only the first image of a moment is shown as the thumbnail.
        if (moment.getImgs() != null && !moment.getImgs().isEmpty()) {
            ImageLoader.with(mFragment).load(((ImgItem) moment.getImgs().get(0)).mUrl).middle().placeholderMiddle()
                    .into(productHolder.thumbView);
        } else {
            // With no images, an empty URL is loaded into the view instead of leaving it
            // untouched.
            ImageLoader.with(mFragment).load("").into(productHolder.thumbView);
        }

        if (displayMode == 0) {
            // 仅此模式显示下架、卖光状态
            if (moment.getStatus() == -1) {
                productHolder.statusView.setImageResource(R.drawable.c2c_img_xiajia);
                productHolder.statusView.setVisibility(View.VISIBLE);
                productHolder.priceView.setTextColor(mContext.getResources()
                        .getColor(R.color.text_main_66));
            } else if (moment.getProductNum() == 0) {
                productHolder.statusView.setImageResource(R.drawable.c2c_img_maiguang);
                productHolder.statusView.setVisibility(View.VISIBLE);
                productHolder.priceView.setTextColor(mContext.getResources()
                        .getColor(R.color.text_main_66));
            } else {
                productHolder.statusView.setVisibility(View.GONE);
                productHolder.priceView.setTextColor(mContext.getResources().getColor(
                        R.color.bg_red_ff4965));
            }
            productHolder.priceView.setText(moment.getShowPrice());
        } else if (displayMode == 1) {
            // Mode 1 formats the price through AppUtils3.buildPriceSpannable. Any mode other than 0 and 1
            // shows the raw price text.
            productHolder.priceView.setText(AppUtils3.buildPriceSpannable(mContext, moment.getShowPrice(), false));
        } else {
            productHolder.priceView.setText(moment.getShowPrice());
        }

        // Only moments whose pins contain "discount" get the icon prefix; all others show plain
        // content.
        if (moment.getPins() != null && moment.getPins().contains("discount")) {
            if (discountSpan == null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(
                        mContext.getResources(), R.drawable.c2c_ic_tag_zhekou));
                bitmapDrawable.setBounds(0, 0, DeviceInfo.dip2px(mContext, 16f),
                        DeviceInfo.dip2px(mContext, 16f));
                discountSpan = new ImageSpan(bitmapDrawable, ImageSpan.ALIGN_BASELINE);
            }
            // 前 6 个字符由折扣图标替换
            SpannableStringBuilder ssb = new SpannableStringBuilder("zhekou "
                    + moment.getContent());
            // The span covers indices 0 to 5, the six letters before the space, so the icon
            // replaces them and the space stays as a gap before the content.
            ssb.setSpan(discountSpan, 0, 6, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            productHolder.descView.setText(ssb);
        } else {
            productHolder.descView.setText(moment.getContent());
        }

        // Counts above 999 are capped in the label; for example, 1000 shows "999+".
        if (moment.getLikeUsersCount() <= 999) {
            productHolder.likeCountView.setText(String.format("%d", moment.getLikeUsersCount()));
        } else {
            productHolder.likeCountView.setText("999+");
        }
        // The red icon is used only when isLiked equals 1.
        productHolder.likeIcon
                .setImageResource(moment.getIsLiked() == 1 ? R.drawable.c2c_ic_red_like_grey : R.drawable.c2c_ic_like_grey);
        productHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets a toast and the login screen, and no row state
                // is recorded.
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.c2c_no_login);
                    Intent intent = IntentHelper.getLoginIntent(mContext);
                    IntentHelper.startActivityAnimFromLeft((Activity)mContext, intent);
                    return;
                }
                // Recording the position and views lets onLikeChanged update this row without
                // rebinding it.
                selectedPosition = position;
                likeIcon = productHolder.likeIcon;
                likeCountView = productHolder.likeCountView;
                // The request is sent only from a C2CCategoryFragment; under any other fragment
                // the row is recorded but no request goes out.
                if (mFragment instanceof C2CCategoryFragment) {
                    ((C2CCategoryFragment)mFragment).requestLikeMoment(moment.getMomentId(), moment.getIsLiked());
                }
            }
        });

        
        List<String> supportList = C2CPinsView.getList();
        // Outside mode 0 the "new" pin is removed from the supported kinds passed to the pins
        // view.
        if (displayMode != 0) {
            supportList.remove("new");
        }
        productHolder.pinsView.setContent(moment.getPromotionTag(), moment.getPins(), supportList);

        // The row position is passed as the event id, so analytics report which position was
        // tapped.
        ProductClickListener listener = new ProductClickListener((Activity)mContext, moment.getType(), moment.getRedirectType(),
                moment.getMomentId(), moment.getItemId(), position);
        productHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        // Zero rows are reported until data is supplied.
        return (mData == null) ? 0 : mData.size();
    }

    public void setFilterTitle(String filterTitle) {
        this.filterTitle = filterTitle;
    }

    public void setFilterSort(String filterSort) {
        this.filterSort = filterSort;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    /**
     * Does nothing when result is false. An isLiked of 0 means an unlike, so the count drops by
     * one and the grey icon is shown; any other value adds one and shows the red icon. For
     * example, a count of 999 becomes 1000 on a like and the label switches to "999+". It writes
     * to the recorded views, so a like tap must have set them first.
     */
    public void onLikeChanged(boolean result, int isLiked) {
        if (result) {
            int like = mData.get(selectedPosition).getLikeUsersCount();
            if (isLiked == 0) {
                mData.get(selectedPosition).isLiked(isLiked);
                mData.get(selectedPosition).setLIkeUsersCount(--like);
                if (mData.get(selectedPosition).getLikeUsersCount() <= 999) {
                    likeCountView.setText(String.format("%d", mData.get(selectedPosition)
                            .getLikeUsersCount()));
                } else {
                    likeCountView.setText("999+");
                }
                likeIcon.setImageResource(R.drawable.c2c_ic_like_grey);
            } else {
                mData.get(selectedPosition).setLIkeUsersCount(++like);
                mData.get(selectedPosition).isLiked(isLiked);
                if (mData.get(selectedPosition).getLikeUsersCount() <= 999) {
                    likeCountView.setText(String.format("%d", mData.get(selectedPosition)
                            .getLikeUsersCount()));
                } else {
                    likeCountView.setText("999+");
                }
                likeIcon.setImageResource(R.drawable.c2c_ic_red_like_grey);
            }
        }
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        CircleImageView statusView;
        TextView descView;
        TextView priceView;
        LinearLayout likeLayout;
        ImageView likeIcon;
        TextView likeCountView;
        TextView martShowView;
        C2CPinsView pinsView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.siv_thumb);
            statusView = (CircleImageView) itemView.findViewById(R.id.iv_product_status);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            martShowView = (TextView) itemView.findViewById(R.id.tv_mart_show);
            pinsView = (C2CPinsView) itemView.findViewById(R.id.pins_view);
        }
    }

    /**
     * Leaves navigation to ActionClickListener, then reports an analytics event carrying the
     * moment id and type, with the row position as the event id.
     */
    private class ProductClickListener extends ActionClickListener {
        private int eventId;
        private int itemType;
        private String momentId;

        public ProductClickListener(Activity activity, int type, int redirectType, String momentId, String itemId, int eventId) {
            super(activity, type, redirectType, momentId, itemId);
            this.eventId = eventId;
            this.itemType = type;
            this.momentId = momentId;
        }

        @Override
        public void onClick(View v) {
            // Navigation starts before the analytics data is built and sent.
            super.onClick(v);
            Map<String, Object> data = new HashMap<>();
            data.put("moment_id", momentId);
            data.put("type", itemType);
            analyse(eventId, "商品_点击", data);
        }
    }
}

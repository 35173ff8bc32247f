/*
 * Holds the views of the top poster cell. On top of the product fields of the single cell, it adds
 * a background image, a title icon and slogan, a sold-count view, and an avatar row with a leading
 * label. The static create method inflates the layout, and the private constructor caches each
 * child view in public fields for the binding code. TopButtonClickListener is an inner class tied
 * to this holder: on click it checks the reminder store, runs one of two callbacks and records the
 * outcome in the model's map.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;
import com.valsaro.minebex.martshow.home.view.CountRecomView;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class MsPostTopHolder extends RecyclerView.ViewHolder {
    public Context context;
    public ImageView topBg;
    public ImageView topTitleIcon;
    public TextView topSlogan;

    public ImageView productImage;
    public TextView brandName;
    public AdvancedTextView productTitle;
    public AdvancedTextView promotionTag;

    public CountRecomView soldNumber;
    public HorizontalAvatarsView soldAvatars;
    public TextView soldAvatarPre;
    public LinearLayout soldAvatarsContainer;
    public TextView button;

    public PriceTextView productPrice;

    public TextView cmsDesc;
    public TextView cmsPrice;

    public IconPromotionView promotionView;

    public PriceTextView originPrice;
    public VipPriceInfoView vipPriceInfo;
    public View normalPrice;

    /**
     * Passes parent with attachToRoot false so layout params come from the RecyclerView, while
     * attaching the view is left to it.
     */
    public static MsPostTopHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_ms_poster_top, parent, false);
        return new MsPostTopHolder(itemView, context);
    }

    /**
     * The stored context is what the top open-target listeners hand to AdTargetOpener.
     */
    private MsPostTopHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        topBg = (ImageView) itemView.findViewById(R.id.top_product_bg);
        topTitleIcon = (ImageView) itemView.findViewById(R.id.top_title_left_image);
        topSlogan = (TextView) itemView.findViewById(R.id.top_title_slogan);

        productImage = (ImageView) itemView.findViewById(R.id.top_info_product_img);
        brandName = itemView.findViewById(R.id.brand_name);
        productTitle = (AdvancedTextView) itemView.findViewById(R.id.top_info_product_title);
        promotionTag = (AdvancedTextView) itemView.findViewById(R.id.top_info_promotion_tag);

        soldNumber = (CountRecomView) itemView.findViewById(R.id.top_info_sold_number);
        soldAvatars = (HorizontalAvatarsView) itemView.findViewById(R.id.top_info_sold_avatars);
        soldAvatarPre = (TextView) itemView.findViewById(R.id.top_info_sold_avatar_pre);
        soldAvatarsContainer = (LinearLayout) itemView.findViewById(R.id.top_info_sold_avatars_container);
        button = (TextView) itemView.findViewById(R.id.top_info_button);

        productPrice = (PriceTextView) itemView.findViewById(R.id.top_info_product_price);

        cmsDesc = (TextView) itemView.findViewById(R.id.top_info_product_cms_desc);
        cmsPrice = (TextView) itemView.findViewById(R.id.top_info_product_cms_price);

        promotionView = (IconPromotionView) itemView.findViewById(R.id.top_info_product_promotion);
        // Uses the same ptv_origin_price id as the single cell; the lookup searches only this item
        // view's subtree, so the two layouts do not clash.
        originPrice = itemView.findViewById(R.id.ptv_origin_price);
        vipPriceInfo = itemView.findViewById(R.id.top_info_vip_price);
        normalPrice = itemView.findViewById(R.id.top_info_normal_price);
    }

    /**
     * Each instance captures one model and the two reminder callbacks, so a recycled holder
     * rebound to another model needs a new listener.
     */
    public final class TopButtonClickListener implements View.OnClickListener {
        private MsPostTopHolder holder = MsPostTopHolder.this;
        private int position;
        private MsHomePosterModel model;
        private RemindResultCallback<MsHomePosterModel> removeAction;
        private RemindRequestCallback<MsHomePosterModel> addAction;


        public TopButtonClickListener(MsHomePosterModel model,
                                      int position,
                                      RemindResultCallback<MsHomePosterModel> removeAction,
                                      RemindRequestCallback<MsHomePosterModel> addAction) {
            this.model = model;
            this.position = position;
            this.removeAction = removeAction;
            this.addAction = addAction;
        }

        @Override
        public final void onClick(View view) {
            String buttonStatus;
            // When the store reports a reminder for this notify class id and item id, addAction's
            // onSuccess runs with status "1"; otherwise removeAction's onSuccess runs with status
            // "0".
            if (RemindManager.isRemindAdded(model.mNotifyClassId, model.mIId)) {
                addAction.onSuccess(model);
                buttonStatus = "1";
            } else {
                removeAction.onSuccess(model);
                buttonStatus = "0";
            }
            // The status goes into the model's map under button_status only after the chosen
            // callback has run.
            model.setMapValue("button_status", buttonStatus);
        }
    }
}

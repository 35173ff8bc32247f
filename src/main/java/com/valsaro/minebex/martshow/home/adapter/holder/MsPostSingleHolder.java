/*
 * Holds the views of one single-product poster cell and wires its reminder button. The static
 * create method inflates the cell layout, and the private constructor looks up each child view
 * once and stores it in a public field, so binding code elsewhere can fill the cell without
 * repeated lookups. SingleButtonClickListener is a non-static inner class, so each instance is
 * tied to one holder. On every click it asks the reminder store about the model, runs one of two
 * callbacks, then writes the chosen status into the model's map.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHomePosterModel;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.tools.RemindRequestCallback;
import com.valsaro.minebex.utils.remind.tools.RemindResultCallback;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class MsPostSingleHolder extends RecyclerView.ViewHolder {
    public boolean selected = false;
    public Context context;
    public RelativeLayout rootContainer;
    public ImageView productImage;
    public AdvancedTextView productTitle;
    public TextView brandName;
    public HorizontalAvatarsView soldAvatars;
    public TextView soldAvatarDesc;
    public PriceTextView productPrice;
    public PriceTextView originPrice;
    public TextView cmsDesc;
    public TextView cmsPrice;
    public IconPromotionView promotionView;
    public AdvancedTextView promotionTag;
    public TextView button;
    public TextView brandBuyingInfo;
    public View normalPrice;
    public VipPriceInfoView vipPriceInfo;
    public View divider;

    /**
     * Inflates with attachToRoot false so the RecyclerView, not the inflater, attaches the view,
     * while parent still lets the layout's root params resolve against the list.
     */
    public static MsPostSingleHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_ms_poster_single, parent, false);
        return new MsPostSingleHolder(itemView, context);
    }

    /**
     * Private, so holders come only through create; the stored context is what the open-target
     * listeners pass to AdTargetOpener.
     */
    private MsPostSingleHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        this.rootContainer = (RelativeLayout) itemView.findViewById(R.id.single_info_root_container);
        this.productImage = (ImageView) itemView.findViewById(R.id.single_info_product_img);
        this.brandName = (TextView) itemView.findViewById(R.id.brand_name);
        this.productTitle = (AdvancedTextView) itemView.findViewById(R.id.single_info_product_title);
        this.promotionTag = (AdvancedTextView) itemView.findViewById(R.id.single_info_promotion_tag);
        this.soldAvatars = (HorizontalAvatarsView) itemView.findViewById(R.id.single_info_sold_avatars);
        this.soldAvatarDesc = (TextView) itemView.findViewById(R.id.single_info_sold_avatar_desc);
        this.productPrice = (PriceTextView) itemView.findViewById(R.id.single_info_product_price);
        this.originPrice = itemView.findViewById(R.id.ptv_origin_price);
        this.cmsDesc = (TextView) itemView.findViewById(R.id.single_info_product_cms_desc);
        this.cmsPrice = (TextView) itemView.findViewById(R.id.single_info_product_cms_price);
        this.promotionView = (IconPromotionView) itemView.findViewById(R.id.single_info_promotion);
        this.divider = itemView.findViewById(R.id.single_info_divider);
        this.button = (TextView) itemView.findViewById(R.id.single_info_button);
        this.brandBuyingInfo = (TextView) itemView.findViewById(R.id.brand_buying_info);
        this.normalPrice = itemView.findViewById(R.id.single_info_normal_price);
        this.vipPriceInfo = itemView.findViewById(R.id.single_info_vip_price);
    }

    /**
     * Each instance captures one model and its two reminder callbacks, so rebinding a recycled
     * holder to another model needs a fresh listener on the button.
     */
    public final class SingleButtonClickListener implements View.OnClickListener {
        private MsPostSingleHolder holder = MsPostSingleHolder.this;
        private int position;
        private MsHomePosterModel model;
        private RemindResultCallback<MsHomePosterModel> removeAction;
        private RemindRequestCallback<MsHomePosterModel> addAction;


        public SingleButtonClickListener(MsHomePosterModel model,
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
            // The lookup keys on the model's notify class id and item id. When it reports an
            // existing reminder, addAction's onSuccess runs and "1" is chosen; otherwise
            // removeAction's onSuccess runs and "0" is chosen.
            if (RemindManager.isRemindAdded(model.mNotifyClassId, model.mIId)) {
                addAction.onSuccess(model);
                buttonStatus = "1";
            } else {
                removeAction.onSuccess(model);
                buttonStatus = "0";
            }
            // The status is stored under button_status only after the callback has run, so the map
            // records which branch this click took.
            model.setMapValue("button_status", buttonStatus);
        }
    }
}

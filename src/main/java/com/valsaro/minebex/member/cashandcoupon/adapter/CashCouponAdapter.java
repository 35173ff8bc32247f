/*
 * Feeds a RecyclerView that lists coupons, red packets and group-buy coupons, together with a
 * header row, optional section labels and a state row for loading, empty or error. Every row is a
 * CashCouponItem in mData, and its mType picks both the holder built in
 * onCreateBasicItemViewHolder and the bind method that onBindBasicItemView calls. The constructor
 * starts the list with a fetching state row. clear() puts the header back at index 0, and
 * addCoupons and addStateItem append after it without notifying, so the caller must notify.
 * Tapping a coupon's arrow inserts or removes a description row directly after that coupon. Header
 * taps and error retries go to the presenter given to setCallback.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.member.cashandcoupon.CashCouponPresenter;
import com.valsaro.minebex.member.cashandcoupon.model.CashCouponItem;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

/**
 * Adapter over mixed row kinds. The view type of a row is stored in its own item (mType) rather
 * than worked out from its position, so rows can be inserted anywhere in mData.
 */
public class CashCouponAdapter extends RecyclerListAdapter<CashCouponItem> {
    private Activity activity;
    /**
     * View-type ids stored in CashCouponItem.mType. COUPON and RED_PACKET share one holder and
     * layout, and so do the two label types. Each pair is told apart only at bind time.
     */
    private static final int HEADER_TYPE = 0;
    private static final int COUPON_TYPE = 1;
    private static final int PINTUAN_TYPE = 2;
    private static final int RED_PACKET_TYPE = 3;
    private static final int LEFT_LABEL_TYPE = 4;
    private static final int USED_LABEL_TYPE = 5;
    private static final int COUPON_DESC_TYPE = 6;
    private static final int EMPTY_TYPE = 7;

    /**
     * Only -1 makes addCoupons insert section labels. The default of -2, or any other value,
     * appends coupons unchanged.
     */
    private int mode = -2;
    private boolean enabled = true;

    /**
     * State keys are stored in the mTitle of an EMPTY_TYPE row. bindEmptyHolder compares against
     * them to choose what the EmptyView shows.
     */
    private static final String EMPTY_KEY = "no_data";
    private static final String ERROR_KEY = "error";
    private static final String FETCHING_KEY = "fetching";

    private CashCouponPresenter callback;

    /**
     * Two shared rotation animations, used by every coupon's arrow. They are built once in
     * initAnimations.
     */
    private RotateAnimation collapseAnim;
    private RotateAnimation expandAnim;


    /**
     * Starts with a single fetching row, so the spinner shows before any data arrives. It also
     * builds the arrow animations that the expand and collapse clicks need later.
     */
    public CashCouponAdapter(Activity context, List<CashCouponItem> entries) {
        super(context, entries);
        this.activity = context;
        showLoading();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Appends the fetching state row and refreshes the whole list. It then creates the animations,
     * so they exist before any arrow can be tapped.
     */
    private void showLoading(){
        addStateItem(FETCHING_KEY);
        notifyDataSetChanged();

        initAnimations();
    }

    /**
     * Must be set before addCoupons for the labels to be inserted. It has no effect on rows that
     * were already added.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The presenter is used by the header click (showDialog) and by the error row's retry
     * (refresh). If it is still null when either is tapped, the click throws a
     * NullPointerException.
     */
    public void setCallback(CashCouponPresenter callback) {
        this.callback = callback;
    }

    /**
     * Inflating with a null parent means the root's layout_ attributes in each layout are not
     * applied. An unknown viewType falls through and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case HEADER_TYPE:{
                viewHolder = new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.member_cash_coupon_header, null));
                break;
            }
            case COUPON_TYPE:{
                viewHolder = new CouponHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_cash_coupon, null));
                break;
            }
            case RED_PACKET_TYPE:{
                viewHolder = new CouponHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_cash_coupon, null));
                break;
            }
            case PINTUAN_TYPE:{
                viewHolder = new PintuanCouponHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_pintuan_coupon, null));
                break;
            }
            case LEFT_LABEL_TYPE:{
                viewHolder = new LabelHolder(LayoutInflater.from(activity).inflate(R.layout.member_coupon_label_text, null));
                break;
            }
            case USED_LABEL_TYPE:{
                viewHolder = new LabelHolder(LayoutInflater.from(activity).inflate(R.layout.member_coupon_label_text, null));
                break;
            }
            case COUPON_DESC_TYPE:{
                viewHolder = new CouponDescHolder(LayoutInflater.from(activity).inflate(R.layout.member_item_cash_coupon_desc, null));
                break;
            }
            case EMPTY_TYPE:{
                viewHolder = new EmptyStateHolder(LayoutInflater.from(activity).inflate(R.layout.member_coupon_empty_view, null));
                break;
            }
            default:break;
        }
        return viewHolder;
    }

    /**
     * Reads the row's type again from mData and casts the holder to match. This works only because
     * onCreateBasicItemViewHolder made the matching holder class for the same type.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        int itemType = getBasicItemType(position);
        switch (itemType) {
            case HEADER_TYPE:{
                bindHeader((HeaderHolder) holder);
                break;
            }
            case COUPON_TYPE:{
                bindCouponHolder(position, (CouponHolder) holder, itemType);
                break;
            }
            case RED_PACKET_TYPE:{
                bindCouponHolder(position, (CouponHolder) holder, itemType);
                break;
            }
            case PINTUAN_TYPE:{
                bindPintuanHolder(position, (PintuanCouponHolder) holder);
                break;
            }
            case LEFT_LABEL_TYPE:{
                bindLabelHolder((LabelHolder) holder, itemType);
                break;
            }
            case USED_LABEL_TYPE:{
                bindLabelHolder((LabelHolder) holder, itemType);
                break;
            }
            case COUPON_DESC_TYPE:{
                bindDescHolder((CouponDescHolder) holder, position);
                break;
            }
            case EMPTY_TYPE:{
                bindEmptyHolder((EmptyStateHolder) holder, position);
                break;
            }
            default:break;
        }
    }

    @Override
    public int getBasicItemType(int position) {
        return mData.get(position).mType;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    /**
     * When mode is -1, it inserts a label row into the caller's own list each time the status
     * rises above the highest seen so far. Coupons are expected to be sorted by status. Example:
     * statuses [0,0,1,1,2] become [0,0,L,1,1,U,2]. At i=2, status 1 > 0, so a LEFT_LABEL goes in
     * at 2 and i and size step past it. At i=5, status 2 > 1, so a USED_LABEL goes in. A null or
     * empty list adds nothing. Nothing is notified here.
     */
    public void addCoupons(List<CashCouponItem> coupons) {
        if (coupons != null && !coupons.isEmpty()) {
            if (mode == -1) {
                int max = 0;
                for (int i = 0, size = coupons.size(); i < size; i++) {
                    if (coupons.get(i).mStatus > max) {
                        max = coupons.get(i).mStatus;
                        if (coupons.get(i).mStatus == 1) {
                            CashCouponItem item = new CashCouponItem();
                            item.mType = LEFT_LABEL_TYPE;
                            coupons.add(i, item);
                        } else if (coupons.get(i).mStatus == 2) {
                            CashCouponItem item = new CashCouponItem();
                            item.mType = USED_LABEL_TYPE;
                            coupons.add(i, item);
                        }
                        // After an insert, the coupon just checked has moved to i+1. Stepping i
                        // and size skips it, so its status is not compared again, and the loop
                        // still reaches the end of the longer list.
                        i++;
                        size++;
                    }
                }
            }
            // Appends after any rows already there, such as the header from clear(). It does not
            // replace them.
            mData.addAll(coupons);
        }
    }

    @Override
    public void clear() {
        super.clear();
        addHeader();
    }

    public void addHeader() {
        CashCouponItem headerItem = new CashCouponItem();
        headerItem.mType = HEADER_TYPE;
        mData.add(headerItem);
    }

    /**
     * The key goes into mTitle and is read back in bindEmptyHolder. Keys other than the three
     * constants give a row that bindEmptyHolder leaves unchanged.
     */
    public void addStateItem(String stateKey){
        CashCouponItem emptyItem = new CashCouponItem();
        emptyItem.mTitle = stateKey;
        emptyItem.mType = EMPTY_TYPE;
        mData.add(emptyItem);
    }

    /**
     * define CouponHolder to hold coupons data
     */
    class CouponHolder extends RecyclerView.ViewHolder {

        public View container;
        public View containerLayout;
        public TextView titleText;
        public TextView subtitleText;
        public TextView timeText;
        public TextView priceText;
        public ImageView statusIcon;
        public ImageView typeIcon;
        public TextView thresholdText;
        public ImageView arrowIcon;

        public CouponHolder(View convertView) {
            super(convertView);
            // container receives the tap that opens the coupon's target. containerLayout is tinted
            // by status. arrowIcon toggles the description row.
            container = convertView.findViewById(R.id.lv_item_brand_coupon);
            containerLayout = convertView.findViewById(R.id.rl_container);
            titleText = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            subtitleText = (TextView) convertView.findViewById(R.id.tv_coupon_subtitle);
            timeText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_time);
            priceText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_price);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_status);
            typeIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_type);
            thresholdText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_mj);
            arrowIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_desc_arrow);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    
    class CouponDescHolder extends RecyclerView.ViewHolder {
        /**
         * Filled with one TextView per description line in bindDescHolder.
         */
        public LinearLayout descContainer;

        public CouponDescHolder(View convertView) {
            super(convertView);
            descContainer = (LinearLayout) convertView.findViewById(R.id.ll_coupon_desc);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * define PintuanCouponHolder to hold coupons data
     */
    class PintuanCouponHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleText;
        public TextView subtitleText;
        public TextView timeText;
        public TextView couponText;
        public ImageView productImage;
        public ImageView statusIcon;

        public PintuanCouponHolder(View convertView) {
            super(convertView);
            // container both takes the status background and receives the tap. productImage is
            // loaded from the item's icon URL.
            container = convertView.findViewById(R.id.lv_item_brand_coupon);
            titleText = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            subtitleText = (TextView) convertView.findViewById(R.id.tv_coupon_subtitle);
            timeText = (TextView) convertView.findViewById(R.id.tv_brand_coupon_time);
            couponText = (TextView) convertView.findViewById(R.id.tv_coupon);
            productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
            statusIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * define HeaderHolder to hold header
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        public View headerView;
        public View rootView;

        public HeaderHolder(View convertView) {
            super(convertView);
            // A tap anywhere in the header area asks the presenter to show its dialog. rootView is
            // recoloured in bindHeader.
            headerView = convertView.findViewById(R.id.rl_cash_header);
            rootView = convertView.findViewById(R.id.root_view);
            headerView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.showDialog();
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class EmptyStateHolder extends RecyclerView.ViewHolder {

        public EmptyView emptyView;

        public EmptyStateHolder(View convertView) {
            super(convertView);
            emptyView = (EmptyView) convertView.findViewById(R.id.ev_empty);
            // The height is DisplayUtils.getScreenHeight minus 150dp converted to pixels. If getScreenHeight
            // gives 1920 and dip2px gives 450, the empty view is 1470px tall. The view's parent in
            // the layout must be a LinearLayout to match these params.
            int left = DisplayUtils.getScreenHeight(activity) - DisplayUtils.dip2px(activity, 150);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, left);
            emptyView.setLayoutParams(layoutParams);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class LabelHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public LabelHolder(View convertView) {
            super(convertView);
            // The text is chosen in bindLabelHolder from the view type, because both label types
            // share this holder.
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Styles a COUPON or RED_PACKET row by mStatus. 0 is unused, 1 is used and 2 is expired, and
     * the two greyed states show a stamp in statusIcon. A status outside 0 to 2 keeps whatever
     * colours and icons the recycled holder had. COUPON rows then show mTitle as the threshold and
     * mSubTitle as the title. Red packets show mTitle and mSubTitle directly.
     */
    private void bindCouponHolder(final int position, CouponHolder holder, int viewType) {
        final CashCouponItem item = mData.get(position);
        // 未使用
        if (item.mStatus == 0) {
            if (viewType == COUPON_TYPE) {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_quan);
                holder.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_f7_10));
            } else {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
                holder.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_fd_10));
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_hongbao);
            }
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_4a));
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }
        // 已使用
        else if (1 == item.mStatus) {
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.member_coupon_img_quan_used);
            holder.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
            if (viewType == COUPON_TYPE) {
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_quan_gray);
            } else {
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_hongbao_gray);
            }
        }
        // 已过期
        else if (2 == item.mStatus) {
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.member_coupon_img_guoqi);
            holder.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
            if (viewType == COUPON_TYPE) {
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_quan_gray);
            } else {
                holder.typeIcon.setImageResource(R.drawable.member_coupon_img_hongbao_gray);
            }
        }

        // Hidden first on every bind, so a recycled holder does not keep an arrow from an earlier
        // coupon. It is shown again only for a COUPON that has descriptions.
        holder.arrowIcon.setVisibility(View.GONE);
        if(viewType == COUPON_TYPE){
            holder.thresholdText.setText(item.mTitle);
            holder.titleText.setText(item.mSubTitle);
            final List<String> descs = item.mCouponDescs;
            if(descs == null || descs.isEmpty()){
                holder.subtitleText.setText("");
            } else {
                // The subtitle becomes a fixed "specified scope" hint. The arrow direction follows
                // isSpread, so it stays right after the row scrolls away and is bound again.
                holder.subtitleText.setText("指定适用范围");
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if(item.isSpread){
                    holder.arrowIcon.setImageResource(R.drawable.member_default_arrow_up);
                } else {
                    holder.arrowIcon.setImageResource(R.drawable.member_default_arrow_down);
                }
                holder.arrowIcon.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time instead of using the captured
                        // position, because rows inserted or removed above may have shifted this
                        // coupon. The description row always sits at index+1. When expanded, that
                        // row is removed. When collapsed, a new COUPON_DESC row sharing the same
                        // descs list is inserted there. isSpread records which case applies next
                        // time.
                        int index = mData.indexOf(item);
                        if(item.isSpread){
                            mData.remove(index + 1);
                            rotateCollapse(v);
                            notifyItemRemoved(++index);
                            item.isSpread = false;
                        } else {
                            CashCouponItem couponItem = new CashCouponItem();
                            couponItem.mType = COUPON_DESC_TYPE;
                            couponItem.mCouponDescs = descs;
                            mData.add(index + 1, couponItem);
                            rotateExpand(v);
                            notifyItemInserted(++index);
                            item.isSpread = true;
                        }
                    }
                });
            }
        } else {
            holder.thresholdText.setText("");
            holder.subtitleText.setText(item.mSubTitle);
            holder.titleText.setText(item.mTitle);
        }

        // Integer division drops the fraction. For example, an mDenominations of 1550 shows "15",
        // and 99 shows "0".
        holder.priceText.setText(String.valueOf(item.mDenominations / 100));

        // Shows the validity period as start-end, each formatted by timeStrYmdHmWithPoint.
        // Group-buy rows use timeStrYmdHm instead.
        holder.timeText.setText("有效期：" + CommonUtils.timeStrYmdHmWithPoint(item.mStartTime)
                + "-" + CommonUtils.timeStrYmdHmWithPoint(item.mEndTime));

        holder.container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Only a non-empty mTarget is wrapped in an Ads and routed. With a null or empty
                // target, the tap does nothing.
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdRouter.openAd(ads, activity);
                }
            }
        });
    }

    /**
     * Same status styling as bindCouponHolder, but on the container background and without type
     * icons or an arrow. A status outside 0 to 2 again keeps the recycled styling. The title and
     * subtitle map straight to mTitle and mSubTitle.
     */
    private void bindPintuanHolder(final int position, PintuanCouponHolder holder) {
        final CashCouponItem item = mData.get(position);
        // 未使用
        if (item.mStatus == 0) {
            holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.member_pintuan_coupon_unused_text));
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_f7_10));
        }
        // 已使用
        else if (1 == item.mStatus) {
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.member_coupon_img_quan_used);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
        }
        // 已过期
        else if (2 == item.mStatus) {
            holder.titleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.subtitleText.setTextColor(activity.getResources().getColor(R.color.member_text_flash_bg));
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.member_coupon_img_guoqi);
            holder.container.setBackgroundColor(activity.getResources().getColor(R.color.member_bg_ce_10));
        }

        holder.titleText.setText(item.mTitle);
        holder.subtitleText.setText(item.mSubTitle);
        holder.timeText.setText("有效期：" + CommonUtils.timeStrYmdHm(item.mStartTime)
                + "-" + CommonUtils.timeStrYmdHm(item.mEndTime));
        // The product picture is loaded asynchronously from mIcon into the holder's ImageView.
        ImageLoader.with(activity).load(item.mIcon).into(holder.productImage);
        holder.container.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.mTarget)) {
                    Ads ads = new Ads();
                    ads.target = item.mTarget;
                    AdRouter.openAd(ads, activity);
                }
            }
        });
    }

    /**
     * LEFT_LABEL_TYPE reads "used coupons" and the other label type reads "expired coupons". This
     * matches addCoupons, which puts LEFT_LABEL before status 1 and USED_LABEL before status 2.
     */
    private void bindLabelHolder(LabelHolder holder, int viewType) {
        if (viewType == LEFT_LABEL_TYPE) {
            holder.titleView.setText("已使用的券");
        } else {
            holder.titleView.setText("已过期的券");
        }
    }

    /**
     * The header sits at index 0. If the next row is a state row, the header takes the base
     * background so it blends with the empty view. Otherwise it is white.
     */
    private void bindHeader(HeaderHolder holder) {
        if (mData.size() > 1 && mData.get(1).mType == EMPTY_TYPE) {
            holder.rootView.setBackgroundColor(activity.getResources().getColor(R.color.bg_base));
        } else {
            holder.rootView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
    }

    private void bindEmptyHolder(EmptyStateHolder holder, int position) {
        CashCouponItem item = mData.get(position);

        // The empty row shows a "no red packets yet" message with a go-home button that also
        // finishes this activity. The error row offers a retry that calls the presenter's refresh.
        // The fetching row switches the view to its loading look.
        if(TextUtils.equals(item.mTitle, EMPTY_KEY)){
            holder.emptyView.reset(R.drawable.img_order_empty_bg, "您还没有红包,快去领取",
                    -1, R.string.go_to_home, new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            IntentHelper.jumpToHome(activity);
                            activity.finish();
                        }
                    });
        } else if(TextUtils.equals(item.mTitle, ERROR_KEY)){
            holder.emptyView.reset(R.drawable.img_order_empty_bg, R.string.load_failed, R.string.load_failed_stub, -1, new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    callback.refresh();
                }
            });
        } else if(TextUtils.equals(item.mTitle, FETCHING_KEY)){
            holder.emptyView.resetAsFetching();
        }
    }

    /**
     * Null or empty descriptions return before anything is changed. Otherwise the old child views
     * of a recycled holder are removed first, so lines are not added twice.
     */
    private void bindDescHolder(CouponDescHolder holder, int position){
        List<String> desc = mData.get(position).mCouponDescs;
        if(desc == null || desc.isEmpty()){
            return;
        }
        holder.descContainer.removeAllViews();
        for (int i = 0, size = desc.size(); i < size; i++) {
            TextView textView = new TextView(activity);
            textView.setTextColor(activity.getResources().getColor(R.color.member_text_4a));
            // Each line is 10sp text, with 12dp side padding and 2dp top padding converted to
            // pixels for this screen.
            textView.setTextSize(10);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setPadding(DisplayUtils.dip2px(activity, 12), DisplayUtils.dip2px(activity, 2),
                    DisplayUtils.dip2px(activity, 12), 0);
            textView.setText(desc.get(i));
            holder.descContainer.addView(textView);
        }
    }

    private void rotateExpand(View view){
        view.startAnimation(expandAnim);
    }

    private void rotateCollapse(View view){
        view.startAnimation(collapseAnim);
    }

    /**
     * Expand turns the arrow from 0 to -180 degrees about its centre, and collapse turns it back,
     * each over 300 ms. setFillAfter keeps the final angle once the animation ends.
     */
    private void initAnimations() {
        collapseAnim = new RotateAnimation(-180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        collapseAnim.setDuration(300);
        collapseAnim.setFillAfter(true);
        expandAnim.setDuration(300);
        expandAnim.setFillAfter(true);
    }
}

/*
 * Binds recommended products into list rows in one of two layouts fixed at construction: one
 * product per row, or two side-by-side products per row under a title header on the first row.
 * setData replaces and addData extends the backing lists, and both copy the rows into mData.
 * getView dispatches on the adapter-wide view type to a binder that reuses a tagged holder. Each
 * holder sizes its views in proportion to screenWidth against a 750-unit design width. Clicking a
 * product first sends an analytics event through trackClick, then opens the item with
 * BrandNavigator.
 */
package com.valsaro.minebex.martshow.firsttabpage.recommend.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecomItem;
import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecomItem1x2;
import com.valsaro.minebex.martshow.firsttabpage.recommend.model.MartShowRecommend;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ListChecker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance renders only one layout; which one is chosen by the viewType passed to the
 * constructor.
 */
public class RecommendAdapter extends BaseDataAdapter<Object> {

    private LayoutInflater inflater;
    private int viewType = 0;// 0: 1x1, 1: 1x2
    /**
     * Drawn inline before the 1x1 description through an ImageSpan.
     */
    private Drawable ovalDrawable = null;
    private String pageName = "";
    private int screenWidth = 0;
    /**
     * Backing rows for the 1x1 layout; addData appends to this list.
     */
    private List<MartShowRecomItem> items = null;
    /**
     * Backing pairs for the 1x2 layout; bindItem1x2 reads rows from it rather than from mData.
     */
    private MartShowRecomItem1x2 items1x2 = null;
    private boolean topMarginDisabled = false;//是否去掉第一个item上方的间距

    public RecommendAdapter(Activity activity, int screenWidth, String pageName, int viewType) {
        super(activity, new ArrayList<>());
        inflater = LayoutInflater.from(activity);
        this.screenWidth = screenWidth;
        ovalDrawable = ContextCompat.getDrawable(activity, R.drawable.martshow_ic_oval);// 小红圈
        // ImageSpan sizes and draws the drawable from its bounds, so without this call the icon
        // would take no space.
        ovalDrawable.setBounds(0, 0, ovalDrawable.getIntrinsicWidth(), ovalDrawable.getIntrinsicHeight());
        this.viewType = viewType;
        this.pageName = pageName;
        items = new ArrayList<>();
        items1x2 = new MartShowRecomItem1x2();
    }

    /**
     * Replaces the shown rows with the given response; the caller still has to trigger a redraw.
     */
    public void setData(MartShowRecommend person) {

        mData.clear();
        if (viewType == 0) {
            // The previous list is emptied before the field is pointed at the response's own list.
            // Later addData calls then append into person.mItemList itself.
            items.clear();
            items = person.mItemList;
            if(ListChecker.isValidList(items)){
                mData.addAll(items);
            }
        } else if (viewType == 1) {
            // The 1x2 model rebuilds its pairs and title from the response.
            items1x2.reset(person);

            if (ListChecker.isValidList(items1x2.getList())) {
                mData.addAll(items1x2.getList());
            }
        }
    }

    /**
     * Appends a page of results. mData is cleared and refilled with the whole accumulated list, so
     * it always mirrors items or items1x2 in full.
     */
    public void addData(MartShowRecommend person) {
        mData.clear();
        if (viewType == 0) {
            items.addAll(person.mItemList);
            mData.addAll(items);
        } else if (viewType == 1) {
            items1x2.add(person);
            mData.addAll(items1x2.getList());
        }
    }

    public void disableTopMargin() {
        this.topMarginDisabled = true;
    }

    /**
     * Every position returns the same type because one adapter shows only one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    /**
     * Both layouts are declared so the recycler keeps separate pools and never hands a 1x2 view to
     * the 1x1 binder.
     */
    @Override
    public int getViewTypeCount() {
        return 2;//合法的1x1以及1x2
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case 0:
                view = bindItem1x1(convertView, parent, position);
                break;
            case 1:
                view = bindItem1x2(convertView, parent, position);
                break;
            // Any viewType other than 0 or 1 falls back to the 1x1 layout.
            default:
                view = bindItem1x1(convertView, parent, position);
                break;
        }
        return view;
    }

    /**
     * Reuses the holder stored in the view's tag when a recycled view is passed in. Otherwise it
     * inflates the layout and attaches a new holder.
     */
    private View bindItem1x1(View convertView, ViewGroup parent, int position) {
        Holder1x1 holder1x1 = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.martshow_item_tab_recom_recom_1x1, parent, false);
            holder1x1 = new Holder1x1(convertView);
            convertView.setTag(holder1x1);
        } else {
            holder1x1 = (Holder1x1) convertView.getTag();
        }

        final MartShowRecomItem item = (MartShowRecomItem) mData.get(position);
        // A null entry is hidden rather than skipped, so positions still line up with mData.
        if (item == null) {
            holder1x1.root.setVisibility(View.GONE);
        } else {
            holder1x1.root.setVisibility(View.VISIBLE);

            // Only the first row gets an 8dp top gap. Other rows reset their margin to zero
            // because a recycled view may still hold the first row's margin.
            if (position == 0 && !topMarginDisabled) {
                ((RelativeLayout.LayoutParams) holder1x1.root.getLayoutParams()).setMargins(0, DisplayUtils.dip2px(8.0F), 0, 0);
            } else {
                ((RelativeLayout.LayoutParams) holder1x1.root.getLayoutParams()).setMargins(0, 0, 0, 0);
            }

            // The listener captures this row's item. Tracking runs before navigation so the event
            // is sent even though the screen changes.
            holder1x1.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object pageData = getPageFromItem(item);
                    trackClick(item.mIId, pageData, item.item_track_data);
                    BrandNavigator.openEvent(mActivity, item.mIId);
                }
            });
            ImageLoader.with(mActivity).middle().placeholderMiddle().load(item.mImg).into(holder1x1.img);

            if (!TextUtils.isEmpty(item.mTitle)) {
                holder1x1.title.setText(item.mTitle);
            } else {
                holder1x1.title.setText("");
            }

            // The description is shown only if it is still non-empty after trimming, so
            // whitespace-only text clears the field.
            if(!TextUtils.isEmpty(item.mDesc)){
                String desc = item.mDesc.toString().trim();
                if(!TextUtils.isEmpty(desc)){
                    // " oval " is placeholder text that the span replaces with the red oval. For
                    // desc "abc" the string is " oval abc" (length 9), and the span runs from 1 to
                    // 9-1-3 = 5, covering exactly "oval". Spaces remain on both sides of the icon.
                    String string = " oval " + desc;
                    SpannableString spannableString = new SpannableString(string);
                    ImageSpan imageSpan = new ImageSpan(ovalDrawable, ImageSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, 1, string.length() - 1 - desc.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder1x1.desc.setText(spannableString);
                }else{
                    holder1x1.desc.setText("");
                }
            }else{
                holder1x1.desc.setText("");
            }

            holder1x1.price.setPrice(item.mPrice);

            // A null result hides the like icon and empties its text; otherwise both are shown.
            String likes = buildSaleTip(item.mSaleTip,item.mSaleTipText);
            if(likes==null){
                holder1x1.likeIcon.setVisibility(View.GONE);
                holder1x1.likeText.setText("");
            }else{
                holder1x1.likeIcon.setVisibility(View.VISIBLE);
                holder1x1.likeText.setText(likes);
            }

        }



        return convertView;
    }

    /**
     * Reads the wrapper straight from items1x2's list at this position; each wrapper holds a left
     * and a right product.
     */
    private View bindItem1x2(View convertView, ViewGroup parent, int position) {
        Holder1x2 holder1x2 = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.martshow_item_tab_recom_recom_1x2, parent, false);
            holder1x2 = new Holder1x2(convertView);
            convertView.setTag(holder1x2);
        } else {
            holder1x2 = (Holder1x2) convertView.getTag();
        }

        final MartShowRecomItem1x2.MartShowRecomItemWrapper wrapper = items1x2.getList().get(position);

        // A pair missing either side is hidden entirely, including the header parts, so no
        // half-filled row is drawn.
        if (wrapper == null || wrapper.left == null || wrapper.right == null) {
            holder1x2.gap.setVisibility(View.GONE);
            holder1x2.titleRoot.setVisibility(View.GONE);
            holder1x2.root.setVisibility(View.GONE);
        } else {
            holder1x2.root.setVisibility(View.VISIBLE);
            // Only row 0 carries the section gap and title. The other rows hide them explicitly,
            // because a recycled view may come from row 0.
            if (position == 0) {
                holder1x2.gap.setVisibility(View.VISIBLE);
                holder1x2.titleRoot.setVisibility(View.VISIBLE);
                holder1x2.titleRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder1x2.line.setVisibility(View.GONE);
                // Falls back to a fixed heading when the response has no recommend title.
                if (!TextUtils.isEmpty(items1x2.getRecomTitle())) {
                    holder1x2.titleText.setText(items1x2.getRecomTitle());
                } else {
                    holder1x2.titleText.setText("今日必逛·美好生活开始");
                }
            } else {
                holder1x2.gap.setVisibility(View.GONE);
                holder1x2.titleRoot.setVisibility(View.GONE);
            }


            {//宝贝左侧
                final MartShowRecomItem item = wrapper.left;

                // Tracking data is read at bind time and stored in the listener, not looked up
                // again on click.
                Object pageData = getPageFromItem(item);
                holder1x2.leftRoot.setOnClickListener(new ItemClickListener(item.mIId, pageData, item.item_track_data));
                ImageLoader.with(this.mActivity).middle().placeholderMiddle().load(item.mImg).into(holder1x2.leftImg);
                // The promotion badge view is shown only when the item has a valid promotion list.
                if (!ListChecker.isValidList(item.mIconPromotion)) {
                    holder1x2.leftPromotion.setVisibility(View.GONE);
                } else {
                    holder1x2.leftPromotion.setVisibility(View.VISIBLE);
                    holder1x2.leftPromotion.setIconPromotionList(item.mIconPromotion);
                }
                holder1x2.leftTitle.setText(item.mTitle);
                holder1x2.leftPrice.setPrice(item.mPrice);
                holder1x2.leftSaled.setText(item.mSaleTipTextNew);
            }

            {//宝贝右侧
                final MartShowRecomItem item = wrapper.right;

                // The right side repeats the left side's binding against the right-hand views.
                Object pageData = getPageFromItem(item);
                holder1x2.rightRoot.setOnClickListener(new ItemClickListener(item.mIId, pageData, item.item_track_data));

                ImageLoader.with(this.mActivity).middle().placeholderMiddle().load(item.mImg).into(holder1x2.rightImg);

                if (!ListChecker.isValidList(item.mIconPromotion)) {
                    holder1x2.rightPromotion.setVisibility(View.GONE);
                } else {
                    holder1x2.rightPromotion.setVisibility(View.VISIBLE);
                    holder1x2.rightPromotion.setIconPromotionList(item.mIconPromotion);
                }
                holder1x2.rightTitle.setText(item.mTitle);
                holder1x2.rightPrice.setPrice(item.mPrice);
                holder1x2.rightSaled.setText(item.mSaleTipTextNew);
            }
        }

        return convertView;
    }

    /**
     * 获取销量提示
     */
    private String buildSaleTip(String saleTip, String saleTipText){
        if(!TextUtils.isEmpty(saleTip) && !TextUtils.isEmpty(saleTipText)){
            String sale = saleTip.toString().trim();
            if(!TextUtils.equals("0",sale)){
                return saleTip+saleTipText;
            }
        }
        return null;
    }

    /**
     * Sends nothing when pageName is empty. page_track_data is added only when non-null, while
     * item_track_data is always put, even if null.
     */
    private void trackClick(int iid, Object data, String iTrackData) {
        if (!TextUtils.isEmpty(pageName)) {
            HashMap<String, Object> eventMap = new HashMap<String, Object>();
            eventMap.put("e_name", "首页_推荐tab_猜你喜欢_点击");
            eventMap.put("router", "bb/martshow/home");
            eventMap.put("item_id", iid);
            if (data != null) {
                eventMap.put("page_track_data", data);
            }
            eventMap.put("item_track_data", iTrackData);
            AnalyseManager.getInstance().trackEvent("event_click", eventMap);
        }
    }

    /**
     * Holds one product's id and tracking data so the left and right halves of a 1x2 row can each
     * get their own listener.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int itemId;
        private Object pageTrackData;
        private String itemTrackData;

        public ItemClickListener(int itemId, Object pageTrackData, String itemTrackData) {
            this.itemId = itemId;
            this.pageTrackData = pageTrackData;
            this.itemTrackData = itemTrackData;
        }

        @Override
        public void onClick(View v) {
            trackClick(itemId, pageTrackData, itemTrackData);
            BrandNavigator.openEvent(mActivity, this.itemId);
        }
    }

    /**
     * Holds the 1x1 row's views. Its constructor sizes them once per inflated view from
     * screenWidth, so recycled views keep those sizes.
     */
    private class Holder1x1 {

        LinearLayout root;
        RelativeLayout imgContainer;
        ImageView img;
        RelativeLayout textContainer;
        TextView title;
        TextView desc;
        PriceTextView price;
        ImageView likeIcon;
        TextView likeText;

        private Holder1x1(View convertView) {
            // Sizes scale as design units × screenWidth / 750 with integer division. At 1080px the
            // row is 322*1080/750 = 463px high, the square image box is 290*1080/750 = 417px, and
            // its margin is 23px.
            int height = 322 * screenWidth / 750;
            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, height);

            root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            root.setLayoutParams(rootLayoutParams);


            int imgMargin = 16 * screenWidth / 750;
            int imgContainerWidth = 290 * screenWidth / 750;
            LinearLayout.LayoutParams imgContainerLayoutParams = new LinearLayout.LayoutParams
                    (imgContainerWidth, imgContainerWidth);
            imgContainerLayoutParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);

            imgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_img_container);
            imgContainer.setLayoutParams(imgContainerLayoutParams);

            img = (ImageView) convertView.findViewById(R.id.iv_product_img);


            // At 1080px the text block is 274*1080/750 = 394px high, centered vertically in the
            // row.
            int textContainerHeight = 274 * screenWidth / 750;
            RelativeLayout.LayoutParams textContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, textContainerHeight);
            textContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

            textContainer = (RelativeLayout) convertView.findViewById(R.id.rl_text_container);
            textContainer.setLayoutParams(textContainerLayoutParams);

            title = (TextView) convertView.findViewById(R.id.tv_title);
            desc = (TextView) convertView.findViewById(R.id.tv_desc);
            price = (PriceTextView) convertView.findViewById(R.id.tv_price);

            int likeContainerWidth = 120 * screenWidth / 750;
            int likeContainerHeight = 54 * screenWidth / 750;
            RelativeLayout.LayoutParams likeContainerLayoutParams = new RelativeLayout.LayoutParams
                    (likeContainerWidth, likeContainerHeight);
            likeContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            likeContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
            likeText = (TextView) convertView.findViewById(R.id.tv_like);
        }
    }

    /**
     * Holds the 1x2 row's header views and the two product halves, which use parallel view sets.
     */
    private class Holder1x2 {

        View gap;
        RelativeLayout titleRoot;
        TextView titleText;
        View line;

        LinearLayout root;

        RelativeLayout leftRoot;
        RelativeLayout leftImgContainer;
        ImageView leftImg;
        IconPromotionView leftPromotion;
        RelativeLayout leftTextContainer;
        TextView leftTitle;
        PriceTextView leftPrice;
        TextView leftSaled;

        RelativeLayout rightRoot;
        RelativeLayout rightImgContainer;
        ImageView rightImg;
        IconPromotionView rightPromotion;
        RelativeLayout rightTextContainer;
        TextView rightTitle;
        PriceTextView rightPrice;
        TextView rightSaled;


        private Holder1x2(View convertView) {
            // Each image box is as tall as half the screen width, for example 540px at 1080px. One
            // LayoutParams object is shared by both image containers.
            int imgContainerWidth = screenWidth / 2;
            int imgContainerHeight = imgContainerWidth;
            RelativeLayout.LayoutParams imgContainerLayoutParams = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, imgContainerHeight);

            // At 1080px each text block is 148*1080/750 = 213px high.
            int textContainerHeight = 148 * screenWidth / 750;


            gap = convertView.findViewById(R.id.view_gap);
            titleRoot = (RelativeLayout) convertView.findViewById(R.id.rl_tab_title_root);
            titleText = (TextView) convertView.findViewById(R.id.tv_title);
            line = convertView.findViewById(R.id.view_line);

            root = (LinearLayout) convertView.findViewById(R.id.ll_root);

            leftRoot = (RelativeLayout) convertView.findViewById(R.id.rl_root_left);

            leftImgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_img_container_left);
            leftImgContainer.setLayoutParams(imgContainerLayoutParams);
            leftImg = (ImageView) convertView.findViewById(R.id.iv_product_img_left);
            leftPromotion = (IconPromotionView) convertView.findViewById(R.id.ipv_product_left);

            RelativeLayout.LayoutParams leftTextContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, textContainerHeight);
            // The text block sits directly under its own image box; the right side uses the
            // matching right-hand id.
            leftTextContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_img_container_left);
            leftTextContainer = (RelativeLayout) convertView.findViewById(R.id.ll_text_contaier_left);
            leftTextContainer.setLayoutParams(leftTextContainerLayoutParams);
            leftTitle = (TextView) convertView.findViewById(R.id.tv_title_left);
            leftPrice = (PriceTextView) convertView.findViewById(R.id.tv_price_left);
            leftSaled = (TextView) convertView.findViewById(R.id.tv_saled_left);


            rightRoot = (RelativeLayout) convertView.findViewById(R.id.rl_root_right);

            rightImgContainer = (RelativeLayout) convertView.findViewById(R.id.rl_img_container_right);
            rightImgContainer.setLayoutParams(imgContainerLayoutParams);
            rightImg = (ImageView) convertView.findViewById(R.id.iv_product_img_right);
            rightPromotion = (IconPromotionView) convertView.findViewById(R.id.ipv_product_right);

            RelativeLayout.LayoutParams rightTextContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, textContainerHeight);
            rightTextContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.rl_img_container_right);
            rightTextContainer = (RelativeLayout) convertView.findViewById(R.id.rll_text_contaier_right);
            rightTextContainer.setLayoutParams(rightTextContainerLayoutParams);
            rightTitle = (TextView) convertView.findViewById(R.id.tv_title_right);
            rightPrice = (PriceTextView) convertView.findViewById(R.id.tv_price_right);
            rightSaled = (TextView) convertView.findViewById(R.id.tv_saled_right);
        }
    }
}

/*
 * Binds a list of flash-sale items mixed with generated time-section headers, and renders two row
 * kinds: section headers and product rows. When groupBySection is true, append walks each incoming
 * batch and inserts synthetic "section" items where the begin time changes, using firstBeginTime
 * and lastBeginTime, which persist across calls. getView picks the row kind from mEventType, and
 * bindHotItem styles a product row by whether its sale has not started, has ended, or is running.
 * Row and button clicks go through ItemClickListener, which logs analytics and then sets or
 * cancels a reminder through the listeners registered with setRemindListener and
 * setCancelRemindListener, or opens the item or brand page.
 */
package com.valsaro.minebex.oversea.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaMartShow;
import com.valsaro.minebex.oversea.remind.OverseaRouter;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.AnalyticsUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@PageTrack2
public class OverseaMartShowAdapter2 extends BaseListAdapter<OverseaMartShow> {
	/**
	 * When true, append inserts section header items between begin-time groups; while false,
	 * batches go to the superclass unchanged.
	 */
	private boolean groupBySection;
	/**
	 * Begin time of the first item appended while grouping. It is assigned only while still 0, so
	 * it latches once, and it anchors the "same day as the first item" checks in
	 * addSectionIfNeeded.
	 */
	private long firstBeginTime;
	/**
	 * Begin time of the last item of the previous batch, compared against the first item of the
	 * next batch. It is assigned only inside the i > 0 branch, so a one-item batch leaves it
	 * unchanged.
	 */
	private long lastBeginTime;

	/**
	 * Sent as the "tab" value of click analytics; onClick also compares it with a fixed tab title
	 * to pick an event name.
	 */
	private String tab;
	private String page;

	private OnSetRemindClickListener setRemindListener;
	private OnCancelRemindClickListener cancelRemindListener;
	/**
	 * Formats section headers for items starting today, for example a 10:00 begin becomes
	 * "10:00档".
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm档");


    public void setTab(String tab) {
        this.tab = tab;
    }
    public void setPage(String page) {
	    this.page = page;
    }

	public OverseaMartShowAdapter2(Activity activity) {
		super(activity, new ArrayList<OverseaMartShow>());
	}


	@Override
	public int getViewTypeCount() {
		// Must stay in step with the 0 and 1 returned by getItemViewType, because the list
		// recycles views separately for each type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// "section" items are the headers made by addSectionIfNeeded. Calling equals on the
		// literal means a null mEventType counts as a product row.
		if("section".equals(getItem(position).mEventType)){
		    return 0;
		}else {
		    return 1;
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case 0:
			    convertView = getSectionView(position, convertView, parent);
				break;
			case 1:
				convertView = getHotView(position, convertView, parent);
				break;
		}
		return convertView;
	}

	/**
	 * Inflates the row and caches its subviews in an ItemHolder stored as the view tag, so a
	 * recycled convertView reuses the holder instead of repeating the lookups.
	 */
	public View getHotView(int position, View convertView, ViewGroup parent){
        ItemHolder holder = null;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_hot, parent, false);
            holder.root = convertView;
            holder.productImage = ((CustomImageView) convertView.findViewById(R.id.img_product));
            holder.sellOutImage = ((CustomImageView) convertView.findViewById(R.id.group_sellout_img));
            holder.price = ((PriceTextView) convertView.findViewById(R.id.tv_price));
            holder.title = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.countryInfo = ((TextView) convertView.findViewById(R.id.country_info));
            holder.desc = ((TextView) convertView.findViewById(R.id.tv_desc));
            holder.originPrice = ((PriceTextView) convertView.findViewById(R.id.tv_origin_price));
            // Set once at inflation because the paint flags stay with the view when it is
            // recycled.
            holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.saleState = ((TextView) convertView.findViewById(R.id.tv_sale_state));
            holder.divider = convertView.findViewById(R.id.v_divider);
            holder.padding = convertView.findViewById(R.id.view_padding);
            holder.newFlagImage = ((CustomImageView) convertView.findViewById(R.id.img_new_flag));
            holder.labelContainer = ((LinearLayout) convertView.findViewById(R.id.ll_label_container));
            holder.countryIcon = ((CustomImageView) convertView.findViewById(R.id.iv_country_icon));
            holder.saleDesc = (TextView) convertView.findViewById(R.id.tv_sale_desc);
            holder.soldProgress = ((ProgressBar) convertView.findViewById(R.id.pb_sold_rate));
            holder.progressLabel = ((TextView) convertView.findViewById(R.id.tv_sale_progress_lable));
            holder.progressContainer = (FrameLayout) convertView.findViewById(R.id.fl_progress_container);
            holder.saleTip = (TextView) convertView.findViewById(R.id.tv_sale_tip);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The divider is hidden only on the top row, so the list has no line above its first item.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        bindHotItem((OverseaMartShow) mData.get(position), holder, position);
        return convertView;
    }

    /**
     * Turns a fractional sold rate into a truncated percentage for the bar and label, e.g. 0.456
     * gives 45 and "已抢45%". It also shows the container that bindHotItem hides first.
     */
    private void updateProgress(ItemHolder holder, float soldRate) {
        holder.progressContainer.setVisibility(View.VISIBLE);

        int progress = (int) (soldRate * 100);
        StringBuilder soldCountText = new StringBuilder().append("已抢")
                .append(progress)
                .append("%");
        holder.soldProgress.setProgress(progress);
        holder.progressLabel.setText(soldCountText);

    }

    /**
     * Hides the progress bar and tip first because a recycled row may still show them from its
     * previous item. Each branch below then shows only what its sale state needs: pre-sale, ended,
     * or running.
     */
    protected void bindHotItem(final OverseaMartShow omsItem, final ItemHolder holder, final int pos) {
        holder.progressContainer.setVisibility(View.INVISIBLE);
        holder.saleTip.setVisibility(View.INVISIBLE);
	    // Overwritten right away by bindTitleAndCountry, which prefixes the label texts.
	    holder.title.setText(omsItem.mTitle);
	    bindTitleAndCountry(omsItem, holder);

	    // The sold-out overlay appears for zero or negative stock, except on "show" type items.
	    if (omsItem.mStock <= 0 && !TextUtils.equals(omsItem.mEventType, "show")) {
		    holder.sellOutImage.setVisibility(View.VISIBLE);
	    } else {
		    holder.sellOutImage.setVisibility(View.GONE);
	    }
	    //显示已抢多少件
	    if(!TextUtils.isEmpty(omsItem.mClickNum)){
		    // For example, an mClickNum of "12" gives "已抢12件". In the pre-sale branch this text is
		    // replaced by mFollowNumText when that text is non-empty.
		    String clickNumText = "已抢"+omsItem.mClickNum+"件";
		    holder.saleDesc.setText(clickNumText);
	    }
	    // Resets the price colour on every bind because the pre-sale branch switches it to green
	    // and the view may be reused.
	    holder.price.setTextColor(mActivity.getResources().getColor(R.color.base_oversea_color));
        // A negative elapsed time since mBeginTime means the sale has not started.
        if(TimeUtils.elapsedSince(omsItem.mBeginTime) < 0){//预热中
	        if(!TextUtils.isEmpty(omsItem.mFollowNumText)) {
		        holder.saleDesc.setText(omsItem.mFollowNumText);
	        }
            holder.saleTip.setVisibility(View.VISIBLE);
            StringBuilder tipText = new StringBuilder();
            // For example, a 10:00 start produces the tip "10:00准时开抢".
            tipText.append(TimeUtils.formatWithPattern("HH:mm", omsItem.mBeginTime))
                    .append("准时开抢");
            holder.saleTip.setText(tipText.toString());

            //是否已设置提醒
            if (Boolean.parseBoolean(ActionRouter.dispatch(String.format("beibeiaction://minebex/notice_status?iid=%d", omsItem.mIId)).toString())){
                holder.saleState.setText("取消提醒");
            }else {
                holder.saleState.setText("提醒我");
            }
	        holder.saleDesc.setTextColor(mActivity.getResources().getColor(R.color.text_main_2ccc8c));
            holder.saleState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oversea_bg_corner_2ccc8c));
	        holder.price.setTextColor(mActivity.getResources().getColor(R.color.text_main_2ccc8c));
        }else if(TimeUtils.elapsedSince(omsItem.mEndTime) > 0) {//已结束
            updateProgress(holder, omsItem.mSoldRate );
	        holder.saleState.setText("已结束");
            holder.saleState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oversea_bg_corner_cecece));
        } else{
            updateProgress(holder, omsItem.mSoldRate );
            if (omsItem.mStock <= 0) {
                holder.saleState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oversea_bg_corner_cecece));
                // A sold-out item linked to a show offers browsing the show instead. A row click
                // on such an item opens the brandshow route.
                if (omsItem.mMartOverseaShowId > 0) {
                    holder.saleState.setText("专场逛逛");
                } else {
                    holder.saleState.setText("已抢光");
                }
            }else {
                holder.saleState.setText("立即抢");
                holder.saleState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.oversea_bg_corner_purple));
            }
        }
        // Promotion icons take precedence. Label items are used only when mIconPromotions is null.
        if (omsItem.mIconPromotions != null) {
            ImageLabelUtils.setPromotionIcons(mActivity, omsItem.mIconPromotions, holder.labelContainer);
        } else {
            ImageLabelUtils.setLabelsCompact(mActivity, holder.labelContainer, omsItem.mLabelItems);
        }

        holder.price.setPriceTextSize(18);
        holder.price.setTagSize(11);
        holder.price.setPrice(omsItem.mPrice);
        holder.originPrice.setOrigiPrice(omsItem.mPriceOri);
        ImageLoader.with(mActivity).load(omsItem.mImg).centerCrop().withDefaultPlaceholder().into(holder.productImage);

        // One listener serves both the row and the state button. onClick tells them apart by
        // checking whether the clicked view is a TextView.
        ItemClickListener listener = new ItemClickListener(omsItem,pos);
        holder.root.setOnClickListener(listener);
        holder.saleState.setOnClickListener(listener);
    }

    ObjectAnimator animator;
    /**
     * Captures the item and its position at bind time, so a click acts on the item that was shown
     * when the row was last bound.
     */
    private class ItemClickListener implements View.OnClickListener{
        private OverseaMartShow show;
        private int position;

        public ItemClickListener(OverseaMartShow show, int position) {
            this.show = show;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
	        NBSEventTrace.onClickEvent(v);
	        // The list_show event and its value event are sent only when getIdsFromPosition
	        // returns non-null ids for this position.
	        String ids = getIdsFromPosition(position);
	        if(ids != null) {
		        Map<String, Object> args = new HashMap<>();
		        args.put("ids", ids);
		        args.put("tab", tab);
		        args.put("page", page);
		        AnalyseManager.getInstance().trackEvent("list_show", args);

		        AnalyticsUtils.onEventWithValue("KGlobalFlashsaleLastcrazyClicks", position);
	        }
            MobclickAgent.onEvent(mActivity, "kOverseaHotProductClick", tab);

            if(TextUtils.equals(tab, "最后疯抢")){
                AnalyticsUtils.onEvent("kGlobalsaleSecondskillProductClicks");//特卖抢购区
            }else{
                AnalyticsUtils.onEvent("kGlobalsaleLastcrazyClicks");//特卖最后疯抢
            }

	        MobclickAgent.onEvent(mActivity, "kOverseaHotProductClick", tab);

            // The state button is a TextView, while root is the inflated row layout, so this
            // branch handles button presses only.
            if(v instanceof TextView){//预提醒，抢光按钮
                //预热中
                if(TimeUtils.elapsedSince(show.mBeginTime) < 0){
                    // A user who is not logged in is sent to login instead of toggling a reminder.
                    // cancelRemindListener and setRemindListener are called without null checks.
                    if (!AccountManager.isLoggedIn()) {
                        OverseaRouter.startActivityPushLeft(mActivity, OverseaRouter.getLoginIntent2(mActivity));
                    } else {
                        // Re-queries the reminder state instead of trusting the button text. A
                        // cancel is tracked with noticeType 1 and a set with noticeType 0.
                        if(Boolean.parseBoolean(ActionRouter.dispatch(String.format("beibeiaction://minebex/notice_status?iid=%d", show.mIId)).toString())) {
                            cancelRemindListener.onCancelRemind(show);
		                    Map<String, Object> extra = new HashMap<>();
		                    extra.put("item_id", show.mIId);
		                    extra.put("noticeType", 1);
		                    analyse(position,"商品list_点击",extra);
                        }else{
                            setRemindListener.onSetRemind(show);
		                    Map<String, Object> extra = new HashMap<>();
		                    extra.put("item_id", show.mIId);
		                    extra.put("noticeType", 0);
		                    analyse(position,"商品list_点击",extra);
                        }
                    }
                }else{//预热已过，售罄／开抢
                    // On the button, a sold-out item with a show id only logs an event. The row
                    // click below opens the brandshow page in that case.
                    if (show.mStock <= 0 && show.mMartOverseaShowId != 0) {
                        AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleSecondskillProductClicks", tab);
                    }else{
                        openItem(show, position);
                        AnimatorSet recommendAnim = new AnimatorSet();
                        recommendAnim.playTogether(animator);
                        recommendAnim.start();

                        AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleSecondskillProductClicks", tab);
                    }
                }

            }else{
                // A row click on a sold-out item with a show id opens the brand show, passing the
                // show id as mid and the item id as topId.
                if (show.mStock <= 0 && show.mMartOverseaShowId != 0) {
                    HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", show.mMartOverseaShowId, show.mIId));
                    AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleSecondskillProductClicks", tab);
                } else {
                    openItem(show, position);
                    AnalyticsUtils.onEventWithLabel("KGlobalFlashsaleSecondskillProductClicks", tab);
                }
            }
     }
}
    /**
     * "show" type entries open the brand page, passing mEId as both mid and event_id plus the item
     * id. All other entries log a 商品list_点击 event and open the item detail.
     */
    private void openItem(OverseaMartShow show, int pos) {
        if(TextUtils.equals(show.mEventType, "show")){
            Intent intent = RouteNavigator.getBrandIntent();
            intent.putExtra("mid", show.mEId);
            intent.putExtra("event_id", show.mEId);
            intent.putExtra("iid", show.mIId);
            OverseaRouter
                    .startActivityPushLeft(mActivity, intent);
        }else{
            Map<String, Object> extra = new HashMap<>();
            extra.put("item_id", show.mIId);
            analyse(pos,"商品list_点击",extra);
            OverseaRouter
                    .openDetail(mActivity, show.mIId);
        }

    }

    /**
     * Joins the label texts in front of the title with no separator, e.g. labels ["A","B"] and
     * title "T" give "ABT". StringBuilder appends a null country name or city as the text "null".
     */
    private void bindTitleAndCountry(final OverseaMartShow omsItem, final ItemHolder holder) {
        StringBuilder text = new StringBuilder();
        if (omsItem.mLaberTexts != null && omsItem.mLaberTexts.length > 0) {
            for (int i = 0; i < omsItem.mLaberTexts.length; i++) {
                text.append(omsItem.mLaberTexts[i]);
            }
        }
        text.append(omsItem.mTitle);
        holder.title.setText(text.toString());
        holder.desc.setText(omsItem.mDesc);
		ImageLoader.with(mActivity).load(omsItem.mCountryCircleIcon).into(holder.countryIcon);

		StringBuilder countryBuilder = new StringBuilder()
				.append(omsItem.mCountryName).append("直采· ")
				.append(omsItem.mShipCity).append("发货");
		holder.countryInfo.setVisibility(View.VISIBLE);
		holder.countryInfo.setText(countryBuilder.toString());
	}

    /**
     * Shows the hour-based label when the header's begin time is on the same day as now, otherwise
     * the "更早上新" label. mBeginTime is in seconds, as the division and the multiplication by 1000
     * show.
     */
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        SectionHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_layout_expose_section_header, parent, false);
            holder = new SectionHolder();
            holder.timeText  = (TextView) convertView.findViewById(R.id.tv_new_time);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        OverseaMartShow show = getItem(position);

        if(TimeUtils.isSameDay(show.mBeginTime,System.currentTimeMillis()/1000)){
            holder.timeText.setText(timeFormat.format(new Date(show.mBeginTime * 1000)));
        }else{
            holder.timeText.setText("更早上新");
        }
        return convertView;
    }



    /**
     * Scans backwards from cur, inclusive, to the nearest header. For [section, A, B, section, C]
     * and cur 4 it returns 3. When no header is found it returns 0, which is the same result as a
     * header at index 0.
     */
    public int findSectionIndex(int cur) {
	    for (int i = cur; i >= 0; i--) {
		    OverseaMartShow item = getItem(i);
		    if ("section".equals(item.mEventType)) {
			    return i;
		    }
	    }

	    return 0;
    }


    // 按开抢时间插入分组标题
    @Override
	public void append(List<OverseaMartShow> datas) {
        // A null or empty batch is ignored, so firstBeginTime and lastBeginTime are left
        // unchanged.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (groupBySection) {
            // Headers are built into a separate list so the whole batch, headers included, reaches
            // super.append in one call.
            List<OverseaMartShow> newDatas = new LinkedList<OverseaMartShow>();
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                OverseaMartShow temp = datas.get(i);
                if (firstBeginTime == 0) {
                    firstBeginTime = temp.mBeginTime;
                }
                // The first item of a batch is compared with the previous batch's last begin time,
                // and each later item with its predecessor.
                if (i == 0) {
                    addSectionIfNeeded(newDatas, temp, lastBeginTime);
                } else {
                    OverseaMartShow prev = datas.get(i - 1);
                    addSectionIfNeeded(newDatas, temp, prev.mBeginTime);

                    if (i == size - 1) {
                        lastBeginTime = temp.mBeginTime;
                    }
                }
                newDatas.add(temp);
            }
            super.append(newDatas);
        } else {
            super.append(datas);
        }
    }

    /**
     * Adds no header before the very first item overall, or when the previous begin time is 0 or
     * equal to this item's begin time. On the first item's day, every begin-time change gets a
     * header. After that, only the step from that day to another day gets one. Example: D 10:00, D
     * 12:00, D-1 20:00, D-2 09:00 get headers before D 12:00 and D-1 20:00 only.
     */
    private void addSectionIfNeeded(List<OverseaMartShow> newDatas, OverseaMartShow item, long previousBeginTime) {
        if (newDatas.isEmpty() && mData.isEmpty()) {
            // The first item.
            return;
        }
        if (previousBeginTime == 0 || item.mBeginTime == previousBeginTime) {
            return;
        }
        if (TimeUtils.isSameDay(item.mBeginTime, firstBeginTime)) {
            OverseaMartShow section = new OverseaMartShow();
            section.mBeginTime = item.mBeginTime;
            section.mEventType = "section";
            newDatas.add(section);
        } else {
            if (!TimeUtils.isSameDay(previousBeginTime, item.mBeginTime)) {
                if (TimeUtils.isSameDay(previousBeginTime, firstBeginTime)) {
                    OverseaMartShow section = new OverseaMartShow();
                    section.mBeginTime = item.mBeginTime;
                    section.mEventType = "section";
                    newDatas.add(section);
                }
            }
        }
    }

    /**
     * Holds the row's subviews, looked up once at inflation, so that rebinding skips findViewById.
     */
    private static class ItemHolder{
        View root;
        TextView title;
        TextView desc;
        PriceTextView price,originPrice;
        TextView saleState,saleTip,progressLabel;
		TextView saleDesc;
		TextView countryInfo;
        LinearLayout labelContainer;
        CustomImageView sellOutImage,newFlagImage;
        CustomImageView productImage;
		CustomImageView countryIcon;
	    ProgressBar soldProgress;
        View divider,padding;
        FrameLayout progressContainer;
    }

    private static class SectionHolder {
        TextView timeText ;
    }

    /**
     * Called by onClick when the button of a not-yet-started item is pressed and no reminder is
     * set. It must be registered before such a click.
     */
    public void setRemindListener(OnSetRemindClickListener listener) {
        setRemindListener = listener;
    }

    /**
     * Called by onClick for a not-yet-started item whose reminder is already set. It must be
     * registered before such a click.
     */
    public void setCancelRemindListener(OnCancelRemindClickListener listener) {
        cancelRemindListener = listener;
    }

    /**
     * Receives the item whose reminder the user asked to set.
     */
    public interface OnSetRemindClickListener {
        public void onSetRemind(OverseaMartShow product);
    }

    /**
     * Receives the item whose reminder the user asked to cancel.
     */
    public interface OnCancelRemindClickListener {
        public void onCancelRemind(OverseaMartShow product);
    }

}

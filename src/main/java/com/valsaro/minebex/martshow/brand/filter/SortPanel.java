/*
 * Runs a list's sort bar: three tabs (hot, price, sold count) and a filter toggle that opens or
 * closes a BrandFilterPanel. A tab click resolves its index through MartItemList.SORT_VALUES;
 * changeSort expands a bare "price" key into a direction from priceState, writes the key to
 * fragment.sortOrder and requests the first page, and a PageInfo2 with the tab offset is posted on
 * the EventBus. Each tab click also sets fragment.tabIndex, logs the click, calls callback.hide()
 * and fragment.scrollToTopAndShow(). bindData restyles for "oversea" events; updateSortSelection
 * redraws selection from outside. The no-argument constructor binds no views.
 */
package com.valsaro.minebex.martshow.brand.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.model.PageInfo2;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortPanel implements View.OnClickListener{
    public View container;
    public View sortPanel;
    private Context context;
    private OrdinaryBrandFragment fragment;
    private int eventId;
    private BrandFilterPanel callback;
    public List<View> sortItems;
    public View sortFilterLayout;
    public TextView filterOutText;
    /**
     * priceState is the direction the next price click applies (1 ascending, 2 descending);
     * changeSort reads it before the click flips it. priceOrder records the direction just applied
     * and is sent as PageInfo2.total.
     */
    private int priceOrder = 1,priceState = 1;
    public View filterIcon;
    public ImageView ascArrow;
    public ImageView descArrow;
    public TextView soldNumText;
    private Animation arrowUpAnim;
    private Animation arrowDownAnim;
    public TextView hotLabel;
    public TextView hotText;
    private TextView manJianText;
    private boolean hasManJian;
    public View manJianLayout;
    /**
     * Last key handed to the fragment; it is null until the first tab click, so the first click on
     * any tab reloads.
     */
    private String sortKey;
    private String eventType;

    public void playFilterIconAnimation(){
        filterIcon.startAnimation(arrowDownAnim);
    }
    private void initAnimations(){
        // Both rotate about the icon's center over 300 ms; fillAfter keeps the end angle, so the
        // icon stays flipped at -180 degrees after the panel is shown and returns to 0 when it is
        // hidden.
        arrowDownAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setFillAfter(true);
        arrowDownAnim.setDuration(300);
        arrowUpAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setFillAfter(true);
        arrowUpAnim.setDuration(300);
    }

    public SortPanel(Context context, View container, BrandFilterPanel callback,int eventId,String eventType, OrdinaryBrandFragment fragment){
        this.container = container;
        this.context = context;
        this.callback = callback;
        this.eventId = eventId;
        this.eventType = eventType;
        this.fragment = fragment;
        initAnimations();
        initViews();
    }

    /**
     * Creates an unbound instance: initAnimations and initViews are not run.
     */
    public SortPanel(){}
    private void initViews(){
        sortPanel = container.findViewById(R.id.ll_sort_panel);
        // The index order hot=0, price=1, sold=2 is shared with MartItemList.SORT_VALUES,
        // fragment.tabIndex and the offset handed to updateSortSelection.
        sortItems = new ArrayList<>(3);
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_hot));
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_price));
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_sold_num));
        ascArrow = (ImageView) sortPanel.findViewById(R.id.img_sort_asc_out_price);
        descArrow = (ImageView) sortPanel.findViewById(R.id.img_sort_desc_out_price);
        sortFilterLayout = sortPanel.findViewById(R.id.ll_sort_filter);
        filterIcon = sortPanel.findViewById(R.id.img_sort_filter);
        filterOutText = (TextView) sortPanel.findViewById(R.id.tv_sort_filter_out);
        // hotText and soldNumText are the same views as the first and third sort items, cast to
        // TextView so bindData can set their text color.
        hotText = (TextView) sortPanel.findViewById(R.id.ll_sort_hot);
        hotLabel = (TextView) sortPanel.findViewById(R.id.tv_sort_hot_label_out);
        soldNumText = (TextView) sortPanel.findViewById(R.id.ll_sort_sold_num);

        manJianText = (TextView) container.findViewById(R.id.mj_header);
        manJianLayout = container.findViewById(R.id.mj_header_layout);
        // The hot tab starts selected; the filter layout and all three tabs route their clicks to
        // onClick.
        sortItems.get(0).setSelected(true);
        sortFilterLayout.setOnClickListener(this);
        for(View v:sortItems){
            v.setOnClickListener(this);
        }
    }

    /**
     * Oversea events get their own color state lists and arrow images; every other type gets the
     * default set. The promotion header is shown only for a non-empty mManJianPromotion, and
     * hasManJian keeps that result so the filter toggle can hide and restore the header.
     */
    public void bindData(MartItemList info){
        if (TextUtils.equals("oversea", info.mEventType)) {
            hotLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            soldNumText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            hotText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            ascArrow.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            descArrow.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
        } else {
            hotLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            soldNumText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            hotText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            ascArrow.setImageResource(R.drawable.martshow_brand_sort_asc);
            descArrow.setImageResource(R.drawable.martshow_brand_sort_desc);
        }

        if (!TextUtils.isEmpty(info.mManJianPromotion)) {
            hasManJian = true;
            manJianLayout.setVisibility(View.VISIBLE);
            manJianText.setText(info.mManJianPromotion);
        }
        else {
            hasManJian = false;
            manJianLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Redraws selection without reloading. For offset 1 it lights the given direction and stores
     * the opposite one as the next state, matching what a price click leaves behind: priceState 1
     * lights the ascending arrow and sets this.priceState to 2. An offset outside 0–2 throws
     * inside the try, is printed, and leaves every item deselected.
     */
    public void updateSortSelection(int offset,int priceState){
        try {
            for(View v:sortItems){
                v.setSelected(false);
            }
            sortItems.get(offset).setSelected(true);
            if(offset == 1){
                if(priceState == 1){
                    ascArrow.setSelected(true);
                    descArrow.setSelected(false);
                    this.priceState = 2;
                }else{
                    ascArrow.setSelected(false);
                    descArrow.setSelected(true);
                    this.priceState = 1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean hasManJianPromotion(){
        return hasManJian;
    }

    /**
     * For oversea events only the text color changes; otherwise the icon background is replaced as
     * well.
     */
    public void updateFilterColor(){
        if (TextUtils.equals("oversea", eventType)) {
            filterOutText.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
        } else {
            filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
            filterOutText.setTextColor(context.getResources().getColor(R.color.favor_red));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // hide() returning true is treated as the panel having been open: the arrow rotates back,
        // the promotion header returns if there is one, and container is hidden. Otherwise
        // container is shown, the arrow flips, the open is logged, the header is hidden and the
        // panel is shown.
        if(id == R.id.ll_sort_filter){
            if(!callback.hasCategories()){
                ToastUtils.showToast("没有筛选信息");
            }else{
                fragment.showHeaderAnimated();
                if(callback.hide()){
                    filterIcon.startAnimation(arrowUpAnim);
                    if(hasManJian){
                        manJianLayout.setVisibility(View.VISIBLE);
                    }
                    container.setVisibility(View.INVISIBLE);
                }else{
                    container.setVisibility(View.VISIBLE);
                    filterIcon.startAnimation(arrowDownAnim);
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", eventId);
                    params.put("type", "筛选");
                    PageAnalyseManager.getInstance().onClick("排序筛选_点击", params);
                    if(hasManJian){
                        manJianLayout.setVisibility(View.GONE);
                    }
                    callback.show();
                }
            }
        }else{
            // indexOf would give -1 for an unknown view, so any view outside sortItems falls back
            // to offset 0.
            int offset = sortItems.contains(v) ? sortItems.indexOf(v):0;
            PageInfo2  pi = new PageInfo2();
            pi.offset = offset;
            // The price tab posts its PageInfo2 further down, once total has been set, so each tab
            // click posts exactly one event.
            if(id != R.id.ll_sort_price){
                EventBus.getDefault().post(pi);
            }
            // changeSort runs before the price switch below, so it reads priceState as it was
            // before this click. Selection only moves when changeSort reports a change.
            if(changeSort(MartItemList.SORT_VALUES[offset])){
                for(View s:sortItems){
                    s.setSelected(false);
                }
                sortItems.get(offset).setSelected(true);
            }
            if(id == R.id.ll_sort_hot){
                fragment.tabIndex = 0;
                fragment.showHeaderAnimated();
                Map<String, Object> params = new HashMap<>();
                params.put("id", eventId);
                params.put("type", context.getString(R.string.order_comprehensive));
                PageAnalyseManager.getInstance().onClick("排序筛选_点击", params);
                callback.hide();
                fragment.scrollToTopAndShow();
            }else if(id == R.id.ll_sort_price){
                fragment.tabIndex = 1;
                fragment.showHeaderAnimated();
                Map<String, Object> params = new HashMap<>();
                params.put("id", eventId);
                // Each price click alternates the state: from 1 it applies ascending (priceOrder
                // 1, ascending arrow) and sets 2; from 2 it applies descending (priceOrder 2,
                // descending arrow) and sets 1. Any other value leaves priceOrder unchanged and
                // adds no type to the log params.
                switch (priceState) {
                    case 1:
                        priceState = 2;
                        priceOrder = 1;
                        ascArrow.setSelected(true);
                        descArrow.setSelected(false);
                        params.put("type", "价格升序");
                        break;
                    case 2:
                        priceState = 1;
                        priceOrder = 2;
                        ascArrow.setSelected(false);
                        descArrow.setSelected(true);
                        params.put("type", "价格降序");
                        break;
                    default:
                        break;
                }
                pi.total = priceOrder;
                EventBus.getDefault().post(pi);

                PageAnalyseManager.getInstance().onClick("排序筛选_点击", params);
                callback.hide();
                fragment.scrollToTopAndShow();
            }else if(id == R.id.ll_sort_sold_num){
                fragment.tabIndex = 2;
                fragment.showHeaderAnimated();
                Map<String, Object> params = new HashMap<>();
                params.put("id", eventId);
                params.put("type", "销量");
                PageAnalyseManager.getInstance().onClick("排序筛选_点击", params);
                callback.hide();
                fragment.scrollToTopAndShow();
            }
        }
    }

    /**
     * Reloads when sort differs from sortKey or sortKey is "price"; a bare "price" is first
     * expanded from priceState (1 ascending, 2 descending, 3 hot). An expanded key differs from
     * "price", so each call with "price" passes the check and reloads, while a repeated call with
     * the current non-price key returns false and requests nothing. Example: sortKey "price_asc",
     * sort "price", priceState 2 gives "price_desc", which is stored and the first page requested.
     */
    private boolean changeSort(String sort) {
        if (TextUtils.equals("price", sortKey) || !TextUtils.equals(sort, sortKey)) {
            if(TextUtils.equals("price", sort)){
                if (priceState == 1) {
                    sort = "price_asc";
                } else if (priceState == 2) {
                    sort = "price_desc";
                } else if (priceState == 3) {
                    sort = "hot";
                }
            }
            sortKey = sort;
            adjustSortKey(sort);
            fragment.sortOrder = sortKey;
            fragment.requestFirstPage(true);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Called right after sortKey is set. It only changes anything when sortKey is still the bare
     * "price", which happens when priceState was outside 1–3; that key is then expanded from
     * priceOrder instead, so with priceOrder at 1 or 2 the fragment never receives a bare "price".
     */
    private void adjustSortKey(String sort) {
        if (TextUtils.equals("price", sortKey) || !TextUtils.equals(sort, sortKey)) {
            if(TextUtils.equals("price", sort)){
                if (priceOrder == 1) {
                    sort = "price_asc";
                } else if (priceOrder == 2) {
                    sort = "price_desc";
                } else if (priceOrder == 3) {
                    sort = "hot";
                }
            }
            sortKey = sort;
        }
    }
}

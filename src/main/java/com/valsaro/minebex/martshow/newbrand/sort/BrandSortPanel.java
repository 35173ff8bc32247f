/*
 * Drives the sort bar of a brand page: four sort tabs (hot, new, sold count, price) and a filter
 * toggle. A tap on a tab scrolls the activity to the brand section, writes the chosen key into
 * activity.hotType, reloads through activity.loadData(true), posts a PageInfo2 on the default
 * EventBus and hides the filter panel. A tap on the filter toggle opens or closes the
 * BrandFilterPanel and rotates its arrow. The price tab alternates between ascending and
 * descending through priceState and priceOrder. bindModel themes labels and icons from the model's
 * main color, which updateFilterIcon later reuses.
 */
package com.valsaro.minebex.martshow.newbrand.sort;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.brand.model.PageInfo2;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.martshow.newbrand.tracking.EventTracker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class BrandSortPanel implements View.OnClickListener {

    private NewBrandActivity activity;

    public View rootView;
    public TextView hotLabelText;
    private Context context;
    /**
     * Parsed from the model's main color in bindModel; updateFilterIcon compares it with the
     * overseas color resource, so bindModel must run first.
     */
    private int themeColor;
    /**
     * Indexed by tab position: 0 hot, 1 new, 2 sold count, 3 price. The same index picks the entry
     * of MartItemList.NEW_SORT_VALUES and becomes PageInfo2.offset, so the order filled in
     * initViews must stay in step with those.
     */
    public List<View> sortViews;
    public ImageView ascIcon;
    public ImageView descIcon;
    private int priceState = 1;// 1：asc,2:desc,3:hot
    /**
     * priceState holds the direction the next price tap will request, while priceOrder records the
     * direction just applied and is posted as PageInfo2.total.
     */
    private int priceOrder = 1;// 1：asc,2:desc
    public ImageView filterIcon;
    public TextView filterText;
    public TextView allLabelText;
    public TextView numText;
    public TextView newText;
    public ImageView newTabIcon;
    public View filterLayout;
    private View newLayout;
    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private BrandFilterPanel filterPanel;
    private int eventId;

    /**
     * Views must be looked up before bindModel sets visibility, colors and icons on them, and the
     * animations must exist before any click can start them.
     */
    public BrandSortPanel(Context context, final View view, final BrandFilterPanel filterPanel,
                          int eventId, NewBrandActivity activity, MartShowBrandModel mBrandModel) {
        rootView = view;
        this.context = context;
        this.activity = activity;
        this.filterPanel = filterPanel;
        this.eventId = eventId;
        initAnimations();
        initViews();
        // hide new tab if needed
        bindModel(mBrandModel);

    }

    private void initAnimations() {
        // Both rotate about the icon's center over 300 ms; fillAfter keeps the end angle, so after
        // rotateDownAnim the arrow stays at -180 degrees until rotateUpAnim returns it to 0.
        rotateDownAnim = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateDownAnim.setFillAfter(true);
        rotateDownAnim.setDuration(300);

        rotateUpAnim = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateUpAnim.setFillAfter(true);
        rotateUpAnim.setDuration(300);

    }

    private void initViews() {

        filterIcon = (ImageView) rootView.findViewById(R.id.img_sort_filter_in);

        sortViews = new ArrayList<>(4);
        newLayout = rootView.findViewById(R.id.ll_sort_new);
        sortViews.add(rootView.findViewById(R.id.ll_sort_hot));
        sortViews.add(rootView.findViewById(R.id.ll_sort_new));
        sortViews.add(rootView.findViewById(R.id.ll_sort_sold_num));
        sortViews.add(rootView.findViewById(R.id.ll_sort_price));
        ascIcon = (ImageView) rootView.findViewById(R.id.img_sort_asc_in_price);
        descIcon = (ImageView) rootView.findViewById(R.id.img_sort_desc_in_price);
        newTabIcon = (ImageView) rootView.findViewById(R.id.new_tab_icon);
        filterText = (TextView) rootView.findViewById(R.id.tv_sort_filter_in);
        allLabelText = (TextView) rootView.findViewById(R.id.tv_sort_all_label_in);
        hotLabelText = (TextView) rootView.findViewById(R.id.tv_sort_hot_label_in);
        numText = (TextView) rootView.findViewById(R.id.tv_sort_num_in);
        newText = (TextView) rootView.findViewById(R.id.tv_sort_new);
        sortViews.get(0).setSelected(true);
        filterLayout = rootView.findViewById(R.id.ll_sort_filter);
        // One listener serves the filter toggle and all four tabs; onClick tells them apart by
        // view id.
        filterLayout.setOnClickListener(this);
        for (View view1 : sortViews) {
            view1.setOnClickListener(this);
        }
    }

    /**
     * Shows the new tab only when mHasNewItem is 1; a null model hides it.
     */
    public void updateNewTab(MartShowBrandModel mBrandModel) {
        if (null == mBrandModel || mBrandModel.mHasNewItem != 1) {
            newLayout.setVisibility(View.GONE);
        } else {
            newLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindModel(MartShowBrandModel model) {

        if (null == model || model.mHasNewItem != 1) {
            newLayout.setVisibility(View.GONE);
        } else {
            newLayout.setVisibility(View.VISIBLE);
        }

        // mMainColor must be a string Color.parseColor accepts, such as "#RRGGBB"; when it equals
        // base_oversea_color the overseas palette is applied to the four labels and both price
        // arrows, otherwise the default palette.
        themeColor = Color.parseColor(model.mMainColor);
        if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
            hotLabelText
                    .setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            numText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            allLabelText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            newText.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            ascIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            descIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);


        } else {
            hotLabelText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            numText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            allLabelText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            newText.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            ascIcon.setImageResource(R.drawable.martshow_brand_sort_asc);
            descIcon.setImageResource(R.drawable.martshow_brand_sort_desc);


        }


        // The badge is shown only when an icon URL is present; its size is set once the bitmap
        // arrives.
        if (!TextUtils.isEmpty(model.mNewTabIcon)) {
            newTabIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(model.mNewTabIcon)
                    .listener(new ImageLoadListener() {

                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String url, String errorMsg) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object obj) {

                            Bitmap bitmap = (Bitmap) obj;
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();

                            // Guards the division below against a zero-height bitmap.
                            if (height == 0) {
                                return;
                            }
                            ViewGroup.LayoutParams layoutParams = newTabIcon.getLayoutParams();
                            layoutParams.height = DisplayUtils.dip2px(8.0F);
                            // Height is fixed at 8 dp and width keeps the aspect ratio: a 60x20
                            // bitmap at 8 dp = 16 px gets width 60 * 16 / 20 = 48 px; multiplying
                            // before dividing limits integer truncation.
                            layoutParams.width = width * layoutParams.height / height;

                            newTabIcon.setImageBitmap(bitmap);
                        }
                    }).cache();
        } else {
            newTabIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the highlight without reloading. For the price tab, order 1 marks the ascending arrow
     * and sets priceState to 2 so the next tap requests descending; any other order marks
     * descending and sets priceState to 1. An out-of-range position throws inside the try and is
     * only printed, after all tabs were already deselected.
     */
    public void selectSort(int position, int order) {

        try {
            for (View view : sortViews) {
                view.setSelected(false);
            }
            sortViews.get(position).setSelected(true);

            if (position == 3) {// 选择了价格排序后要更排序状态
                if (order == 1) {
                    ascIcon.setSelected(true);
                    descIcon.setSelected(false);
                    priceState = 2;
                } else {
                    ascIcon.setSelected(false);
                    descIcon.setSelected(true);
                    priceState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Active look of the filter toggle, in the overseas or red palette according to the stored
     * theme color; resetFilterIcon restores the neutral look.
     */
    public void updateFilterIcon() {
        if (themeColor == activity.getResources().getColor(R.color.base_oversea_color)) {
            filterText.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
            filterIcon.setBackgroundResource(R.drawable.ic_functional_overseas_screening);
        } else {
            filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
            filterText.setTextColor(context.getResources().getColor(R.color.favor_red));
        }
    }

    public void playRotateDown() {
        filterIcon.startAnimation(rotateDownAnim);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        activity.scrollToBrandSection();
        activity.updateHeaderVisibility();

        if (i == R.id.ll_sort_filter) {

            // With no filter data only a toast appears; the arrow does not rotate.
            if (!filterPanel.hasFilters()) {
                ToastUtils.showToast("没有筛选信息");
                return;
            }

            // When hide() returns true the arrow rotates back up; otherwise the click is reported,
            // the header shown and the panel opened.
            if (filterPanel.hide()) {
                filterIcon.startAnimation(rotateUpAnim);
            } else {
                filterIcon.startAnimation(rotateDownAnim);
                Map<String, Object> map = new HashMap<>();
                map.put("event_id", eventId);
                map.put("type", "");
                PageAnalyseManager.getInstance().onClick("", map);
                activity.showHeader();
                filterPanel.show();
            }

        } else {
            int position = sortViews.contains(v) ? sortViews.indexOf(v) : 0;

            final PageInfo2 pageInfo2 = new PageInfo2();

            pageInfo2.offset = position;
            // Non-price tabs post the event now; the price tab posts later, once this tap's
            // priceOrder is stored in total.
            if (i != R.id.ll_sort_price) {
                EventBus.getDefault().post(pageInfo2);
            }

            // The highlight moves only when applySortKey accepted the key; a repeated tap on the
            // current non-price tab changes nothing, though the tracking and filterPanel.hide
            // calls below still run.
            boolean applySortKey = applySortKey(MartItemList.NEW_SORT_VALUES[position]);
            if (applySortKey) {
                for (View view : sortViews) {
                    view.setSelected(false);
                }
                sortViews.get(position).setSelected(true);
            }

            if (i == R.id.ll_sort_new) {
                EventTracker.trackSortFilterClick(eventId, "");
                filterPanel.hide();
            } else if (i == R.id.ll_sort_hot) {
                EventTracker.trackSortFilterClick(eventId, "");
                filterPanel.hide();
            } else if (i == R.id.ll_sort_price) {
                Map<String, Object> map = new HashMap<>();
                map.put("event_id", eventId);
                map.put("router", "bb/martshow/martshow_detail");
                // Flips the state after applySortKey already used it. From priceState 1:
                // applySortKey loads price_asc, then this sets priceState 2, priceOrder 1 and
                // marks ascending; the next tap loads price_desc and sets priceState 1, priceOrder
                // 2. A priceState of 3 matches no case and changes nothing.
                switch (priceState) {
                    case 1:
                        priceState = 2;
                        priceOrder = 1;
                        ascIcon.setSelected(true);
                        descIcon.setSelected(false);
                        map.put("type", "");
                        break;
                    case 2:
                        priceState = 1;
                        priceOrder = 2;
                        ascIcon.setSelected(false);
                        descIcon.setSelected(true);
                        map.put("type", "");
                        break;
                }
                pageInfo2.total = priceOrder;
                EventBus.getDefault().post(pageInfo2);
                PageAnalyseManager.getInstance().onClick("", map);
                filterPanel.hide();
            } else if (i == R.id.ll_sort_sold_num) {
                EventTracker.trackSortFilterClick(eventId, "");
                filterPanel.hide();
            }
        }


    }

    public void resetFilterIcon() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening);
        filterText.setTextColor(activity.getResources().getColor(R.color.text_main_33));
    }

    /**
     * 设置排序规则
     *
     * @param mHotType
     * @return true for updating selection
     */
    private boolean applySortKey(String mHotType) {
        // Returns false, with no reload, when the key equals the current activity.hotType, unless
        // that current value is exactly "price".
        if (!TextUtils.equals("price", activity.hotType) && TextUtils.equals(mHotType, activity.hotType)) {
            // 点击相同的按键不处理
            return false;
        }

        // A plain "price" key gets its direction from priceState: 1 gives price_asc, 2 gives
        // price_desc, 3 gives hot.
        if (TextUtils.equals("price", mHotType)) {
            if (priceState == 1) {
                mHotType = "price_asc";
            } else if (priceState == 2) {
                mHotType = "price_desc";
            } else if (priceState == 3) {
                mHotType = "hot";
            }
        }

        // 记住这次状态
        storeSortKey(mHotType);

        activity.hotType = mHotType;
        activity.loadData(true);
        return true;
    }

    /**
     * Writes mHotType into activity.hotType under the same test applySortKey uses, mapping a plain
     * "price" through priceOrder rather than priceState; applySortKey passes an already mapped key
     * and overwrites activity.hotType right after.
     */
    private void storeSortKey(String mHotType) {
        if (TextUtils.equals("price", activity.hotType) || !TextUtils.equals(mHotType, activity.hotType)) {
            if (TextUtils.equals("price", mHotType)) {
                if (priceOrder == 1) {
                    mHotType = "price_asc";
                } else if (priceOrder == 2) {
                    mHotType = "price_desc";
                } else if (priceOrder == 3) {
                    mHotType = "hot";
                }

            }
            activity.hotType = mHotType;
        }
    }
}

/*
 * Shows a list of MartShowItem two per row. getCount turns the item count into a row count.
 * getView reuses a row with left and right containers and fills each slot through getSingleView.
 * getSingleView inflates the single-product layout into the slot container on first use and hides
 * a slot that has no item. refreshView binds price, stock, discount style, promotion icons, the
 * image and a click that reports analytics and opens product detail. The setters supply the scene
 * id, event id, total sales and invalid item id that the click uses. Three analytics methods map
 * row ranges back to item indexes.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌团、会场列表，每行两个商品
 */
public class BrandAdapter<T extends MartShowItem> extends BaseDataAdapter<T> {
    /**
     * Items per row. getCount, getView and the analytics index math all rely on it being 2.
     */
    protected final int COUNT = 2;

    protected View.OnClickListener listener;

    /**
     * Scene and event ids are only read in the click handler, as the "scene_id" and "event_id"
     * analytics args.
     */
    private String mSceneId;//场景id

    private String mEventId; //活动ID
    protected boolean isTomorrow;
    /**
     * Passed as the total sales figure to UserNavigator.openProductDetail on every item click.
     */
    private int mShowItemTotalSaleNum;//会场总销量
    private String mFrom;
    private long mGmtEnd;
    private long mGmtBegin;
    private String mManjianPromotion;

    public void setInvalidIid(int InvalidIid) {
        mInvalidIid = InvalidIid;
    }

    /**
     * Sent as "f_item_id" only when greater than zero, so the default 0 omits it.
     */
    private int mInvalidIid;

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setIsTomorrow(boolean isTomorrow) {
        this.isTomorrow = isTomorrow;
    }

    public void setSaleNum(int num) {
        mShowItemTotalSaleNum = num;
    }

    @Override
    public int getCount() {
        // Ceiling division: 5 items give (5+1)/2 = 3 rows, and the last row has an empty right
        // slot.
        return (mData.size() + COUNT - 1) / COUNT;
    }

    public BrandAdapter(Activity context, List<T> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder rowHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_item, null);
            rowHolder = new RowHolder();
            rowHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
            rowHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        // The padding is applied on every bind, so reused rows keep the same 6dp gap below them.
        convertView.setPadding(0, 0, 0, AppUtils2.dpToPx(mActivity, 6.0f));//设置排之间的间距
        // Row position times two is the left item index. Row 2 shows items 4 and 5.
        int base = (position << 1);
        for (int i = 0; i < COUNT; ++i) {
            ViewGroup container;
            if (i == 0) {
                container = rowHolder.leftContainer;
            } else {
                container = rowHolder.rightContainer;
            }
            int index = base + i;

            // 这块内层带进去的容器已经有一层布局单独把singleView加进去，所以我们返回的view就不用再加到真实的容器里面了
            if (container.getChildCount() == 0) {
                getSingleView(index, null, container);
            } else {
                getSingleView(index, container, container);
            }
        }
        return convertView;
    }

    protected View getSingleView(final int position, View view, ViewGroup parent) {
        ProductHolder holder;
        if (view == null) {
            // With attachToRoot true, inflate returns the parent container. The holder tag below
            // therefore lands on the container, which is what the reuse branch in getView passes
            // back in.
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_brand_product_single, parent, true);
            holder = new ProductHolder();
            holder.titleText = (TextView) view.findViewById(R.id.group_buying_title);
            holder.productImg = (CustomImageView) view.findViewById(R.id.group_buying_img);
            holder.priceText = (PriceTextView) view.findViewById(R.id.tv_price);
            holder.originPriceText = (TextView) view.findViewById(R.id.tv_origin_price);
            holder.discountText = (TextView) view.findViewById(R.id.tv_discount);
            holder.selloutImg = (CustomImageView) view.findViewById(R.id.group_sellout_img);
            holder.newPicImg = (CustomImageView) view.findViewById(R.id.iv_new_pic);
            holder.root = view;
            holder.iconTagsLayout = (LinearLayout) view.findViewById(R.id.ll_img_tags);
            holder.mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout) view.findViewById(R.id.main_container_default);
            view.setTag(holder);
        } else {
            Object tag = view.getTag();
            // A tag that is not a ProductHolder throws when Logger is enabled. Otherwise the slot
            // is left unbound and null is returned.
            if (!(tag instanceof ProductHolder)) {
                if (Logger.enabled) {
                    throw new RuntimeException("unknown view for BrandAdapter");
                }
                return null;
            }
            holder = (ProductHolder) view.getTag();
        }
        // INVISIBLE rather than GONE keeps the empty slot's space, so the left item keeps its
        // half-width. Clearing the listener stops a reused slot from opening the item it showed
        // before.
        if (position >= mData.size()) {
            // 如果计算出来的position 大于可以接受的大小，说明肯定是第二个
            ((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
            holder.root.setOnClickListener(null);
            return view;
        }
        ((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
        holder.defaultContainer.setVisibility(View.GONE);

        final MartShowItem item = mData.get(position);
        refreshView(holder, item, position);
        return view;
    }

    private void refreshView(ProductHolder holder, final MartShowItem item, final int position) {
        mActivity.getResources();
        final int padding = AppUtils2.dpToPx(AppGlobals.getApplication(), 6.0f); //两图间距--动态获取
        // Two square images share the screen width minus one 6dp gap. For a 1080px screen at
        // density 3, (1080 - 18) / 2 = 531px on each side.
        int width = (int) ((AppUtils2.getScreenWidth(AppGlobals.getApplication()) - padding) / 2.0f);
        final int height = width;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        holder.productImg.setLayoutParams(lp);

        final String imgUr = item.mImage;
        final String price = AppUtils3.formatTrimmedDecimal(item.mPriceOri, 100);


        holder.priceText.setPriceText(item.mPrice);
        holder.originPriceText.setText("￥" + String.valueOf(price));
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The sold-out badge shows for zero or negative stock, except when isTomorrow is set.
        if (item.mStock <= 0 && !isTomorrow) {
            holder.selloutImg.setVisibility(View.VISIBLE);
        } else {
            holder.selloutImg.setVisibility(View.GONE);
        }
        // The mUseColor branch below runs afterwards and makes the original price visible again
        // whenever mUseColor is non-zero. The hide here therefore only holds when mUseColor is 0.
        if (item.mDiscount >= 100) {
            holder.originPriceText.setVisibility(View.INVISIBLE);
        } else {
            holder.originPriceText.setVisibility(View.VISIBLE);
        }
        // mUseColor 0 gives a plain grey 12sp sale tip with no background. Any other value gives a
        // red 10sp tip on a red-stroked background, and both texts are forced visible.
        if (item.mUseColor == 0) {
            holder.discountText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
            holder.discountText.setTextSize(12);
            holder.discountText.setText(item.mSaleTip);
            holder.discountText.setBackgroundResource(0);
        } else {
            holder.originPriceText.setVisibility(View.VISIBLE);
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(item.mSaleTip);
            holder.discountText.setTextSize(10);
            holder.discountText.setTextColor(mActivity.getResources().getColor(R.color.favor_red));
            holder.discountText.setBackgroundResource(R.drawable.ctroke_red_transparent);
        }
        holder.titleText.setText(item.mTitle);
        LabelIconUtils.showIconPromotions(mActivity, item.mIconPromotions, holder.iconTagsLayout);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 品牌团跳转至商品详情
                int totalSaleNum = mShowItemTotalSaleNum;
                // Only items that are not TuanItem report the "商品列表_点击" analytics event, with
                // optional args added only when present. Every item, TuanItem included, then opens
                // product detail with its iid, vid and the list's total sales.
                if (!(item instanceof TuanItem)) {
                    Map<String, Object> args = new HashMap<String, Object>();
                    args.put("item_id", item.mIId);
                    args.put("event_id", mEventId);
                    args.put("scene_id", mSceneId);
                    if (getPageFromItem(item) != null) {
                        args.put("page_track_data", getPageFromItem(item));
                    }
                    if (!TextUtils.isEmpty(item.analyseIdTrackData())) {
                        args.put("item_track_data", item.analyseIdTrackData());
                    }
                    if (!TextUtils.isEmpty(item.analyseRecomId())) {
                        args.put("recom_id", item.analyseRecomId());
                    }
                    if (mInvalidIid > 0) {
                        args.put("f_item_id", mInvalidIid);
                    }
                    analyse(position, "商品列表_点击", args);
                    TextUtils.isEmpty(item.mEventType);
                }
                UserNavigator.openProductDetail(mActivity, item.mIId, item.mVId, true, -1, totalSaleNum);
            }

        });
        // The image is requested as an auto-fit thumbnail into the square view sized above.
        ImageRequest imageRequest = ImageLoader.with(mActivity).load(imgUr);
        imageRequest.cacheMode = 3;
        ImageRequest thumbRequest = imageRequest.asThumbnail();
        thumbRequest.autoFit();
        thumbRequest.into(holder.productImg);
    }

    /**
     * 页面埋点展现用
     */
    @Override
    public String getAnalyseIds(int position) {
        // Returns comma-joined ids of every item from row 0 through the given row, not just that
        // row. For example, row 1 of a 5-item list yields the ids of items 0 to 3. Null ids are
        // skipped. An out-of-range row, no ids or any exception gives null.
        if (mData != null) {
            int size = (mData.size() + 1) / 2;//总行数
            if (position >= 0 && position < size) {
                int itemCount = mData.size();
                StringBuilder sb = new StringBuilder();
                try {
                    // Each pass handles one row: the loop step plus the sp++ below advance two
                    // items. The itemCount bound stops at the end of an odd list.
                    for (int sp = 0; sp < (position + 1) << 1 && sp < itemCount; sp++) {
                        //添加左边商品
                        String id = mData.get(sp).analyseId();
                        if (id != null) {
                            sb.append(id);
                            sb.append(",");
                        }
                        //添加右边商品
                        sp++;
                        if (sp < itemCount) {
                            id = mData.get(sp).analyseId();
                            if (id != null) {
                                sb.append(id);
                                sb.append(",");
                            }
                        }
                    }
                    int l = sb.length();
                    if (l > 0) {
                        // Drops the trailing comma.
                        return sb.substring(0, l - 1);
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * 一次展现的id
     */
    @Override
    public String getAnalyseIds(int positionStart, int positionEnd) {
        // Converts rows to item indexes, from 2*positionStart to 2*positionEnd+1. In a 5-item
        // list, rows 1 to 2 give 2 to 5. End is pulled back to 4 because the last row of an odd
        // list has no right item. Any other out-of-range end fails the check and returns null.
        if (mData != null && positionEnd >= positionStart) {
            int itemCount = mData.size();
            int start = positionStart * 2;
            int end = ((positionEnd + 1) << 1) - 1;
            if (end == itemCount) {
                end--;
            }
            if (start >= 0 && start < itemCount && end >= 0 && end < itemCount) {
                StringBuilder sb = new StringBuilder();
                try {
                    for (; start <= end; start++) {
                        MartShowItem item = mData.get(start);
                        if (item instanceof MartShowItem) {
                            String id = item.analyseId();
                            if (id != null) {
                                sb.append(id);
                                sb.append(",");
                            }
                        }
                    }
                    int l = sb.length();
                    if (l > 0) {
                        return sb.substring(0, l - 1);
                    }
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public void setManjianPromotion(String manjianPromotion) {
        mManjianPromotion = manjianPromotion;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setmGmtBegin(long beginTime, long endTime) {
        mGmtBegin = beginTime;
        mGmtEnd = endTime;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    /**
     * Holds the two slot containers of a row and is stored as the row view's tag.
     */
    static final class RowHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }

    /**
     * Caches a slot's child views and is stored as the tag of the slot container, not of the
     * inflated child.
     */
    protected static final class ProductHolder {
        View root;
        CustomImageView selloutImg;
        CustomImageView productImg;
        TextView titleText;
        PriceTextView priceText;
        TextView originPriceText;
        TextView discountText;
        LinearLayout iconTagsLayout;
        CustomImageView newPicImg;
        RelativeLayout mainContainer;
        RelativeLayout defaultContainer;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected boolean supportOutOfIndex() {
        return false;
    }

    @Override
    public Object getAnalysePagedIds(int positionStart, int positionEnd, Map<Object, Object> ext) {
        int start = positionStart << 1;
        int end = (positionEnd << 1) + 1;
        int count = getCount() << 1;
        if (count <= 0 || start < 0 || start >= count || end < 0 || end >= count) {
            return null;
        }
        try {
            HashMap<Object, IdAnalyse.PagedToStringList> pagedMap = new HashMap<Object, IdAnalyse.PagedToStringList>();
            for (; start <= end; start++) {
                Object item = getItem(start);
                if (item instanceof IdAnalyse) {
                    IdAnalyse analyse = (IdAnalyse) item;
                    analyse.fillPagedMap(ext, pagedMap);
                }
            }
            if (!pagedMap.isEmpty()) {
                ArrayList<PageToStringHelpClass> packs = new ArrayList<PageToStringHelpClass>();
                for (Map.Entry<Object, IdAnalyse.PagedToStringList> entry : pagedMap.entrySet()) {
                    IdAnalyse.PagedToStringList value = entry.getValue();
                    PageToStringHelpClass p = new PageToStringHelpClass();
                    p.ids = value.toString();
                    p.track_data = entry.getKey();
                    packs.add(p);
                }
                return packs;
            }
        } catch (Exception e) {
        }
        return null;
    }
}

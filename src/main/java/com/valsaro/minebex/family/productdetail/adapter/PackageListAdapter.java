/*
 * Lists packages with a book button. One sale window, time-hidden flag, item type and stock list
 * are shared by every row. Each row is a PackageItem, which the list reuses through the
 * convertView tag and which the product page can also use on its own. bind decides the button in a
 * fixed order. Before the sale starts it shows waiting. After the sale ends, or when stock is out,
 * it shows sold out. Otherwise the button is active. timeHidden skips both time checks. A click is
 * logged first. Then photo and early-education items book directly through PackageBooker, or open
 * login when the user is not logged in. Any other item opens the date page for that package.
 */
package com.valsaro.minebex.family.productdetail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.family.order.FamilyDateActivity;
import com.valsaro.minebex.family.productdetail.PackageBooker;
import com.valsaro.minebex.family.productdetail.modle.TravelDetail;
import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 选择套餐列表。每行一个套餐（标题、描述、价格和预订按钮）；按钮按售卖时间和该套餐的库存显示等待开抢、已抢光或预订。
 * 亲子摄影/早教类商品直接预订（PackageBooker），其他商品先打开日期页。
 */
public class PackageListAdapter extends BaseListAdapter<TravelDetail.TravelPackage> {

    private final String iid;
    private final String itemType;
    /**
     * Sale start and end as passed to TimeUtils.hasPassed; both are ignored when timeHidden is
     * true.
     */
    private final long timeBegin;
    private final long timeEnd;
    private final boolean timeHidden;
    /**
     * May be null; stockOf then treats every package as unlimited.
     */
    private final List<TravelStockResult.PackageStock> stocks;
    private PackageBooker.PackageListListener listener;

    public PackageListAdapter(Activity activity, String iid, List<TravelDetail.TravelPackage> pkgs, String itemType,
                              long timeBegin, long timeEnd, boolean timeHidden,
                              List<TravelStockResult.PackageStock> stocks) {
        super(activity, pkgs);
        this.iid = iid;
        this.itemType = itemType;
        this.timeBegin = timeBegin;
        this.timeEnd = timeEnd;
        this.timeHidden = timeHidden;
        this.stocks = stocks;
    }

    public void setListener(PackageBooker.PackageListListener listener) {
        this.listener = listener;
    }

    /**
     * 打开套餐的日期选择页。hasPKG 不放进 intent。
     */
    public static void openPackageDetail(Activity activity, String iid, String packageId, int month, boolean hasPKG) {
        // Started with startActivity rather than for a result, so nothing comes back to the list
        // from the date page.
        Intent i = new Intent(activity, FamilyDateActivity.class);
        i.putExtra("iid", iid);
        i.putExtra("package_id", packageId);
        i.putExtra("month_range", month);
        activity.startActivity(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageItem item;
        if (convertView == null) {
            // The adapter's settings are copied into the row once, at creation; they are final in
            // the adapter, so a reused row still holds the right values.
            item = new PackageItem(mActivity, parent, iid, position, itemType, timeBegin, timeEnd, timeHidden, stocks);
            convertView = item.getView();
            convertView.setTag(item);
        } else {
            item = (PackageItem) convertView.getTag();
            // Only position changes on reuse; it is sent with the click analytics.
            item.position = position;
        }
        // Set on every bind because the adapter's listener may have changed after the row was
        // created.
        item.setListener(listener);
        // bind resets the text, the enabled state and the click listener each time, so a reused
        // row carries nothing over from another package.
        item.bind(getItem(position));
        return convertView;
    }

    /**
     * 一个套餐行，商详页的套餐区也直接使用
     */
    public static class PackageItem {
        private final Activity activity;
        private final View view;
        private final TextView title;
        private final TextView subTitle;
        private final TextView price;
        private final TextView bookNow;
        private final String iid;
        private final String itemType;
        private final long timeBegin;
        private final long timeEnd;
        private final boolean timeHidden;
        private final List<TravelStockResult.PackageStock> stocks;
        /**
         * Not final, because the adapter overwrites it when the row is reused.
         */
        private int position;
        private PackageBooker.PackageListListener listener;

        public PackageItem(Activity activity, ViewGroup parent, String iid, int position, String itemType,
                           long timeBegin, long timeEnd, boolean timeHidden,
                           List<TravelStockResult.PackageStock> stocks) {
            this.activity = activity;
            this.iid = iid;
            this.position = position;
            this.itemType = itemType;
            this.timeBegin = timeBegin;
            this.timeEnd = timeEnd;
            this.timeHidden = timeHidden;
            this.stocks = stocks;
            view = LayoutInflater.from(activity).inflate(AppResources.Layout2.family_taocan_item_layout, parent, false);
            title = (TextView) FamilyViewUtils.findView(view, AppResources.Id.title);
            subTitle = (TextView) FamilyViewUtils.findView(view, AppResources.Id.sub_title);
            price = (TextView) FamilyViewUtils.findView(view, AppResources.Id.price);
            bookNow = (TextView) FamilyViewUtils.findView(view, AppResources.Id.book_now);
        }

        public void setListener(PackageBooker.PackageListListener listener) {
            this.listener = listener;
        }

        public View getView() {
            return view;
        }

        public void bind(final TravelDetail.TravelPackage pkg) {
            title.setText(pkg.mainTitle);
            subTitle.setText(pkg.tipTitle);
            price.setText("￥" + AppUtils3.formatTrimmedDecimal(pkg.price, 100));
            // Re-enabled first, so a row reused from a sold-out package does not stay disabled.
            bookNow.setEnabled(true);
            // Checked before stock: a package with stock 0 still shows waiting until the sale
            // starts.
            if (!timeHidden && !TimeUtils.hasPassed(timeBegin)) {
                bookNow.setText("等待开抢");
                bookNow.setEnabled(false);
                bookNow.setOnClickListener(null);
                return;
            }
            // Sold out when the sale has ended or this package's stock is 0 or below; a package
            // with no stock entry never counts as sold out.
            if ((!timeHidden && TimeUtils.hasPassed(timeEnd)) || stockOf(pkg) <= 0) {
                bookNow.setText("已抢光");
                bookNow.setEnabled(false);
                bookNow.setOnClickListener(null);
                return;
            }
            // Photo and early-education items say buy; all other items say book.
            bookNow.setText(isChildItem() ? "立即购买" : "立即预订");
            bookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("item_id", iid);
                    param.put("package_id", pkg.travelPackageId);
                    // Read at click time, so a reused row reports its latest position.
                    param.put("position", position);
                    AnalyseManager.getInstance().onClick(null, "亲子游_选择套餐页_套餐预定_点击", param);
                    // Non-child items go to the date page; child items skip choosing a date.
                    if (!isChildItem()) {
                        openPackageDetail(activity, iid, Integer.toString(pkg.travelPackageId),
                                pkg.monthRange, true);
                    } else if (UserManager.isLoggedIn()) {
                        // The cast needs the row's Activity to be a BaseActivity, which
                        // PackageBooker uses to queue the request when no listener is set.
                        PackageBooker booker = new PackageBooker((BaseActivity) activity);
                        booker.setListener(listener);
                        booker.book(pkg.skuId, iid);
                    } else {
                        // Only opens login; nothing is booked when the user returns.
                        activity.startActivity(IntentHelper.getLoginIntent(activity));
                    }
                }
            });
        }

        /**
         * 没有库存数据或列表中没有这个套餐时不限制
         */
        private int stockOf(TravelDetail.TravelPackage pkg) {
            if (stocks != null) {
                for (TravelStockResult.PackageStock stock : stocks) {
                    // The first stock entry with the same package id wins.
                    if (stock.travelPackageId == pkg.travelPackageId) {
                        return stock.stock;
                    }
                }
            }
            // MAX_VALUE always passes the stock test in bind.
            return Integer.MAX_VALUE;
        }

        private boolean isChildItem() {
            // Plain string comparison; a null itemType matches neither value and is treated as a
            // dated item.
            return TextUtils.equals(itemType, "child_photo") || TextUtils.equals(itemType, "child_edu");
        }
    }
}

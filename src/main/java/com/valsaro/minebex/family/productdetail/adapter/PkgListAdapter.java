/*
 * Lists the travel packages of one product as rows showing a title, tip text, formatted price and
 * a book button. getView inflates a row only when no recycled view is passed in, stores a
 * ViewHolder as its tag, and rebinds that holder to the package at the current position. Pressing
 * book logs an analytics click with the item id, package id and row position, then opens the date
 * selection activity for that package through openDateActivity.
 */
package com.valsaro.minebex.family.productdetail.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.family.order.FamilyDateActivity;
import com.valsaro.minebex.family.productdetail.fragment.TravelDetailFragment;
import com.valsaro.minebex.family.productdetail.modle.TravelDetail;
import com.valsaro.minebex.family.util.FamilyViewUtils;

import java.util.HashMap;
import java.util.List;

public class PkgListAdapter extends BaseListAdapter {

    /**
     * Product id shared by all rows; handed to each holder for the analytics event and the date
     * screen.
     */
    private String itemId;

    @Override
    public Object getItem(int index) {
        // Routed through getPackage so callers get the package cast from the base adapter's list.
        return getPackage(index);
    }

    public PkgListAdapter(Activity activity, String iid, List<TravelDetail.TravelPackage> pkgs) {
        super(activity, pkgs);
        itemId = iid;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public TravelDetail.TravelPackage getPackage(int index) {
        return (TravelDetail.TravelPackage) super.getItem(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder and its view lookups are set up once per inflated row; a recycled row reuses
        // its tag and is only rebound.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(ViewHolder.layoutRes, parent, false);
            // The position given here is the one the row was first created for, and the holder's
            // click handler keeps that value.
            ViewHolder holder = new ViewHolder(mActivity, itemId, convertView, position);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.bind(getPackage(position));
        return convertView;
    }

    public static void openDateActivity(Activity activity, String iid, String packageId,
                                        int month, boolean hasPKG) {
        Intent i = new Intent(activity, FamilyDateActivity.class);
        i.putExtra("iid", iid);
        i.putExtra("package_id", packageId);
        i.putExtra("month_range", month);
        // Only iid, package_id and month_range are put on the intent.
        activity.startActivity(i);
    }

    public static class ViewHolder {
        public static final int layoutRes = AppResources.Layout2.family_taocan_item_layout;
        /**
         * Built once in the constructor over the found views; it reads the item field, so bind
         * must set item before running it.
         */
        private Runnable binder;
        private TravelDetail.TravelPackage item;

        public ViewHolder(final Activity activity, final String itemId, final View view,
                          final int position) {
            final TextView title =
                    (TextView) FamilyViewUtils.findView(view, AppResources.Id.title);
            final TextView subTitle =
                    (TextView) FamilyViewUtils.findView(view, AppResources.Id.sub_title);
            final TextView price =
                    (TextView) FamilyViewUtils.findView(view, AppResources.Id.price);
            final View bookNow =
                    (View) FamilyViewUtils.findView(view, AppResources.Id.book_now);
            binder = new Runnable() {
                @Override
                public void run() {
                    title.setText(item.mainTitle);
                    subTitle.setText(item.tipTitle);
                    price.setText(TravelDetailFragment.formatPrice("￥", "", item.price, 18.0F));
                    // A new listener replaces the previous one on each bind, so a click uses the
                    // package bound most recently.
                    bookNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, Object> param = new HashMap<String, Object>();
                            param.put("item_id", itemId);
                            param.put("package_id", item.travelPackageId);
                            param.put("position", position);
                            AnalyseManager.getInstance().onClick(
                                    null,
                                    "亲子游_选择套餐页_套餐预定_点击",
                                    param);
                            openDateActivity(activity, itemId,
                                    Integer.toString(item.travelPackageId), item.monthRange, true);
                        }
                    });
                }
            };
        }
        public void bind(TravelDetail.TravelPackage item) {
            this.item = item;
            binder.run();
        }
    }

}

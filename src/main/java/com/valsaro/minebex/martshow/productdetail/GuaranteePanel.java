/*
 * Builds the product page's guarantee strip: up to three columns of icon-and-text labels, one for
 * each platform promise on the current item. The constructor captures the container and its label
 * area in a Runnable, and every Observer notification reruns it, so each change to the item data
 * redraws the strip from scratch. Tapping a label opens that promise's target URL through one of
 * the two click listeners. When the item has no promises, the whole container is hidden.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.utils.DisplayUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.Observable;
import java.util.Observer;

public class GuaranteePanel implements Observer {


    public static final int GUARANTEE_LAYOUT = R.layout.pdtdetail_guarantee_pannel;
    /**
     * Built once in the constructor and reused by every update call, so the captured activity and
     * views stay the same for the panel's lifetime.
     */
    private Runnable updater;

    public GuaranteePanel(final PdtDetailActivity activity, final LinearLayout container) {
        // Looked up only once; every redraw empties this same view and refills it.
        final LinearLayout labelContainer = (LinearLayout) DisplayUtils.findView(container, R.id.ll_label_container);

        updater = new Runnable() {
            // Zero width plus weight 1, so in a horizontal parent the three rows split the
            // available width equally.
            private LinearLayout.LayoutParams weightParams() {
                return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
            }
            private LinearLayout.LayoutParams wrapParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Inflates without attaching (false) so the caller can add the view with its own
            // layout params. While the icon loads, the built-in guarantee drawable is shown.
            private View createLabelView(ItemDetail detail, ItemDetail.PlatformPromise info, ViewGroup parentView, View.OnClickListener listener) {
                View labelView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_guarantee_label_v2, parentView, false);
                ImageLoader.with(activity)
                        .load(info.icon)
                        .placeholder(R.drawable.ic_guarantee)
                        .into((ImageView) labelView.findViewById(R.id.img_guarantee));
                ((TextView)labelView.findViewById(R.id.tv_guarantee)).setText(info.text);
                labelView.setOnClickListener(listener);
                return labelView;
            }
            @Override
            public void run() {
                // With no item data yet, nothing is redrawn, and the panel keeps its current views
                // and visibility.
                ItemDetail detail = activity.getDataCenter().itemDetail.getData();
                if (detail == null) return;
                // Clearing first stops repeated updates from stacking extra columns on top of the
                // old ones.
                labelContainer.removeAllViews();
                // Each of the three rows holds one vertical stack; labels are added to the stacks
                // kept in this array, not to the rows.
                LinearLayout[] columns = new LinearLayout[3];
                for (int i = 0; i < 3; i++) {
                    LinearLayout row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.LEFT);

                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    row.addView(linearLayout, wrapParams());
                    labelContainer.addView(row, weightParams());
                    columns[i] = linearLayout;
                }
                boolean hasGuarantee = false;
                if (detail.mPlatformPromises != null && detail.mPlatformPromises.size() > 0) {
                    hasGuarantee = true;
                    // The first three promises go one per column in list order. Each gets the
                    // listener that records an analytics event before opening the promise's
                    // target.
                    for (int i = 0; i < detail.mPlatformPromises.size() && i < 3; i++) {
                        ItemDetail.PlatformPromise promise = detail.mPlatformPromises.get(i);
                        View view = createLabelView(detail, promise, columns[i], new GuaranteeClickListener(activity, promise.target));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 0, 0, 0);
                        columns[i].addView(view, layoutParams);
                    }
                }
                if (detail.mPlatformPromises != null && detail.mPlatformPromises.size() > 0) {
                    hasGuarantee = true;
                    // Later promises wrap back to the first columns: index 3 goes under column 0
                    // and index 4 under column 1. These use the listener that only opens the URL.
                    for (int i = 3; i < detail.mPlatformPromises.size(); i++) {
                        ItemDetail.PlatformPromise promise = detail.mPlatformPromises.get(i);
                        View view = createLabelView(detail, promise, columns[i - 3], new PromiseTargetClickListener(activity, promise.target));
                        // The 6dp gap is added only when the column already holds a label, which
                        // separates a stacked label from the one above it.
                        int topMargin = columns[i - 3].getChildCount() > 0 ? ProductDetailUtils.dpToPx(activity, 6.0F) : 0;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        columns[i - 3].addView(view, layoutParams);
                    }
                }
                // The container shows only when the promise list is non-null and non-empty;
                // otherwise it is set to GONE so no empty band remains.
                container.setVisibility(hasGuarantee ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        updater.run();
    }


    /**
     * Opens the given URL from the product page when clicked, with no analytics event.
     */
    public class PromiseTargetClickListener implements View.OnClickListener {

        private Runnable action;

        PromiseTargetClickListener(final PdtDetailActivity activity, final String url) {
            action = new Runnable() {
                @Override
                public void run() {
                    MartNavigator.openWebUrl(activity, url);
                }
            };
        }

        @Override
        public void onClick(View v) {
            action.run();
        }
    }

    /**
     * Records a guarantee-click analytics event with the activity and then opens the given URL.
     * The first three labels use this listener.
     */
    public class GuaranteeClickListener implements View.OnClickListener {
        private Runnable action;

        GuaranteeClickListener(final PdtDetailActivity activity, final String url) {
            action = new Runnable() {
                @Override
                public void run() {
                    activity.recordEvent("正品保证_点击", "title", "正品保证的链接信息");
                    MartNavigator.openWebUrl(activity, url);
                }
            };
        }
        @Override
        public void onClick(View v) {
            action.run();
        }
    }
}

/*
 * Fills a guarantee panel on the product detail page with tappable promise labels, rebuilding it
 * each time the observed item detail changes. The constructor looks up the label container once
 * and builds an updater Runnable, and update() simply runs it. Each run clears the container and
 * builds three equal-width columns. Platform promises become the first row and the other promise
 * list is stacked beneath them, at most three of each. The panel is shown only when at least one
 * list is non-empty, and each label opens its promise's target page when tapped.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Observable;
import java.util.Observer;

public class GuaranteePanelObserver implements Observer {
    public static final int guaranteePanelLayout = AppResources.LayoutRes.pdtdetail_guarantee_pannel;

    /**
     * Built once in the constructor around the activity, the panel and its label container, so
     * every update reuses the same captured views.
     */
    private Runnable updater;

    public GuaranteePanelObserver(final PdtDetailActivity activity, final LinearLayout guaranteePanelView) {
        // Looked up once here; each run of the updater clears this container and refills it from
        // scratch.
        final LinearLayout labelContainer = (LinearLayout)FragmentHelper.findView(guaranteePanelView, AppResources.IdRes.ll_label_container);

        updater = new Runnable() {
            // Zero width with weight 1 makes the three columns share the container width equally.
            private LinearLayout.LayoutParams weightParams(){
                return new LinearLayout.LayoutParams(0, -2, 1.0f);
            }

            // -2 is LayoutParams.WRAP_CONTENT, so the inner column only takes the size of its
            // labels.
            private LinearLayout.LayoutParams wrapParams(){
                return new LinearLayout.LayoutParams(-2, -2);
            }

            // Inflates with attachToRoot false, so the caller adds the label itself with its own
            // margins. The icon loads from p.icon and shows the guarantee placeholder until it
            // arrives. The text comes from p.text, and the given listener handles taps.
            private View createLabel(ItemDetail detail, ItemDetail.PlatformPromise p, ViewGroup container, View.OnClickListener listener) {
                View iv_label = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.pdtdetail_guarantee_label_v2, container, false);
                ImageLoader.with(activity)
                        .load(p.icon)
                        .placeholder(AppResources.DrawableIds.ic_guarantee)
                        .into((ImageView) iv_label.findViewById(AppResources.IdRes.img_guarantee));
                if ("oversea".equals(detail.mEventType) && !detail.isPinTuan()) {
                    ((TextView) iv_label.findViewById(AppResources.IdRes.tv_guarantee)).setTextColor(0xff666666);
                } else {
                    ((TextView) iv_label.findViewById(AppResources.IdRes.tv_guarantee)).setTextColor(0xff666666);
                }
                ((TextView) iv_label.findViewById(AppResources.IdRes.tv_guarantee)).setText(p.text);
                iv_label.setOnClickListener(listener);
                return iv_label;
            }

            @Override
            public void run() {
                // The detail is read fresh from the activity state on every run; while it is null
                // the panel keeps whatever it showed before.
                ItemDetail detail = activity.getState().itemDetail.getValue();
                if (detail == null) {
                    return;
                }

                labelContainer.removeAllViews();
                // Each column is a horizontal row aligned left, centre or right, wrapping a
                // vertical stack that later receives the labels for that column index.
                LinearLayout[] layouts = new LinearLayout[3];
                int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
                for (int i=0; i<3; i++) {
                    LinearLayout layoutHotizontal = new LinearLayout(activity);
                    layoutHotizontal.setOrientation(LinearLayout.HORIZONTAL);
                    layoutHotizontal.setGravity(gravities[i]);
                    LinearLayout layoutVerticle = new LinearLayout(activity);
                    layoutVerticle.setOrientation(LinearLayout.VERTICAL);
                    layoutHotizontal.addView(layoutVerticle, wrapParams());
                    labelContainer.addView(layoutHotizontal, weightParams());
                    layouts[i] = layoutVerticle;
                }

                boolean promiseExist = false;

                // Promise i goes into column i, so a list longer than three is cut to its first
                // three entries; these labels come first in their column and get no top margin.
                if (detail.mPlatformPromises != null && detail.mPlatformPromises.size() > 0) {
                    promiseExist = true;
                    for (int i=0; i<detail.mPlatformPromises.size() && i < 3; i++) {
                        ItemDetail.PlatformPromise p = detail.mPlatformPromises.get(i);
                        View label = createLabel(detail, p, layouts[i], new GuaranteeClickListener(activity, p.target));

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.setMargins(0, 0, 0, 0);
                        layouts[i].addView(label, params);
                    }
                }

                // Stacked under the platform promises in the same columns. Its labels use
                // PromiseLinkClickListener, which opens the page without tracking.
                if (detail.mSanPeiPromises != null && detail.mSanPeiPromises.size() > 0) {
                    promiseExist = true;
                    for (int i=0; i<detail.mSanPeiPromises.size() && i<3; i++) {
                        ItemDetail.PlatformPromise p = detail.mSanPeiPromises.get(i);

                        View label = createLabel(detail, p, layouts[i], new PromiseLinkClickListener(activity, p.target));
                        // The 12dp gap is added only when the column already holds a label. With 2
                        // platform and 3 other promises, columns 0 and 1 get a gap before their
                        // second label, and column 2's single label gets none.
                        int top =  layouts[i].getChildCount() > 0 ? FragmentHelper.dipToPx(activity, 12.0f) : 0;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                        params.setMargins(0, top, 0, 0);
                        layouts[i].addView(label, params);

                    }
                }

                // GONE rather than INVISIBLE, so an item with neither list takes no space on the
                // page.
                guaranteePanelView.setVisibility(promiseExist ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        // Ignores the observable and its payload; all input is re-read from the activity state.
        updater.run();
    }

    /**
     * Records the click with the activity's event tracking, then opens the promise target URL in a
     * web view.
     */
    public class GuaranteeClickListener implements View.OnClickListener {
        private Runnable updater;
        GuaranteeClickListener(final PdtDetailActivity activity, final String url) {
            updater = new Runnable() {
                @Override
                public void run() {
                    activity.trackEvent("正品保证_点击", "title", "正品保证的链接信息");
                    PageNavigator.openWebView(activity, url);
                }
            };
        }

        @Override
        public void onClick(View v) {
            // The click is reported to the NBS event trace before the navigation runs.
            NBSEventTrace.onClickEvent(v);
            updater.run();
        }
    }

    /**
     * Same as GuaranteeClickListener but opens the target URL without sending a tracking event.
     */
    public class PromiseLinkClickListener implements View.OnClickListener {
        private Runnable updater;
        PromiseLinkClickListener(final PdtDetailActivity activity, final String url) {
            updater = new Runnable() {
                @Override
                public void run() {
                    PageNavigator.openWebView(activity, url);
                }
            };
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            updater.run();
        }
    }


}

/*
 * Shows a bottom-anchored dialog that lists platform promise tips, each row with an icon, a title,
 * a description and an optional link that opens the tip's target. The first constructor builds the
 * window, fills the list through the inner adapter, and wires the bottom button and the close icon
 * to dismiss. The second constructor runs the first and can then turn the bottom button into a
 * link driven by a MoreService. Row links go through TipClickListener, which reads the adapter's
 * activity and the tip it was built with.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;

import java.util.List;

/**
 * 保障弹框
 */
public final class GuaranteeDialog extends Dialog {

    /** 更多选项参数 */
    private ItemDetail.MoreService moreService;

    /**
     * Kept for the MoreService click, which needs an Activity to open the target.
     */
    private Activity activity;

    /**
     * Held as a field so the second constructor can relabel it and replace the dismiss listener
     * set by the first.
     */
    private Button bottomButton;

    public GuaranteeDialog(Activity context, List<ItemDetail.PlatformPromiseTip> guarantees) {
        super(context, R.style.dialog_dim);
        activity = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        View layout = LayoutInflater.from(context).inflate(R.layout.pdt_guarantee_dialog_layout, null);
        // The width is the full screen width, and the height leaves 227dp of the screen uncovered
        // above the dialog.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils3.getScreenWidth(context),
                AppUtils3.getScreenHeight(context) - AppUtils3.dpToPx(context, 227.0f));
        setContentView(layout, params);

        ListView listView = (ListView) findViewById(R.id.listview);
        GuaranteeAdapter adapter = new GuaranteeAdapter(context);
        listView.setAdapter(adapter);
        adapter.appendAll(guarantees);

        bottomButton = (Button) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public GuaranteeDialog(Activity context, List<ItemDetail.PlatformPromiseTip> guarantees
            , ItemDetail.MoreService service) {
        this(context, guarantees);

        moreService = service;

        // With no service, or with an empty text, the button keeps its default label and still
        // only dismisses.
        if (moreService != null && !TextUtils.isEmpty(moreService.text)) {
            bottomButton.setText(moreService.text);

            // A missing or malformed bgColor makes parseColor throw. The exception is caught, so
            // the button keeps its previous background while the new text and click action still
            // apply.
            try {
                bottomButton.setBackgroundColor(Color.parseColor(moreService.bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This replaces the dismiss action: tapping opens the target and does not
                    // dismiss the dialog.
                    PrivacyPolicyUtils.openUrl(activity, moreService.target);
                }
            });
        }
    }

    /**
     * Adapter with a single row type. Rows are recycled through a ViewHolder stored in each view's
     * tag.
     */
    final class GuaranteeAdapter extends BaseDataAdapter<ItemDetail.PlatformPromiseTip> {

        private GuaranteeAdapter(Activity context) {
            super(context);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Reuses convertView when one is given; otherwise it inflates the row and caches its child
         * views in a new ViewHolder.
         */
        @Override public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.
                        pdtdetail_guarantee_dialog_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.seeAll = (TextView) convertView.findViewById(R.id.tv_see_all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ItemDetail.PlatformPromiseTip item = mData.get(position);

            ImageRequest request = ImageLoader.with(mActivity).load(item.icon);
            request.placeholder = Integer.MIN_VALUE;
            request.into(holder.icon);
            holder.title.setText(item.text);
            holder.desc.setText(item.desc);
            // The link is cleared as well as hidden, because a recycled row may still carry the
            // listener of the tip it showed before.
            if (item.rightText == null || !item.rightText.isLeagl()) {
                holder.seeAll.setVisibility(View.GONE);
                holder.seeAll.setOnClickListener(null);
            } else {
                holder.seeAll.setVisibility(View.VISIBLE);
                holder.seeAll.setText(item.rightText.text);
                // A new listener on each bind ties the click to the tip this row shows now.
                holder.seeAll.setOnClickListener(new TipClickListener(GuaranteeAdapter.this, item));
            }

            return convertView;
        }

        final class ViewHolder {
            ImageView icon;
            TextView title;
            TextView desc;
            TextView seeAll;
        }
    }
}

/*
 * Shows the platform's guarantee promises as a single line of text, and opens a dialog with the
 * detailed promise tips when that line is tapped. createView must run first; data then arrives
 * through accept, either from an external subscription or through loadPromises, which pushes one
 * ItemDetail synchronously.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.views.GuaranteeDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Iterator;

public final class GuaranteePanel implements Consumer<ItemDetail> {

    PdtDetailActivity activity;

    private LinearLayout container;

    private View rootView;

    private LinearLayout labelContainer;

    /**
     * Kept so a second tap while the dialog is open does not stack another dialog on top.
     */
    GuaranteeDialog promiseDialog;

    public GuaranteePanel(PdtDetailActivity activity) {
        this.activity = activity;
    }

    public View createView(ViewGroup root) {
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_guarantee_pannel, root, false);
            labelContainer = rootView.findViewById(R.id.ll_label_container);
            container = rootView.findViewById(R.id.ll_container);
        }

        return rootView;
    }

    @Override
    public void accept(ItemDetail detail) throws Exception {
        if (detail == null
                || detail.mPlatformPromisesArea == null
                || detail.mPlatformPromisesArea.mPlatformPromises == null
                || detail.mPlatformPromisesArea.mPlatformPromises.isEmpty()) {
            // The whole panel is hidden when there are no promises at all.
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);
        // Only the top padding comes from the data; the bottom padding inflated from the layout is
        // preserved.
        container.setPadding(0, detail.mPlatformPromisesArea.mPaddingTop, 0, container.getPaddingBottom());
        // At most four promises are shown. The trimmed subList is written back into the ItemDetail
        // itself, so other readers of this detail see the shortened list too.
        if (detail.mPlatformPromisesArea.mPlatformPromises.size() > 4) {
            detail.mPlatformPromisesArea.mPlatformPromises = detail.mPlatformPromisesArea.mPlatformPromises.subList(0, 4);
        }

        // Joins the promise texts with a gray dot as HTML, so three promises A, B and C render as
        // "A · B · C" with only the dots colored. Any markup inside a promise's text is also
        // interpreted by Html.fromHtml.
        StringBuilder builder = new StringBuilder();
        Iterator<ItemDetail.PlatformPromise> iterator = detail.mPlatformPromisesArea.mPlatformPromises.iterator();
        while (iterator.hasNext()) {
            ItemDetail.PlatformPromise promise = iterator.next();
            builder.append(promise.text);
            if (iterator.hasNext()) {
                builder.append(" <font color='#999999'>·</font> ");
            }
        }

        TextView desc = labelContainer.findViewById(R.id.desc);
        desc.setText(Html.fromHtml(builder.toString()));

        labelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when there are tips to show. Exceptions while building or
                // showing it are printed and swallowed, so a failed dialog never crashes the page.
                if (detail.mPlatformPromisesArea != null
                        && detail.mPlatformPromisesArea.mPromisesTips != null
                        && !detail.mPlatformPromisesArea.mPromisesTips.isEmpty()) {

                    if (promiseDialog == null || !promiseDialog.isShowing()) {
                        try {
                            promiseDialog = new GuaranteeDialog(activity, detail.mPlatformPromisesArea.mPromisesTips, detail.mPlatformPromisesArea.moreService);
                            promiseDialog.show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Tracked on every tap, whether or not the dialog opened.
                activity.trackEvent("正品保证_点击", "title", "正品保证的链接信息");
            }
        });
    }

    /**
     * With no scheduler set, the Single emits during subscribe, so accept runs synchronously on
     * the calling thread before this method returns.
     */
    @SuppressLint("CheckResult")
    public void loadPromises(final ItemDetail detail) {

        Single.create(new SingleOnSubscribe<ItemDetail>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<ItemDetail> emitter) throws Exception {
                emitter.onSuccess(detail);
            }
        })
                .subscribe(this);
    }
}

/*
 * Drives the favourite button in the product title area: its text and icon reflect a boolean
 * state, and a click is forwarded to a FootBarListener. bindViews wires the click listener and
 * analytics. update, fired by the model's booleanHolder, and refreshState, also called directly by
 * TitleModule, redraw the two views. Views not yet bound are null and are then skipped.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.footbar.FootBarListener;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;

import java.util.Observable;
import java.util.Observer;

/**
 * 收藏
 */
public final class CollectionBinder implements Observer {
    private FootBarListener collectionService;
    private ImageView collectionIcon;
    private TextView collectionText;
    private PdtDetailModel detailModel;
    /**
     * Package-private so that TitleModule can hand it to CollectionChecker.
     */
    PdtDetailActivity activity;
    private CollectionOptions options;

    public CollectionBinder(PdtDetailActivity activity, PdtDetailModel detailModel,
                            FootBarListener collectionService, CollectionOptions options) {
        this.activity = activity;
        this.detailModel = detailModel;
        this.collectionService = collectionService;
        this.options = options;
    }

    /**
     * view is the click target; tvText and ivIcon only show the state.
     */
    public final void bindViews(View view, TextView tvText, ImageView ivIcon) {
        this.collectionText = tvText;
        this.collectionIcon = ivIcon;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectionService != null) {
                    collectionService.onShowService(detailModel.itemDetail.value);
                }
                // Manual tracking happens only when options exist and trackable is false. The
                // event type reads booleanHolder after onShowService returns: true gives 取消收藏,
                // false gives 加入收藏, and only the false branch flushes logs.
                if (options != null && !options.trackable) {
                    activity.trackEvent(options.label,
                            "type", detailModel.booleanHolder.value ? "取消收藏" : "加入收藏");
                    if (!detailModel.booleanHolder.value) {
                        AnalyseManager.getInstance().flushLogs();
                    }
                }
            }
        });
        // With trackable true, the label is attached to the view through ViewBindHelper instead of
        // the explicit event call above.
        if (options != null && options.trackable) {
            ViewBindHelper.setViewTag(view, options.label);
        }
    }


    @Override
    public final void update(Observable o, Object arg) {
        refreshState(detailModel.booleanHolder.value);
    }

    /**
     * true gives 已收藏 and the red icon, and false gives 收藏 and the plain icon. The drawable is
     * resolved with the application context.
     */
    final void refreshState(boolean collected) {
        if (collectionText != null) {
            collectionText.setText(collected ? "已收藏" : "收藏");
        }
        if (collectionIcon != null) {
            collectionIcon.setImageDrawable(ContextCompat.getDrawable(AppGlobals.getApplication(),
                    collected ? R.drawable.pdtdetail_ic_detail_collection_red : R.drawable.pdt_nav_ic_collect));
        }
    }

    /**
     * label serves both as the event name and as the view tag; trackable picks between the two
     * paths in bindViews.
     */
    public static final class CollectionOptions {
        boolean trackable;
        String label;

        public CollectionOptions(String label, boolean trackable) {
            this.trackable = trackable;
            this.label = label;
        }
    }
}

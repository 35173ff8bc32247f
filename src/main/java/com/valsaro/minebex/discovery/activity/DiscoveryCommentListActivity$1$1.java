/*
 * Handles comment list responses for the paging strategy it is built with. On success it takes the
 * item list from the model. For the first page it also clears the adapter, copies the target link
 * and comment count into the activity, hides the shop button when no link was returned, and opens
 * the keyboard once if the intent asked for it. A non-empty page advances the strategy's page
 * counter and appends the items, while an empty page sets hasMore to false. An error only
 * dismisses the loading dialog.
 */
package com.valsaro.minebex.discovery.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsaro.minebex.discovery.model.DiscoveryMomentCommentListModel;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

final class DiscoveryCommentListActivity$1$1 implements RequestListener<DiscoveryMomentCommentListModel> {
    private DiscoveryCommentListActivity$1 strategy;

    DiscoveryCommentListActivity$1$1(DiscoveryCommentListActivity$1
                                             strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onSuccess(DiscoveryMomentCommentListModel model) {
        List list;
        // Items come from the model itself when it is a List, otherwise from ListModel.getList().
        // Any other model is ignored and changes nothing.
        if ((model instanceof List)) {
            list = (List) model;
        } else {
            if (!(model instanceof ListModel)) {
                return;
            }
            list = model.getList();
        }

        // Page 1 is a fresh load, so the old rows are dropped before the new ones are appended.
        if (strategy.page == 1) {
            strategy.adapter.clear();

            if (model != null && model.mComments != null) {

                strategy.activity.targetUrl = model.mTarget;
                strategy.activity.commentCount = model.mCount;
                // The header label shows the count followed by ")", so a count of 12 gives "12)".
                strategy.activity.allSayView.setText(strategy.activity.commentCount + ")");
                if(TextUtils.isEmpty(model.mTarget)){
                    strategy.activity.goShopButton.setVisibility(View.GONE);
                }
            }


            // This runs once: the flag is cleared afterwards, so later first-page reloads do not
            // reopen the keyboard.
            if (strategy.activity.needShowKeyboard) {
                final EditText commentInput = strategy.activity.commentInput;
                // The input is made focusable in touch mode before requestFocus, because otherwise
                // the focus request can fail while the device is in touch mode.
                commentInput.setFocusableInTouchMode(true);
                commentInput.requestFocus();
                if (strategy.activity.mContext != null && commentInput != null) {
                    InputMethodManager imm = (InputMethodManager)
                            commentInput.getContext().getSystemService("input_method");
                    imm.showSoftInput(commentInput, 0);
                }
                strategy.activity.needShowKeyboard = false;
            }
        }
        // The page counter advances only when items arrived. For example, page 1 with 20 items
        // moves it to 2, while an empty page stops further loading.
        if (list == null || list.isEmpty()) {
            strategy.hasMore = false;
        } else {
            strategy.page++;
            strategy.adapter.addAll(list);
        }
    }

    @Override
    public final void onError(Exception e) {
        strategy.activity.dismissLoadingDialog();
    }

    @Override
    public final void onComplete() {
    }
}

/*
 * Handles a request that carries a show flag and a URL-encoded JSON list of platform promise tips.
 * A false flag dismisses and forgets the current guarantee dialog. A true flag with non-empty text
 * decodes the list and opens a dialog on the current activity. The single dialog reference is kept
 * across calls so a later request can dismiss it.
 */
package com.valsaro.minebex.pdtdetail.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.views.GuaranteeDialog;
import com.valsaro.minebex.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PdtDetailGuaranteeDialogAction extends AbstractAction<PdtDetailGuaranteeDialogAction.ListDataModel> {

    private GuaranteeDialog mDialog;

    @Override
    public Object action(ListDataModel data) {
        if (data == null) return null;

        if (!data.mShouldShow) {
            if (mDialog != null) {
                mDialog.dismiss();
                // Clearing the reference lets the next show request build a fresh dialog.
                mDialog = null;
            }
        } else if (!TextUtils.isEmpty(data.mListDataString)) {
            showGuaranteeDialog(data.getListData());
        }
        return null;
    }

    private void showGuaranteeDialog(List<ItemDetail.PlatformPromiseTip> list) {
        if (list == null || list.isEmpty()) return;
        // A dialog already on screen is left as it is instead of stacking a second one.
        if (mDialog != null && mDialog.isShowing()) return;
        try {
            mDialog = new GuaranteeDialog(AppGlobals.getCurrentActivity(), list);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ListDataModel extends MineBexBaseModel {
        @SerializedName("should_show")
        public boolean mShouldShow;
        @SerializedName("list_data")
        public String mListDataString;

        public List<ItemDetail.PlatformPromiseTip> getListData() {
            try {
                // Overwrites the field with the decoded text, so each call decodes whatever the
                // field holds at that moment; a failed decode leaves the text unchanged for Gson
                // to parse.
                mListDataString = URLDecoder.decode(mListDataString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return GsonUtils.fromJson4(mListDataString, new TypeToken<List<ItemDetail.PlatformPromiseTip>>() {
            }.getType());
        }
    }
}

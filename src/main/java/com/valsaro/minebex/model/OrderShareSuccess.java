/*
 * Gson-mapped reply to a successful order share, holding the awarded points and, through the
 * inherited message, an optional toast.
 */
package com.valsaro.minebex.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.Serializable;

public class OrderShareSuccess extends CommonData  implements Serializable {
    @Expose
    @SerializedName("award_point ")
    public int awardpoint ;

    /**
     * 分享奖励的结果：服务器给出的提示（如获得的贝壳）以 toast 告诉用户，没有提示则不显示
     */
    public void showToast(Context context) {
        // A null message counts as empty here.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(context, message);
        }
    }
}

/*
 * Builds a request for minebex.recom.entry.get with a fixed scene_id and an xid taken from the
 * current user's id, all set once in the constructor.
 */
package com.valsaro.minebex.martshow.brand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.MartShowIndexXianliangqiangModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.Base642;

public class GetMartShowIndexPageXianliangQiangRequest extends
        BaseApiRequest<MartShowIndexXianliangqiangModel> {

    public GetMartShowIndexPageXianliangQiangRequest() {
        setApiMethod("minebex.recom.entry.get");
        setRequestType(NetRequest.RequestType.GET);
        // The user is read at construction, so the request keeps that id even if the user changes
        // before sending; uid 123 passes the bytes of "123" to Base642.encode.
        int uid = UserManager.getUser().mUId;
        mUrlParams.put("xid", Base642.encode(Integer.toString(uid).getBytes()));
        mUrlParams.put("scene_id", "app_marttuan_entry_pic_recom");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

/*
 * Builds a parameterless GET request for the forum home API whose result type is ForumMineData.
 * The constructor configures it completely.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumMineData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMineRequest extends BridgeBaseApiRequest<ForumMineData> {

    public ForumMineRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.forum.home.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

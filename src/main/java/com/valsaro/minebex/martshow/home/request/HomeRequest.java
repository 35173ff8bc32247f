/*
 * Home baby-info request that reads birthday, gender and uid once in the constructor and sends
 * them as URL params, so a fresh instance is needed after any of them changes.
 */
package com.valsaro.minebex.martshow.home.request;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.martshow.home.model.MsHomeModel;
import com.valsaro.minebex.martshow.home.util.HomeConfig;
import com.valsaro.minebex.net.BaseApiRequest;

public class HomeRequest extends BaseApiRequest<MsHomeModel> {

    public HomeRequest() {
        setApiMethod("minebex.module.martshow.home.babyinfo.get");
        long birthday = HomeConfig.getBabyBirthday();
        int gender = HomeConfig.getBabyGender();
        int uid = AccountManager.getUserInfo().mUId;
        mUrlParams.put("birthday", birthday);
        mUrlParams.put("gender", gender);
        mUrlParams.put("uid", uid);
    }
}

/*
 * Builds the tool homepage request, parsed as ToolHomeResult.
 */
package com.valsaro.minebex.forum.data.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.forum.data.model.ToolHomeResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class ToolHomeRequest extends BaseApiRequest<ToolHomeResult> {
    public ToolHomeRequest(int babyGender, long babyBirthday) {
        setApiMethod("minebex.forum.tool.homepage.get");
        // Baby details are sent only for a user who is not logged in, and only when gender and
        // birthday are both non-zero. For example, gender 1 with birthday 0 sends neither.
        if (!UserManager.isLoggedIn() && babyGender != 0 && babyBirthday != 0L) {
            mUrlParams.put("baby_birthday", babyBirthday);
            mUrlParams.put("baby_gender", babyGender);

        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

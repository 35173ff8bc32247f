/*
 * Builds the request for a home channel's product list, picking the API method from the category
 * in the constructor and the REST path when the URL is built. Callers chain setPage and
 * setTimeSlotId, whose values are stored in mUrlParams and read back by getRestUrl. The category
 * "all" gets a longer path that carries the selected baby's gender and birthday. Other categories
 * get the channel path, which carries sortType, and getUrl adds a method header for every category
 * except "all".
 */
package com.valsaro.minebex.martshow.home.request;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.UserTagManager;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.martshow.home.model.MsHomeList;
import com.valsaro.minebex.martshow.home.util.SelectedBabyHelper;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.DeviceInfo2;

/**
 * 商品分类
 */
public class CategoryRequest extends BaseApiRequest<MsHomeList> {
    /**
     * Public and read only by the non-"all" path, so it must be set before the URL is built.
     */
    public String sortType = "0";

    //分类的category
    private String category;


    /**
     * @param category 分类的category，为空时使用默认的接口方法
     */
    public CategoryRequest(String category) {
        setApiType(1);
        // An empty or null category keeps the generic method name; otherwise the category is
        // appended, e.g. "toys" gives "minebex.martshow.home.channel.get.toys".
        if (!StringUtils.isEmpty(category)) {
            setApiMethod("minebex.martshow.home.channel.get." + category);
        } else {
            setApiMethod("minebex.martshow.home.channel.get");
        }

        this.category = category;
    }

    public final CategoryRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final CategoryRequest setTimeSlotId(String timeSlotId) {
        mUrlParams.put("time_slot_id", timeSlotId);
        return this;
    }


    /**
     * 拼接 rest 地址
     */
    @Override
    public String getRestUrl() {
        String restUrl;

        // A negative user tag is clamped to 0, so the path never carries a minus sign in that
        // slot.
        int tag = UserTagManager.getInstance().getUserTag();
        if (tag < 0) {
            tag = 0;
        }
        int versionNumber = DeviceInfo2.getVersionCode(AppGlobals.getApplication());

        if ("all".equals(category)) {
            BabyProfile babyProfile = SelectedBabyHelper.getSelectedBaby();
            // When no baby is selected, both birthday and gender fall back to 0.
            long birthday = babyProfile == null ? 0 : babyProfile.birthday;

            BabyProfile babyProfile2 = SelectedBabyHelper.getSelectedBaby();
            int sex = babyProfile2 == null ? 0 : babyProfile2.gender;

            // If setPage or setTimeSlotId was never called, the map lookup yields null and
            // String.format writes the text "null" into that slot of the path.
            restUrl = String.format("%s/martshow/v1/%s-%s-%s-%s-%s-%s-%s.html", REST_HOST, versionNumber, mUrlParams.get("page"), category,
                    tag, sex, birthday, mUrlParams.get("time_slot_id"));
        } else {
            restUrl = String.format("%s/martshow/home/channel/%s-%s-%s-%s-%s.html", REST_HOST, versionNumber, mUrlParams.get("page"), category, sortType, tag);
        }
        return restUrl;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // The header always carries the generic method name, without the category suffix set in
        // the constructor, and it is added only after super.getUrl has returned.
        if (!"all".equals(category)) {
            this.addHeader("X-API-Method", "minebex.martshow.home.channel.get");
        }

        return url;
    }
}

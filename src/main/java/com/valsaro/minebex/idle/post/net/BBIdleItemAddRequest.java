/*
 * Builds a POST request that adds or updates an idle item, depending on the type argument, and
 * copies an IdleItemModel into its entity parameters. Money fields become integer hundredths, tags
 * are joined with commas, and image URLs are trimmed and joined with semicolons. With a null
 * model, only the API method and the POST type are set.
 */
package com.valsaro.minebex.idle.post.net;

import com.valsaro.minebex.idle.post.model.IdleItemModel;
import com.valsaro.minebex.idle.post.model.IdleItemPostResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

public class BBIdleItemAddRequest extends BaseApiRequest<IdleItemPostResult> {

    public BBIdleItemAddRequest(IdleItemModel postModel, int type) {
        // Only type 1 selects add; every other value, including 0, selects update.
        if (type == 1) {
            setApiMethod("minebex.module.idle.item.add");
        } else {
            setApiMethod("minebex.module.idle.item.update");
        }
        if (postModel != null) {
            mEntityParams.put("title", postModel.mTitle);
            mEntityParams.put("desc", postModel.mDesc);
            // Multiplies by 100 and truncates toward zero. For example, 12.5 gives 1250, but 0.29
            // * 100 is 28.999999999999996 in double arithmetic and truncates to 28.
            mEntityParams.put("price", (int) (postModel.mPrice * 100));
            mEntityParams.put("origin_price", (int) (postModel.mOriginPrice * 100));
            mEntityParams.put("ship_fee", (int) (postModel.mShipFee * 100));
            mEntityParams.put("aid", postModel.aid);

            // Tags ["a", "b"] give "a,b": a comma follows each tag, then the last comma is
            // deleted. A null or empty list sends an empty string.
            String tagStr = "";
            if (postModel.mTags != null && !postModel.mTags.isEmpty()) {
                StringBuilder tagCache = new StringBuilder();
                for (String tag : postModel.mTags) {
                    tagCache.append(tag);
                    tagCache.append(",");
                }
                tagCache.deleteCharAt(tagCache.length() - 1);
                tagStr = tagCache.toString();
            }
            mEntityParams.put("tags", tagStr);
            mEntityParams.put("lon", String.valueOf(postModel.lon));
            mEntityParams.put("lat", String.valueOf(postModel.lat));
            mEntityParams.put("fit_age_id", postModel.mFitAgeId);
            mEntityParams.put("cid", postModel.mCid);

            mEntityParams.put("imgs", joinImgUrls(postModel.mImgs));
            mEntityParams.put("province", postModel.province);
            mEntityParams.put("city", postModel.city);
            mEntityParams.put("region", postModel.region);

            // iid is added only when nonzero, so an item with mIId 0 sends no iid key.
            if (postModel.mIId != 0)
                mEntityParams.put("iid", postModel.mIId);
        }
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 截取每个图片地址中从 item 开始的部分，以分号拼接。
     */
    private static String joinImgUrls(List<String> pics) {
        // Null or empty input gives "". Otherwise each entry keeps the part from its first "item",
        // so "x/item/1.jpg" becomes "item/1.jpg", while an entry without "item" is kept whole.
        // Entries are joined with ";" and the trailing separator is removed.
        if (pics == null || pics.isEmpty()) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (String pic : pics) {
                if (pic.indexOf("item") != -1) {
                    pic = pic.substring(pic.indexOf("item"));
                }
                sb.append(pic);
                sb.append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

}

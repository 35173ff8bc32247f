/*
 * Stores two lists as Gson JSON in IM preferences: pinned contact ids under IMStickContacts and
 * shielded users under IMSheildlist. Each call reads and parses the stored string afresh, and add
 * and remove rewrite the whole shield list. Empty or missing JSON gives a null list, which the
 * check methods treat as no match.
 */
package com.valsaro.minebex.message.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImContactStore {
    /**
     * 获取置顶联系人
     */
    public static List<String> getStickContacts(Context context) {
        List<String> list = null;
        String js = IMPreferencesUtil.getString(context, "IMStickContacts");
        if (!TextUtils.isEmpty(js)) {
            // Unlike the shield list, a malformed string here is not caught, so the Gson exception
            // propagates to the caller.
            list = IMUtils.getGson().fromJson(js, new TypeToken<List<String>>() {
            }.getType());
        }
        return list;
    }

    /**
     * 判断联系人是否是置顶联系人
     * @param receiver 判断的联系人ID
     * @return true 代表为置顶联系人
     */
    public static boolean isStickContact(Context context, String receiver) {
        List<String> list = getStickContacts(context);
        if (list != null && !list.isEmpty()) {
            return list.contains(receiver);
        }
        return false;
    }

    /**
     * 获取屏蔽列表
     */
    public static List<IMShieldUser> getShieldList(Context context) {
        String js = IMPreferencesUtil.getString(context, "IMSheildlist");
        List<IMShieldUser> list = null;
        if (!TextUtils.isEmpty(js)) {
            try {
                list = IMUtils.getGson().fromJson(js, new TypeToken<List<IMShieldUser>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 检查是否屏蔽该用户
     */
    public static boolean isShielded(Context context, String receiver) {
        List<IMShieldUser> list = getShieldList(context);
        // Membership relies on IMShieldUser.equals, compared against an instance built from the id
        // alone.
        IMShieldUser contact = new IMShieldUser(receiver);

        if (list != null && !list.isEmpty()) {
            return list.contains(contact);
        }
        return false;
    }

    /**
     * 添加屏蔽联系人
     */
    public static void addShield(Context context, IMShieldUser contact) {
        List<IMShieldUser> list = getShieldList(context);
        if (list == null) {
            list = new ArrayList<IMShieldUser>();
        }
        // An entry equal to one already present is not added, and nothing is written.
        if (!list.contains(contact)) {
            list.add(contact);
            IMPreferencesUtil.putString(context, "IMSheildlist", IMUtils.getGson().toJson(list));
        }
    }

    /**
     * 移除屏蔽列表中的联系人
     */
    public static void removeShield(Context context, IMShieldUser contact) {
        List<IMShieldUser> list = getShieldList(context);
        if (list == null) {
            return;
        }
        if (list.contains(contact)) {
            // List.remove(Object) deletes the first equal entry, then the remaining list is
            // written back.
            list.remove(contact);
            IMPreferencesUtil.putString(context, "IMSheildlist", IMUtils.getGson().toJson(list));
        }
    }
}

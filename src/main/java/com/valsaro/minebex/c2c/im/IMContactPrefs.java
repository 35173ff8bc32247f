/*
 * Persists two lists in the IM preferences as Gson JSON: pinned contact ids and shielded users.
 * Each change reads the whole list, edits it and writes all of it back. An absent or empty stored
 * value reads as null rather than an empty list, so callers of the getters must handle null.
 * Writes happen only when the membership actually changes.
 */
package com.valsaro.minebex.c2c.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.c2c.im.immodel.IMShieldUser;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用SharedPrefs保存用户关系网相关的数据
 */
public class IMContactPrefs {

    private static final String KEY_STICK_CONTACTS = "IMStickContacts";
    private static final String KEY_SHIELD_LIST = "IMSheildlist";//黑名单，本地需要保存。

    public static void addStickContact(Context context, String contactId) {
        List<String> stickContacts = getStickContacts(context);
        if (stickContacts == null)
            stickContacts = new ArrayList<String>();
        // Duplicates are ignored. New pins are inserted at the front, so the list runs newest
        // first.
        if (!stickContacts.contains(contactId)) {
            stickContacts.add(0, contactId);
            String idsStr = IMUtils.getGson().toJson(stickContacts);
            IMPreferencesUtil.putString(context, KEY_STICK_CONTACTS, idsStr);
        }
    }

    public static void removeStickContact(Context context, String contactId) {
        List<String> stickContacts = getStickContacts(context);
        // Nothing is written when the id is not pinned.
        if (stickContacts != null && stickContacts.contains(contactId)) {
            stickContacts.remove(contactId);
            String idsStr = IMUtils.getGson().toJson(stickContacts);
            IMPreferencesUtil.putString(context, KEY_STICK_CONTACTS, idsStr);
        }
    }

    public static List<String> getStickContacts(Context context) {
        List<String> stickContacts = null;
        String idsStr = IMPreferencesUtil.getString(context, KEY_STICK_CONTACTS);
        // Malformed JSON makes Gson throw here, whereas getShieldUsers turns a parse failure into
        // null.
        if (!TextUtils.isEmpty(idsStr)) {
            stickContacts = IMUtils.getGson().fromJson(idsStr,
                    new TypeToken<List<String>>() {
                    }.getType());
        }
        return stickContacts;
    }

    public static boolean isStickContact(Context context, String contactId) {
        List<String> stickContacts = getStickContacts(context);
        return stickContacts != null && !stickContacts.isEmpty()
                && stickContacts.contains(contactId);
    }

    /**
     *屏蔽名单 begin
     */
    public static List<IMShieldUser> getShieldUsers(Context context) {
        String imingnoreJson = IMPreferencesUtil.getString(context, KEY_SHIELD_LIST);
        List<IMShieldUser> imShieldUsers = null;
        if (!TextUtils.isEmpty(imingnoreJson)) {
                try {
                    // A parse failure leaves the result null, the same as when no list is stored.
                    imShieldUsers = IMUtils.getGson().fromJson(imingnoreJson, new TypeToken<List<IMShieldUser>>() {
                    }.getType());
                } catch (Exception e) {
                // ignore
            }
        }
        return imShieldUsers;
    }

    public static boolean isShieldUser(Context context, String userId) {
        List<IMShieldUser> imShieldUsers = getShieldUsers(context);
        // Membership relies on IMShieldUser.equals matching an instance built from the id alone.
        IMShieldUser temp = new IMShieldUser(userId);
        return imShieldUsers != null && !imShieldUsers.isEmpty() && imShieldUsers.contains(temp);
    }

    public static void addShieldUser(Context context, IMShieldUser user) {
        List<IMShieldUser> imShieldUsers = getShieldUsers(context);
        if (imShieldUsers == null)
            imShieldUsers = new ArrayList<IMShieldUser>();
        if (!imShieldUsers.contains(user)) {
            // Unlike pins, shielded users are appended at the end.
            imShieldUsers.add(user);
            String idsStr = IMUtils.getGson().toJson(imShieldUsers);
            IMPreferencesUtil.putString(context, KEY_SHIELD_LIST, idsStr);
        }
    }

    public static void removeShieldUser(Context context, IMShieldUser user) {
        List<IMShieldUser> stickContacts = getShieldUsers(context);
        // Removal uses IMShieldUser.equals, and nothing is written if no match is found.
        if (stickContacts != null && stickContacts.contains(user)) {
            stickContacts.remove(user);
            String idsStr = IMUtils.getGson().toJson(stickContacts);
            IMPreferencesUtil.putString(context, KEY_SHIELD_LIST, idsStr);
        }
    }

    /**
     * Overwrites the stored list outright, without merging with what is saved.
     */
    public static void saveShieldUsers(Context context, List<IMShieldUser> users) {
        String idsStr = IMUtils.getGson().toJson(users);
        IMPreferencesUtil.putString(context, KEY_SHIELD_LIST, idsStr);
    }
    /**
     *屏蔽名单 end
     */

}

/*
 * Describes one tab in a tree of tabs: name, keys, page and source types, data URL, parent and
 * children, plus a map of extra Serializable arguments for its fragment. getTabFragment turns the
 * tab into a Fragment: modules registered through injectModuleTabFragmentMaker get the first
 * chance, then a built-in choice by source type, and finally the tab itself and every map entry
 * are written into the fragment's arguments. The maker registry is static and shared by all tabs,
 * while the argument map is created lazily per tab.
 */
package com.valsaro.minebex.member.card.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valsaro.minebex.member.card.fragment.CommonTabFragment;
import com.valsaro.minebex.member.card.utils.CardUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TabInfo implements Serializable {

    public static final int VIEWTYPE_DEFAULT = 0;

    public static final int HIDE_TITLE_BAR = 0;
    public static final int SHOW_DEFAULT_TITLE_BAR = 1;

    public static final int SOURCETYPE_UNKNOWN = 0;
    public static final int SOURCETYPE_NATIVE = 4;
    public static final int SOURCETYPE_COMMON_APP = 7;

    /**
     * An implementation returns a Fragment for the source types it handles and null otherwise,
     * leaving the decision to the next maker or the built-in switch.
     */
    public static interface IModuleTabFragmentMaker {
        public Fragment makeTabFragmentBySourceType(int type);
    }

    /**
     * Null makers are ignored; the set keeps one entry per equal maker, so registering the same
     * instance twice has no effect.
     */
    public static void injectModuleTabFragmentMaker(TabInfo.IModuleTabFragmentMaker maker) {
        if (maker != null) {
            synchronized (mModuleTabFramentMakers) {
                mModuleTabFramentMakers.add(maker);
            }
        }
    }

    private String mName;
    private String mKey;
    private int mSerial;
    private int mPageType = TabPageType.PAGETYPE_UNKNOWN;
    private int mViewType = VIEWTYPE_DEFAULT;
    private int mSourceType = SOURCETYPE_UNKNOWN;
    private String mCacheId;
    private String mFromParam;
    private String mAdvParam;
    private String mDataUrl;
    private TabInfo mParentTabInfo;
    private ArrayList<TabInfo> mSubTabList = new ArrayList<TabInfo>();
    private boolean mShowNewTips = false;
    /**
     * native相关辅助字段
     */
    //fragment to launch
    private Class<? extends Fragment> mNativeFragmentClass = Fragment.class;
    /**
     * 通用参数，用来传递子tab.fragment对应的参数
     * 用HashMap 包一层 免得 在使用的时候做 null判断
     */
    private HashMap<String, Serializable> mFragmentBundle;

    /**
     * 是否显示titlebar
     * 1.0表示标题栏显示,隐藏
     */
    private int mIsSHowTitleBar = SHOW_DEFAULT_TITLE_BAR;

    /**
     * Static, so it is shared by all TabInfo instances and not part of serialized state; HashSet
     * order is undefined, so with several makers the one asked first is not fixed.
     */
    private static HashSet<TabInfo.IModuleTabFragmentMaker> mModuleTabFramentMakers = new HashSet<TabInfo.IModuleTabFragmentMaker>();

    /**
     * 获取Fargment
     *
     * @return
     */
    public Fragment getTabFragment() {
        Fragment fragment = null;
        // 先由注入的模块按来源类型创建Fragment
        for (TabInfo.IModuleTabFragmentMaker maker : mModuleTabFramentMakers) {
            // The first non-null result stops the loop.
            if ((fragment = maker.makeTabFragmentBySourceType(mSourceType)) != null) {
                break;
            }
        }
        if (fragment == null) {
            // SOURCETYPE_COMMON_APP and any unlisted source type, including SOURCETYPE_UNKNOWN
            // (0), both get a CommonTabFragment.
            switch (mSourceType) {

                case SOURCETYPE_COMMON_APP: {
                    fragment = new CommonTabFragment();
                }
                break;

                case SOURCETYPE_NATIVE: {
                    // If the class cannot be instantiated, for example because it is abstract or
                    // its constructor is inaccessible, the error is printed and a plain Fragment
                    // is used, so fragment is non-null after the switch.
                    try {
                        fragment = mNativeFragmentClass.newInstance();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    if (fragment == null) {
                        fragment = new Fragment();
                    }
                }
                break;

                default: {
                    fragment = new CommonTabFragment();
                }
                break;
            }
        }
        // Existing arguments, such as those set by a maker, are kept and extended rather than
        // replaced; the tab goes under "tabinfo" first and writeToBundle runs after, so an extra
        // argument keyed "tabinfo" would overwrite it.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable("tabinfo", this);
        writeToBundle(bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public int getSerial() {
        return mSerial;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getSourceType() {
        return mSourceType;
    }

    public void setSourceType(int sourceType) {
        mSourceType = sourceType;
    }

    public String getFromParam() {
        return mFromParam;
    }

    public void setFromParam(String fParam) {
        mFromParam = fParam;
    }

    public String getAdvParam() {
        return mAdvParam;
    }

    public void setAdvParam(String advParam) {
        mAdvParam = advParam;
    }

    public int getPageType() {
        return mPageType;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
    }

    public String getCacheId() {
        return mCacheId;
    }

    public String getDataUrl() {
        // Each read passes the stored URL through CardUtils.UrlParamUtils.appendParam with a null
        // second argument instead of returning the field directly.
        return CardUtils.UrlParamUtils.appendParam(mDataUrl, null);
    }

    public void setDataUrl(String dataUrl) {
        mDataUrl = dataUrl;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this tab; it starts empty when
     * the object is created.
     */
    public ArrayList<TabInfo> getSubTabList() {
        return mSubTabList;
    }

    public TabInfo getParentTabInfo() {
        return mParentTabInfo;
    }

    public void setParentTabInfo(TabInfo parentTabInfo) {
        mParentTabInfo = parentTabInfo;
    }

    public boolean isShowNewTips() {
        return mShowNewTips;
    }

    public void setShowNewTips(boolean showNew) {
        mShowNewTips = showNew;
    }

    /**
     * Clears the in-memory flag first, even when cacheid is empty, then records true under cacheid
     * in the default SharedPreferences; commit writes synchronously on the calling thread.
     */
    public void saveShowNewTips(Context context, String cacheid) {
        setShowNewTips(false);
        if (TextUtils.isEmpty(cacheid)) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(cacheid, true);
        editor.commit();
    }

    public int isShowTitleBar() {
        return mIsSHowTitleBar;
    }

    /**
     * Null values are dropped, so putting null never removes an earlier entry for the key.
     */
    public <T extends Serializable> void putBundle(String key, T value) {
        if (value != null) {
            getBundle().put(key, value);
        }
    }

    /**
     * Copies every extra argument into b under the same key; a null b is ignored.
     */
    public void writeToBundle(Bundle b) {
        if (b != null) {
            for (String key : getBundle().keySet()) {
                b.putSerializable(key, getBundle(key));
            }
        }
    }

    public Serializable getBundle(String key) {
        return getBundle().get(key);
    }

    /**
     * Returns the stored value only when it is an instance of defValue's runtime class, otherwise
     * defValue. Example: a stored Integer 5 with defValue 0 returns 5, but with defValue "x"
     * returns "x"; a null defValue always yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Serializable> T getBundle(String key, T defValue) {
        Serializable retValue = getBundle(key);
        return defValue != null && (defValue.getClass().isInstance(retValue)) ? (T) retValue : defValue;
    }

    private HashMap<String, Serializable> getBundle() {
        if (mFragmentBundle == null) {
            mFragmentBundle = new HashMap<String, Serializable>();
        }
        return mFragmentBundle;
    }

    public boolean isBundleContainKey(String key) {
        return getBundle().containsKey(key);
    }

    private static final long serialVersionUID = 5866522837870687444L;

}

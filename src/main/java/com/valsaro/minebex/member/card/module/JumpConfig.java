/*
 * Describes where a tapped link leads: a LinkPageType plus URL, title, tracking params, an
 * optional tab tree and an extra Android Bundle. Every parseJumpConfig overload funnels into the
 * five-argument version, filling in whichever of bundle parser, tab parser, check flag and entry
 * action it omits. That version reads the JSON, runs the tab and bundle parsers, then optionally
 * rejects the result through checkInvalidate. The Bundle is transient, so the raw bundle JSON is
 * kept in mBundleJsonStr and readObject rebuilds it on deserialization.
 */
package com.valsaro.minebex.member.card.module;

import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.member.card.jump.LinkPageType;
import com.valsaro.minebex.member.card.utils.PrefixUtils;
import com.valsaro.minebex.member.card.utils.ListUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JumpConfig implements Serializable {

    private static final boolean DEBUG = false;

    public LinkPageType mType;

    public String mFParam;
    public String mTitle;
    public boolean mFromBack = false;
    public Boolean bCheckDomin = false;
    public int mFilterType;
    public String mUrl;
    public transient Bundle mBundle;       // Bundle不参与序列化，反序列化时由mBundleJsonStr重建

    public String mBundleJsonStr;

    public String mAdvParam;
    public TabInfo mTabInfo;

    public int mVersionCode;

    public String mUpdateHint;

    /**
     * Not filled by parseJumpConfig; stays TabPageType.PAGETYPE_UNKNOWN (-1) unless a caller
     * assigns it.
     */
    public int mPageType = TabPageType.PAGETYPE_UNKNOWN;

    @Override
    public String toString() {
        return "JumpConfig{" +
                "mType=" + mType +
                ", mFParam='" + mFParam + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mFromBack=" + mFromBack +
                ", mFilterType=" + mFilterType +
                ", mUrl='" + mUrl + '\'' +
                ", mBundle=" + mBundle +
                ", mBundleJsonStr='" + mBundleJsonStr + '\'' +
                ", mTabInfo=" + mTabInfo +
                ", mVersionCode=" + mVersionCode +
                ", mUpdateHint=" + mUpdateHint +
                ", mPageType=" + mPageType +
                '}';
    }

    /**
     * A null type becomes UNKNOWN, so these constructors never leave mType null.
     */
    public JumpConfig(LinkPageType type) {
        if (null == type) {
            mType = LinkPageType.UNKNOWN;
        } else {
            mType = type;
        }
    }

    /**
     * With a null type the url and title are dropped too and stay null, not only the type
     * defaulted.
     */
    public JumpConfig(LinkPageType type, String url, String title) {
        if (null == type) {
            mType = LinkPageType.UNKNOWN;
        } else {
            mType = type;
            mUrl = url;
            mTitle = title;
        }
    }

    public JumpConfig(LinkPageType type, String url) {
        if (null == type) {
            mType = LinkPageType.UNKNOWN;
        } else {
            mType = type;
            mUrl = url;
        }
    }


    public JumpConfig(LinkPageType type, TabInfo tabInfo) {
        if (null == type) {
            mType = LinkPageType.UNKNOWN;
        } else {
            mType = type;
            mTabInfo = tabInfo;
        }
    }

    public static JumpConfig parseJumpConfig(JSONObject jo) {

        return parseJumpConfig(jo, null);
    }

    public static JumpConfig parseJumpConfig(JSONObject jo, final String entryAction) {

        return parseJumpConfig(jo, new SimpleBundlePaser(), null, entryAction);
    }


    public static JumpConfig parseJumpConfig(JSONObject jo, CustomParser<Bundle, JSONObject> bundleParser, CustomParser<TabInfo, JSONArray> tabParser) {

        return parseJumpConfig(jo, bundleParser, tabParser, null);
    }

    public static JumpConfig parseJumpConfig(JSONObject jo, CustomParser<Bundle, JSONObject> bundleParser, CustomParser<TabInfo, JSONArray> tabParser, final String entryAction) {
        return parseJumpConfig(jo, bundleParser, tabParser, true, entryAction);
    }

    public static JumpConfig parseJumpConfig(JSONObject jo, CustomParser<Bundle, JSONObject> bundleParser, CustomParser<TabInfo, JSONArray> tabParser, boolean bCheck) {
        return parseJumpConfig(jo, bundleParser, tabParser, bCheck, null);
    }


    public static JumpConfig parseJumpConfig(JSONObject jo, CustomParser<Bundle, JSONObject> bundleParser, CustomParser<TabInfo, JSONArray> tabParser, boolean bCheck, final String entryAction
    ) {
        if (jo == null) return null;

        // A missing type defaults to -1, which matches no constant, so valueOf returns null and
        // the whole config is rejected; an unmapped code such as 2 is rejected the same way.
        LinkPageType pageType = LinkPageType.valueOf(jo.optInt("type", -1));
        if (pageType == null) {
            return null;
        }

        JumpConfig config = new JumpConfig(pageType);
        // url and title default to empty strings rather than null.
        config.mUrl = jo.optString("url", "");
        config.mTitle = jo.optString("title", "");
        config.mFParam = jo.optString("fParam");
        // 广告item id
        config.mAdvParam = jo.optString("adv_item");
        config.mFilterType = jo.optInt("filter_type");
        // The raw fParam read above is replaced by the result of withPrefixFallback, which gets the whole
        // object and entryAction.
        config.mFParam = PrefixUtils.withPrefixFallback(config.mFParam, jo, entryAction);

        // Without a tab parser mTabInfo stays null, so a COMMON_ITEM_LIST config then passes
        // validation only through a non-empty url.
        if (tabParser != null) {
            config.mTabInfo = tabParser.parse(config, jo.optJSONArray("tabs"));
        }

        // The raw JSON text is kept before parsing so readObject can rebuild mBundle after
        // deserialization.
        JSONObject bundle = jo.optJSONObject("bundle");
        if (bundle != null) {
            config.mBundleJsonStr = bundle.toString();
        }
        // The bundle parser is called even when the bundle object is absent, so it must be
        // non-null and accept a null JSONObject; SimpleBundlePaser returns null then.
        config.mBundle = bundleParser.parse(config, bundle);
        if (config.mBundle != null) {
            // Bundle.getBoolean yields false when from_back is missing.
            config.mFromBack = config.mBundle.getBoolean("from_back");
        }

        // A missing versioncode becomes -1, unlike filter_type, which defaults to 0.
        config.mVersionCode = jo.optInt("versioncode", -1);
        config.mUpdateHint = jo.optString("updatehint");

        // With bCheck false the config is returned unvalidated, even a COMMON_ITEM_LIST with no
        // url and no tabs.
        if (!bCheck) {
            return config;
        }

        boolean bSuccess = checkInvalidate(config);
        if (bSuccess) {
            return config;
        }

        return null;
    }


    /**
     * Returns true for every type except COMMON_ITEM_LIST, which needs a non-empty url or a
     * TabInfo with at least one sub tab. Example: type 0 with url "" and no tabs gives false, so
     * parseJumpConfig returns null.
     */
    public static boolean checkInvalidate(JumpConfig config) {
        boolean bSuccess = true;
        switch (config.mType) {
            case COMMON_ITEM_LIST: {
                boolean tTestFlag_1 = !TextUtils.isEmpty(config.mUrl);
                boolean tTestFlag_2 = config.mTabInfo != null && !ListUtils.isEmpty(config.mTabInfo.getSubTabList());
                bSuccess = tTestFlag_1 || tTestFlag_2;
            }
            break;
        }
        return bSuccess;
    }

    /**
     * Copies each top-level key into a Bundle, keeping Boolean, Integer, Double and Long values
     * typed and storing anything else, such as strings, nested objects and arrays, as its toString
     * text. A null object gives a null Bundle rather than an empty one.
     */
    public static class SimpleBundlePaser implements CustomParser<Bundle, JSONObject> {

        @Override
        public Bundle parse(JumpConfig jumpConfig, JSONObject bundleJo) {
            if (bundleJo == null) {
                return null;
            }
            Bundle retBundle = new Bundle();
            Iterator<String> it = bundleJo.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = bundleJo.opt(key);
                if (value != null) {
                    if (value instanceof Boolean) {
                        retBundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        retBundle.putInt(key, (Integer) value);
                    } else if (value instanceof Double) {
                        retBundle.putDouble(key, (Double) value);
                    } else if (value instanceof Long) {
                        retBundle.putLong(key, (Long) value);
                    } else {
                        retBundle.putString(key, value.toString());
                    }
                }
            }

            return retBundle;
        }
    }

    /**
     * Callback for the bundle and tabs parts; it receives the config being built, whose url, title
     * and params are already filled, so a parser can read them.
     */
    public interface CustomParser<T, S> {
        T parse(JumpConfig jumpConfig, S jsobOrArray);
    }

    /**
     * Runs after default field reading so mBundleJsonStr is available; mBundle is always rebuilt
     * with SimpleBundlePaser, so a custom bundle parser's output is not restored, and it is null
     * when no bundle JSON was stored.
     */
    private void readObject(java.io.ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        mBundle = paraseBundleJsonStr(mBundleJsonStr);
    }

    /**
     * Returns null for a null or empty string and also when the text is not valid JSON, since the
     * exception is swallowed; the parser gets a null config, which SimpleBundlePaser ignores.
     */
    public static Bundle paraseBundleJsonStr(String bundleJsonStr) {
        CustomParser<Bundle, JSONObject> bundleParser = new SimpleBundlePaser();
        Bundle bundle = null;
        if (!TextUtils.isEmpty(bundleJsonStr)) {
            try {
                bundle = bundleParser.parse(null, new JSONObject(bundleJsonStr));
            } catch (Exception e) {
            }
        }

        return bundle;
    }

    // seriable compat
    private static final long serialVersionUID = -4356203116695997601L;
}

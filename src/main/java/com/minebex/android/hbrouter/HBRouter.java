/*
 * Keeps static route tables that map URI formats to Activity classes and to HBAction handlers, and
 * resolves a URI against them to open a page or run an action. The tables are filled when setup or
 * init names bundles: for each bundle, a static method of a reflectively loaded class is invoked,
 * and the public map and mapAction overloads append entries. open, action and getTarget load their
 * table on first use, while getActivityName only reads what is already loaded. Lookups walk a list
 * in order and take the first entry whose match accepts the path, so registration order, or sort,
 * decides which of several overlapping formats wins.
 */
package com.minebex.android.hbrouter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.action.HBAction;
import com.minebex.android.hbrouter.action.HBActionMapping;
import com.minebex.android.hbrouter.interceptor.LoginInterceptor;
import com.minebex.android.hbrouter.util.DeviceHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路由表管理类，路由跳转入口
 */
public class HBRouter {

    private static final String TAG = "HBRouter";
    /**
     * 贝贝Scheme
     */
    public static final String MINEBEX_SCHEME = "minebex";
    public static final String URL_SCHEME = MINEBEX_SCHEME;
    /**
     * 贝贝域名
     */
    public static final String MINEBEX_URL = "minebex.com";

    /**
     * 贝贝APP信息包含key
     */
    public static final String MINEBEX_APPINFO_PARAM = "beibeiapp_info";
    /**
     * Bundle key under which open stores the format of the matched mapping, so the opened page
     * receives the route that selected it.
     */
    public static final String TARGET = "router_target";

    /**
     * Names passed to setup; each is appended to a fixed class-name prefix to find the class
     * holding that bundle's routes.
     */
    private static String[] mBundlesName;
    /**
     * Activity routes in lookup order; open and getActivityName both take the first matching
     * entry.
     */
    private static List<HBMapping> mappings = new ArrayList<>();
    private static List<HBActionMapping> actionMappings = new ArrayList<>();
    /**
     * Index from Activity class name to its formats that contain "bb/", built once by
     * initNameMappings.
     */
    private static Map<String, List<String>> nameMappings = new HashMap();

    /**
     * 设置路由跳转依赖的外部Bundle。如有2个外部Bundle， 需要传入他们的名字 比如baby，mine
     * @param bundlesName
     */
    synchronized
    public static void setup(String... bundlesName) {
        // Both loaders below do nothing when their list is already non-empty, so calling setup
        // again with other names only replaces this array and loads nothing new once routes exist.
        mBundlesName = bundlesName;

        initMappings();
        initActionMappings();
    }

    /**
     * 加载本包内的全部路由表
     */
    public static void init() {
        setup("Base", "BeiJi", "C2C", "Captain", "Core", "Discovery", "EduMusic", "Family", "Forum", "Idle",
                "Life", "Live", "MartShow", "Material", "Member", "Message", "Oversea", "PdtDetail", "Pintuan",
                "Search", "Shop", "Store", "Tool_Audio", "Toutiao", "TuanLimit", "Vip", "YuerTool");
    }

    /**
     * Builds nameMappings only while it is still empty; an Activity mapped under bb/a and then
     * bb/b gets the list [bb/a, bb/b] in registration order, and formats without "bb/" are left
     * out.
     */
    private static void initNameMappings() {
        if (nameMappings.isEmpty()) {
            initMappings();

            for (HBMapping mapping : mappings) {
                String activityName = mapping.getActivity().getName();
                String format = mapping.getFormat();

                if (format != null && format.contains("bb/")) {
                    List<String> urlList = nameMappings.get(activityName);
                    if (null == urlList || urlList.size() == 0) {
                        urlList = new ArrayList<>();
                        urlList.add(format);
                    } else {
                        urlList.add(format);
                    }
                    nameMappings.put(activityName, urlList);
                }
            }
        }
    }

    private static void initActionMappings() {
        long time = System.currentTimeMillis();
        if (actionMappings.isEmpty() && mBundlesName != null) {
            for (String bundleName : mBundlesName) {
                try {
                    // A missing class or method for one bundle is logged and skipped, so the
                    // remaining bundles still load.
                    Class clz = Class.forName("com.minebex.android.hbrouter.HBRouterMapping" + bundleName);
                    Method m = clz.getMethod("mapAction");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Cannt fond com.minebex.android.hbrouter.HBRouterMapping" + bundleName, e);
                }
            }

            Log.d(TAG, "Routers HBAction cost " + (System.currentTimeMillis() - time) + "ms");
        }
    }

    private static void initMappings() {
        long time = System.currentTimeMillis();
        // Nothing is loaded before setup has set the bundle names; each bundle's class has its
        // static no-argument map method invoked.
        if (mappings.isEmpty() && mBundlesName != null) {
            for (String bundleName : mBundlesName) {
                try {
                    Class clz = Class.forName("com.minebex.android.hbrouter.HBRouterMapping" + bundleName);
                    Method m = clz.getMethod("map");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "Cannt fond com.minebex.android.hbrouter.HBRouterMapping" + bundleName, e);
                }
            }

            Log.d(TAG, "Routers cost " + (System.currentTimeMillis() - time) + "ms");
        }
    }

    public static void mapAction(String format, Class<? extends HBAction> f) {
        actionMappings.add(new HBActionMapping(format, f));
    }

    public static void map(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes) {
        map(format, activity, extraTypes, false);
    }

    public static void map(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes, boolean needLogin) {
        map(format, activity, extraTypes, needLogin, "4.2.0");
    }

    public static void map(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes, boolean needLogin, String ver) {
        map(format, activity, extraTypes, needLogin, ver, true);
    }

    public static void map(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes, boolean needLogin, String ver, boolean invokeInAndroid) {
        map(format, activity, extraTypes, needLogin, ver, invokeInAndroid, "", "");
    }

    public static void map(String format, Class<? extends Activity> activity, HBExtraTypes extraTypes, boolean needLogin, String ver, boolean invokeInAndroid
            , String preExecute, String objData) {
        mappings.add(new HBMapping(format, activity, extraTypes, needLogin, ver, invokeInAndroid, preExecute, objData));
    }

    /**
     * Orders routes by format in descending string order, so when one format is a prefix of
     * another the longer one is tried first: bb/a/b comes before bb/a because bb/a compares lower.
     * Only entries already present are sorted; later map calls append to the end.
     */
    public static void sort() {
        Collections.sort(mappings, new Comparator<HBMapping>() {

            @Override
            public int compare(HBMapping lhs, HBMapping rhs) {
                return lhs.getFormat().compareTo(rhs.getFormat()) * -1;
            }
        });
    }

    /**
     * 调用Action处理
     *
     * @param uri
     * @return Action的处理结果，未命中或出错时为null
     */
    public static Object action(String uri) {
        // A fresh handler is built per call through newInstance, which needs an accessible
        // no-argument constructor; any exception along the way yields null, the same as no match.
        try {
            initActionMappings();

            Uri u = Uri.parse(uri);
            HBPath path = HBPath.create(u);
            for (HBActionMapping m : actionMappings) {
                if (m.match(path)) {
                    Log.i(TAG, "Hit HBAction 命中路由表: " + m.toString());
                    HBAction action = (HBAction) m.getAction().newInstance();
                    Map params = m.parseExtras(u);
                    return action.handleParams(params, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 打开目标页面
     *
     * @param context
     * @param uri
     * @return 默认false
     */
    public static boolean open(Context context, String uri) {
        Uri mUri = Uri.parse(uri);

        return open(context, mUri);
    }

    /**
     * 打开目标页面
     *
     * @param context
     * @param uri
     * @return 默认false
     */
    public static boolean open(Context context, String uri, Bundle bundle) {
        Uri mUri = Uri.parse(uri);

        return open(context, mUri, bundle);
    }

    /**
     * 打开目标页面
     * @param context
     * @param mUri
     * @return 默认false
     */
    public static boolean open(Context context, Uri mUri) {
        return open(context, mUri, null);
    }

    /**
     * 打开目标页面
     * @param context
     * @param mUri
     * @param bundle
     * @return 默认false
     */
    public static boolean open(Context context, Uri mUri, Bundle bundle) {
        return open(context, mUri, bundle, 0);
    }

    /**
     * 打开目标页面，flags 加在打开目标页的 Intent 上，0 为不加
     */
    public static boolean open(Context context, Uri mUri, Bundle bundle, int flags) {
        // Returns true when a page was opened or an update prompt was shown, and false when
        // nothing matched, a pre-execute action ran instead, or an exception was thrown.
        try {
            initMappings();

            HBPath path = HBPath.create(mUri);
            for (HBMapping m : mappings) {
                if (m.match(path)) {
                    Log.i(TAG, "Hit 命中路由表: " + m.toString());

                    Bundle bundl = m.parseExtras(path.getUri());
                    bundl.putString(TARGET, m.getFormat());
                    // URI中的参数覆盖传入的同名参数
                    if (bundle != null) {
                        // The URI's extras are put over the converted caller bundle, so with id=5
                        // in the URI query and id=7 in the bundle the page gets 5.
                        Bundle parseBundle = m.pareseBundle(bundle);
                        parseBundle.putAll(bundl);
                        bundl = parseBundle;
                    }

                    // The required version comes from the merged extras under "ver"; when the app
                    // is too old the page is not opened, yet true is still returned.
                    if (!checkVersion(context, bundl.getString("ver",""))) {
                        return true;
                    }

                    // A mapping with a pre-execute URI runs that action in place of opening its
                    // Activity.
                    if (!TextUtils.isEmpty(m.getPreExecute())) {
                        action(m.getPreExecute());
                        return false;
                    }

                    // LoginInterceptor gets the mapping's login flag and opens the Activity with
                    // the merged extras and flags.
                    new LoginInterceptor(context, m.isNeedLogin()).openTarget(m.getActivity(), bundl, flags);

                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检查版本号
     * @param context
     * @param version
     * @return 版本满足要求时为true，否则触发升级提示并返回false
     */
    private static boolean checkVersion(Context context, String version) {
        // Versions are compared as plain strings, character by character: app 4.2.0 against
        // required 4.3.0 differs at '2' < '3', so the update action runs. An empty required
        // version skips the check.
        if (!TextUtils.isEmpty(version)
                && DeviceHelper.getAppVersion(context).compareTo(version) < 0) {
            action("beibeiaction://minebex/show_update");
            return false;
        }

        return true;
    }
    /**
     * Looks up the runtime class name of tag, so passing an Activity instance returns its "bb/"
     * formats; an unknown class yields null, and a null tag throws inside the try and also yields
     * null.
     */
    public static List<String> getTarget(Object tag) {
        try {
            initNameMappings();
            return nameMappings.get(tag.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does not load routes itself, so it returns null until setup, open or getTarget has filled
     * mappings.
     */
    public static Class<?> getActivityName(String url){
        HBPath path = HBPath.create(Uri.parse(url));
        for (HBMapping m : mappings) {
            if (m.match(path)) {
                return m.getActivity();
            }
        }
        return null;
    }

    /**
     * The stored value is turned into a string first, so both the String "12" and the Integer 12
     * parse; a minus sign fails isDigitsOnly and gives the default, while more digits than an int
     * holds makes parseInt throw NumberFormatException to the caller.
     */
    public static int getInt(Bundle bundle, String key, int defaultInt) {
        if (bundle != null) {
            Object o = bundle.get(key);
            if (o != null && TextUtils.isDigitsOnly(o + "")) {
                defaultInt = Integer.parseInt(o + "");
            }
        }
        return defaultInt;
    }

    /**
     * Same parsing as getInt but into a long, so values up to Long.MAX_VALUE are accepted.
     */
    public static long getLong(Bundle bundle, String key, long defaultLong) {
        if (bundle != null) {
            Object o = bundle.get(key);
            if (o != null && TextUtils.isDigitsOnly(o + "")) {
                defaultLong = Long.parseLong(o + "");
            }
        }
        return defaultLong;
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    /**
     * Any non-null value is turned into its string form, so a stored Integer 3 returns "3"; only a
     * null bundle or a missing or null value returns the default.
     */
    public static String getString(Bundle bundle, String key, String defaultString) {
        if (bundle != null) {
            Object o = bundle.get(key);
            if (o != null) {
                defaultString = o + "";
            }
        }
        return defaultString;
    }
}

/*
 * Gives static lookups over the "region" table of a bundled SQLite database. initialize must run
 * first: it stores the Context and asset name in a singleton that is created on first use, and
 * every other method reads mContext from it. copyRegionDB puts the asset database in place, and
 * getSQLiteDatabase opens it once and caches the handle in a static field that the query methods
 * share. Failed queries are logged as kLocationError events through MobclickAgent and yield an
 * empty string, null or an empty list.
 */
package com.valsaro.minebex.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.utils.StreamUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来访问省市区数据库
 */
@SuppressWarnings("unused")
public class RegionDB {
    /**
     * One file name used for both the internal database path and the copy in the external cache.
     */
    public static final String REGION_DB_NAME = "region_v3.db";
    /**
     * Asset to copy from; initialize replaces it.
     */
    private String REGION_FILE_NAME = "minebex.region.sqlite";

    private Context mContext;
    private static RegionDB mRegionDB;
    /**
     * Shared open handle, reused by every query until it is found closed.
     */
    private static SQLiteDatabase sqLiteDatabase;

    public RegionDB() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    private static synchronized RegionDB getInstance() {
        if (mRegionDB == null)
            mRegionDB = new RegionDB();
        return mRegionDB;
    }

    /**
     * Must be called before any lookup. Without it mContext is null, and the first file lookup
     * throws.
     */
    public static RegionDB initialize(Context context, String fileName) {
        getInstance().REGION_FILE_NAME = fileName;
        getInstance().mContext = context;
        return mRegionDB;
    }

    /**
     * 得到区域的数据库，先找内部数据库目录，再找外部缓存目录，都不存在则返回空
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        // Reopens the database when the cached handle is missing or has been closed.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            try {
                File jhPath = getInstance().mContext.getDatabasePath(REGION_DB_NAME);
                File externalFile = new File(getInstance().mContext.getExternalCacheDir(), REGION_DB_NAME);
                // The internal database directory is tried first. The external cache copy is
                // opened only if the internal file is absent.
                if (jhPath.exists()) {
                    sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
                } else {
                    MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                            "getSQLiteDatabase jhPath.exists()==null");
                }
                if (sqLiteDatabase == null) {
                    if (externalFile.exists()) {
                        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(externalFile, null);

                    } else {
                        MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                                "getSQLiteDatabase externalFile.exists()==null");
                    }
                }
                if (sqLiteDatabase == null) {
                    MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                            "getSQLiteDatabase sqLiteDatabase ==null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                        "getSQLiteDatabase e" + e.getMessage());
            }
        }
        // Null when neither file exists or opening threw; the query methods then fail inside their
        // try blocks.
        return sqLiteDatabase;
    }

    // If neither database file exists, copy the asset database, falling back to the external cache
    public static void copyRegionDB() {
        Context mContext = getInstance().mContext;
        File jhPath = mContext.getDatabasePath(REGION_DB_NAME);
        File externalFile = new File(mContext.getExternalCacheDir(), REGION_DB_NAME);
        // Skips the copy when either location already holds the database, which keeps repeated
        // calls from getRegionModelList cheap.
        if (!jhPath.exists() && !externalFile.exists()) {
            InputStream is = null;
            try {
                is = mContext.getAssets().open(getInstance().REGION_FILE_NAME);

            } catch (IOException e) {
                e.printStackTrace();
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                        "AssetManager open failed");

            }
            try {
                StreamUtils.copyToFile(is, jhPath);
            } catch (Exception e) {
                // Deletes the partial internal file so that getSQLiteDatabase will not open it,
                // then tries the external cache with the same input stream.
                jhPath.delete();
                e.printStackTrace();
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError",
                        "copyfile ==e" + e.getMessage());

                try {
                    StreamUtils.copyToFile(is, externalFile);
                } catch (Exception e1) {
                    externalFile.delete();
                    e1.printStackTrace();
                    MobclickAgent.onEvent(getInstance().mContext, "kLocationError"
                            , "copy to externalFile  ==e"+ e.getMessage());
                }
            }
        }
    }

    /**
     * 通过id得到Name
     */
    public static String getRegionName(int id) {
        // Result is the name column of the first row whose id matches. It is an empty string when
        // no row matches or the query throws.
        String name = "";
        try {
            SQLiteDatabase db = getSQLiteDatabase();
            Cursor cursor = db.query("region", new String[] { "name" }, "id = ?", new String[] { String.valueOf(id) },
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            } else {
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionName == null id : "+id);
                name = "";
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionName ==e"+e.getMessage());
        }
        return name;
    }

    /**
     * 得到城市名字，不带市
     */
    public static String getRegionNameWithoutShi(int regionId) {
        String city = getRegionName(regionId);
        // Drops the final character whenever the name contains 市 and is longer than one character,
        // so 北京市 becomes 北京. A name that is only 市 is kept as it is.
        if (!TextUtils.isEmpty(city) && city.contains("市") && city.length() > 1) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    /**
     * 通过区域名字得到区域对象
     */
    public static RegionModel getRegionModel(String name) {
        RegionModel region = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase();
            Cursor cursor = db.query("region", null, "name = ?", new String[] { name }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Builds the model from the first three columns in table order. When several rows
                // share the name, only the first is used; when none match, the result is null.
                region = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));

            } else {
                region = null;
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModel == null name : "+name);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModel == null e : "+e.getMessage());
        }
        return region;
    }
    /**
     * 通过区域名字得到区域对象
     * 防止存在两个同名区域，使用天时传上级，用上级名称判断区域对象
     *
     */
    public static RegionModel getRegionModel(String name ,String parent) {
        RegionModel region = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getSQLiteDatabase();
            cursor = db.query("region", null, "name = ?", new String[] { name }, null, null, null);
            if (cursor != null){
                if (cursor.moveToFirst()) {
                    // A single match is returned without checking its parent.
                    if(cursor.getCount() == 1){
                        region = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                        return region;
                    }
                    cursor.moveToFirst();
                    while (cursor !=null && !cursor.isAfterLast()) {
                        // With several matches, column 2 of each row is looked up as an id through
                        // getRegionName. The first row whose looked-up name equals parent is
                        // returned, and null if none match.
                        if(parent.equals((getRegionName(cursor.getInt(2))))){
                            region = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                            return region;
                        }
                        cursor.moveToNext();
                    }
                }
            } else {
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModel == null name : "+name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModel == null e : "+e.getMessage());
        } finally {
            // The finally block also closes the cursor on the early returns above.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return region;
    }

    /**
     * 通过parendId 得到一系列的区域对象。
     */
    public static List<RegionModel> getRegionModelList(String parentId) {
        // Copies the asset database into place if neither file exists yet, so this lookup works as
        // the first use of the database.
        copyRegionDB();
        // The list returned is empty, never null, when no rows have this parent_id or the query
        // fails.
        List<RegionModel> regionList = new ArrayList<RegionModel>();
        try {
            SQLiteDatabase db = getSQLiteDatabase();
            Cursor cursor = db.query("region", null, "parent_id = ?", new String[] { parentId }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    RegionModel regionItem = new RegionModel(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2));
                    regionList.add(regionItem);
                } while (cursor.moveToNext());
            } else {
                MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModelList == null parentId : "+parentId);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(getInstance().mContext, "kLocationError", "getRegionModelList == null e : "+e.getMessage());

        }
        return regionList;
    }

}

/*
 * Creates, upgrades and clears the local SQLite database for the chat SDK. Helpers are cached per
 * database name in a static map, so every caller of getIMInstance shares one helper for c2c_im.db.
 * On first open, onCreate builds the message, conversation and contact tables. On an older stored
 * version, onUpgrade runs each version step in order, and each step has its own error handling.
 * Every SQL statement goes through NBSSQLiteInstrumentation whenever the database reference is
 * non-null, and through plain execSQL or delete otherwise.
 */
package com.valsaro.im.xmppsdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.concurrent.ConcurrentHashMap;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";

    // 初始版本
    public static final int DB_VERSION_BETA1 = 1;
    public static final int DB_VERSION_BETA2 = 2;
    public static final int DB_VERSION_BETA3 = 3;
    // T_IM_CONTACT 新添S_TYPE字段
    public static final int DB_VERSION_BETA4 = 4;
    /**
     * Passed to the super constructor, so a database stored at a lower number runs onUpgrade from
     * that number and one at a higher number runs onDowngrade.
     */
    public static final int DB_VERSION_CURRENT = DB_VERSION_BETA4;

    /**
     * c2c_im db name
     */
    public static final String DB_IM_NAME = "c2c_im.db";

    /**
     * Maps a database name to its helper, so a name opened again gets the same helper and the same
     * underlying connection.
     */
    private static ConcurrentHashMap<String, SQLiteOpenHelper> __INSTANCES__ = new ConcurrentHashMap<String, SQLiteOpenHelper>();

    private Context mContext;

    /**
     * Always passes the application context, so the cached helper does not hold on to an Activity;
     * the cast holds because getInstance only ever stores DBHelper objects.
     */
    public static DBHelper getIMInstance(final Context context) {
        return (DBHelper) getInstance(context.getApplicationContext(), DB_IM_NAME);
    }

    /**
     * The context is used only the first time a name is seen; later calls return the cached helper
     * and ignore the context they pass.
     */
    public static SQLiteOpenHelper getInstance(final Context context, final String dbName) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        if (__INSTANCES__.containsKey(dbName)) {
            sqLiteOpenHelper = __INSTANCES__.get(dbName);
        } else {
            sqLiteOpenHelper = new DBHelper(context, dbName, null);
            __INSTANCES__.put(dbName, sqLiteOpenHelper);
        }
        return sqLiteOpenHelper;
    }

    // 创建 Bmessage表
    protected void createBMMessageTable(final SQLiteDatabase db) {
        // MSGID is UNIQUE and NOT NULL, so inserting a second row with an existing message id
        // fails with a constraint error.
        final String sql = "create table T_IM_MESSAGE(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "MSGID            TEXT  UNIQUE not null," + "CONVERSATIONID \t \tINTEGER," + "ISFROM_ME\t \t\tINTEGER," + "PARTICIPANT \t \t\tTEXT," + "GROUPID \t\t \t\tTEXT," + "STATUS        \t \tINTEGER," + "MSGBODY \t\t \t\tTEXT," + "MSGTYPE\t \t \t\tINTEGER," + "VERBOSE \t\t\t    TEXT," + "ISREAD \t\t \t\tINTEGER," + "CHATTYPE \t\t \tINTEGER," + "ISACKED \t\t \t\tINTEGER," + "FLAG\t \t\t\t    INTEGER," + "BMINDEX \t\t\t    INTEGER," + "REMARK \t\t\t    TEXT," + "SENDTIME \t\t\tTEXT" + ")";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    // 会话表
    protected void createBMConversationTable(final SQLiteDatabase db) {
        // CHATTERID is UNIQUE, which gives at most one conversation row per chat partner or group.
        final String sql = "create table T_IM_CONVERSATION(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "CHATTERID           TEXT  UNIQUE not null," + "NICK            TEXT," + "AVATAR               TEXT," + "ISGROUP \t\t\t\tSMALLINT," + "UNREADCOUNT \t\t\tSMALLINT," + "NEWMSGCONTENT \t\tTEXT," + "NEWSENDERID \t\t\tTEXT," + "NEWSENDDATE \t\t\tTEXT," + "NEWMSGID \t\t\tTEXT," + "ISRECEIVEMSG \t\tSMALLINT," + "VERBOSE \t\t\t    TEXT," + "ENABLED \t\t\t\tSMALLINT" + ")";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    // 联系人表
    protected void createBMContact(final SQLiteDatabase db) {
        // UID is UNIQUE and NOT NULL, so there is one contact row per user id.
        final String sql = "create table T_IM_CONTACT(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "UID              TEXT  UNIQUE not null," + "NICK            TEXT," + "SIGNATURE \t\tTEXT," + "S_TYPE           SMALLINT" + "SS\t\t        SMALLINT," + "MS \t\t        SMALLINT," + "AVATAR \t\t\tTEXT," + "ISOFFICIAL       SMALLINT," + "VERIFICATION     TEXT," + "VERBOSE \t\t\tTEXT," + "ISME             SMALLINT," + "ENALBE \t        SMALLINT" + ")";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    // 群信息表
    protected void createBMGroup(final SQLiteDatabase db) {
        // GROUPID is NOT NULL but not UNIQUE, so the same group id can appear in several rows.
        final String sql = "create table T_IM_GROUP(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "GROUPID          TEXT            not null," + "GROUPTYPE \t\tSMALLINT," + "GROUPNAME \t\tTEXT," + "AVATAR \t\t\tTEXT," + "ANNONCEMENT \t\tTEXT," + "CREATOR \t\t\tTEXT," + "CREATTIME \t\tTEXT," + "VERBOSE \t\t\tTEXT," + "ENABLE \t\t    SMALLINT" + ")";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    private void updateContactTable1(final SQLiteDatabase db) {
        // SQLite's ADD COLUMN fails if T_IM_CONTACT is missing or already has S_TYPE, and the
        // caller in onUpgrade catches that error.
        final String sql = "ALTER TABLE T_IM_CONTACT ADD S_TYPE SMALLINT ";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /**
     * im_msg表
     */
    protected void createIMMsgTable(final SQLiteDatabase db) {
        // Square brackets quote the identifiers; msg_unique is the only column besides _id with a
        // uniqueness rule.
        final String sql = "CREATE TABLE [im_msg] (" + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," + "[msg_unique]            NVARCHAR UNIQUE, " +

        "[msg_product]           NVARCHAR," + "[msg_txt]               NVARCHAR," + "[msg_img]               NVARCHAR," + "[msg_url]               NVARCHAR," + "[msg_from]              NVARCHAR NOT NULL, " + "[msg_to]                NVARCHAR NOT NULL, " + "[status]                INTEGER, " + "[extra_type]            INTEGER, " + "[extra_id]              INTEGER, " + "[extra_content]         NVARCHAR, " + "[msg_time]              INTEGER, " + "[message_type]          NVARCHAR," + "[content_type]          NVARCHAR," + "[msg_request_type]      INTEGER);";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    /**
     * im_contacts表
     */
    protected void createIMContactTable(final SQLiteDatabase db) {
        // Uniqueness is enforced on unique_tag rather than on the own and contacts pair.
        final String sql = "CREATE TABLE [im_contacts] (" + "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + "[own]                   NVARCHAR NOT NULL, " + "[contacts]              NVARCHAR NOT NULL, " + "[nick]                  NVARCHAR, " + "[avatar]                NVARCHAR, " + "[last_message_id]       INTEGER, " + "[last_message_time]     INTEGER, " + "[unread_count]          INTEGER, " + "[last_cache_time]       INTEGER, " + "[modify_time]           INTEGER," + "[unique_tag]            NVARCHAR UNIQUE);";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        } else {
            db.execSQL(sql);
        }
    }

    public DBHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
        // Opening through this helper compares the stored user_version with DB_VERSION_CURRENT,
        // which is 4, to decide whether onCreate, onUpgrade or onDowngrade runs.
        super(context, name, factory, DB_VERSION_CURRENT);
        this.mContext = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Log.i(TAG, new StringBuilder().append("准备创建本地数据库(版本[").append(DB_VERSION_CURRENT).append("])...").toString());
        // Any error is only logged, so the open still succeeds and the tables created before the
        // failure remain.
        try {
            createBMMessageTable(db);
            createBMConversationTable(db);
            createBMContact(db);
        } catch (Throwable t) {
            Log.e(TAG, "创建本地数据库，错误信息:" + t.getMessage());
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.i(TAG, "本地数据库版本准备从版本[" + oldVersion + "]更新至版本[" + newVersion + "]...");
        try {

            // The steps are cumulative, not else-if. For example, upgrading from 2 to 4 skips this
            // block, creates T_IM_CONTACT in the version 3 block, and then adds S_TYPE in the
            // version 4 block.
            if (oldVersion < DB_VERSION_BETA2) {
                try {
                    createBMMessageTable(db);

                    createBMConversationTable(db);
                    // Drops the older im_msg and im_contacts tables once the T_IM tables exist;
                    // "if exists" keeps this from failing when they were never created.
                    if (!(db instanceof SQLiteDatabase)) {//旧表清理
                        db.execSQL("drop table if exists im_msg");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists im_msg");
                    }
                    if (!(db instanceof SQLiteDatabase)) {
                        db.execSQL("drop table if exists im_contacts");
                    } else {
                        NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, "drop table if exists im_contacts");
                    }

                } catch (Exception e) {
                    Log.e(TAG, "更新失败：2");
                }
            }
            if (oldVersion < DB_VERSION_BETA3) {
                // Each step has its own try, so a failure in one step is logged and the later
                // steps still run.
                try {
                    createBMContact(db);

                } catch (Exception e) {
                    Log.e(TAG, "更新失败：3");
                }
            }

            if (oldVersion < DB_VERSION_BETA4) {
                try {

                    updateContactTable1(db);

                } catch (Exception e) {
                    Log.e(TAG, "更新失败：4");
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, "本地数据库版本从版本[" + oldVersion + "]更新至版本[" + newVersion + "]失败," + "错误信息:" + t.getMessage());
        }
    }

    public static boolean delectAllIMData(Context context) {
        // A readable database is normally writable as well; it is read-only only when the database
        // cannot be opened for writing.
        SQLiteDatabase db = getIMInstance(context).getReadableDatabase();
        // 开启事务
        db.beginTransaction();
        try {
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("T_IM_MESSAGE", null, null);
            } else {
                // Passing a null where clause deletes every row but keeps the table and its
                // schema.
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "T_IM_MESSAGE", null, null);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("T_IM_CONVERSATION", null, null);
            } else {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "T_IM_CONVERSATION", null, null);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.delete("T_IM_CONTACT", null, null);
            } else {
                NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "T_IM_CONTACT", null, null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning false here skips setTransactionSuccessful, and the finally block's
            // endTransaction then rolls back any deletes already made.
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 删除c2c的im数据库
     */
    public static boolean deleteIMDatabase(Context context) {
        // Removes the database file through Context and returns whether it was deleted.
        return context.deleteDatabase(DB_IM_NAME);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Log.e(TAG, "数据库被降级啦!!!你们搞毛啊！");
        Log.e(TAG, "本地数据库版本准备从版本[" + oldVersion + "]降级到版本[" + newVersion + "]...");
        // The Toast uses the stored context, which is the application context when the helper
        // comes from getIMInstance.
        Toast.makeText(mContext, "数据库被降级,建议卸载重新安装最新版本", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
    }

}

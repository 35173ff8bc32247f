/*
 * Stand-in for the audio SDK's table seeder (not among the embedded SDK sources). The SDK fills
 * its freshly created version, configure, api and city_cn tables with rows that ship inside its
 * own build; those rows are not in this tree, so the tables start empty here and hold only what
 * the SDK's code writes into them later (ConfigurationManager.updateConf and the like).
 */
package fm.qingting.common.db;

import android.database.sqlite.SQLiteDatabase;

public final class InitTableInDB {

    private InitTableInDB() {
    }

    public static void initVersionTab(SQLiteDatabase db) {
    }

    public static void initConfTab(SQLiteDatabase db) {
    }

    public static void initApiTab(SQLiteDatabase db) {
    }

    public static void initCityTab(SQLiteDatabase db) {
    }
}

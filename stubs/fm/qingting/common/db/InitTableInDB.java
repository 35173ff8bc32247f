/*
 * Stand-in for the audio SDK's table seeder (not among the embedded SDK sources). The SDK fills
 * its freshly created version, configure, api and city_cn tables with rows that ship inside its
 * own build; those rows are not in this tree, so the version and city tables start empty here and
 * hold only what the SDK's code writes into them later (ConfigurationManager.updateConf and the
 * like). The configure and api tables get what the SDK's open API (openapi.v6.QTAPI) reads: the
 * API's host (the name its params give, QTBaseParam.getApiDomain) and, for every integration
 * ("ALL"), the path of each request it sends there, whose "?" marks take the request's arguments
 * (ConfigManager2.getRequestUrl, HttpHelper.getWithArgs).
 */
package fm.qingting.common.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class InitTableInDB {

    private InitTableInDB() {
    }

    public static void initVersionTab(SQLiteDatabase db) {
    }

    public static void initConfTab(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("KEY", "openapi_domain");
        values.put("VALUE", "http://api.radio.example");
        values.put("INTEGRATION", "ALL");
        db.insert("configure", null, values);
    }

    /** Request type, method and path of each request of the open API. */
    private static final String[][] API = {
            {"GET_ACCESS", "POST", "/auth/access"},
            {"GET_CATEGORIES", "GET", "/media/categories"},
            {"GET_ALL_CHANNELS", "GET", "/media/categories/?/channels/order/0/curpage/?/pagesize/?"},
            {"GET_FILTERED_CHANNELS", "GET", "/media/categories/?/channels/order/0/attr/?/curpage/?/pagesize/?"},
            {"GET_ON_DEMAND_CHANNEL_DETAIL", "GET", "/media/channelondemands/?"},
            {"GET_ON_DEMAND_PROGRAMS", "GET", "/media/channelondemands/?/programs/curpage/?/pagesize/?"},
            {"GET_PROGRAM_DETAIL", "GET", "/media/programs/?"},
            {"SEARCH", "GET", "/search/?/type/?"},
    };

    public static void initApiTab(SQLiteDatabase db) {
        for (String[] api : API) {
            ContentValues values = new ContentValues();
            values.put("KEY", api[0]);
            values.put("VERSION", "null");
            values.put("URL", api[2]);
            values.put("REQUESTTYPE", api[1]);
            values.put("INTEGRATIONID", "ALL");
            db.insert("api", null, values);
        }
    }

    public static void initCityTab(SQLiteDatabase db) {
    }
}

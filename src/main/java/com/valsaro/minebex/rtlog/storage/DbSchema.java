/*
 * Plain holder type; DbHelper.onUpgrade reads each Migration's version and statements.
 */
package com.valsaro.minebex.rtlog.storage;

final class DbSchema {

    /**
     * 数据库升级时按版本执行的语句
     */
    static final class Migration {
        int version;
        String[] statements;
    }
}

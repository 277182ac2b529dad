/*
 * Holds the constants for the database file, its version and its two tables. Each column-list row
 * is {column name, type code, key flag} as read by the create-query builders, so shockurl is the
 * text primary key of the shock path table and the version table has one integer column.
 */
package com.pritabex.dashcamconnected.ui.database;

public class DatabaseValue {
    public static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME = "catm1_db.db";
    public static final String TABLE_SHOCK_PATH = "ta_shock_path";
    public static final String TABLE_DB_VERSION = "ta_database_info";

    public static final String COLUMN_SHOCK_URL = "shockurl";
    public static final String COLUMN_SHOCK_PATH = "shockpath";
    public static final String COLUMN_DB_VERSION = "dbversion";

    public static final String[][] COLUMN_LIST_SHOCK = {
            {COLUMN_SHOCK_URL, "TEXT", "P"},
            {COLUMN_SHOCK_PATH, "TEXT", "N"} };

    public static final String[][] COLUMN_LIST_DB_VERSION = {
            {COLUMN_DB_VERSION, "NUM", "N"} };
}

package com.pritabex.dashcamconnected.ui.database;

public class RequestTypeDb {

    /**Table Create Query Request*/
    public static final int createTableAll = 1;

    /**Table Insert Query Request*/
    public static final int insertShockImageZipPath = 301;

    /**Table Update Query Request*/
    public static final int updateShockImageZipPath = 401;

    /**Table Read Query Request*/
    public static final int readShockImageZipPath = 501;
    public static final int readDatabaseVersion = 502;

    /**Table Delete All Row Query Request*/
    public static final int initShockImageZipPath = 201;
    public static final int initTableAll = 200;

    /**Table Delete One Row Query Request*/
    public static final int deleteShockImageZipPath = 601;

    /**Table Drop Query Request*/
    public static final int dropTableAll = 701;

}

/*
 * Keeps url-to-zip-path pairs in two places: a static in-memory map written by putPath and read by
 * getPath, and the shock path table reached through the DatabaseManager singleton. The map methods
 * never touch the database, and the database methods never touch the map.
 */
package com.pritabex.dashcamconnected.ui.database;

import android.content.Context;

import com.pritabex.dashcamconnected.ui.data.ShockZipPathItem;

import java.util.ArrayList;
import java.util.HashMap;

public class ShockZipPathCache {
    /**
     * Null until the first putPath and again after clear(); the getters treat null as empty.
     */
    public static HashMap<String, String> shockzip;
    private static DatabaseManager databaseManager;

    public static void clear() {
        if (shockzip != null) {
            shockzip.clear();
            shockzip = null;
        }
    }

    public static void clear(String key) {
        if (shockzip != null) {
            shockzip.remove(key);
        }
    }

    /**
     * Returns null both when the map is missing and when the key is absent.
     */
    public static String getPath(String key) {
        if (shockzip != null && !shockzip.isEmpty()) {
            return shockzip.get(key);
        }
        return null;
    }

    public static String getShockZipPath(String shockUrl, Context context) {
        String shockZipPath = "";

        databaseManager = DatabaseManager.getSingleton(context);
        ArrayList<HashMap<String, String>> resultList = databaseManager.requestDataBase(RequestTypeDb.readShockImageZipPath, shockUrl);

        // Rows come ordered by shockurl descending and the loop overwrites on each pass, so the
        // last row's path wins; a failed query (null) or no match returns "".
        if (resultList != null && resultList.size() != 0) {
            for (int ii = 0; ii < resultList.size(); ii++) {
                shockZipPath = resultList.get(ii).get(DatabaseValue.COLUMN_SHOCK_PATH);
            }
        }

        return shockZipPath;
    }

    public static void putPath(String key, String path) {
        if (shockzip == null) {
            shockzip = new HashMap<>();
        }
        shockzip.put(key, path);
    }

    public static void putShockZipPath(String shockUrl, String shockZipPath, Context context) {
        databaseManager = DatabaseManager.getSingleton(context);
        ShockZipPathItem item = new ShockZipPathItem();
        item.setShockPath(shockZipPath);
        item.setShockUrl(shockUrl);
        // shockurl is the primary key, so inserting a url that is already stored fails;
        // requestDataBase then returns null, and this method discards that result.
        databaseManager.requestDataBase(RequestTypeDb.insertShockImageZipPath, item);
    }

}

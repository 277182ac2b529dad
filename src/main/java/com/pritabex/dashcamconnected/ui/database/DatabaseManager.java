/*
 * Runs database operations chosen by a request-type code. Each requestDataBase call wraps the code
 * and payload in a DbRequest, and QueryGenerator turns that into an ordered list of SQL strings.
 * The call then opens a fresh DatabaseHelper, runs every string with rawQuery inside one
 * transaction, and returns all result rows as maps from column name to string value. The
 * connection lasts only for that call, because open assigns databaseHelper and mDb and close
 * releases them. One shared instance is kept in a static field and is created on the first
 * getSingleton call, with the context passed then.
 */
package com.pritabex.dashcamconnected.ui.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.pritabex.dashcamconnected.util.DebugMsg;
import com.pritabex.dashcamconnected.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseManager {
    private static DatabaseManager singleton;
    private static final int DEFAULT_STATE = 0;
    private static final int ALTERNATE_STATE = 1;
    private DatabaseHelper databaseHelper;
    private DatabaseValue databaseValue = new DatabaseValue();
    public SQLiteDatabase mDb;
    private Context context;
    private ArrayList<String> requestQueries;

    public static final int MESSAGE_TYPE_SYNC_DATA_INSERT_RESULT = 0;
    public static final int MESSAGE_TYPE_THUMBNAIL_IMAGE_UPDATE_RESULT = 1;

    protected DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static DatabaseManager getSingleton(Context paramContext) {
        if (singleton == null) {
            singleton = new DatabaseManager(paramContext);
        }
        return singleton;
    }


    /**
     * Close the database connection.
     */
    public void close() {
        // Needs a prior open(), since databaseHelper is only assigned there.
        databaseHelper.close();
    }

    /**
     * Open the database connection.
     *
     * @return true if a writable database was obtained
     * @throws SQLException
     *             return the exception if error occurs
     */
    public boolean open() throws SQLException {
        // Each open makes a new helper, so mDb refers to the connection from the latest call;
        // getWritableDatabase creates or upgrades the file through DatabaseHelper when needed.
        databaseHelper = new DatabaseHelper(context);
        mDb = databaseHelper.getWritableDatabase();
        if (mDb != null) {
            return true;
        }
        return false;
    }

    /**
     * request Databse information
     *
     * @param requestType
     *            : request type from RequestTypeDb
     * @param requestData
     *            : data for the request
     * @return Db data, or null if a query failed
     */
    public synchronized ArrayList<HashMap<String, String>> requestDataBase(int requestType, Object requestData) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        // make DbRequest object
        DbRequest dbRequest = new DbRequest(requestType, requestData);
        // create Query
        QueryGenerator queryGenerator = new QueryGenerator(dbRequest);
        queryGenerator.createQuery();
        requestQueries = queryGenerator.getRequestQuery();

        // An empty query list, as from an unknown request type or an unusable payload, skips the
        // database and returns the empty list.
        if (requestQueries.size() > 0) {
            Cursor cursor = null;
            int i = 0;

            try {
                this.open();
                // All statements share this transaction; if any throws, setTransactionSuccessful
                // is skipped and endTransaction rolls back the ones that ran before it.
                mDb.beginTransaction();
                for (i = 0; i < requestQueries.size(); i++) {
                    cursor = mDb.rawQuery(requestQueries.get(i), null);

                    if (cursor == null || cursor.getCount() == 0) {
                        cursor.close();
                        continue;
                    }

                    cursor.moveToFirst();
                    // Rows from every query go into the same list, so a request with several
                    // statements returns their rows joined in statement order.
                    do {
                        HashMap<String, String> dbData = new HashMap<String, String>();

                        for (int j = 0; j < cursor.getColumnCount(); j++) {
                            String data = cursor.getString(j);

                            // Reverses QueryGenerator's encoding by turning each "&quot" marker
                            // written on insert or update back into a double quote.
                            if (data != null && data.indexOf(queryGenerator.SPECIAL_CHARACTER_QUOT) != -1) {
                                data = data.replaceAll(queryGenerator.SPECIAL_CHARACTER_QUOT, "\"");
                            }

                            dbData.put(cursor.getColumnName(j), data);
                        }

                        result.add(dbData);
                    } while (cursor.moveToNext());
                    cursor.close();
                }


                mDb.setTransactionSuccessful();

            } catch (SQLException e) {
                DebugMsg.Companion.d("CHECKS", "[CHECKS] SQLException : " + e);
                DebugMsg.Companion.d("CHECKS", "[CHECKS] last request Query : " + requestQueries.get(i));
                // Null tells a failed request apart from one that matched no rows, which returns
                // an empty list; i still holds the index of the failing query for the log line
                // above.
                result = null;
            } finally {
                mDb.endTransaction();
                close();
            }
        }

        return result;
    }

    public void setDatabaseVersion(int version) {
        // The version is stored as a string in shared preferences, not in the version table.
        SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceUtil.KEY_DATABASE_VERSION, String.valueOf(version));
    }

}

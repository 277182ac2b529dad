/*
 * Opens the app's SQLite file and builds its schema from the column tables in DatabaseValue,
 * turning each {name, type code, key flag} row into a create statement. SQLiteOpenHelper calls
 * onCreate when the file is first made, and onUpgrade when the stored version is lower than
 * DatabaseValue.DATABASE_VERSION. Both run the same if-not-exists create statements for the shock
 * path table and the version table. The other methods only build SQL text, except the column
 * check, which queries the given database.
 */
package com.pritabex.dashcamconnected.ui.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritabex.dashcamconnected.util.DebugMsg;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Takes help of application Context to instantiate SQLite Database
     */
    DatabaseHelper(Context context) {
        // The database name and version come from DatabaseValue, and a null cursor factory means
        // the default cursors are used.
        super(context, DatabaseValue.DATABASE_NAME, null, DatabaseValue.DATABASE_VERSION);
    }


    /**
     * @return 여러개의 column을 나타내는 string으로 검색이 필요한 column이 존재하면 true,존재하지 않으면 false리턴.
     */

    public boolean columnNameAvailableCheck(SQLiteDatabase SDB, String table, String column) {
        boolean result = false;
        String sql = "select * from " + table;
        // Column names come from the result header of a select-all, so the table needs no rows for
        // the check to work; a table that does not exist makes rawQuery throw instead of returning
        // false.
        Cursor query = SDB.rawQuery(sql, null);
        String[] columns = query.getColumnNames();
        query.close();
        for (int i = 0; i < columns.length; i++) {
            // The match is exact and case-sensitive, so "ShockUrl" does not match a column named
            // "shockurl".
            if (columns[i].equals(column)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * @return 데이터 베이스에 컬럼을 추가할 때 사용되는 query리턴/
     */

    public String makeAddColumnQuery(String table, String columnName, String dataType) {
        // Example: ("ta_shock_path", "memo", "text") gives "alter table ta_shock_path add column
        // memo text"; nothing is quoted, so the caller must pass plain identifiers.
        return "alter table " + table + " " + "add column " + columnName + " " + dataType;
    }

    /**
     * @return 데이터베이스 테이블을 생성 하고자 할 때 사용되는 Query리턴
     */
    public String makeCreateTableQuery(String tableName, String[][] columnList) {
        DebugMsg.Companion.d(TAG, "makeCreateTableQuery(" + tableName + ", " + columnList + ")");
        String resultQuery = "create table if not exists " + tableName + " (";
        // Example with COLUMN_LIST_SHOCK: the first row appends " shockurl text primary key," and
        // the second appends " shockpath text,"; the trim below then gives "create table if not
        // exists ta_shock_path ( shockurl text primary key, shockpath text)".
        for (int ii = 0; ii < columnList.length; ii++) {

            String columnName = columnList[ii][0];
            String dataType = columnList[ii][1];
            String keyGenerator = columnList[ii][2];

            resultQuery += " " + columnName;

            // A type code outside these five adds no type, so the column is declared without one.
            if (dataType.equals("TEXT")) {
                resultQuery += " text";
            } else if (dataType.equals("NUM")) {
                resultQuery += " integer";
            } else if (dataType.equals("DATE")) {
                resultQuery += " date";
            } else if (dataType.equals("VARCHAR")) {
                resultQuery += " varchar";
            } else if (dataType.equals("BLOB")) {
                resultQuery += " blob";
            }

            // Only "P" and "PA" add a key clause; any other flag, such as "N", just ends the
            // column with a comma.
            if (keyGenerator.equals("P")) {
                resultQuery += " primary key,";
            } else if (keyGenerator.equals("PA")) {
                resultQuery += " primary key autoincrement,";
            } else {
                resultQuery += ",";
            }
        }

        // Removes the comma left by the last column and closes the list; with an empty columnList
        // it removes the opening parenthesis instead.
        resultQuery = resultQuery.substring(0, resultQuery.length() - 1) + ")";
        return resultQuery;
    }

    /**
     * @return 데이터베이스의 컬럼을 삭제할 때 사용되는 query를 리턴
     */
    public String makeDropColumnQuery(String table, String columnName) {
        return "alter table " + table + " " + "drop column " + columnName;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugMsg.Companion.d(TAG, "onCreate()");
        String queryTableCreate = makeCreateTableQuery(DatabaseValue.TABLE_SHOCK_PATH, DatabaseValue.COLUMN_LIST_SHOCK);
        db.execSQL(queryTableCreate);

        String queryTableVer = makeCreateTableQuery(DatabaseValue.TABLE_DB_VERSION, DatabaseValue.COLUMN_LIST_DB_VERSION);
        db.execSQL(queryTableVer);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        // Every create statement uses if not exists, so an upgrade keeps existing tables and their
        // rows and only adds missing tables; columns of existing tables are left as they are.
        onCreate(db);
        db.setTransactionSuccessful();
        db.endTransaction();
    }


}

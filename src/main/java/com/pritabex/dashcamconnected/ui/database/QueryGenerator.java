/*
 * Turns one DbRequest into an ordered list of SQL strings without running them. createQuery
 * switches on the request type and calls builder methods, and each builder appends one statement
 * to queries. DatabaseManager then reads that list through getRequestQuery and runs it in order.
 * Values in INSERT and UPDATE statements are wrapped in double quotes, with each double quote
 * inside a value replaced by SPECIAL_CHARACTER_QUOT. Values in WHERE clauses are single-quoted
 * literals passed through escapeQuote. The builders write these replacements back into the arrays
 * the caller passes in.
 */
package com.pritabex.dashcamconnected.ui.database;

import android.text.TextUtils;

import com.pritabex.dashcamconnected.ui.data.ShockZipPathItem;
import com.pritabex.dashcamconnected.util.DebugMsg;

import java.util.ArrayList;

public class QueryGenerator {

    private DbRequest request;
    /**
     * Statements are kept in the order the builders were called; nothing clears the list, so
     * calling createQuery twice on one generator repeats its statements.
     */
    private ArrayList<String> queries;
    /**
     * Marker written in place of each double quote in inserted and updated values, since those
     * values sit inside double quotes; DatabaseManager turns it back into a quote when reading.
     */
    public final String SPECIAL_CHARACTER_QUOT = "&quot";

    public QueryGenerator(DbRequest request){
        this.request = request;
        queries = new ArrayList<String>();
    }

    // doubles single quotes so a value can sit inside a '...' SQL literal
    private static String escapeQuote(String value) {
        // Example: "it's" becomes "it''s", which stays one literal inside '...'; null is returned
        // as null, and string concatenation then writes it as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    private String createTableQuery(String tableName, String[][] columnList) {
        // Unlike DatabaseHelper.makeCreateTableQuery, this has no if not exists and no BLOB
        // mapping, so when a table already exists the statement fails and DatabaseManager returns
        // null for the whole request.
        String resultQuery = "create table " + tableName + " (";
        for (int i = 0; i < columnList.length; i++) {
            String columnName = columnList[i][0];
            String dataType = columnList[i][1];
            String keyGenerator = columnList[i][2];

            resultQuery += " " + columnName;

            if (dataType.equals("TEXT")) {
                resultQuery += " text";
            } else if (dataType.equals("NUM")) {
                resultQuery += " integer";
            } else if (dataType.equals("DATE")) {
                resultQuery += " date";
            } else if (dataType.equals("VARCHAR")) {
                resultQuery += " varchar";
            }

            if (keyGenerator.equals("P")) {
                resultQuery += " primary key,";
            } else if (keyGenerator.equals("PA")) {
                resultQuery += "primary key autoincrement,";
            } else {
                resultQuery += ",";
            }
        }

        // Removes the comma after the last column and closes the column list.
        resultQuery = resultQuery.substring(0, resultQuery.length() - 1) + ")";
        return resultQuery;
    }

    public void byPassQuery(String query){
        // The query is added unchanged and runs exactly as given.
        queries.add(query);
    }

    public void checkTable(String tableName){
        StringBuffer query = new StringBuffer();

        // The table name goes in as given; the query returns one row holding the name when the
        // table exists and no row otherwise, so an empty result means the table is missing.
        query.append("SELECT name FROM sqlite_master WHERE name = '"+tableName+"'");
        queries.add(query.toString());
    }

    public void createQuery(){
        // A request type that matches no case adds nothing.
        switch( request.requestType ){
            case RequestTypeDb.createTableAll :
                queries.add(this.createTableQuery(DatabaseValue.TABLE_SHOCK_PATH, DatabaseValue.COLUMN_LIST_SHOCK));
                queries.add(this.createTableQuery(DatabaseValue.TABLE_DB_VERSION, DatabaseValue.COLUMN_LIST_DB_VERSION));
                break;

            case RequestTypeDb.insertShockImageZipPath:
                // Any other payload type, or none, adds no statement, so the request becomes a
                // no-op that returns an empty list.
                if (request.getRequestData() != null && request.getRequestData() instanceof ShockZipPathItem) {
                    ShockZipPathItem item = (ShockZipPathItem) request.getRequestData();
                    this.insertRecord(DatabaseValue.TABLE_SHOCK_PATH, new String[][] { {DatabaseValue.COLUMN_SHOCK_URL, item.getShockUrl()} , {DatabaseValue.COLUMN_SHOCK_PATH, item.getShockPath()} });

                }
                break;
            case RequestTypeDb.updateShockImageZipPath:
                if (request.getRequestData() != null && request.getRequestData() instanceof ShockZipPathItem) {
                    ShockZipPathItem items = (ShockZipPathItem) request.getRequestData();
                    // Only shockpath is set, on the row whose shockurl equals the item's url after
                    // quote escaping.
                    this.updateRecord( DatabaseValue.TABLE_SHOCK_PATH, new String[][] { {DatabaseValue.COLUMN_SHOCK_PATH, items.getShockPath()} }, DatabaseValue.COLUMN_SHOCK_URL +" = '"+ escapeQuote(items.getShockUrl()) +"'");
                }
                break;

            case RequestTypeDb.readShockImageZipPath:
                String whereString;
                // The payload must be a String or null; any other type throws ClassCastException
                // here.
                String shockUrl = (String) request.getRequestData();
                if (!TextUtils.isEmpty(shockUrl)) {
                    whereString = DatabaseValue.COLUMN_SHOCK_URL + " == '"+ escapeQuote(shockUrl) +"'";
                } else {
                    // With no url the read has no WHERE clause and returns every row. Example: "x"
                    // gives SELECT * FROM ta_shock_path WHERE shockurl == 'x' ORDER BY shockurl
                    // DESC.
                    whereString = "";
                }
                this.readDbRecord( DatabaseValue.TABLE_SHOCK_PATH, null, whereString, DatabaseValue.COLUMN_SHOCK_URL +" DESC");
                break;
            case RequestTypeDb.readDatabaseVersion:
                // Passes the version table's column list, giving SELECT dbversion FROM
                // ta_database_info.
                this.readDbRecord( DatabaseValue.TABLE_DB_VERSION, DatabaseValue.COLUMN_LIST_DB_VERSION, null);
                break;
            case RequestTypeDb.initShockImageZipPath:
                // A null condition makes deleteRecord emit a DELETE with no WHERE, which clears
                // the whole table.
                this.deleteRecord( DatabaseValue.TABLE_SHOCK_PATH, null);
                break;
            case RequestTypeDb.initTableAll :
                this.deleteRecord( DatabaseValue.TABLE_SHOCK_PATH, null);
                this.deleteRecord( DatabaseValue.TABLE_DB_VERSION, null);
                break;

            case RequestTypeDb.deleteShockImageZipPath:
                String shockUrl2 = (String) request.getRequestData();
                // An empty url adds no statement, so this case never reaches deleteRecord's
                // clear-the-table path.
                if (!TextUtils.isEmpty(shockUrl2)) {

                    this.deleteRecord( DatabaseValue.TABLE_SHOCK_PATH, DatabaseValue.COLUMN_SHOCK_URL+" = '"+ escapeQuote(shockUrl2) +"'");
                }
                break;
            case RequestTypeDb.dropTableAll :
                // IF EXISTS lets each drop succeed when the table is already gone.
                this.droupTable(DatabaseValue.TABLE_SHOCK_PATH);
                this.droupTable(DatabaseValue.TABLE_DB_VERSION);
                break;
        }
    }

    public void deleteRecord(String tableName, String whereString){
        StringBuffer query = new StringBuffer();

        query.append("DELETE FROM " + tableName);

        // A null or empty whereString deletes every row of the table.
        if (whereString != null && whereString.equals("") == false){
            query.append(" WHERE " + whereString );
        }

        DebugMsg.Companion.d("QUERYDEV", "delete query = " +query);
        queries.add(query.toString());
    }

    public void droupTable(String tableName){
        StringBuffer query = new StringBuffer();

        query.append("DROP TABLE IF EXISTS "+tableName);
        queries.add(query.toString());
    }

    public ArrayList<String> getRequestQuery(){
        // Returns the live list, so later builder calls still change what the caller holds.
        return this.queries;
    }

    /**
     * Example: {shockurl, "u"}, {shockpath, "a\"b"} gives INSERT INTO ta_shock_path (shockurl,
     * shockpath) VALUES ("u", "a&quotb") with a trailing space.
     */
    public void insertRecord( String tableName, String[][] columnArray ){
        StringBuffer query = new StringBuffer();

        query.append("INSERT INTO "+ tableName + " (");

        for (int i = 0; i < columnArray.length; i++) {
            query.append(columnArray[i][0]);
            if (i != columnArray.length - 1) {
                query.append(", ");
            } else {
                query.append(") ");
            }
        }

        query.append("VALUES (");

        for (int i = 0; i < columnArray.length; i++) {
            if (columnArray[i][1] != null && columnArray[i][1].indexOf("\"") != -1) {
                // This replacement, and the null-to-empty step below, write back into the caller's
                // array.
                columnArray[i][1] = columnArray[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
            }

            // A null value and the text "null" are both stored as an empty string.
            if (columnArray[i][1] == null || columnArray[i][1].equals("null")) {
                columnArray[i][1] = "";
            }
            query.append("\""+columnArray[i][1]+"\"");
            if (i != columnArray.length - 1) {
                query.append(", ");
            } else {
                query.append(") ");
            }
        }
        queries.add(query.toString());
    }

    /**
     * Works like the two-argument form, except that the column named primaryKey is written without
     * quotes, so a numeric key 7 appears as 7 instead of "7".
     */
    public void insertRecord( String tableName, String[][] columnArray, String primaryKey){
        StringBuffer query = new StringBuffer();
        query.append("INSERT INTO "+ tableName + " (");


        for (int i = 0; i < columnArray.length; i++) {
            query.append(columnArray[i][0]);
            if (i != columnArray.length - 1) {
                query.append(", ");
            } else {
                query.append(") ");
            }
        }

        query.append("VALUES (");

        for (int i = 0; i < columnArray.length; i++) {
            if (columnArray[i][1].indexOf("\"") != -1) {
                columnArray[i][1] = columnArray[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
            }

            if (columnArray[i][1] == null || columnArray[i][1].equals("null")) {
                columnArray[i][1] = "";
            }
            if (!columnArray[i][0].equals(primaryKey)) {
                query.append("\""+columnArray[i][1]+"\"");
            } else {
                query.append(columnArray[i][1]);
            }
            if (i != columnArray.length - 1) {
                query.append(", ");
            } else {
                query.append(") ");
            }
        }
        queries.add(query.toString());
    }

    /**
     * Column names are the first entry of each row, joined by ", "; a null array selects *, and an
     * empty tableName leaves out the FROM clause.
     */
    public void readDbRecord( String tableName, String[][] columnArray, String whereString){
        String resultQuery = "SELECT ";

        if (columnArray != null) {
            for (int ii = 0; ii < columnArray.length; ii++) {
                if (ii < columnArray.length - 1) {
                    resultQuery += columnArray[ii][0] + ", ";
                } else {
                    resultQuery += columnArray[ii][0];
                }
            }
        } else {
            resultQuery = "SELECT " + "*";
        }

        if (tableName != null && tableName.equals("") == false) {
            resultQuery += " FROM " + tableName;
        }

        if (whereString != null && whereString.equals("") == false) {
            resultQuery += " WHERE " + whereString;
        }
        queries.add(resultQuery);
    }

    /**
     * Works like the three-argument form and appends ORDER BY when order is non-empty.
     */
    public void readDbRecord( String tableName, String[][] columnArray, String whereString, String order){
        String resultQuery = "SELECT ";

        if (columnArray != null) {
            for (int ii = 0; ii < columnArray.length; ii++) {
                if (ii < columnArray.length - 1) {
                    resultQuery += columnArray[ii][0] + ", ";
                } else {
                    resultQuery += columnArray[ii][0];
                }
            }
        } else {
            resultQuery = "SELECT " + "*";
        }

        if (tableName != null && tableName.equals("") == false) {
            resultQuery += " FROM " + tableName;
        }

        if (whereString != null && whereString.equals("") == false) {
            resultQuery += " WHERE " + whereString;
        }

        if (order != null && order.equals("") == false) {
            resultQuery += " ORDER BY " + order;
        }
        queries.add(resultQuery);
    }

    /**
     * Each value must be non-null, since indexOf is called on it, and there is no null-to-empty
     * step as in insertRecord. Without whereString every row is updated. Example: {shockpath, "p"}
     * with "shockurl = 'u'" gives UPDATE ta_shock_path SET shockpath = "p" WHERE shockurl = 'u'.
     */
    public void updateRecord( String tableName,
                                      String[][] columnArray,
                                      String whereString) {
        StringBuffer query = new StringBuffer();
        query.append("UPDATE "+ tableName + " SET ");


        for (int i = 0; i < columnArray.length; i++) {
            if (columnArray[i][1].indexOf("\"") != -1) {
                columnArray[i][1] = columnArray[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
            }
            query.append(columnArray[i][0] +" = \""+ columnArray[i][1]+"\"");
            if (i != columnArray.length - 1) {
                query.append(", ");
            }
        }

        if (whereString != null && whereString.equals("") == false) {
            query.append(" WHERE " + whereString );
        }
        queries.add(query.toString());
    }

}

/*
 * Creates and versions the SQLite file behind DataProvider. SQLiteOpenHelper calls onCreate when
 * the file does not exist yet, and onUpgrade when the stored version is lower than the one passed
 * to the constructor. Both methods build their SQL from the names in DataContract.DataColumns. An
 * upgrade from a version below 2 drops the table and rebuilds it empty, discarding every stored
 * row, rather than migrating columns.
 */
package com.zalvenia.tqdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ResultsDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built once per helper from the table name; IF EXISTS lets the statement succeed when the
     * table is already missing.
     */
    private final String dropTableSql = "DROP TABLE IF EXISTS " + DataContract.DataColumns
            .instance.getTableName();

    public ResultsDatabaseHelper(Context context) {
        // The file name is "shelter.db" and 2 is the schema version; raising the version makes
        // SQLiteOpenHelper call onUpgrade on the next open, with the stored version as oldVersion.
        // The null factory means default cursors.
        super(context, "shelter.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        // Except for _id, every column is TEXT, including score and date, so values compare and
        // sort as strings: "9" sorts after "10". With AUTOINCREMENT, SQLite does not reuse ids
        // from deleted rows.
        String createTableSql = new StringBuilder()
                .append("CREATE TABLE ")
                .append(DataContract.DataColumns.instance.getTableName())
                .append(" (")
                .append(DataContract.DataColumns.instance.getIdColumn())
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(DataContract.DataColumns.instance.getNameColumn())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getScoreColumn())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getDateColumn())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getGroupNumberColumn())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen1Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosed1Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult1Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen2Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpenWritten2Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosed2Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult2Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen3Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosed3Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult3Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResultMain1Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen4Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedCorrect4Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedWrong4Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getSituation4Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult4Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen5Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedCorrect5Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedWrong5Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getSituation5Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult5Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getOpen6Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedCorrect6Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getClosedWrong6Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getSituation6Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResult6Column())
                .append(" TEXT, ")
                .append(DataContract.DataColumns.instance.getResultMain2Column())
                .append(" TEXT)")
                .toString();

        if (database != null) {
            database.execSQL(createTableSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // Only stored versions below 2 are rebuilt: going from oldVersion 1 to newVersion 2 drops
        // the table, losing its rows, and recreates it empty. A stored version of 2 or higher
        // leaves the table as it is.
        if (oldVersion < 2) {
            if (database != null) {
                database.execSQL(this.dropTableSql);
            }

            // Calling onCreate gives the rebuilt table exactly the schema of a fresh install. It
            // must run after the drop, because CREATE TABLE without IF NOT EXISTS fails while the
            // old table still exists.
            this.onCreate(database);
        }
    }
}

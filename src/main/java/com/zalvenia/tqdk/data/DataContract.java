/*
 * Holds the fixed strings the content layer shares: the provider authority, the base and table
 * content URIs, the directory and item MIME types, the table name and 32 column names. The values
 * live in private statics and are read through getters on two eagerly built singletons,
 * DataContract.instance and DataColumns.instance, whose private constructors prevent other
 * instances. DataColumns builds its URI and MIME types from the outer class's authority and path,
 * so using DataColumns first initializes DataContract.
 */
package com.zalvenia.tqdk.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Single source of the provider authority, URIs, MIME types, table name and column names;
 * DataProvider and ResultsDatabaseHelper build all their SQL and URI matching from these values.
 */
public final class DataContract {
    /**
     * Content URIs built from this authority reach DataProvider only if the provider is registered
     * under the same authority. It must stay declared above baseContentUri, because a static
     * initializer cannot refer forward to a field declared after it.
     */
    private static String contentAuthority = "com.zalvenia.tqdk";
    private static final Uri baseContentUri = Uri.parse("content://" + contentAuthority);

    /**
     * DataProvider's matcher accepts "data" as the whole table and "data/#" as one row, and both
     * MIME types end with this segment.
     */
    private static String pathData = "data";

    /**
     * Callers read the authority and path through this eagerly created instance rather than
     * through static access.
     */
    public static final DataContract instance = new DataContract();

    private DataContract() {

    }

    public String getContentAuthority() {
        return contentAuthority;
    }

    public Uri getBaseContentUri() {
        return baseContentUri;
    }

    public String getPathData() {
        return pathData;
    }

    /**
     * Table-level values live here: content URI, MIME types, table name and column names. It
     * implements BaseColumns, whose _ID constant is "_id", the same string as idColumn.
     */
    public static final class DataColumns implements BaseColumns {
        private static final Uri contentUri = Uri.withAppendedPath(baseContentUri, pathData);
        /**
         * The table name is kept apart from pathData: SQL in the provider and helper uses
         * tableName, while URIs use pathData, so changing one leaves the other untouched.
         */
        private static String tableName = "data";

        /**
         * Directory MIME type, "vnd.android.cursor.dir/com.zalvenia.tqdk/data", returned by getType
         * for the whole-table URI.
         */
        private static String contentDirType = "vnd.android.cursor.dir/" + contentAuthority + "/" +
                pathData;

        /**
         * Item MIME type, vnd.android.cursor.item/com.zalvenia.tqdk/data, which getType returns
         * for a URI ending in a numeric id.
         */
        private static String contentItemType = "vnd.android.cursor.item/" + contentAuthority +
                "/" + pathData;

        /**
         * ResultsDatabaseHelper declares this column INTEGER PRIMARY KEY AUTOINCREMENT, and
         * DataProvider narrows single-row URIs to it with "_id=?".
         */
        private static String idColumn = "_id";
        /**
         * Each name from here down becomes one TEXT column in the CREATE TABLE statement, in the
         * order the helper appends them. onCreate runs only for a new database file, so a renamed
         * column reaches existing installs only through onUpgrade, which rebuilds the table when
         * the stored version is below 2.
         */
        private static String nameColumn = "name";
        private static String scoreColumn = "score";
        private static String dateColumn= "date";
        private static String groupNumberColumn = "group_number";
        private static String open1Column = "open_1";
        private static String closed1Column = "closed_1";
        private static String result1Column = "result_1";
        private static String open2Column = "open_2";
        private static String openWritten2Column = "open_written_2";
        private static String closed2Column = "closed_2";
        private static String result2Column = "result_2";
        private static String open3Column = "open_3";
        private static String closed3Column = "closed_3";
        private static String result3Column = "result_3";
        private static String resultMain1Column = "result_main_1";
        private static String open4Column = "open4";
        private static String closedCorrect4Column = "closed_correct_4";
        private static String closedWrong4Column = "closed_wrong_4";
        private static String situation4Column = "situation_4";
        private static String result4Column = "result_4";
        private static String open5Column = "open5";
        private static String closedCorrect5Column = "closed_correct_5";
        private static String closedWrong5Column  = "closed_wrong_5";
        private static String situation5Column = "situation_5";
        private static String result5Column = "result_5";
        private static String open6Column = "open6";
        private static String closedCorrect6Column = "closed_correct_6";
        private static String closedWrong6Column  = "closed_wrong_6";
        private static String situation6Column = "situation_6";
        private static String result6Column = "result_6";
        private static String resultMain2Column = "result_main_2";

        /**
         * DataProvider and ResultsDatabaseHelper read every table value through this eagerly
         * created instance.
         */
        public static final DataColumns instance = new DataColumns();

        private DataColumns() {

        }

        public Uri getContentUri() {
            return contentUri;
        }

        public String getContentDirType() {
            return contentDirType;
        }

        public String getContentItemType() {
            return contentItemType;
        }

        public String getIdColumn() {
            return idColumn;
        }

        /**
         * This value is the table name in every query, insert, update and delete in DataProvider,
         * and in the helper's CREATE and DROP statements.
         */
        public String getTableName() {
            return tableName;
        }

        public String getNameColumn() {
            return nameColumn;
        }

        public String getScoreColumn() {
            return scoreColumn;
        }

        public String getDateColumn() {
            return dateColumn;
        }

        public String getGroupNumberColumn() {
            return groupNumberColumn;
        }

        public String getOpen1Column() {
            return open1Column;
        }

        public String getClosed1Column() {
            return closed1Column;
        }

        public String getResult1Column() {
            return result1Column;
        }

        public String getOpen2Column() {
            return open2Column;
        }

        public String getOpenWritten2Column() {
            return openWritten2Column;
        }

        public String getClosed2Column() {
            return closed2Column;
        }

        public String getResult2Column() {
            return result2Column;
        }

        public String getOpen3Column() {
            return open3Column;
        }

        public String getClosed3Column() {
            return closed3Column;
        }

        public String getResult3Column() {
            return result3Column;
        }

        public String getResultMain1Column() {
            return resultMain1Column;
        }

        public String getOpen4Column() {
            return open4Column;
        }

        public String getClosedCorrect4Column() {
            return closedCorrect4Column;
        }

        public String getClosedWrong4Column() {
            return closedWrong4Column;
        }

        public String getSituation4Column() {
            return situation4Column;
        }

        public String getResult4Column() {
            return result4Column;
        }

        public String getOpen5Column() {
            return open5Column;
        }

        public String getClosedCorrect5Column() {
            return closedCorrect5Column;
        }

        public String getClosedWrong5Column() {
            return closedWrong5Column;
        }

        public String getSituation5Column() {
            return situation5Column;
        }

        public String getResult5Column() {
            return result5Column;
        }

        public String getOpen6Column() {
            return open6Column;
        }

        public String getClosedCorrect6Column() {
            return closedCorrect6Column;
        }

        public String getClosedWrong6Column() {
            return closedWrong6Column;
        }

        public String getSituation6Column() {
            return situation6Column;
        }

        public String getResult6Column() {
            return result6Column;
        }

        public String getResultMain2Column() {
            return resultMain2Column;
        }
    }
}

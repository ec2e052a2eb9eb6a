/*
 * Exercises the content provider at DataColumns.contentUri through the application's
 * ContentResolver, then ResultsDatabaseHelper's schema and its upgrade from version 1. Table and
 * column names come from the DataContract.DataColumns instance, not from literals. Each test
 * assumes an empty table at its start, since the first insert is expected to return row 1.
 */
package com.zalvenia.tqdk.data

import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = context.contentResolver
    private val columns = DataContract.DataColumns.instance
    private val tableUri = columns.contentUri

    private fun values(name: String) = ContentValues().apply { put(columns.nameColumn, name) }

    /**
     * Reads the name column of each matching row, sorted by id so rows come back in insert order;
     * use closes the cursor.
     */
    private fun names(uri: Uri, selection: String? = null, args: Array<String>? = null) =
        resolver.query(uri, arrayOf(columns.nameColumn), selection, args, columns.idColumn)!!.use {
            generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
        }

    @Test
    fun insertQueryUpdateAndDeleteOnTableAndRowUris() {
        val first = resolver.insert(tableUri, values("a"))!!
        resolver.insert(tableUri, values("b"))
        // The returned URI is the table URI with the new row id appended.
        assertEquals(Uri.parse("content://com.zalvenia.tqdk/data/1"), first)
        assertEquals(listOf("a", "b"), names(tableUri))
        assertEquals(listOf("b"), names(tableUri, "${columns.nameColumn}=?", arrayOf("b")))
        // a row URI ignores the caller's selection
        assertEquals(listOf("a"), names(first, "${columns.nameColumn}=?", arrayOf("b")))

        // Row 1 ("a") becomes "c" although the selection names "b", so only the row id picks the
        // row; the table URI with no selection then updates both rows.
        assertEquals(1, resolver.update(first, values("c"), "${columns.nameColumn}=?", arrayOf("b")))
        assertEquals(2, resolver.update(tableUri, values("d"), null, null))
        // Empty values change nothing and count 0, so both rows stay "d".
        assertEquals(0, resolver.update(tableUri, ContentValues(), null, null))
        assertEquals(listOf("d", "d"), names(tableUri))

        // A row delete ignores its selection and removes row 1; a table delete whose selection
        // matches nothing removes none, and one with no selection removes the last row.
        assertEquals(1, resolver.delete(first, "${columns.nameColumn}=?", arrayOf("none")))
        assertEquals(0, resolver.delete(tableUri, "${columns.nameColumn}=?", arrayOf("none")))
        assertEquals(1, resolver.delete(tableUri, null, null))
        assertEquals(emptyList<String>(), names(tableUri))
    }

    @Test
    fun getTypeGivesTheDirectoryAndItemTypesAndUnknownUrisAreRefused() {
        assertEquals("vnd.android.cursor.dir/com.zalvenia.tqdk/data", resolver.getType(tableUri))
        // Any numeric last segment gets the item type, even an id with no row behind it.
        assertEquals("vnd.android.cursor.item/com.zalvenia.tqdk/data", resolver.getType(ContentUris.withAppendedId(tableUri, 4)))

        val unknown = Uri.parse("content://com.zalvenia.tqdk/data/x")
        // The segment "x" matches neither URI pattern: getType throws IllegalStateException, and
        // every other operation throws IllegalArgumentException.
        assertThrows(IllegalStateException::class.java) { resolver.getType(unknown) }
        assertThrows(IllegalArgumentException::class.java) { resolver.query(unknown, null, null, null, null) }
        assertThrows(IllegalArgumentException::class.java) { resolver.update(unknown, values("a"), null, null) }
        assertThrows(IllegalArgumentException::class.java) { resolver.delete(unknown, null, null) }
        assertThrows(IllegalArgumentException::class.java) { resolver.insert(unknown, values("a")) }
        // Inserts accept only the table URI; a row URI is refused.
        assertThrows(IllegalArgumentException::class.java) { resolver.insert(ContentUris.withAppendedId(tableUri, 1), values("a")) }
    }

    private fun SQLiteDatabase.columnNames() = rawQuery("PRAGMA table_info(${columns.tableName})", null).use {
        generateSequence { if (it.moveToNext()) it.getString(it.getColumnIndexOrThrow("name")) else null }.toSet()
    }

    // Every column the contract names, read through its getters.
    private val contractColumns = DataContract.DataColumns::class.java.methods
        .filter { it.name.endsWith("Column") && it.parameterCount == 0 }
        .map { it.invoke(columns) as String }.toSet()

    @Test
    fun theTableHasEveryContractColumn() {
        // The contract has 32 getters ending in "Column"; comparing sets shows the table has
        // exactly those columns, none missing and none extra.
        assertEquals(32, contractColumns.size)
        assertEquals(contractColumns, ResultsDatabaseHelper(context).readableDatabase.columnNames())
    }

    @Test
    fun aVersionOneFileIsDroppedAndRecreated() {
        // Builds a version-1 database with an old data table and one row, at the file name the
        // helper opens.
        val file = context.getDatabasePath("shelter.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, name TEXT)")
            it.execSQL("INSERT INTO data (name) VALUES ('old')")
            it.version = 1
        }
        // Opening the helper raises the file to version 2; the contract's columns and an empty
        // table show the old table was dropped and recreated, so the old row is lost.
        val database = ResultsDatabaseHelper(context).writableDatabase
        assertEquals(2, database.version)
        assertEquals(contractColumns, database.columnNames())
        database.rawQuery("SELECT * FROM data", null).use { assertEquals(0, it.count) }
    }
}

/*
 * Keeps `Nuclear` records in one SQLite table and reads them back. The constructor opens a
 * writable database through `KotlinSqliteOpenHelper`, and every other method uses that same
 * handle, so `close()` must be the last call. Writes copy each `Nuclear` field into
 * `ContentValues` under the helper's column names. Reads walk a cursor and turn each row into a
 * `Nuclear` with `cursorToNuclear`. Each write method reports its outcome as the string "Success"
 * or "Fail" rather than a count or id.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Nuclear

class NuclearDAO(context: Context) {
    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null

    /**
     * Opening happens here, so building the DAO may create or upgrade the database file before any
     * method runs.
     */
    init {
        openHelper = KotlinSqliteOpenHelper(context)
        sqLiteDatabase = openHelper!!.writableDatabase
    }

    /**
     * Neither field is set back to null, so after this any method still gets past the `!!` checks
     * but works on a database that has already been closed.
     */
    fun close() {
        if (openHelper != null)
            openHelper!!.close()

        if (sqLiteDatabase != null)
            sqLiteDatabase!!.close()
    }

    /**
     * `NUCLEAR_COL_ID` is never put, so that column's value comes from the table definition rather
     * than from `nuclear.id`.
     */
    fun saveNuclear(nuclear: Nuclear): String {
        val values = ContentValues()

        values.put(KotlinSqliteOpenHelper.NUCLEAR_ID_NUCLEAR, nuclear.id_nuclear)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_NAME, nuclear.name)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_COUNTRY, nuclear.country)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LATITUDE, nuclear.latitude)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LONGITUDE, nuclear.longitude)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_REACTORS, nuclear.reactors)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_ACTIVE, nuclear.active)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_UNDERCONSTRUCTION, nuclear.underconstruction)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_SHUTDOWN, nuclear.shutdown)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_REPORT, nuclear.report)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_WIKI, nuclear.wiki)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LEVEL, nuclear.level)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_RADIUS, nuclear.radius)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_DATE, nuclear.date)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_DISTANCE, nuclear.distance)

        // `insert` returns the new row id, or -1 on error; -1 (or 0) gives "Fail".
        val insert = sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_NUCLEAR, null, values)

        return if (insert > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * With a null where clause every row is deleted, and the count of deleted rows decides the
     * result, so clearing a table that is already empty returns "Fail".
     */
    fun removeDB(): String {
        val whereClause: String? = null
        val whereArgs: Array<String>? = null

        val delete = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_NUCLEAR, whereClause, whereArgs)
        return if (delete > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * Matches on the row key `NUCLEAR_COL_ID`, not on `id_nuclear`; for example id 7 binds the
     * argument "7" to the `?` placeholder.
     */
    fun removeNuclear(id: Int): String {
        val whereClause = KotlinSqliteOpenHelper.NUCLEAR_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())

        val delete = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_NUCLEAR, whereClause, whereArgs)
        return if (delete > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * Every column except the row key is overwritten, including `id_nuclear`, so the caller must
     * pass a fully filled object.
     */
    fun updateNuclear(nuclear: Nuclear): String {
        val values = ContentValues()

        values.put(KotlinSqliteOpenHelper.NUCLEAR_ID_NUCLEAR, nuclear.id_nuclear)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_NAME, nuclear.name)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_COUNTRY, nuclear.country)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LATITUDE, nuclear.latitude)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LONGITUDE, nuclear.longitude)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_REACTORS, nuclear.reactors)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_ACTIVE, nuclear.active)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_UNDERCONSTRUCTION, nuclear.underconstruction)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_SHUTDOWN, nuclear.shutdown)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_REPORT, nuclear.report)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_WIKI, nuclear.wiki)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_LEVEL, nuclear.level)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_RADIUS, nuclear.radius)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_DATE, nuclear.date)
        values.put(KotlinSqliteOpenHelper.NUCLEAR_DISTANCE, nuclear.distance)

        // The match uses `nuclear.id`, which only `cursorToNuclear` fills in this class, so
        // objects should come from `allNuclear` or `getNuclearBy`; if no row has that id, the
        // count is 0 and the result is "Fail".
        val whereClause = KotlinSqliteOpenHelper.NUCLEAR_COL_ID + " = ?"
        val whereArgs = arrayOf(nuclear.id.toString())

        val update = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_NUCLEAR, values, whereClause, whereArgs)
        return if (update > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * Every read of this property runs a new query and builds a new list; an empty table gives an
     * empty list.
     */
    val allNuclear: ArrayList<Nuclear> get() {
        val columns = arrayOf(
                KotlinSqliteOpenHelper.NUCLEAR_COL_ID,
                KotlinSqliteOpenHelper.NUCLEAR_ID_NUCLEAR,
                KotlinSqliteOpenHelper.NUCLEAR_NAME,
                KotlinSqliteOpenHelper.NUCLEAR_COUNTRY,
                KotlinSqliteOpenHelper.NUCLEAR_LATITUDE,
                KotlinSqliteOpenHelper.NUCLEAR_LONGITUDE,
                KotlinSqliteOpenHelper.NUCLEAR_REACTORS,
                KotlinSqliteOpenHelper.NUCLEAR_ACTIVE,
                KotlinSqliteOpenHelper.NUCLEAR_UNDERCONSTRUCTION,
                KotlinSqliteOpenHelper.NUCLEAR_SHUTDOWN,
                KotlinSqliteOpenHelper.NUCLEAR_REPORT,
                KotlinSqliteOpenHelper.NUCLEAR_WIKI,
                KotlinSqliteOpenHelper.NUCLEAR_LEVEL,
                KotlinSqliteOpenHelper.NUCLEAR_RADIUS,
                KotlinSqliteOpenHelper.NUCLEAR_DATE,
                KotlinSqliteOpenHelper.NUCLEAR_DISTANCE
        )

        val selection: String? = null
        val selectionArgs: Array<String>? = null
        val groupBy: String? = null
        val having: String? = null
        // With no `orderBy`, this code sets no row order.
        val orderBy: String? = null

        val cursor = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_NUCLEAR, columns, selection, selectionArgs, groupBy, having, orderBy)
        val nuclear = ArrayList<Nuclear>()

        // `moveToFirst` returns false on an empty cursor, so the do-while never reads a row that
        // does not exist.
        if (cursor.moveToFirst()) {
            do {
                val nuclear2 = cursorToNuclear(cursor)

                nuclear.add(nuclear2)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return nuclear
    }

    /**
     * Filters on `NUCLEAR_ID_NUCLEAR`, the string id stored in the record, not the row key;
     * several rows can share that value, so the result is a list.
     */
    fun getNuclearBy(id: String): ArrayList<Nuclear> {
        // `select *` returns every column, which `cursorToNuclear` needs because it looks up each
        // column by name.
        val cursor = sqLiteDatabase!!.rawQuery("select * from " + KotlinSqliteOpenHelper.TABLE_NUCLEAR + " where " + KotlinSqliteOpenHelper.NUCLEAR_ID_NUCLEAR + " = ?", arrayOf(id))
        val nuclear = ArrayList<Nuclear>()

        if (cursor.moveToFirst()) {
            do {
                val nuclear2 = cursorToNuclear(cursor)

                nuclear.add(nuclear2)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return nuclear
    }

    /**
     * Columns are found by name, so their order in the query does not matter, but each named
     * column must be in the cursor. `getColumnIndex` returns -1 for a missing name.
     */
    private fun cursorToNuclear(cursor: Cursor): Nuclear {
        val nuclear = Nuclear()

        // Only the row key is read as an `Int`; every other field is read with `getString`,
        // whatever type the column holds.
        nuclear.id = cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_COL_ID))
        nuclear.id_nuclear = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_ID_NUCLEAR))
        nuclear.name = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_NAME))
        nuclear.country = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_COUNTRY))
        nuclear.latitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_LATITUDE))
        nuclear.longitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_LONGITUDE))
        nuclear.reactors = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_REACTORS))
        nuclear.active = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_ACTIVE))
        nuclear.underconstruction = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_UNDERCONSTRUCTION))
        nuclear.shutdown = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_SHUTDOWN))
        nuclear.report = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_REPORT))
        nuclear.wiki = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_WIKI))
        nuclear.level = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_LEVEL))
        nuclear.radius = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_RADIUS))
        nuclear.date = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_DATE))
        nuclear.distance = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.NUCLEAR_DISTANCE))

        return nuclear
    }
}

/*
 * Stores Volcan records in a SQLite table and reads them back, using a database helper whose table
 * and column names come from KotlinSqliteOpenHelper constants. The constructor opens a writable
 * database that every method shares, so close() must be called only after the last read or write.
 * The save and update methods copy a Volcan's fields into ContentValues. Both reads walk a cursor
 * and hand each row to cursorToVolcan. Each write reports its outcome as the string "Success" or
 * "Fail" instead of throwing.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Volcan

internal class VolcanoesDAO(context: Context) {

    /**
     * Held as nullable vars so close() can use safe calls, but init sets both, and every other
     * method dereferences sqLiteDatabase with !!.
     */
    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null

    init {
        this.openHelper = KotlinSqliteOpenHelper(context)
        // Opening the writable database here means a failure to open or create the database
        // surfaces when the DAO is constructed, not at the first query.
        this.sqLiteDatabase = openHelper!!.writableDatabase
    }

    //============================================================
    //= We close the DatabaseHelper and the database =
    //============================================================

    fun close() {
        // The helper is closed before the database handle, and neither is reopened, so this DAO
        // cannot be used after close().
        openHelper?.close()
        sqLiteDatabase?.close()
    }

    /**
     * The row key column is not put, so the database assigns it; the Volcan's own id field is
     * ignored here.
     */
    fun saveVolcanoes(volcanoes: Volcan): String {
        val cv = ContentValues()
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ID, volcanoes.id_volcan)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_NAME, volcanoes.name)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_COUNTRY, volcanoes.country)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_TYPE, volcanoes.type)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_LATITUDE, volcanoes.latitude)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_LONGITUDE, volcanoes.longitude)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ELEVATION, volcanoes.elevation)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_DATETIME, volcanoes.datetime)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_TIMEZONE, volcanoes.timezone)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_HEADLINE, volcanoes.headline)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ALERT, volcanoes.alert)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_SOURCE, volcanoes.source)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_DISTANCE, volcanoes.distance)

        // insert returns the new row id, or -1 on error, so a positive id means "Success" and -1
        // means "Fail".
        return if (sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_VOLCANOES, null, cv) > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    fun removeDB(): String {
        // A null where clause deletes every row; an already empty table deletes 0 rows and so
        // returns "Fail".
        val intCount = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_VOLCANOES, null, null)
        return if (intCount > 0) {
            "Success"
        } else "Fail"
    }

    /**
     * Deletes by the database row key, not by id_volcan; the Int is bound as a "?" argument rather
     * than spliced into the SQL.
     */
    fun removeVolcanoes(id: Int): String {
        val whereClause = KotlinSqliteOpenHelper.VOLCANOES_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())

        val intCount = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_VOLCANOES, whereClause, whereArgs)
        return if (intCount > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * All columns are rewritten, including VOLCANOES_ID from id_volcan, but the row is found by
     * the row key in volcanoes.id, so the Volcan should come from cursorToVolcan for a match.
     */
    fun updateVolcan(volcanoes: Volcan): String {
        val cv = ContentValues()
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ID, volcanoes.id_volcan)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_NAME, volcanoes.name)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_COUNTRY, volcanoes.country)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_TYPE, volcanoes.type)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_LATITUDE, volcanoes.latitude)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_LONGITUDE, volcanoes.longitude)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ELEVATION, volcanoes.elevation)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_DATETIME, volcanoes.datetime)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_TIMEZONE, volcanoes.timezone)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_HEADLINE, volcanoes.headline)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_ALERT, volcanoes.alert)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_SOURCE, volcanoes.source)
        cv.put(KotlinSqliteOpenHelper.VOLCANOES_DISTANCE, volcanoes.distance)

        val whereClause = KotlinSqliteOpenHelper.VOLCANOES_COL_ID + " = ?"
        var whereArgs = arrayOf(volcanoes.id.toString())

        // update returns the number of matched rows; no match, for example when id is 0 and no
        // such row exists, gives "Fail".
        val intCount = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_VOLCANOES, cv, whereClause, whereArgs)
        return if (intCount > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * A computed property, so each read runs a fresh query and builds a new list rather than
     * caching.
     */
    val allVolcan: ArrayList<Volcan> get() {
        // cursorToVolcan looks up each column by name, so every column it reads, the row key
        // included, must stay in this array.
        val columns = arrayOf(
            KotlinSqliteOpenHelper.VOLCANOES_COL_ID,
            KotlinSqliteOpenHelper.VOLCANOES_ID,
            KotlinSqliteOpenHelper.VOLCANOES_NAME,
            KotlinSqliteOpenHelper.VOLCANOES_COUNTRY,
            KotlinSqliteOpenHelper.VOLCANOES_TYPE,
            KotlinSqliteOpenHelper.VOLCANOES_LATITUDE,
            KotlinSqliteOpenHelper.VOLCANOES_LONGITUDE,
            KotlinSqliteOpenHelper.VOLCANOES_ELEVATION,
            KotlinSqliteOpenHelper.VOLCANOES_DATETIME,
            KotlinSqliteOpenHelper.VOLCANOES_TIMEZONE,
            KotlinSqliteOpenHelper.VOLCANOES_HEADLINE,
            KotlinSqliteOpenHelper.VOLCANOES_ALERT,
            KotlinSqliteOpenHelper.VOLCANOES_SOURCE,
            KotlinSqliteOpenHelper.VOLCANOES_DISTANCE
        )
        var c = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_VOLCANOES, columns, null, null, null, null, null)
        val volcano = ArrayList<Volcan>()
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned.
        if (c.moveToFirst())
            do {
                volcano.add(cursorToVolcan(c))
            } while (c.moveToNext())
        c.close()
        return volcano
    }

    /**
     * Matches the stored VOLCANOES_ID value (id_volcan), not the row key, so several rows or none
     * may come back.
     */
    fun getVolcanBy(id: String): ArrayList<Volcan> {
        val c = sqLiteDatabase!!.rawQuery(
            "select * from " + KotlinSqliteOpenHelper.TABLE_VOLCANOES + " where " + KotlinSqliteOpenHelper.VOLCANOES_ID + " = ?",
            arrayOf(id)
        )
        val volcano = ArrayList<Volcan>()
        if (c.moveToFirst())
            do {
                volcano.add(cursorToVolcan(c))
            } while (c.moveToNext())
        c.close()
        return volcano
    }



    /*============================================================
	=            Mapping our Cursor to our Volcan model            =
	============================================================*/

    private fun cursorToVolcan(cursor: Cursor): Volcan {
        // Reads only the cursor's current row and does not move it; the callers' loops do the
        // advancing.
        val volcanoes = Volcan()
        volcanoes.id = cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_COL_ID))
        volcanoes.id_volcan = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_ID))
        volcanoes.name = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_NAME))
        volcanoes.country = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_COUNTRY))
        volcanoes.type = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_TYPE))
        volcanoes.latitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_LATITUDE))
        volcanoes.longitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_LONGITUDE))
        volcanoes.elevation = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_ELEVATION))
        volcanoes.datetime = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_DATETIME))
        volcanoes.timezone = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_TIMEZONE))
        volcanoes.headline = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_HEADLINE))
        volcanoes.alert = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_ALERT))
        volcanoes.source = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_SOURCE))
        volcanoes.distance = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.VOLCANOES_DISTANCE))
        return volcanoes
    }

}

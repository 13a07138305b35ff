/*
 * Stores and reads earthquake records in a local SQLite table. The constructor opens a writable
 * database through KotlinSqliteOpenHelper, and every later method reaches it through
 * sqLiteDatabase, so callers construct, make their calls, then call close when finished. Writes
 * turn an Earthquakes object into ContentValues, and reads turn each cursor row back into an
 * Earthquakes object through cursorToEarthquakes. Each write method reports its outcome as the
 * string "Success" or "Fail" and does not throw for a zero count.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Earthquakes

import java.util.ArrayList

class EarthquakesDAO(context: Context) {

    /**
     * Both fields are nullable but are set in init, which is why every method can dereference them
     * with !!.
     */
    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null

    init {

        openHelper = KotlinSqliteOpenHelper(context)
        // Getting writableDatabase opens the database, or creates it through the helper, during
        // construction, so building this object does disk work.
        sqLiteDatabase = openHelper!!.writableDatabase
    }

    fun close() {
        if (openHelper != null) {
            openHelper!!.close()
        }

        if (sqLiteDatabase != null) {
            sqLiteDatabase!!.close()
        }
    }

    /**
     * Copies every column except the local row key, which is left for the database to assign.
     * insert returns -1 on error, so a failed insert maps to "Fail", as would a returned row id of
     * 0.
     */
    fun saveEarthquakes(earthquakes: Earthquakes): String {

        val values = ContentValues()

        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_ID, earthquakes.id_Earthquakes)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_PLACE, earthquakes.place)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_MAGNITUDE, earthquakes.magnitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_LATITUDE, earthquakes.latitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_LONGITUDE, earthquakes.longitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_DEPTH, earthquakes.depth)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TIME, earthquakes.time)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_UPDATEDTIME, earthquakes.updatedTime)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TIMEZONE, earthquakes.timezone)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TSUNAMI, earthquakes.tsunami)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_STATUS, earthquakes.status)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TYPE, earthquakes.type)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_SIG, earthquakes.sig)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_DISTANCE, earthquakes.distance)

        // The null second argument means no null-column hack is used.
        val id = sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_EARTHQUAKES, null, values)

        return if (id > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * Passing a null where clause and null arguments to delete removes every row in the table.
     * delete returns the number of rows removed, so an already empty table gives "Fail" even
     * though nothing went wrong.
     */
    fun removeDB(): String {

        val whereClause: String? = null
        val whereArgs: Array<String>? = null

        val id = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_EARTHQUAKES, whereClause, whereArgs)

        return if (id > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * Matches on EARTHQUAKES_COL_ID, which is the local row key that cursorToEarthquakes reads
     * into Earthquakes.id, not on the EARTHQUAKES_ID column. The id is bound through the ?
     * placeholder. A count of 0 means no row had that key.
     */
    fun removeEarthquakes(id: Int): String {

        val whereClause = KotlinSqliteOpenHelper.EARTHQUAKES_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())

        val count = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_EARTHQUAKES, whereClause, whereArgs)

        return if (count > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * Rewrites all data columns, including EARTHQUAKES_ID, on the row whose local key equals
     * earthquakes.id. The object should therefore carry the key read back by allEarthquakes or
     * getEarthquakesBy. If no row has that key, update returns 0 and the result is "Fail".
     */
    fun updateEarthquakes(earthquakes: Earthquakes): String {
        val values = ContentValues()

        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_ID, earthquakes.id_Earthquakes)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_PLACE, earthquakes.place)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_MAGNITUDE, earthquakes.magnitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_LATITUDE, earthquakes.latitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_LONGITUDE, earthquakes.longitude)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_DEPTH, earthquakes.depth)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TIME, earthquakes.time)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_UPDATEDTIME, earthquakes.updatedTime)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TIMEZONE, earthquakes.timezone)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TSUNAMI, earthquakes.tsunami)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_STATUS, earthquakes.status)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_TYPE, earthquakes.type)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_SIG, earthquakes.sig)
        values.put(KotlinSqliteOpenHelper.EARTHQUAKES_DISTANCE, earthquakes.distance)

        val whereClause = KotlinSqliteOpenHelper.EARTHQUAKES_COL_ID + " = ?"
        val whereArgs = arrayOf(earthquakes.id.toString())

        val count = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_EARTHQUAKES, values, whereClause, whereArgs)

        return if (count > 0) {
            "Success"
        } else {
            "Fail"
        }
    }

    /**
     * A computed property, so each access runs a new query and builds a new list. With no
     * selection or orderBy, it returns every row in whatever order SQLite yields. An empty table
     * gives an empty list.
     */
    val allEarthquakes: ArrayList<Earthquakes> get() {

        val columns = arrayOf(KotlinSqliteOpenHelper.EARTHQUAKES_COL_ID,
                KotlinSqliteOpenHelper.EARTHQUAKES_ID,
                KotlinSqliteOpenHelper.EARTHQUAKES_PLACE,
                KotlinSqliteOpenHelper.EARTHQUAKES_MAGNITUDE,
                KotlinSqliteOpenHelper.EARTHQUAKES_LATITUDE,
                KotlinSqliteOpenHelper.EARTHQUAKES_LONGITUDE,
                KotlinSqliteOpenHelper.EARTHQUAKES_DEPTH,
                KotlinSqliteOpenHelper.EARTHQUAKES_TIME,
                KotlinSqliteOpenHelper.EARTHQUAKES_UPDATEDTIME,
                KotlinSqliteOpenHelper.EARTHQUAKES_TIMEZONE,
                KotlinSqliteOpenHelper.EARTHQUAKES_TSUNAMI,
                KotlinSqliteOpenHelper.EARTHQUAKES_STATUS,
                KotlinSqliteOpenHelper.EARTHQUAKES_TYPE,
                KotlinSqliteOpenHelper.EARTHQUAKES_SIG,
                KotlinSqliteOpenHelper.EARTHQUAKES_DISTANCE)

        val selection: String? = null // The selection for the WHERE statement
        val selectionArgs: Array<String>? = null
        val groupBy: String? = null
        val having: String? = null
        val orderBy: String? = null

        val cursor = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_EARTHQUAKES, columns, selection, selectionArgs, groupBy, having, orderBy)
        val earthquakes = ArrayList<Earthquakes>()

        // moveToFirst returns false on an empty cursor, which skips the do-while. Without this
        // check the loop would try to read a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                val earthquakes1 = cursorToEarthquakes(cursor)
                earthquakes.add(earthquakes1)
            } while (cursor.moveToNext())
        }
        // The cursor is closed before returning. The built objects hold values already read out of
        // it, so the list stays usable.
        cursor.close()

        return earthquakes
    }

    /**
     * Filters on the EARTHQUAKES_ID column, with the value bound as an argument, and returns a
     * list. Nothing in this class stops saveEarthquakes from inserting the same EARTHQUAKES_ID
     * twice, so several rows can match. No match gives an empty list.
     */
    fun getEarthquakesBy(id: String): ArrayList<Earthquakes> {
        // select * returns all columns, which cursorToEarthquakes needs because it looks up each
        // column by name.
        val cursor = sqLiteDatabase!!.rawQuery("select * from " + KotlinSqliteOpenHelper.TABLE_EARTHQUAKES + " where " + KotlinSqliteOpenHelper.EARTHQUAKES_ID + " = ?", arrayOf(id))

        val earthquakes = ArrayList<Earthquakes>()

        if (cursor.moveToFirst()) {
            do {
                val earthquakes1 = cursorToEarthquakes(cursor)
                earthquakes.add(earthquakes1)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return earthquakes

    }

    // Converting the cursor to Earthquakes data objects

    private fun cursorToEarthquakes(cursor: Cursor): Earthquakes {

        // Reads the cursor's current row, finding each column by name with getColumnIndex. This
        // works whatever the column order is in the select * query or in the columns array. Every
        // column it names must be in the result, or getColumnIndex returns -1. Only the row key is
        // read as an int; SQLite converts the other stored values to strings.
        val earthquakes = Earthquakes()

        earthquakes.id = cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_COL_ID))
        earthquakes.id_Earthquakes = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_ID))
        earthquakes.place = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_PLACE))
        earthquakes.magnitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_MAGNITUDE))
        earthquakes.latitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_LATITUDE))
        earthquakes.longitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_LONGITUDE))
        earthquakes.depth = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_DEPTH))
        earthquakes.time = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_TIME))
        earthquakes.updatedTime = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_UPDATEDTIME))
        earthquakes.timezone = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_TIMEZONE))
        earthquakes.tsunami = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_TSUNAMI))
        earthquakes.status = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_STATUS))
        earthquakes.type = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_TYPE))
        earthquakes.sig = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_SIG))
        earthquakes.distance = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.EARTHQUAKES_DISTANCE))

        return earthquakes
    }

}

/*
 * Stores Tsunamis objects as rows of one SQLite table and reads them back, using a database handle
 * that the constructor opens once and every method shares. Inserts and updates copy the same
 * sixteen model fields into ContentValues under column-name constants from KotlinSqliteOpenHelper.
 * Reads turn each cursor row back into a Tsunamis through one private mapper. Each write reports
 * its outcome as the string "Success" or "Fail", so callers compare strings rather than counts or
 * ids. No method reopens the database, so close() must be the last call made on an instance.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Tsunamis

class TsunamisDAO(context: Context) {
    /**
     * Both references are internal vars. Every method dereferences sqLiteDatabase with !!, so it
     * must stay non-null for as long as the DAO is used.
     */
    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null

    init {
        this.openHelper = KotlinSqliteOpenHelper(context)
        // The writable database is opened here, during construction, so creating a DAO already
        // touches the database file before any query runs.
        this.sqLiteDatabase = openHelper!!.writableDatabase
    }

    fun close() {
        openHelper?.close()
        sqLiteDatabase?.close()
    }

    fun saveTsunamis(tsunamis: Tsunamis): String {
        // The id column is not put, so the table's own schema decides its value on insert, and any
        // id set on the model is ignored.
        val values: ContentValues = ContentValues()
        values.apply {
            put(KotlinSqliteOpenHelper.TSUNAMIS_TWCID, tsunamis.twcid)
            put(KotlinSqliteOpenHelper.TSUNAMIS_WMOID, tsunamis.wmoid)
            put(KotlinSqliteOpenHelper.TSUNAMIS_NAME, tsunamis.name)
            put(KotlinSqliteOpenHelper.TSUNAMIS_MAGNITUDE, tsunamis.magnitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DEPTH, tsunamis.depth)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DATETIME, tsunamis.datetime)
            put(KotlinSqliteOpenHelper.TSUNAMIS_TIMEZONE, tsunamis.timezone)
            put(KotlinSqliteOpenHelper.TSUNAMIS_LATITUDE, tsunamis.latitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_LONGITUDE, tsunamis.longitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_HEADLINE, tsunamis.headline)
            put(KotlinSqliteOpenHelper.TSUNAMIS_ALERT, tsunamis.alert)
            put(KotlinSqliteOpenHelper.TSUNAMIS_INSTRUCTION, tsunamis.instruction)
            put(KotlinSqliteOpenHelper.TSUNAMIS_URGENCY, tsunamis.urgency)
            put(KotlinSqliteOpenHelper.TSUNAMIS_SEVERITY, tsunamis.severity)
            put(KotlinSqliteOpenHelper.TSUNAMIS_SENDER, tsunamis.sender)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DISTANCE, tsunamis.distance)
        }

        // insert returns the new row id or -1 on error. A first row stored as id 1 gives
        // "Success", while a failed insert gives "Fail" without exposing the error.
        val id = sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_TSUNAMIS, null, values)
        return if (id > 0)
            "Success"
        else
            "Fail"
    }

    fun removeDB(): String {
        // A null where clause deletes every row and returns how many were removed, so clearing a
        // table that is already empty returns 0 and reports "Fail".
        val id = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_TSUNAMIS, null, null)
        return if (id > 0)
            "Success"
        else
            "Fail"
    }

    fun removeTsunamis(id: Int): String {
        // The id is bound through the ? placeholder rather than concatenated into the SQL text.
        val whereClause = KotlinSqliteOpenHelper.TSUNAMIS_COL_ID + " = ?"
        val array = arrayOf(id.toString())

        // This local id shadows the parameter and holds the count of deleted rows. An id with no
        // matching row gives 0, which yields "Fail".
        val id = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_TSUNAMIS, whereClause, array)
        return if (id > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * Overwrites all sixteen columns of the row whose id equals tsunamis.id, so the object should
     * carry the id filled in by cursorToTsunamis. If no row has that id, update changes 0 rows and
     * the method returns "Fail".
     */
    fun updateTsunamis(tsunamis: Tsunamis): String {
        val values: ContentValues = ContentValues()
        values.apply {
            put(KotlinSqliteOpenHelper.TSUNAMIS_TWCID, tsunamis.twcid)
            put(KotlinSqliteOpenHelper.TSUNAMIS_WMOID, tsunamis.wmoid)
            put(KotlinSqliteOpenHelper.TSUNAMIS_NAME, tsunamis.name)
            put(KotlinSqliteOpenHelper.TSUNAMIS_MAGNITUDE, tsunamis.magnitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DEPTH, tsunamis.depth)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DATETIME, tsunamis.datetime)
            put(KotlinSqliteOpenHelper.TSUNAMIS_TIMEZONE, tsunamis.timezone)
            put(KotlinSqliteOpenHelper.TSUNAMIS_LATITUDE, tsunamis.latitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_LONGITUDE, tsunamis.longitude)
            put(KotlinSqliteOpenHelper.TSUNAMIS_HEADLINE, tsunamis.headline)
            put(KotlinSqliteOpenHelper.TSUNAMIS_ALERT, tsunamis.alert)
            put(KotlinSqliteOpenHelper.TSUNAMIS_INSTRUCTION, tsunamis.instruction)
            put(KotlinSqliteOpenHelper.TSUNAMIS_URGENCY, tsunamis.urgency)
            put(KotlinSqliteOpenHelper.TSUNAMIS_SEVERITY, tsunamis.severity)
            put(KotlinSqliteOpenHelper.TSUNAMIS_SENDER, tsunamis.sender)
            put(KotlinSqliteOpenHelper.TSUNAMIS_DISTANCE, tsunamis.distance)
        }

        val whereClause = KotlinSqliteOpenHelper.TSUNAMIS_COL_ID + " = ?"
        val array = arrayOf(tsunamis.id.toString())

        val id = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_TSUNAMIS, values, whereClause, array)
        return if (id > 0)
            "Success"
        else
            "Fail"
    }

    /**
     * The getter is re-evaluated on every access and runs a fresh query over the whole table with
     * no filter or ordering, so row order is whatever SQLite returns. An empty table gives an
     * empty list.
     */
    val allTsunamis: ArrayList<Tsunamis> get() {
        val columns: Array<String> = arrayOf(KotlinSqliteOpenHelper.TSUNAMIS_COL_ID, KotlinSqliteOpenHelper.TSUNAMIS_TWCID, KotlinSqliteOpenHelper.TSUNAMIS_WMOID,
                KotlinSqliteOpenHelper.TSUNAMIS_NAME, KotlinSqliteOpenHelper.TSUNAMIS_MAGNITUDE, KotlinSqliteOpenHelper.TSUNAMIS_DEPTH,
                KotlinSqliteOpenHelper.TSUNAMIS_DATETIME, KotlinSqliteOpenHelper.TSUNAMIS_TIMEZONE, KotlinSqliteOpenHelper.TSUNAMIS_LATITUDE,
                KotlinSqliteOpenHelper.TSUNAMIS_LONGITUDE, KotlinSqliteOpenHelper.TSUNAMIS_HEADLINE, KotlinSqliteOpenHelper.TSUNAMIS_ALERT,
                KotlinSqliteOpenHelper.TSUNAMIS_INSTRUCTION, KotlinSqliteOpenHelper.TSUNAMIS_URGENCY, KotlinSqliteOpenHelper.TSUNAMIS_SEVERITY,
                KotlinSqliteOpenHelper.TSUNAMIS_SENDER, KotlinSqliteOpenHelper.TSUNAMIS_DISTANCE)

        val cursor: Cursor = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_TSUNAMIS, columns, null, null, null, null, null)
        val array = ArrayList<Tsunamis>()
        // moveToFirst returns false on an empty result, which skips the do-while entirely. Without
        // this check the loop body would read from a cursor that has no current row.
        if (cursor.moveToFirst()) {
            do {
                array.add(cursorToTsunamis(cursor))
            } while (cursor.moveToNext())
        }
        // The returned list holds Tsunamis objects already built from the rows, so it stays usable
        // after the cursor is released.
        cursor.close()
        return array
    }

    /**
     * Despite the parameter name, this filters on the twcid column rather than the numeric id. It
     * returns every matching row, or an empty list when none match, and the value is bound as a ?
     * argument.
     */
    fun getTsunamisBy(id: String): ArrayList<Tsunamis> {
        val cursor: Cursor = sqLiteDatabase!!.rawQuery("select * from ${KotlinSqliteOpenHelper.TABLE_TSUNAMIS} where ${KotlinSqliteOpenHelper.TSUNAMIS_TWCID} = ?", arrayOf(id))
        val array = ArrayList<Tsunamis>()
        if (cursor.moveToFirst()) {
            do {
                array.add(cursorToTsunamis(cursor))
            } while (cursor.moveToNext())
        }
        cursor.close()
        return array
    }

    /**
     * Each column is looked up by name, so the mapper works both with the explicit projection in
     * allTsunamis and with select * in getTsunamisBy, whatever the column order. getColumnIndex
     * returns -1 for a name absent from the result, and reading index -1 fails. Any column added
     * to this mapper must therefore also be added to the allTsunamis column list.
     */
    private fun cursorToTsunamis(cursor: Cursor): Tsunamis {
        val tsunamis = Tsunamis()
        tsunamis.id =  cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_COL_ID))
        tsunamis.twcid =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_TWCID))
        tsunamis.wmoid =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_WMOID))
        tsunamis.name =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_NAME))
        tsunamis.magnitude =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_MAGNITUDE))
        tsunamis.depth =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_DEPTH))
        tsunamis.datetime =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_DATETIME))
        tsunamis.timezone =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_TIMEZONE))
        tsunamis.latitude =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_LATITUDE))
        tsunamis.longitude =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_LONGITUDE))
        tsunamis.headline =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_HEADLINE))
        tsunamis.alert =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_ALERT))
        tsunamis.instruction =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_INSTRUCTION))
        tsunamis.urgency =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_URGENCY))
        tsunamis.severity =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_SEVERITY))
        tsunamis.sender =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_SENDER))
        tsunamis.distance =  cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.TSUNAMIS_DISTANCE))

        return tsunamis
    }
}

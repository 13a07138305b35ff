/*
 * Stores and reads Hurricanes records in a local SQLite table. One writable database handle is
 * opened when the object is built, and every method shares it until close is called. Writes turn a
 * Hurricanes object into ContentValues column by column. Both read paths turn each cursor row back
 * into an object through cursorToHurricanes. Write methods report their outcome as the string
 * "Success" or "Fail" instead of throwing, so callers must compare the returned text.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Hurricanes

/**
 * A Context is enough to build the helper, and the constructor opens the database at once, so a
 * failure to open shows up here rather than on the first query.
 */
class HurricanesDAO (context: Context) {
    /**
     * Declared nullable but assigned in init, which is what the !! uses in this class rely on.
     */
    internal var openHelper: KotlinSqliteOpenHelper ?=null
    internal var sqLiteDatabase: SQLiteDatabase ?=null

    init {
        openHelper = KotlinSqliteOpenHelper(context)
        // The same handle serves all reads and writes, so it must stay open for the whole life of
        // this object.
        sqLiteDatabase = openHelper!!.writableDatabase
    }

    /**
     * Closes the helper and then the handle it gave out; the fields stay non-null afterwards, so
     * the object must not be used again once this returns.
     */
    fun close() {
        openHelper?.close()
        sqLiteDatabase?.close()
    }

    /**
     * The row key column HURRICANES_COL_ID is not put here, so its value for a new row comes from
     * the table definition; it can later be read back into id by cursorToHurricanes.
     */
    fun saveHurricanes(hurricanes: Hurricanes): String {
        val contentValues = ContentValues()
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ID, hurricanes.id_hurricanes)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_NAME, hurricanes.name)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ACTF, hurricanes.actf)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_TYPE, hurricanes.type)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_WALLET, hurricanes.wallet)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_MOVEMENT, hurricanes.movement)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_DATETIME, hurricanes.datetime)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_LATITUDE, hurricanes.latitude)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_LONGITUDE, hurricanes.longitude)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_HEADLINE, hurricanes.headline)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ALERT, hurricanes.alert)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_PRESSURE, hurricanes.pressure)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_WIND, hurricanes.wind)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_SPEED, hurricanes.speed)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_DISTANCE, hurricanes.distance)

        // insert returns the new row ID, or -1 on error, so any positive result means a row was
        // written; for example, the first row in an empty table typically returns 1 and gives
        // "Success", while -1 gives "Fail".
        val insertResult = sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_HURRICANES, null, contentValues)

        if (insertResult > 0)
            return "Success"

        return "Fail"
    }

    /**
     * Deletes every row, because the where clause is null; the result is the number of rows
     * removed, so an already empty table returns 0 and reports "Fail".
     */
    fun removeDB(): String {
        val delResult = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_HURRICANES, null, null)

        if (delResult > 0)
            return "Success"

        return "Fail"
    }

    /**
     * Matches on the local row key HURRICANES_COL_ID, not on the stored HURRICANES_ID string; the
     * id is passed as a bound argument rather than spliced into the SQL.
     */
    fun removeHurricanes(id: Int): String {
        val whereClause = KotlinSqliteOpenHelper.HURRICANES_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())

        val delResult = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_HURRICANES, whereClause, whereArgs)
        if (delResult > 0)
            return "Success"

        return "Fail"
    }

    /**
     * Every mapped column is rewritten from the object, so a null field overwrites what was
     * stored; the row is found by hurricanes.id, which is the local key, so the object should
     * first come from one of the read methods.
     */
    fun updateHurricanes(hurricanes: Hurricanes): String {
        val contentValues = ContentValues()
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ID, hurricanes.id_hurricanes)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_NAME, hurricanes.name)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ACTF, hurricanes.actf)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_TYPE, hurricanes.type)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_WALLET, hurricanes.wallet)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_MOVEMENT, hurricanes.movement)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_DATETIME, hurricanes.datetime)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_LATITUDE, hurricanes.latitude)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_LONGITUDE, hurricanes.longitude)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_HEADLINE, hurricanes.headline)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_ALERT, hurricanes.alert)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_PRESSURE, hurricanes.pressure)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_WIND, hurricanes.wind)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_SPEED, hurricanes.speed)
        contentValues.put(KotlinSqliteOpenHelper.HURRICANES_DISTANCE, hurricanes.distance)

        val whereClause = KotlinSqliteOpenHelper.HURRICANES_COL_ID + " = ?"
        val whereArgs = arrayOf(hurricanes.id.toString())

        // update returns how many rows changed; when no row has that key, the result is 0 and the
        // method returns "Fail".
        val updResult = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_HURRICANES, contentValues, whereClause, whereArgs)

        if (updResult > 0)
            return "Success"

        return "Fail"
    }

    /**
     * A computed property: each access runs a new query over the whole table and builds a fresh
     * list, so repeated reads cost a full scan each time.
     */
    val allHurricanes: ArrayList<Hurricanes>
        get() {
            // HURRICANES_COL_ID is included so that cursorToHurricanes can fill id, which update
            // and remove need later.
            val allColumns = arrayOf(
                    KotlinSqliteOpenHelper.HURRICANES_COL_ID,
                    KotlinSqliteOpenHelper.HURRICANES_ID,
                    KotlinSqliteOpenHelper.HURRICANES_NAME,
                    KotlinSqliteOpenHelper.HURRICANES_ACTF,
                    KotlinSqliteOpenHelper.HURRICANES_TYPE,
                    KotlinSqliteOpenHelper.HURRICANES_WALLET,
                    KotlinSqliteOpenHelper.HURRICANES_MOVEMENT,
                    KotlinSqliteOpenHelper.HURRICANES_DATETIME,
                    KotlinSqliteOpenHelper.HURRICANES_LATITUDE,
                    KotlinSqliteOpenHelper.HURRICANES_LONGITUDE,
                    KotlinSqliteOpenHelper.HURRICANES_HEADLINE,
                    KotlinSqliteOpenHelper.HURRICANES_ALERT,
                    KotlinSqliteOpenHelper.HURRICANES_PRESSURE,
                    KotlinSqliteOpenHelper.HURRICANES_WIND,
                    KotlinSqliteOpenHelper.HURRICANES_SPEED,
                    KotlinSqliteOpenHelper.HURRICANES_DISTANCE
            )

            // No order is given, so callers should not rely on the order of the rows returned.
            val hurricaness = sqLiteDatabase!!.query(
                    KotlinSqliteOpenHelper.TABLE_HURRICANES,
                    allColumns,
                    null,// Selection
                    null,// SelectionArgs
                    null,// Group by
                    null,// Having
                    null)// Order by

            val hurricanessList = ArrayList<Hurricanes>()
            // moveToFirst is false for an empty result, so an empty table yields an empty list
            // rather than null.
            if (hurricaness.moveToFirst()) {
                do {
                    val hurricanes = cursorToHurricanes(hurricaness)
                    hurricanessList.add(hurricanes)
                } while (hurricaness.moveToNext())
            }
            // The cursor is closed only after every row has been copied into objects.
            hurricaness.close()

            return hurricanessList
        }

    /**
     * Filters on HURRICANES_ID rather than the row key, and the result is a list because nothing
     * here stops several rows from sharing that value; no match gives an empty list.
     */
    fun getHurricanesBy(id: String): ArrayList<Hurricanes> {
        // select * returns every column, so cursorToHurricanes can find each one by name just as
        // it does for the explicit column list.
        val cursor = sqLiteDatabase!!.rawQuery(
                "select * from "
                        + KotlinSqliteOpenHelper.TABLE_HURRICANES + " where "
                        + KotlinSqliteOpenHelper.HURRICANES_ID + " = ?",
                arrayOf(id)
        )
        val hurricanessList = ArrayList<Hurricanes>()
        if (cursor.moveToFirst()) {
            do {
                val hurricanes = cursorToHurricanes(cursor)
                hurricanessList.add(hurricanes)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return hurricanessList
    }

    /**
     * Reads only the current row, so the caller must position the cursor first. Each column is
     * looked up by name, which is why both query styles work, but every one of these columns must
     * be present in the cursor.
     */
    private fun cursorToHurricanes(cursor: Cursor): Hurricanes {
        val hurricanes = Hurricanes()

        val idIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_COL_ID)
        // This is the local key that updateHurricanes and removeHurricanes use in their where
        // clause.
        hurricanes.id = cursor.getInt(idIndex)

        val id_hurricanesIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_ID)
        hurricanes.setId_hurricanes(cursor.getString(id_hurricanesIndex))

        val nameIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_NAME)
        hurricanes.name = cursor.getString(nameIndex)

        val actfIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_ACTF)
        hurricanes.actf = cursor.getString(actfIndex)

        val typeIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_TYPE)
        hurricanes.type = cursor.getString(typeIndex)

        val walletIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_WALLET)
        hurricanes.wallet = cursor.getString(walletIndex)

        val movementIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_MOVEMENT)
        hurricanes.movement = cursor.getString(movementIndex)

        val datetimeIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_DATETIME)
        hurricanes.datetime = cursor.getString(datetimeIndex)

        val latitudeIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_LATITUDE)
        hurricanes.latitude = cursor.getString(latitudeIndex)

        val longitudeIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_LONGITUDE)
        hurricanes.longitude = cursor.getString(longitudeIndex)

        val headlineIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_HEADLINE)
        hurricanes.headline = cursor.getString(headlineIndex)

        val alertIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_ALERT)
        hurricanes.alert = cursor.getString(alertIndex)

        val pressureIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_PRESSURE)
        hurricanes.pressure = cursor.getString(pressureIndex)

        val windIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_WIND)
        hurricanes.wind = cursor.getString(windIndex)

        val speedIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_SPEED)
        hurricanes.speed = cursor.getString(speedIndex)

        val distanceIndex = cursor.getColumnIndex(KotlinSqliteOpenHelper.HURRICANES_DISTANCE)
        // The returned object is new for every row; nothing in it stays tied to the cursor.
        hurricanes.distance = cursor.getString(distanceIndex)

        return hurricanes
    }
}

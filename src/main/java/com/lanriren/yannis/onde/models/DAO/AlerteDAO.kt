/*
 * Stores alert records in a SQLite table and reads them back as Alerte objects. The constructor
 * opens one writable database, and every method uses it until close is called. saveAlerte and
 * updateAlerte write the same seven fields, and getAllAlerte rebuilds each row through
 * cursorToAlerte. Each write method returns the text "Success" or "Fail" based on the row count or
 * row id that SQLite gives back.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.Alerte

class AlerteDAO(context: Context) {
    /**
     * Kept as a field so that close can release it.
     */
    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null
    init {
        openHelper = KotlinSqliteOpenHelper(context)
        // SQLiteOpenHelper may create or upgrade the database here, on first access, so
        // constructing this class can do disk work.
        sqLiteDatabase = openHelper!!.writableDatabase
    }

    /**
     * Call this only after the last query, because every method reuses the same database object,
     * and SQLite throws on a closed database.
     */
    fun close() {
        if (openHelper != null) {
            openHelper!!.close()
        }
        if (sqLiteDatabase != null) {
            sqLiteDatabase!!.close()
        }
    }

    fun saveAlerte(alerte: Alerte): String {
        var msg: String
        var rowid: Long
        val contentValues = ContentValues()
        // alerte.id is not put here, so this insert never writes it.
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_ID_ALERTE, alerte.id_Alert)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_DATE, alerte.date)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_LEVEL, alerte.level)
        // All responses go into one text column, and cursorToAlerte hands that text back through
        // setResponse.
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_RESPONSE, alerte.getResponses())
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_SENDED, alerte.sended)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_TIMEZONE, alerte.timezone)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_TYPE, alerte.type)
        // insert returns -1 on error, so any positive row id counts as "Success".
        rowid = sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_ALERTE, null, contentValues)

        if (rowid > 0) {
            msg = "Success"
        } else {
            msg = "Fail"
        }
        return msg
    }

    fun removeDB() : String {
        var msg: String
        var rowid: Int
        val where: String? = null
        val whereArgs: Array<String>? = null
        // A null where clause deletes every row of TABLE_ALERTE. "Fail" is also returned when
        // that table was already empty.
        rowid = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_ALERTE, where, whereArgs)

        if (rowid > 0) {
            msg = "Success"
        } else {
            msg = "Fail"
        }
        return msg
    }

    /**
     * Matches on the local row id column, not on id_Alert. "Fail" is returned when no row has that
     * id.
     */
    fun removeAlerte(id: Int) : String {
        var msg: String
        val where = KotlinSqliteOpenHelper.ALERTE_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())
        val rowid = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_ALERTE, where, whereArgs)

        if (rowid > 0) {
            msg = "Success"
        } else {
            msg = "Fail"
        }
        return msg
    }

    fun updateAlerte(alerte: Alerte): String {
        // Update values.
        val contentValues = ContentValues()
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_ID_ALERTE, alerte.id_Alert)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_DATE, alerte.date)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_LEVEL, alerte.level)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_RESPONSE, alerte.getResponses())
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_SENDED, alerte.sended)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_TIMEZONE, alerte.timezone)
        contentValues.put(KotlinSqliteOpenHelper.ALERTE_TYPE, alerte.type)

        // Update row conditions.
        val where = KotlinSqliteOpenHelper.ALERTE_COL_ID + " = ?"
        // alerte.id must be the row id that cursorToAlerte read. An id that matches no row gives
        // an updateCount of 0, so "Fail" is returned.
        val whereArgs = arrayOf(alerte.id.toString())
        // All seven fields are rewritten, id_Alert included, not only the ones that changed.
        val updateCount = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_ALERTE, contentValues, where, whereArgs)

        var msg = if (updateCount > 0) {
            "Success"
        } else {
            "Fail"
        }
        return msg
    }

    fun getAllAlerte(): ArrayList<Alerte> {
            val columns = arrayOf(KotlinSqliteOpenHelper.ALERTE_COL_ID, KotlinSqliteOpenHelper.ALERTE_ID_ALERTE, KotlinSqliteOpenHelper.ALERTE_DATE, KotlinSqliteOpenHelper.ALERTE_LEVEL, KotlinSqliteOpenHelper.ALERTE_RESPONSE, KotlinSqliteOpenHelper.ALERTE_SENDED, KotlinSqliteOpenHelper.ALERTE_TIMEZONE, KotlinSqliteOpenHelper.ALERTE_TYPE)
            val selection: String? = null
            val selectionArgs: Array<String>? = null
            val groupBy: String? = null
            val having: String? = null
            val orderBy: String? = null
            // All the null arguments select every row with no ordering, so the list order is
            // whatever SQLite returns.
            val cursor = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_ALERTE, columns, selection, selectionArgs, groupBy, having, orderBy)
            val alerte = ArrayList<Alerte>()
            // On an empty table moveToFirst is false, and an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    val event = cursorToAlerte(cursor)
                    alerte.add(event)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return alerte
        }

    /**
     * Reads the cursor's current row. Every column used here must be in the columns array of
     * getAllAlerte, or getColumnIndex returns -1.
     */
    private fun cursorToAlerte(cursor: Cursor): Alerte {
        val alerte = Alerte()
        // Only this column fills alerte.id, so alerts from this list are the ones updateAlerte and
        // removeAlerte can match.
        alerte.id = cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_COL_ID))
        alerte.id_Alert = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_ID_ALERTE))
        alerte.date = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_DATE))
        alerte.level = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_LEVEL))
        alerte.setResponse(cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_RESPONSE)))
        alerte.sended = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_SENDED))
        alerte.timezone = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_TIMEZONE))
        alerte.type = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.ALERTE_TYPE))
        return alerte
    }
}

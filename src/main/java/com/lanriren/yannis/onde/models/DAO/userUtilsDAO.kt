/*
 * Stores user latitude and longitude pairs in a SQLite table and reads them back. It follows the
 * same pattern as the volcano DAO: one writable database is opened at construction, shared by
 * every method, and released by close(). Writes return "Success" or "Fail" based on the row id or
 * the affected-row count. Reads map each cursor row through cursorToUserUtils.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.lanriren.yannis.onde.models.userUtils

internal class userUtilsDAO(context: Context) {

    internal var openHelper: KotlinSqliteOpenHelper? = null
    internal var sqLiteDatabase: SQLiteDatabase? = null

    init {
        this.openHelper = KotlinSqliteOpenHelper(context)
        // Opened once here; later calls dereference it with !! and rely on close() not having run
        // yet.
        this.sqLiteDatabase = openHelper!!.writableDatabase
    }

    //============================================================
    //= We close the DatabaseHelper and the database =
    //============================================================

    fun close() {
        openHelper?.close()
        sqLiteDatabase?.close()
    }

    fun saveUserUtils(userUtils: userUtils):String{
        val cv = ContentValues()
        cv.put(KotlinSqliteOpenHelper.USERUTILS_LATITUDE, userUtils.latitude)
        cv.put(KotlinSqliteOpenHelper.USERUTILS_LONGITUDE, userUtils.longitude)

        // The row key is left for the database to assign; a -1 row id from a failed insert yields
        // "Fail".
        return if(sqLiteDatabase!!.insert(KotlinSqliteOpenHelper.TABLE_USERUTILS,null,cv)>0){
            "Success"
        }else{
            "Fail"
        }
    }

    fun removeDB():String{
        // Clears the whole table; with no rows to delete the count is 0 and the result is "Fail".
        val intCount = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_USERUTILS,null,null)
        return if(intCount>0){
            "Success"
        }else
            "Fail"
    }

    fun removeUserUtils(id: Int):String{
        val whereClause = KotlinSqliteOpenHelper.USERUTILS_COL_ID + " = ?"
        val whereArgs = arrayOf(id.toString())

        val intCount = sqLiteDatabase!!.delete(KotlinSqliteOpenHelper.TABLE_USERUTILS,whereClause,whereArgs)
        return if(intCount>0){
            "Success"
        }else{
            "Fail"
        }
    }

    /**
     * Only latitude and longitude are rewritten; the row is selected by userUtils.id, which is set
     * when the object is read through cursorToUserUtils.
     */
    fun updateUserUtils(userUtils: userUtils):String{
        val cv = ContentValues()
        cv.put(KotlinSqliteOpenHelper.USERUTILS_LATITUDE, userUtils.latitude)
        cv.put(KotlinSqliteOpenHelper.USERUTILS_LONGITUDE, userUtils.longitude)

        val whereClause = KotlinSqliteOpenHelper.USERUTILS_COL_ID + " = ?"
        var whereArgs = arrayOf(userUtils.id.toString())

        val intCount = sqLiteDatabase!!.update(KotlinSqliteOpenHelper.TABLE_USERUTILS,cv,whereClause,whereArgs)
        return if(intCount>0){
            "Success"
        }else{
            "Fail"
        }
    }

    fun getAllUserUtils(): ArrayList<userUtils> {
        // Column order here differs from the insert order, which is harmless because
        // cursorToUserUtils looks up columns by name.
        val columns = arrayOf(KotlinSqliteOpenHelper.USERUTILS_COL_ID,KotlinSqliteOpenHelper.USERUTILS_LONGITUDE,KotlinSqliteOpenHelper.USERUTILS_LATITUDE)
        var c = sqLiteDatabase!!.query(KotlinSqliteOpenHelper.TABLE_USERUTILS, columns, null, null, null, null, null)
        val user = ArrayList<userUtils>()
        // An empty table skips the loop and returns an empty list.
        if (c.moveToFirst())
            do {
                user.add(cursorToUserUtils(c))
            } while (c.moveToNext())
        c.close()
        return user
    }

    /*============================================================
                 =            Mapping our Cursor to our userUtils model            =
                 ============================================================*/

    private fun cursorToUserUtils(cursor: Cursor): userUtils {
        val userutils= userUtils()
        userutils.id = cursor.getInt(cursor.getColumnIndex(KotlinSqliteOpenHelper.USERUTILS_COL_ID))
        userutils.latitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.USERUTILS_LATITUDE))
        userutils.longitude = cursor.getString(cursor.getColumnIndex(KotlinSqliteOpenHelper.USERUTILS_LONGITUDE))
        return userutils
    }
}

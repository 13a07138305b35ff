/*
 * Defines the SQLite schema for this app's local database and the helper that creates it. The
 * companion object holds the file name, the schema version, each table and column name, and one
 * CREATE statement per table built from those names. When the database is first opened and does
 * not yet exist, onCreate runs the seven statements to build the tables. The constants are public,
 * so other code can name tables and columns as KotlinSqliteOpenHelper.X instead of repeating
 * literals.
 */
package com.lanriren.yannis.onde.models.DAO

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Passes a null cursor factory, so SQLiteOpenHelper uses its default cursors. No file is opened
 * here; that happens on the first getReadableDatabase or getWritableDatabase call.
 */
class KotlinSqliteOpenHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    companion object {
        /**
         * With a non-null name, SQLiteOpenHelper stores the database as a file of this name in the
         * app's databases directory.
         */
        val DATABASE_NAME = "Onde_db"
        /**
         * Compared with the version stored in the database file on open. A higher value here makes
         * SQLiteOpenHelper call onUpgrade instead of onCreate.
         */
        val VERSION = 1

        //TABLE_ALERTE
        val TABLE_ALERTE = "alerte"
        /**
         * Each table has its own integer key column named id. Here it sits beside a separate text
         * identifier column, so two rows can share an id_alerte value while keeping distinct keys.
         */
        val ALERTE_COL_ID = "id"
        val ALERTE_ID_ALERTE = "id_alerte"
        val ALERTE_DATE = "date"
        val ALERTE_LEVEL = "level"
        val ALERTE_RESPONSE = "response"
        val ALERTE_SENDED = "sended"
        val ALERTE_TIMEZONE = "timezone"
        val ALERTE_TYPE = "type"

        //TABLE_NUCLEAR
        val TABLE_NUCLEAR = "nuclear"
        val NUCLEAR_COL_ID = "id"
        val NUCLEAR_ID_NUCLEAR = "id_nuclear"
        val NUCLEAR_NAME = "name"
        val NUCLEAR_COUNTRY = "country"
        val NUCLEAR_LATITUDE = "latitude"
        val NUCLEAR_LONGITUDE = "longitude"
        val NUCLEAR_REACTORS = "reactors"
        val NUCLEAR_ACTIVE = "active"
        val NUCLEAR_UNDERCONSTRUCTION = "underconstruction"
        val NUCLEAR_SHUTDOWN = "shutdown"
        val NUCLEAR_REPORT = "report"
        val NUCLEAR_WIKI = "wiki"
        val NUCLEAR_LEVEL = "level"
        val NUCLEAR_RADIUS = "radius"
        val NUCLEAR_DATE = "date"
        val NUCLEAR_DISTANCE = "distance"

        //TABLE_USERUTILS
        val TABLE_USERUTILS = "userUtils"
        val USERUTILS_COL_ID = "id"
        val USERUTILS_LATITUDE = "latitude"
        val USERUTILS_LONGITUDE = "longitude"

        //TABLE_EARTHQUAKES
        val TABLE_EARTHQUAKES = "earthquakes"
        val EARTHQUAKES_COL_ID = "id"
        /**
         * Column names such as latitude, distance and type repeat across tables. They are
         * unambiguous only because each query names a single table.
         */
        val EARTHQUAKES_ID = "id_Earthquakes"
        val EARTHQUAKES_PLACE = "place"
        val EARTHQUAKES_MAGNITUDE = "magnitude"
        val EARTHQUAKES_LATITUDE = "latitude"
        val EARTHQUAKES_LONGITUDE = "longitude"
        val EARTHQUAKES_DEPTH = "depth"
        val EARTHQUAKES_TIME = "time"
        val EARTHQUAKES_UPDATEDTIME = "updatedtime"
        val EARTHQUAKES_TIMEZONE = "timezone"
        val EARTHQUAKES_TSUNAMI = "tsunami"
        val EARTHQUAKES_STATUS = "status"
        val EARTHQUAKES_TYPE = "type"
        val EARTHQUAKES_SIG = "sig"
        val EARTHQUAKES_DISTANCE = "distance"

        //TABLE_HURRICANES
        val TABLE_HURRICANES = "hurricanes"
        val HURRICANES_COL_ID = "id"
        val HURRICANES_ID = "id_hurricanes"
        val HURRICANES_NAME = "name"
        val HURRICANES_ACTF = "actf"
        val HURRICANES_TYPE = "type"
        val HURRICANES_WALLET = "wallet"
        val HURRICANES_MOVEMENT = "movement"
        val HURRICANES_DATETIME = "datetime"
        val HURRICANES_LATITUDE = "latitude"
        val HURRICANES_LONGITUDE = "longitude"
        val HURRICANES_HEADLINE = "headline"
        val HURRICANES_ALERT = "alert"
        val HURRICANES_PRESSURE = "pressure"
        val HURRICANES_WIND = "wind"
        val HURRICANES_SPEED = "speed"
        val HURRICANES_DISTANCE = "distance"


        //TABLE_TSUNAMIS
        val TABLE_TSUNAMIS = "tsunamis"
        val TSUNAMIS_COL_ID = "id"
        val TSUNAMIS_TWCID = "twcid"
        val TSUNAMIS_WMOID = "wmoid"
        val TSUNAMIS_NAME = "name"
        val TSUNAMIS_MAGNITUDE = "magnitude"
        val TSUNAMIS_DEPTH = "depth"
        val TSUNAMIS_DATETIME = "datetime"
        val TSUNAMIS_TIMEZONE = "timezone"
        val TSUNAMIS_LATITUDE = "latitude"
        val TSUNAMIS_LONGITUDE = "longitude"
        val TSUNAMIS_HEADLINE = "headline"
        val TSUNAMIS_ALERT = "alert"
        val TSUNAMIS_INSTRUCTION = "instruction"
        val TSUNAMIS_URGENCY = "urgency"
        val TSUNAMIS_SEVERITY = "severity"
        val TSUNAMIS_SENDER = "sender"
        val TSUNAMIS_DISTANCE = "distance"

        //TABLE_VOLCANOES
        val TABLE_VOLCANOES = "volcanoes"
        val VOLCANOES_COL_ID = "id"
        val VOLCANOES_ID = "id_volcan"
        val VOLCANOES_NAME = "name"
        val VOLCANOES_COUNTRY = "country"
        val VOLCANOES_TYPE = "type"
        val VOLCANOES_LATITUDE = "latitude"
        val VOLCANOES_LONGITUDE = "longitude"
        val VOLCANOES_ELEVATION = "elevation"
        val VOLCANOES_DATETIME = "datetime"
        val VOLCANOES_TIMEZONE = "timezone"
        val VOLCANOES_HEADLINE = "headline"
        val VOLCANOES_ALERT = "alert"
        val VOLCANOES_SOURCE = "source"
        val VOLCANOES_DISTANCE = "distance"


        /**
         * Every column except the key is declared TEXT. Numbers such as magnitude or depth are
         * therefore stored as text, and an ORDER BY on them sorts lexically: "10.2" comes before
         * "9.1", because '1' sorts below '9'.
         */
        val CREATE_EARTHQUAKES = "create table " + TABLE_EARTHQUAKES + " (" + EARTHQUAKES_COL_ID +
                " integer primary key autoincrement, " + EARTHQUAKES_ID + " TEXT, " +
                EARTHQUAKES_PLACE + " TEXT, " + EARTHQUAKES_MAGNITUDE + " TEXT, " +
                EARTHQUAKES_LATITUDE + " TEXT, " + EARTHQUAKES_LONGITUDE + " TEXT, " +
                EARTHQUAKES_DEPTH + " TEXT, " + EARTHQUAKES_TIME + " TEXT, " +
                EARTHQUAKES_UPDATEDTIME + " TEXT, " + EARTHQUAKES_TIMEZONE + " TEXT, " +
                EARTHQUAKES_TSUNAMI + " TEXT, " + EARTHQUAKES_STATUS + " TEXT, " +
                EARTHQUAKES_TYPE + " TEXT, " + EARTHQUAKES_SIG + " TEXT, " + EARTHQUAKES_DISTANCE + " TEXT)"

        val CREATE_HURRICANES = "create table " + TABLE_HURRICANES + " (" + HURRICANES_COL_ID +
                " integer primary key autoincrement, " + HURRICANES_ID + " TEXT, " +
                HURRICANES_NAME+ " TEXT, " + HURRICANES_ACTF + " TEXT, " +
                HURRICANES_TYPE + " TEXT, " + HURRICANES_WALLET + " TEXT, " +
                HURRICANES_MOVEMENT + " TEXT, " + HURRICANES_DATETIME + " TEXT, " +
                HURRICANES_LATITUDE + " TEXT, " + HURRICANES_LONGITUDE + " TEXT, " +
                HURRICANES_HEADLINE + " TEXT, " + HURRICANES_ALERT + " TEXT, " +
                HURRICANES_PRESSURE + " TEXT, " + HURRICANES_WIND + " TEXT, " +
                HURRICANES_SPEED + " TEXT, " + HURRICANES_DISTANCE + " TEXT)"

        /**
         * Unlike the other event tables, this one has no single id_ column. Its rows carry two
         * text identifiers, twcid and wmoid, next to the autoincrement key.
         */
        val CREATE_TSUNAMIS = "create table " + TABLE_TSUNAMIS + " (" + TSUNAMIS_COL_ID +
                " integer primary key autoincrement, " + TSUNAMIS_TWCID + " TEXT, " +
                TSUNAMIS_WMOID + " TEXT, " + TSUNAMIS_NAME + " TEXT, " + TSUNAMIS_MAGNITUDE + " TEXT, " +
                TSUNAMIS_DEPTH + " TEXT, " + TSUNAMIS_DATETIME + " TEXT, " +
                TSUNAMIS_TIMEZONE + " TEXT, " + TSUNAMIS_LATITUDE + " TEXT, " + TSUNAMIS_LONGITUDE + " TEXT, " +
                TSUNAMIS_HEADLINE + " TEXT, " + TSUNAMIS_ALERT + " TEXT, " + TSUNAMIS_INSTRUCTION + " TEXT, " +
                TSUNAMIS_URGENCY + " TEXT, " + TSUNAMIS_SEVERITY + " TEXT, " + TSUNAMIS_SENDER + " TEXT, " + TSUNAMIS_DISTANCE + " TEXT)"

        /**
         * Volcano rows store elevation, datetime and distance as text alongside the coordinates.
         * Numeric filtering on them needs a CAST in the query.
         */
        val CREATE_VOLCANOES = "create table " + TABLE_VOLCANOES + " (" + VOLCANOES_COL_ID +
                " integer primary key autoincrement, " + VOLCANOES_ID + " TEXT, " + VOLCANOES_NAME + " TEXT, " +
                VOLCANOES_COUNTRY + " TEXT, " + VOLCANOES_TYPE + " TEXT, " + VOLCANOES_LATITUDE + " TEXT, " + VOLCANOES_LONGITUDE + " TEXT, " +
                VOLCANOES_ELEVATION + " TEXT, " + VOLCANOES_DATETIME + " TEXT, " +
                VOLCANOES_TIMEZONE + " TEXT, " + VOLCANOES_HEADLINE + " TEXT, " + VOLCANOES_ALERT + " TEXT, " +
                VOLCANOES_SOURCE + " TEXT, " + VOLCANOES_DISTANCE + " TEXT)"

        /**
         * Holds only a key and a pair of text coordinates. Nothing in the schema limits it to one
         * row, so each insert adds another row.
         */
        val CREATE_USERUTILS = "create table " + TABLE_USERUTILS + " (" + USERUTILS_COL_ID +
                " integer primary key autoincrement, " + USERUTILS_LATITUDE + " TEXT, " +
                USERUTILS_LONGITUDE + " TEXT)"

        /**
         * The level, response and sended columns are plain TEXT with no constraints. Any string,
         * including an empty one, is stored as given.
         */
        val CREATE_ALERTE = "create table " + TABLE_ALERTE + " (" + ALERTE_COL_ID +
                " integer primary key autoincrement, " + ALERTE_ID_ALERTE + " TEXT, " +
                ALERTE_DATE + " TEXT, " + ALERTE_LEVEL + " TEXT, " +
                ALERTE_RESPONSE + " TEXT, " + ALERTE_SENDED + " TEXT, " +
                ALERTE_TIMEZONE + " TEXT, " + ALERTE_TYPE + " TEXT)"

        /**
         * The reactor counts are TEXT columns like the rest of the nuclear table. Summing active,
         * underconstruction and shutdown in SQL relies on SQLite's numeric conversion of those
         * strings.
         */
        val CREATE_NUCLEAR = "create table " + TABLE_NUCLEAR + " (" + NUCLEAR_COL_ID +
                " integer primary key autoincrement, " + NUCLEAR_ID_NUCLEAR + " TEXT, " +
                NUCLEAR_NAME + " TEXT, " + NUCLEAR_COUNTRY + " TEXT, " +
                NUCLEAR_LATITUDE + " TEXT, " + NUCLEAR_LONGITUDE + " TEXT, " +
                NUCLEAR_REACTORS + " TEXT, " + NUCLEAR_ACTIVE + " TEXT, " +
                NUCLEAR_UNDERCONSTRUCTION + " TEXT, " + NUCLEAR_SHUTDOWN + " TEXT, " +
                NUCLEAR_REPORT + " TEXT, " + NUCLEAR_WIKI + " TEXT, " + NUCLEAR_LEVEL + " TEXT, "+
                NUCLEAR_RADIUS + " TEXT, " + NUCLEAR_DATE + " TEXT, " + NUCLEAR_DISTANCE + " TEXT)"
    }

    /**
     * Called only when the database file has no version yet, inside a transaction opened by
     * SQLiteOpenHelper. If any statement throws, the version is not recorded and creation is
     * attempted again on the next open. The statements use a plain "create table" without "if not
     * exists", which works because this path only runs against an empty database. No table
     * references another, so the order of the calls does not matter.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_EARTHQUAKES)
        sqLiteDatabase.execSQL(CREATE_HURRICANES)
        sqLiteDatabase.execSQL(CREATE_TSUNAMIS)
        sqLiteDatabase.execSQL(CREATE_VOLCANOES)
        sqLiteDatabase.execSQL(CREATE_USERUTILS)
        sqLiteDatabase.execSQL(CREATE_ALERTE)
        sqLiteDatabase.execSQL(CREATE_NUCLEAR)
    }

    /**
     * Runs no statements. If VERSION is raised, existing databases keep their current tables
     * untouched, and only databases created afresh get the CREATE strings above.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {

    }
}

/*
 * Holds one hurricane record as strings, built either empty or from a JSONObject. The JSON
 * constructor copies each key it finds into a field using toString, so numbers become text and a
 * missing key leaves its field empty. Some keys land in fields with different names. id_hurricanes
 * can be changed from outside only through setId_hurricanes.
 */
package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

class Hurricanes {

    /**
     * The JSON constructor does not fill this. The JSON "id" key goes to id_hurricanes instead, so
     * this stays 0 unless a caller sets it.
     */
    var id: Int = 0
    var id_hurricanes: String = ""
        /**
         * The setter is private, so code outside this class can change this value only through
         * setId_hurricanes.
         */
        private set
    var name: String = ""
    /**
     * Filled from the JSON key "atcf", which is spelled differently from this field.
     */
    var actf: String = ""
        set(actfy) {
            field = actfy
        }
    var type: String = ""
    var wallet: String = ""
    var movement: String = ""
    var datetime: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var headline: String = ""
    /**
     * Filled from the JSON key "description", not "alert".
     */
    var alert: String = ""
    var pressure: String = ""
    var wind: String = ""
    var speed: String = ""
    /**
     * No JSON key feeds this, so it stays empty until a caller assigns it.
     */
    var distance: String = ""

    constructor() {
    }

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {

        id_hurricanes = ""
        name = ""
        actf = ""
        type = ""
        wallet = ""
        movement = ""
        datetime = ""
        latitude = ""
        longitude = ""
        headline = ""
        alert = ""
        pressure = ""
        wind = ""
        speed = ""
        distance = ""

        // opt returns null only for an absent key, so get is never reached for a missing key. A
        // JSON null comes back as JSONObject.NULL, passes the check and is stored as the text
        // "null". An id of 12 is stored as "12".
        if(jsonObject.opt("id") != null)
            this.id_hurricanes = jsonObject.get("id").toString()

        if(jsonObject.opt("name") != null)
            this.name = jsonObject.get("name").toString()

        if(jsonObject.opt("atcf") != null)
            this.actf = jsonObject.get("atcf").toString()

        if(jsonObject.opt("type") != null)
            this.type = jsonObject.get("type").toString()

        if(jsonObject.opt("wallet") != null)
            this.wallet = jsonObject.get("wallet").toString()

        if(jsonObject.opt("movement") != null)
            this.movement = jsonObject.get("movement").toString()

        if(jsonObject.opt("datetime") != null)
            this.datetime = jsonObject.get("datetime").toString()

        if(jsonObject.opt("latitude") != null)
            this.latitude = jsonObject.get("latitude").toString()

        if(jsonObject.opt("longitude") != null)
            this.longitude = jsonObject.get("longitude").toString()

        if(jsonObject.opt("headline") != null)
            this.headline = jsonObject.get("headline").toString()

        if(jsonObject.opt("description") != null)
            this.alert = jsonObject.get("description").toString()

        if(jsonObject.opt("pressure") != null)
            this.pressure = jsonObject.get("pressure").toString()

        if(jsonObject.opt("wind") != null)
            this.wind = jsonObject.get("wind").toString()

        if(jsonObject.opt("speed") != null)
            this.speed = jsonObject.get("speed").toString()

    }

    fun setId_hurricanes(id_hurricanes: String) {
        this.id_hurricanes = id_hurricanes
    }

}

/*
 * Holds one nuclear site record as strings, built either empty or from a JSONObject. Where a key
 * is present, its value is copied into the field of the same name using toString. The JSON "id"
 * key goes to id_nuclear. The id and distance fields are never read from JSON and keep their
 * defaults of 0 and empty until a caller sets them.
 */
package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

class Nuclear {

    var id: Int = 0
    var id_nuclear: String = ""
    var country: String = ""
    var reactors: String = ""
    var name: String = ""
    var active: String = ""
    var underconstruction: String = ""
    var shutdown: String = ""
    var report: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var wiki: String = ""
    var level: String = ""
    var radius: String = ""
    var date: String = ""
    var distance: String = ""

    constructor() {
    }

    /**
     * Every text field is reset to empty first, so a key absent from the JSON leaves that field as
     * an empty string rather than causing a failure.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {

        id_nuclear = ""
        country = ""
        reactors = ""
        name = ""
        active = ""
        underconstruction = ""
        shutdown = ""
        report = ""
        latitude = ""
        longitude = ""
        wiki = ""
        level = ""
        radius = ""
        date = ""
        distance = ""


        // The opt check skips absent keys. A JSON null still passes the check and is stored as
        // "null". A numeric value such as 3 is stored as "3".
        if(jsonObject.opt("id") != null)
            this.id_nuclear = jsonObject.get("id").toString()

        if(jsonObject.opt("country") != null)
            this.country = jsonObject.get("country").toString()

        if(jsonObject.opt("reactors") != null)
            this.reactors = jsonObject.get("reactors").toString()

        if(jsonObject.opt("name") != null)
            this.name = jsonObject.get("name").toString()

        if(jsonObject.opt("active") != null)
            this.active = jsonObject.get("active").toString()

        if(jsonObject.opt("underconstruction") != null)
            this.underconstruction = jsonObject.get("underconstruction").toString()

        if(jsonObject.opt("shutdown") != null)
            this.shutdown = jsonObject.get("shutdown").toString()

        if(jsonObject.opt("report") != null)
            this.report = jsonObject.get("report").toString()

        if(jsonObject.opt("latitude") != null)
            this.latitude = jsonObject.get("latitude").toString()

        if(jsonObject.opt("longitude") != null)
            this.longitude = jsonObject.get("longitude").toString()

        if(jsonObject.opt("wiki") != null)
            this.wiki = jsonObject.get("wiki").toString()

        if(jsonObject.opt("level") != null)
            this.level = jsonObject.get("level").toString()

        if(jsonObject.opt("radius") != null)
            this.radius = jsonObject.get("radius").toString()

        if(jsonObject.opt("date") != null)
            this.date = jsonObject.get("date").toString()

    }

}

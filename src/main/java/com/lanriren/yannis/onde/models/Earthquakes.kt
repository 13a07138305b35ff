/*
 * Holds one earthquake record with every value kept as a string, filled either field by field or
 * from a JSONObject. The JSON constructor copies each key that is present through toString, so a
 * number such as 4.5 becomes "4.5". The fields id and distance are never set from JSON: id stays 0
 * and distance stays empty. The JSON key "id" goes to id_Earthquakes.
 */
package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

class Earthquakes {
    var id =0
    var id_Earthquakes = ""
    var place = ""
    var magnitude = ""
    var latitude = ""
    var longitude = ""
    var depth = ""
    var time = ""
    var updatedTime = ""
    var timezone = ""
    var tsunami = ""
    var status = ""
    var type = ""
    var sig = ""
    var distance = ""

    constructor()

    /**
     * A key missing from the JSON leaves its field at its default.
     */
    @Throws(JSONException::class)
    constructor(jsonObject:JSONObject){
        // opt returns null for an absent key, so get, which throws JSONException on a missing key,
        // runs only when the key exists. A JSON null is JSONObject.NULL rather than null, so it
        // passes this check and becomes the string "null".
        if (jsonObject.opt("id") != null) {
            this.id_Earthquakes = jsonObject.get("id").toString()
        }
        if (jsonObject.opt("place") != null) {
            this.place = jsonObject.get("place").toString()
        }
        if (jsonObject.opt("magnitude") != null) {
            this.magnitude= jsonObject.get("magnitude").toString()
        }
        if (jsonObject.opt("latitude") != null) {
            this.latitude = jsonObject.get("latitude").toString()
        }
        if (jsonObject.opt("longitude") != null) {
            this.longitude= jsonObject.get("longitude").toString()
        }
        if (jsonObject.opt("depth") != null) {
            this.depth = jsonObject.get("depth").toString()
        }
        if (jsonObject.opt("time") != null) {
            this.time = jsonObject.get("time").toString()
        }
        // The JSON key "updated" is stored in updatedTime.
        if (jsonObject.opt("updated") != null) {
            this.updatedTime = jsonObject.get("updated").toString()
        }
        if (jsonObject.opt("timezone") != null) {
            this.timezone = jsonObject.get("timezone").toString()
        }
        if (jsonObject.opt("tsunami") != null) {
            this.tsunami = jsonObject.get("tsunami").toString()
        }
        if (jsonObject.opt("status") != null) {
            this.status = jsonObject.get("status").toString()
        }
        if (jsonObject.opt("type") != null) {
            this.type = jsonObject.get("type").toString()
        }
        if (jsonObject.opt("sig") != null) {
            this.sig = jsonObject.get("sig").toString()
        }

    }

}

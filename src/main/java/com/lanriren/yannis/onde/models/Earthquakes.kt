package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

/**
 * id and distance are not filled from JSON here and keep their defaults.
 */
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
     * JSONObject.get throws JSONException for a missing key, so every key read here must be
     * present.
     */
    @Throws(JSONException::class)
    constructor(jsonObject:JSONObject){
        if (jsonObject.get("id") != null) {
            // Values are stored as strings: a number 4.5 becomes "4.5", and a JSON null becomes
            // "null".
            this.id_Earthquakes = jsonObject.get("id").toString()
        }
        if (jsonObject.get("place") != null) {
            this.place = jsonObject.get("place").toString()
        }
        if (jsonObject.get("magnitude") != null) {
            this.magnitude= jsonObject.get("magnitude").toString()
        }
        if (jsonObject.get("latitude") != null) {
            this.latitude = jsonObject.get("latitude").toString()
        }
        if (jsonObject.get("longitude") != null) {
            this.longitude= jsonObject.get("longitude").toString()
        }
        if (jsonObject.get("depth") != null) {
            this.depth = jsonObject.get("depth").toString()
        }
        if (jsonObject.get("time") != null) {
            this.time = jsonObject.get("time").toString()
        }
        if (jsonObject.get("updated") != null) {
            // The JSON key is "updated", not "updatedTime".
            this.updatedTime = jsonObject.get("updated").toString()
        }
        if (jsonObject.get("timezone") != null) {
            this.timezone = jsonObject.get("timezone").toString()
        }
        if (jsonObject.get("tsunami") != null) {
            this.tsunami = jsonObject.get("tsunami").toString()
        }
        if (jsonObject.get("status") != null) {
            this.status = jsonObject.get("status").toString()
        }
        if (jsonObject.get("type") != null) {
            this.type = jsonObject.get("type").toString()
        }
        if (jsonObject.get("sig") != null) {
            this.sig = jsonObject.get("sig").toString()
        }

    }

}

/*
 * Holds one tsunami alert record as strings, built either empty or from a JSONObject. The JSON
 * constructor sets every text field to empty, then copies each present key into the field of the
 * same name using toString. No "id" key is read, so id stays 0 and distance stays empty. twcid and
 * wmoid come straight from their own keys.
 */
package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

class Tsunamis {

    var id: Int = 0
    var twcid: String = ""
    var wmoid: String = ""
    var name: String = ""
    var magnitude: String = ""
    var depth: String = ""
    var datetime: String = ""
    var timezone: String = ""
    var latitude: String = ""
    var longitude: String = ""
    var headline: String = ""
    var alert: String = ""
    var instruction: String = ""
    var urgency: String = ""
    var severity: String = ""
    var sender: String = ""
    var distance: String = ""

    constructor() {
    }

    /**
     * get is called only after an opt check, so absent keys never reach it. A JSON null, which opt
     * returns as JSONObject.NULL, passes the check and is stored as "null".
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) {

        twcid = ""
        wmoid = ""
        name = ""
        magnitude = ""
        depth = ""
        datetime = ""
        timezone = ""
        latitude = ""
        longitude = ""
        headline = ""
        alert = ""
        instruction = ""
        urgency = ""
        severity = ""
        sender = ""
        distance = ""

        if(jsonObject.opt("twcid") != null)
            this.twcid = jsonObject.get("twcid").toString()

        if(jsonObject.opt("wmoid") != null)
            this.wmoid = jsonObject.get("wmoid").toString()

        if(jsonObject.opt("name") != null)
            this.name = jsonObject.get("name").toString()

        // Numbers are kept as text, so a magnitude of 6.5 becomes "6.5" and must be parsed back
        // before any numeric use.
        if(jsonObject.opt("magnitude") != null)
            this.magnitude = jsonObject.get("magnitude").toString()

        if(jsonObject.opt("depth") != null)
            this.depth = jsonObject.get("depth").toString()

        if(jsonObject.opt("datetime") != null)
            this.datetime = jsonObject.get("datetime").toString()

        if(jsonObject.opt("timezone") != null)
            this.timezone = jsonObject.get("timezone").toString()

        // Coordinates are also stored as text, so -12.25 becomes "-12.25".
        if(jsonObject.opt("latitude") != null)
            this.latitude = jsonObject.get("latitude").toString()

        if(jsonObject.opt("longitude") != null)
            this.longitude = jsonObject.get("longitude").toString()

        if(jsonObject.opt("headline") != null)
            this.headline = jsonObject.get("headline").toString()

        if(jsonObject.opt("alert") != null)
            this.alert = jsonObject.get("alert").toString()

        if(jsonObject.opt("instruction") != null)
            this.instruction = jsonObject.get("instruction").toString()

        if(jsonObject.opt("urgency") != null)
            this.urgency = jsonObject.get("urgency").toString()

        if(jsonObject.opt("severity") != null)
            this.severity = jsonObject.get("severity").toString()

        if(jsonObject.opt("sender") != null)
            this.sender = jsonObject.get("sender").toString()

    }

}

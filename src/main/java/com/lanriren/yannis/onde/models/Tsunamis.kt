package com.lanriren.yannis.onde.models

import org.json.JSONException
import org.json.JSONObject

/**
 * One tsunami entry with values kept as text. An empty string means the value was not supplied,
 * and the Int id is never filled from JSON.
 */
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
        // No JSON key fills distance, so it stays empty until it is assigned after construction.
        distance = ""

        if(jsonObject.get("twcid") != null)
            this.twcid = jsonObject.get("twcid").toString()

        if(jsonObject.get("wmoid") != null)
            this.wmoid = jsonObject.get("wmoid").toString()

        if(jsonObject.get("name") != null)
            this.name = jsonObject.get("name").toString()

        if(jsonObject.get("magnitude") != null)
            this.magnitude = jsonObject.get("magnitude").toString()

        if(jsonObject.get("depth") != null)
            this.depth = jsonObject.get("depth").toString()

        if(jsonObject.get("datetime") != null)
            this.datetime = jsonObject.get("datetime").toString()

        if(jsonObject.get("timezone") != null)
            this.timezone = jsonObject.get("timezone").toString()

        if(jsonObject.get("latitude") != null)
            this.latitude = jsonObject.get("latitude").toString()

        if(jsonObject.get("longitude") != null)
            this.longitude = jsonObject.get("longitude").toString()

        if(jsonObject.get("headline") != null)
            this.headline = jsonObject.get("headline").toString()

        if(jsonObject.get("alert") != null)
            this.alert = jsonObject.get("alert").toString()

        if(jsonObject.get("instruction") != null)
            this.instruction = jsonObject.get("instruction").toString()

        if(jsonObject.get("urgency") != null)
            this.urgency = jsonObject.get("urgency").toString()

        if(jsonObject.get("severity") != null)
            this.severity = jsonObject.get("severity").toString()

        if(jsonObject.get("sender") != null)
            this.sender = jsonObject.get("sender").toString()

    }

}

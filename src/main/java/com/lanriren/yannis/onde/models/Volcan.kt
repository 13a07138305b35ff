/*
 * Holds one volcano's data as strings. The JSON constructor copies each field from the key with
 * the same name, except id_volcan, which comes from "id". That constructor never sets id or
 * distance. toString joins a few fields into one line.
 */
package com.lanriren.yannis.onde.models

import org.json.JSONObject

/**
 * Volcano record built from a JSON object. Every field is kept as text and may be null.
 */
class Volcan {
    /**
     * A local integer that the JSON constructor never sets, so it stays 0 there.
     */
    var id:Int=0
    var id_volcan: String? = null
    var name: String? = null
    var country: String? = null
    var type: String? = null
    var latitude: String? =null
    /**
     * Starts as empty text rather than null, which only shows after the no-arg constructor.
     */
    var longitude: String? ="";
    var elevation: String? =null
    var datetime: String? =null
    var headline: String? =null
    var timezone: String? =null
    var alert: String? =null
    var source: String? =null
    /**
     * Never filled from JSON, so it stays null until distance is set.
     */
    var distance: String? =null
    constructor(){}
    constructor(jsonObject: JSONObject) {
        // opt gives null only for a missing key. A key holding JSON null gives JSONObject.NULL, so
        // the field becomes the text "null". A number such as 1234 becomes "1234".
        if (jsonObject.opt("id") == null)  this.id_volcan =""  else this.id_volcan = jsonObject.get("id").toString()
        if (jsonObject.opt("name") == null)  this.name =""  else this.name = jsonObject.get("name").toString()
        if (jsonObject.opt("country") == null)  this.country ="" else this.country = jsonObject.get("country").toString()
        if (jsonObject.opt("type") == null)  this.type ="" else this.type = jsonObject.get("type").toString()
        // Missing coordinates become "0" rather than empty text, so the value still parses as a
        // number.
        if (jsonObject.opt("latitude") == null)  this.latitude ="0" else this.latitude = jsonObject.get("latitude").toString()
        if (jsonObject.opt("longitude") == null)  this.longitude ="0" else this.longitude = jsonObject.get("longitude").toString()
        if (jsonObject.opt("elevation") == null)  this.elevation ="" else this.elevation = jsonObject.get("elevation").toString()
        if (jsonObject.opt("datetime") == null)  this.datetime ="" else this.datetime = jsonObject.get("datetime").toString()
        if (jsonObject.opt("headline") == null)  this.headline ="" else this.headline = jsonObject.get("headline").toString()
        if (jsonObject.opt("timezone") == null)  this.timezone ="" else this.timezone = jsonObject.get("timezone").toString()
        if (jsonObject.opt("alert") == null)  this.alert ="" else this.alert = jsonObject.get("alert").toString()
        if (jsonObject.opt("source") == null)  this.source ="" else this.source = jsonObject.get("source").toString()


    }

    override fun toString(): String {
        // With id 0, id_volcan "7", name "Etna", country "Italy" and latitude "37.7", this gives
        // "0>>7>>Etna>>Italy >> 37.7>>".
        return id.toString() + ">>" + id_volcan + ">>" + name + ">>" + country + " >> "+latitude+">>"
    }
}

package com.lanriren.yannis.onde.models

import org.json.JSONObject

/**
 * Volcano record built from a JSON object. Every field is kept as text; setters take non-null
 * strings, while getters may return null.
 */
class Volcan {
    /**
     * Local numeric id. The JSON constructor leaves it at 0, because the JSON "id" goes to
     * id_volcan.
     */
    var id:Int=0
    private var id_volcan: String? = null
    private var name: String? = null
    private var country: String? = null
    private var type: String? = null
    private var latitude: String? =null
    private var longitude: String? ="";
    private var elevation: String? =null
    private var datetime: String? =null
    private var headline: String? =null
    private var timezone: String? =null
    private var alert: String? =null
    private var source: String? =null
    /**
     * Never filled from JSON, so it stays null until setDistance is called.
     */
    private var distance: String? =null
    constructor(){}
    /**
     * Each value is stored through toString(), so a JSON number keeps its text form: 2.5 becomes
     * "2.5". Latitude and longitude fall back to "0", and the other fields to an empty string.
     */
    constructor(jsonObject: JSONObject) {
        if (jsonObject.get("id") == null)  this.id_volcan =""  else this.id_volcan = jsonObject.get("id").toString()
        if (jsonObject.get("name") == null)  this.name =""  else this.name = jsonObject.get("name").toString()
        if (jsonObject.get("country") == null)  this.country ="" else this.country = jsonObject.get("country").toString()
        if (jsonObject.get("type") == null)  this.type ="" else this.type = jsonObject.get("type").toString()
        if (jsonObject.get("latitude") == null)  this.latitude ="0" else this.latitude = jsonObject.get("latitude").toString()
        if (jsonObject.get("longitude") == null)  this.longitude ="0" else this.longitude = jsonObject.get("longitude").toString()
        if (jsonObject.get("elevation") == null)  this.elevation ="" else this.elevation = jsonObject.get("elevation").toString()
        if (jsonObject.get("datetime") == null)  this.datetime ="" else this.datetime = jsonObject.get("datetime").toString()
        if (jsonObject.get("headline") == null)  this.headline ="" else this.headline = jsonObject.get("headline").toString()
        if (jsonObject.get("timezone") == null)  this.timezone ="" else this.timezone = jsonObject.get("timezone").toString()
        if (jsonObject.get("alert") == null)  this.alert ="" else this.alert = jsonObject.get("alert").toString()
        if (jsonObject.get("source") == null)  this.source ="" else this.source = jsonObject.get("source").toString()


    }

    fun getId_volcan(): String? {
        return id_volcan
    }

    fun setId_volcan(id_volcan: String) {
        this.id_volcan = id_volcan
    }

    fun getName(): String? {
        return name
    }

    fun setName(Name: String) {
        name = Name
    }

    fun getCountry(): String? {
        return country
    }

    fun setCountry(country: String) {
        this.country = country
    }

    fun getType(): String? {
        return type
    }

    fun setType(type: String) {
        this.type = type
    }

    fun getLatitude(): String? {
        return latitude
    }

    fun setLatitude(latitude: String) {
        this.latitude = latitude
    }

    fun getLongitude(): String? {
        return longitude
    }

    fun setLongitude(longitude: String) {
        this.longitude = longitude
    }

    fun setElevation(elevation: String) {
        this.elevation = elevation
    }

    fun getElevation(): String? {
        return elevation
    }

    fun getDatetime(): String? {
        return datetime
    }

    fun setDatetime(datetime: String) {
        this.datetime = datetime
    }

    fun setTimezone(timezone: String) {
        this.timezone = timezone
    }

    fun getTimezone(): String? {
        return timezone
    }

    fun setHeadline(headline: String) {
        this.headline = headline
    }

    fun getHeadline(): String? {
        return headline
    }

    fun getAlert(): String? {
        return alert
    }

    fun setAlert(alert: String) {
        this.alert = alert
    }

    fun getSource(): String? {
        return source
    }

    fun setSource(source: String) {
        this.source = source
    }

    fun getDistance(): String? {
        return distance
    }

    fun setDistance(distance: String) {
        this.distance = distance
    }

    /**
     * Debug form with only id, id_volcan, name, country and latitude, e.g. "0>>a1>>Name>>Country
     * >> 12.5>>". A null field prints as "null".
     */
    override fun toString(): String {
        return id.toString() + ">>" + id_volcan + ">>" + name + ">>" + country + " >> "+latitude+">>"
    }
}

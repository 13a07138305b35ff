package com.lanriren.yannis.onde.models

class userUtils {
    var id:Int=0
    private var longitude: String = "";
    private var latitude: String ="";
    constructor(){}
    /**
     * Takes latitude first, then longitude. The no-argument constructor leaves both as empty
     * strings.
     */
    constructor(lat: String,  lng: String) {
        setLatitude(lat);
        setLongitude(lng);
    }

    fun getLatitude(): String {
        return latitude
    }

    fun getLongitude(): String {
        return longitude
    }

    fun setLatitude(lat: String) {
        latitude = lat
    }

    fun setLongitude(lng: String) {
        longitude = lng
    }
}

/*
 * Holds a position as latitude and longitude text plus an integer id.
 */
package com.lanriren.yannis.onde.models

class userUtils {
    var id:Int=0
    var longitude: String = "";
    var latitude: String ="";
    constructor(){}
    constructor(lat: String,  lng: String) {
        latitude = lat
        longitude = lng
    }
}

/*
 * Holds one alert record as mutable strings plus a numeric id. The no-argument constructor leaves
 * all fields empty. The full constructor fills every field except id, which stays 0.
 */
package com.lanriren.yannis.onde.models

class Alerte {
    var id = 0
    var id_Alert = ""
    var date = ""
    var level = ""
    private var response = ""
    var sended = ""
    var timezone = ""
    var type = ""

    constructor()

    constructor(id_alerte: String, date: String, level: String, response: String, sended: String, timezone: String, type: String) {
        // response is private and reached only through its accessors.
        this.id_Alert = id_alerte
        this.date = date
        this.level = level
        setResponse(response)
        this.sended = sended
        this.timezone = timezone
        this.type = type
    }

    /**
     * The getter is named getResponses while the setter is setResponse; both address the private
     * response field.
     */
    fun getResponses(): String {
        return response
    }

    fun setResponse(response: String) {
        this.response = response
    }

}

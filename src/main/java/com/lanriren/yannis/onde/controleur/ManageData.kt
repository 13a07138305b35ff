/*
 * Fetches five kinds of hazard events (earthquakes, volcanoes, tsunamis, hurricanes, nuclear
 * sites) from one alerts server, stores them locally and raises phone notifications for the
 * nearby, recent ones. Each get* method posts the device position with an operation name, then in
 * the success callback reads the known alerts once, calls removeDB on the event table and walks
 * the response. For every row it builds a model object, formats its distance from the device and
 * checks the alert table by ID and type. An unseen event is recorded as an Alerte and, if it
 * passes that hazard's thresholds, shown through presentHeadsUpNotification. The event row is then
 * saved.
 */
package com.lanriren.yannis.onde.controleur

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.beust.klaxon.JsonArray
import com.lanriren.yannis.onde.MainActivity
import com.lanriren.yannis.onde.R
import com.lanriren.yannis.onde.models.Alerte
import com.lanriren.yannis.onde.models.DAO.AlerteDAO
import com.lanriren.yannis.onde.models.DAO.EarthquakesDAO
import com.lanriren.yannis.onde.models.DAO.HurricanesDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.TsunamisDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import com.lanriren.yannis.onde.models.Earthquakes
import com.lanriren.yannis.onde.models.Hurricanes
import com.lanriren.yannis.onde.models.Nuclear
import com.lanriren.yannis.onde.models.Tsunamis
import com.lanriren.yannis.onde.models.Volcan
import org.json.JSONObject
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no per-call state besides the notification ID, so one instance can run any of the get*
 * methods in any order.
 */
class ManageData {

    // The alerts server; the onde.api.url setting points it elsewhere
    val url :String = System.getProperty("onde.api.url", "https://alerts.example/Lives/api.php")
    /**
     * Passed to every notify call and never changed here, so each new alert replaces the one shown
     * before instead of stacking.
     */
    private var notification_id = 1

    /**
     * Takes longitude before latitude, the reverse of the order put into the request body, so
     * callers must pass them in this order.
     */
    fun getEarthquakes(context: Context , longitude: String, latitude: String){
        val u="getEarthquakes"
        // Form-style body; u names the server operation, and the same latitude/longitude pair is
        // used again below as the origin for distances.
        val post="&latitude="+latitude+"&longitude="+longitude+"&u="+u
        val swa =ApiService()
        // The first lambda handles a successful response and the second only logs the error, so a
        // failed request leaves the stored tables untouched.
        swa.postRequest(url,post,{ response->
                val JsonArr=swa.giveArrayS(response)
                // The !! throws inside the callback if giveArrayS returns null, and that happens
                // before removeDB runs.
                val cnt= JsonArr!!.length()
                var earth :Earthquakes

                val db = EarthquakesDAO(context)
                val alertDB = AlerteDAO(context)
                // The alert list is read once, before the loop; alerts saved later in this loop
                // are not added to it.
                val arr=alertDB.getAllAlerte()
                // Runs once, before the loop saves each row of this response with saveEarthquakes.
                db.removeDB()
                for (i in 0 until cnt) {
                    earth = Earthquakes()
                    var newjs = JsonArr.get(i) as JSONObject
                    // Wraps the single JSON object in a one-element Klaxon array so the model
                    // constructor can be applied through map; index 0 is that only element.
                    val resultData = JsonArray(newjs).map { Earthquakes(it!!) }

                    earth.id_Earthquakes  =resultData.get(0).id_Earthquakes!!
                    earth.place  =resultData.get(0).place!!
                    earth.magnitude  =resultData.get(0).magnitude!!
                    earth.latitude  =resultData.get(0).latitude!!
                    earth.longitude  =resultData.get(0).longitude!!
                    earth.depth  =resultData.get(0).depth!!
                    earth.time  =resultData.get(0).time!!
                    earth.updatedTime  =resultData.get(0).updatedTime!!
                    earth.timezone  =resultData.get(0).timezone!!
                    earth.tsunami  =resultData.get(0).tsunami!!
                    earth.status  =resultData.get(0).status!!
                    earth.type  =resultData.get(0).type!!
                    earth.sig  =resultData.get(0).sig!!
                    // Distance from the device to the event in kilometres, computed by distance()
                    // from the request coordinates and the event coordinates.
                    var dist=distance(latitude.toDouble(),longitude.toDouble(),resultData.get(0).latitude!!.toDouble(),resultData.get(0).longitude!!.toDouble())
                    earth.distance= String.format("%.2f", dist).toString()

                    val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                    // Throws if the event time is shorter than ten characters.
                    val date2 = earth.time?.substring(0,10)

                    // An event already in the alert table with type "earthquakes" gets no new
                    // alert or notification, so each earthquake notifies at most once across runs.
                    if (!checkAlerteEarth(arr, earth)) {

                        //alert radius grows with the magnitude
                        val maxDist=40*(earth.magnitude!!.toDouble()-2)
                        // NumberFormat.getInstance uses the same default locale as String.format
                        // above, so "12,35" parses back to 12.35.
                        val nf = NumberFormat.getInstance()
                        val distlng = nf.parse(earth.distance.toString()).toDouble()
                        val alerte = Alerte()
                        // With magnitude 5.0 the radius is 40*(5.0-2) = 120 km, so an event 80 km
                        // away that happened up to 12 whole hours ago notifies; magnitude 2.0 or
                        // lower gives a radius of 0 or less and never notifies.
                        if (distlng < maxDist && countHoursBetweenDate(Date(),earth.time.toString())<=12 ) {
                                val magnitude = earth.magnitude.toString() + " Ml"
                                val distan = earth.distance.toString() + " Km"
                                val dateEvent = dateFormat(earth.time.toString(),context)
                                val place = earth.place.toString()
                                val notifyTitle = context.resources.getString(R.string.earthquake_alert)
                                val msg = place+"\n "+ magnitude + "\n "+distan+ "\n " + dateEvent
                                // VISIBILITY_PUBLIC shows the full content on the lock screen.
                                presentHeadsUpNotification(context,NotificationCompat.VISIBILITY_PUBLIC, R.mipmap.ic_launcher,notifyTitle,msg)
                            // "true"/"false" is kept as a string; the alert row is saved either
                            // way, so an event that failed the thresholds is still marked as seen
                            // and is not retried on later runs.
                            alerte.sended = "true"
                        }else{
                                alerte.sended = "false"
                        }
                        alerte.date = date+","+date2
                        alerte.id_Alert = earth.id_Earthquakes.toString()
                        // This assignment replaces the combined date string above, so the stored
                        // alert carries the raw event time.
                        alerte.date = earth.time.toString()
                        // Must equal the literal that checkAlerteEarth compares against, or the
                        // event would be treated as new on every run.
                        alerte.type = "earthquakes"

                        alertDB.saveAlerte(alerte)

                }
                    // Saved whether or not an alert was raised, so the table mirrors the whole
                    // response.
                    db.saveEarthquakes(earth)

                }

                // Only the event DAO is closed here; alertDB is left as is.
                db.close()
        },
                { error ->
                    Log.e("err",error.toString())
                })
    }

    /**
     * Same flow as getEarthquakes, with a fixed 500 km radius and an eight-day window instead of a
     * magnitude-based one.
     */
    fun getVolcanoes(context: Context , longitude: String, latitude: String){
        val u="getVolcanoes"
        val post="&latitude="+latitude+"&longitude="+longitude+"&u="+u
        val swa =ApiService()
        swa.postRequest(url,post,{ response->
            val JsonArr=swa.giveArrayS(response)
            val cnt= JsonArr!!.length()
            var volcan :Volcan

            val db = VolcanoesDAO(context)
            val alertDB = AlerteDAO(context)
            val arr=alertDB.getAllAlerte()
            db.removeDB()
            for (i in 0 until cnt) {
                volcan = Volcan()
                var newjs = JsonArr.get(i) as JSONObject
                val resultData = JsonArray(newjs).map { Volcan(it!!) }

                volcan.id_volcan  =resultData.get(0).id_volcan!!
                volcan.name  =resultData.get(0).name!!
                volcan.country  =resultData.get(0).country!!
                volcan.type  =resultData.get(0).type!!
                volcan.latitude  =resultData.get(0).latitude!!
                volcan.longitude  =resultData.get(0).longitude!!
                volcan.elevation  =resultData.get(0).elevation!!
                volcan.datetime  =resultData.get(0).datetime!!
                volcan.timezone  =resultData.get(0).timezone!!
                volcan.headline  =resultData.get(0).headline!!
                volcan.alert  =resultData.get(0).alert!!
                volcan.source  =resultData.get(0).source!!
                // The device position is the origin and the volcano's own coordinates the
                // destination.
                var dist=distance(latitude.toDouble(),longitude.toDouble(),resultData.get(0).latitude!!.toDouble(),resultData.get(0).longitude!!.toDouble())
                volcan.distance= String.format("%.2f", dist).toString()

                //date aujourd'hui
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                val date2 = volcan.datetime?.substring(0,10)
                //check alert is  not saved in database
                if(!checkAlerteVolcan(arr, volcan)){
                    val nf = NumberFormat.getInstance()
                    val distlng = nf.parse(volcan.distance.toString()).toDouble()
                    val alerte = Alerte()

                    val durHours = countHoursBetweenDate(Date(),volcan.datetime!!)
                    // Integer division truncates: 191 hours gives 7 days and passes the check
                    // below, while 192 hours gives 8 and does not.
                    val durDays = durHours/24
                    // A blank headline never notifies, whatever the distance or age.
                    if (volcan.headline != "" && distlng < 500 && durDays < 8) {
                        val notifyTitle = context.resources.getString(R.string.volcano_alert)
                        val msg = ""+volcan.name
                        presentHeadsUpNotification(context,NotificationCompat.VISIBILITY_PUBLIC, R.mipmap.ic_launcher,notifyTitle,msg)
                        alerte.sended = "true"
                    }else{
                        alerte.sended = "false"
                    }
                    //date du systeme
                    alerte.date = date+","+date2
                    // Volcano IDs share the alert table with the other hazards; the type string
                    // below keeps them apart in checkAlerteVolcan.
                    alerte.id_Alert = volcan.id_volcan.toString()
                    //date de l'evenement en Alert
                    alerte.date = volcan.datetime.toString()
                    alerte.type = "volcanoes"
                    alertDB.saveAlerte(alerte)
                }
                // Stored even when no alert was created or sent.
                db.saveVolcanoes(volcan)
            }

            db.close()
        },
                { error ->
                    Log.e("err",error.toString())
                })
    }

    /**
     * Same flow as the other fetches, but the alert test uses only the instruction text and age;
     * distance appears in the message and plays no part in the decision.
     */
    fun getTsunamis(context: Context , longitude: String, latitude: String){
        val u="getTsunamis"
        val post="&latitude="+latitude+"&longitude="+longitude+"&u="+u
        val swa =ApiService()
        swa.postRequest(url,post,{ response->
            val JsonArr=swa.giveArrayS(response)
            val cnt= JsonArr!!.length()
            var tsunamis :Tsunamis

            val db = TsunamisDAO(context)
            val alertDB = AlerteDAO(context)
            val arr=alertDB.getAllAlerte()
            db.removeDB()
            for (i in 0 until cnt) {
                tsunamis = Tsunamis()
                var newjs = JsonArr.get(i) as JSONObject
                val resultData = JsonArray(newjs).map { Tsunamis(it!!) }

                tsunamis.twcid =resultData.get(0).twcid!!
                tsunamis.wmoid  =resultData.get(0).wmoid!!
                tsunamis.name  =resultData.get(0).name!!
                tsunamis.magnitude  =resultData.get(0).magnitude!!
                tsunamis.depth  =resultData.get(0).depth!!
                tsunamis.datetime  =resultData.get(0).datetime!!
                tsunamis.timezone  =resultData.get(0).timezone!!
                tsunamis.latitude  =resultData.get(0).latitude!!
                tsunamis.longitude  =resultData.get(0).longitude!!
                tsunamis.headline  =resultData.get(0).headline!!
                tsunamis.alert  =resultData.get(0).alert!!
                tsunamis.instruction  =resultData.get(0).instruction!!
                tsunamis.urgency  =resultData.get(0).urgency!!
                tsunamis.severity  =resultData.get(0).severity!!
                tsunamis.sender  =resultData.get(0).sender!!
                var dist=distance(latitude.toDouble(),longitude.toDouble(),resultData.get(0).latitude!!.toDouble(),resultData.get(0).longitude!!.toDouble())
                tsunamis.distance= String.format("%.2f", dist).toString()

                //date aujourd'hui
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                val date2 = tsunamis.datetime?.substring(0,10)
                //check alert is  not saved in database
                if(!checkAlerteTsunami(arr, tsunamis)){

                    val alerte = Alerte()

                    // A non-empty instruction plus an event time at most 12 whole hours old
                    // triggers the notification; a time in the future gives negative hours and
                    // also passes.
                    if (tsunamis.instruction != "" && countHoursBetweenDate(Date(),tsunamis.datetime.toString())<=12) {
                        val distan = tsunamis.distance.toString() + " Km"
                        var dateEvent = dateFormat(tsunamis.datetime.toString(),context)
                        val place = tsunamis.name.toString()
                        val notifyTitle = context.resources.getString(R.string.tsunami_alert)
                        val msg = place+ " \n At " +distan+ " \n" + dateEvent
                        presentHeadsUpNotification(context,NotificationCompat.VISIBILITY_PUBLIC, R.mipmap.ic_launcher,notifyTitle,msg)
                        alerte.sended = "true"
                    }else{
                        alerte.sended = "false"
                    }
                    //date du systeme
                    alerte.date = date+","+date2
                    // twcid is the key used for tsunamis, both here and in checkAlerteTsunami.
                    alerte.id_Alert = tsunamis.twcid.toString()
                    //date de l'evenement en Alert
                    alerte.date = tsunamis.datetime.toString()
                    alerte.type = "tsunamis"
                    alertDB.saveAlerte(alerte)
                }
                db.saveTsunamis(tsunamis)
            }

            db.close()
        },
                { error ->
                    Log.e("err",error.toString())
                })
    }

    /**
     * Same flow as the other fetches; hurricanes are filtered by headline and distance only, with
     * no age limit.
     */
    fun getHurricanes(context: Context , longitude: String, latitude: String){
        val u="getHurricanes"
        val post="&latitude="+latitude+"&longitude="+longitude+"&u="+u
        val swa =ApiService()
        swa.postRequest(url,post,{ response->
            val JsonArr=swa.giveArrayS(response)
            val cnt= JsonArr!!.length()
            var hurricanes :Hurricanes

            val db = HurricanesDAO(context)
            val alertDB = AlerteDAO(context)
            val arr=alertDB.getAllAlerte()
            db.removeDB()
            for (i in 0 until cnt) {

                hurricanes = Hurricanes()
                var newjs = JsonArr.get(i) as JSONObject
                val resultData = JsonArray(newjs).map { Hurricanes(it!!) }

                // The ID goes through a setter while the other fields are assigned as properties.
                hurricanes.setId_hurricanes(resultData.get(0).id_hurricanes!!)
                hurricanes.name  =resultData.get(0).name!!
                hurricanes.actf  =resultData.get(0).actf!!
                hurricanes.type  =resultData.get(0).type!!
                hurricanes.wallet  =resultData.get(0).wallet!!
                hurricanes.movement  =resultData.get(0).movement!!
                hurricanes.datetime  =resultData.get(0).datetime!!
                hurricanes.latitude  =resultData.get(0).latitude!!
                hurricanes.longitude  =resultData.get(0).longitude!!
                hurricanes.headline  =resultData.get(0).headline!!
                hurricanes.alert  =resultData.get(0).alert!!
                hurricanes.pressure  =resultData.get(0).pressure!!
                hurricanes.wind  =resultData.get(0).wind!!
                hurricanes.speed  =resultData.get(0).speed!!
                var dist=distance(latitude.toDouble(),longitude.toDouble(),resultData.get(0).latitude!!.toDouble(),resultData.get(0).longitude!!.toDouble())
                hurricanes.distance= String.format("%.2f", dist).toString()

                //date aujourd'hui
                val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
                val date2 = hurricanes.datetime?.substring(0,10)
                //check alert is  not saved in database
                if(!checkAlerteHurricane(arr, hurricanes)){
                    val nf = NumberFormat.getInstance()
                    val distlng = nf.parse(hurricanes.distance.toString()).toDouble()
                    val alerte = Alerte()

                    // Any stored hurricane with a headline within 500 km notifies once, however
                    // old its datetime is.
                    if (hurricanes.headline != "" && distlng < (500)) {

                        val notifyTitle = context.resources.getString(R.string.hurricane_alert)
                        val msg = ""+hurricanes.name
                        presentHeadsUpNotification(context,NotificationCompat.VISIBILITY_PUBLIC, R.mipmap.ic_launcher,notifyTitle,msg)
                        alerte.sended = "true"
                    }else{
                        alerte.sended = "false"
                    }
                    //date du systeme
                    alerte.date = date+","+date2
                    alerte.id_Alert = hurricanes.id_hurricanes.toString()
                    //date de l'evenement en Alert
                    alerte.date = hurricanes.datetime.toString()
                    alerte.type = "hurricanes"
                    alertDB.saveAlerte(alerte)
                }
                db.saveHurricanes(hurricanes)
            }

            db.close()
        },
                { error ->
                    Log.e("err",error.toString())
                })
    }

    /**
     * Same flow as the other fetches; the radius comes from the site's level and the time window
     * is five days.
     */
    fun getNuclears(context: Context , longitude: String, latitude: String){
        val u="getNuclears"
        val post="&latitude="+latitude+"&longitude="+longitude+"&u="+u
        val swa =ApiService()
        swa.postRequest(url,post,{ response->
            val JsonArr=swa.giveArrayS(response)
            val cnt= JsonArr!!.length()
            var nuclear :Nuclear

            val db = NuclearDAO(context)
            val alertDB = AlerteDAO(context)

            //get all alert from DB
            val arr=alertDB.getAllAlerte()
            db.removeDB()
            for (i in 0 until cnt) {

                nuclear = Nuclear()
                var newjs = JsonArr.get(i) as JSONObject
                val resultData = JsonArray(newjs).map { Nuclear(it!!) }

                nuclear.id_nuclear  =resultData.get(0).id_nuclear!!
                nuclear.name  =resultData.get(0).name!!
                nuclear.country  =resultData.get(0).country!!
                nuclear.reactors  =resultData.get(0).reactors!!
                nuclear.active  =resultData.get(0).active!!
                nuclear.underconstruction  =resultData.get(0).underconstruction!!
                nuclear.shutdown  =resultData.get(0).shutdown!!
                nuclear.latitude  =resultData.get(0).latitude!!
                nuclear.longitude  =resultData.get(0).longitude!!
                nuclear.report  =resultData.get(0).report!!
                nuclear.wiki  =resultData.get(0).wiki!!
                nuclear.level  =resultData.get(0).level!!
                nuclear.radius  =resultData.get(0).radius!!
                nuclear.date  =resultData.get(0).date!!
                var dist=distance(latitude.toDouble(),longitude.toDouble(),resultData.get(0).latitude!!.toDouble(),resultData.get(0).longitude!!.toDouble())
                 nuclear.distance= String.format("%.2f", dist).toString()

                //date aujourd'hui
                val date1 = SimpleDateFormat("yyyy-MM-dd").format(Date())
                //date of the event
                val date2 = nuclear.date?.substring(0,10)
                //check alert is  not saved in database
                if(!checkAlerteNuclear(arr, nuclear)){
                    val nf = NumberFormat.getInstance()
                    val distlng = nf.parse(nuclear.distance.toString()).toDouble()
                    val durHours = countHoursBetweenDate(Date(),nuclear.date!!)
                    val durDays = durHours/24

                    // Throws NumberFormatException if level is not an integer string.
                    val level = nuclear.level!!.toInt()
                    // Radius in km grows with the square of the level: level 3 gives 3*10*3 = 90
                    // km, level 1 gives 10 km and level 0 gives 0, which never passes.
                    val lvl = level*10*level
                    val alerte = Alerte()
                    // durDays < 5 means under 120 hours once truncated; a site 50 km away at level
                    // 3 (90 km) dated 100 hours ago notifies.
                    if (distlng < lvl && durDays < 5) {
                        val notifyTitle = context.resources.getString(R.string.human_alert)
                        val msg = ""+nuclear.name
                        presentHeadsUpNotification(context,NotificationCompat.VISIBILITY_PUBLIC, R.mipmap.ic_launcher,notifyTitle,msg)
                        alerte.sended = "true"
                    }else{
                        alerte.sended = "false"
                    }
                    //date du systeme
                    alerte.date = date1+","+date2
                    //nuclear id
                    alerte.id_Alert = nuclear.id_nuclear.toString()
                    //date de l'evenement en Alert
                    alerte.date = nuclear.date.toString()
                    alerte.type = "nuclear"
                    alertDB.saveAlerte(alerte)
                }
                db.saveNuclear(nuclear)
            }

            db.close()
        },
                { error ->
                    Log.e("err",error.toString())
                })
    }
    //nuclear check if alert is saved
    fun checkAlerteNuclear(tab: ArrayList<Alerte>, nuclear: Nuclear):Boolean{

        // Linear scan over the alert snapshot; an empty list returns false, so every event is new
        // on a first run.
        for ( alerte in tab){
            if(alerte.id_Alert == nuclear.id_nuclear && alerte.type =="nuclear"){
                return true
            }
        }
        return false;
    }
    //earthquake check if alert is saved
    fun checkAlerteEarth(tab: ArrayList<Alerte>, earthquakes: Earthquakes):Boolean{

        // Matches on both ID and type, so an earthquake and another hazard that share an ID do not
        // block each other.
        for ( alerte in tab){
            if(alerte.id_Alert == earthquakes.id_Earthquakes && alerte.type =="earthquakes"){
                return true
            }
        }
        return false;
    }

    //volcan check if alert is saved
    fun checkAlerteVolcan(tab: ArrayList<Alerte>, volcan: Volcan):Boolean{

        // The "volcanoes" literal must match the one written by getVolcanoes.
        for ( alerte in tab){
            if(alerte.id_Alert == volcan.id_volcan && alerte.type =="volcanoes"){
                return true
            }
        }
        return false;
    }

    //Tsunami check if alert is saved
    fun checkAlerteTsunami(tab: ArrayList<Alerte>, tsunamis: Tsunamis):Boolean{

        // Compares against twcid, the same field stored as id_Alert by getTsunamis.
        for ( alerte in tab){
            if(alerte.id_Alert == tsunamis.twcid && alerte.type =="tsunamis"){
                return true
            }
        }
        return false;
    }

    //Hurricane check if alert is saved
    fun checkAlerteHurricane(tab: ArrayList<Alerte>, hurricanes: Hurricanes):Boolean{

        // The "hurricanes" literal must match the one written by getHurricanes.
        for ( alerte in tab){
            if(alerte.id_Alert == hurricanes.id_hurricanes && alerte.type =="hurricanes"){
                return true
            }
        }
        return false;
    }

    /**
     * Builds two Android Location objects only to use distanceTo, which returns metres as a Float.
     */
    fun distance(myLat: Double, myLong: Double, destLat: Double, destLong: Double): Double {
        val crntLocation = Location("crntlocation")
        crntLocation.setLatitude(myLat)
        crntLocation.setLongitude(myLong)

        val newLocation = Location("newlocation")
        newLocation.setLatitude(destLat)
        newLocation.setLongitude(destLong)

        //distance in km
        var distance = crntLocation.distanceTo(newLocation) / 1000

        // Dividing by 1000 turns metres into kilometres; 12345 m gives 12.345.
        return distance.toDouble()
    }

    /*
        Format dateTime from yyyy-MM-dd HH:mm:ss to a readable date with the localized "at"
     */
    fun dateFormat(DateTime: String, context: Context):String{
        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        formatter.setTimeZone(tz)
        // Expects exactly "yyyy-MM-dd HH:mm:ss"; any other layout makes parse throw
        // ParseException.
        val date = formatter.parse(DateTime)

        // The localized word is put inside single quotes so SimpleDateFormat prints it as literal
        // text and does not read its letters as pattern symbols.
        val pattern = context.getString(R.string.at)
        // Gives a short day name, day, month name, year, the localized word, then hours and
        // minutes, all in the default locale.
        val sdf = SimpleDateFormat("EEE dd MMM yyyy '"+ pattern + "' HH:mm", Locale.getDefault())
        return sdf.format(date)
    }


    /*---------------------------------------------------------------------------------------
       Count the total hours between the time of the event and the given date
    ---------------------------------------------------------------------------------------*/
    fun countHoursBetweenDate(date: Date, dateEvent: String):Long{
        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        formatter.setTimeZone(tz)
        // Parsed in the zone set above, so the event string is read as a time in that zone before
        // being compared with the absolute time in date.
        val dateformat2 = formatter.parse(dateEvent )

        // Positive when the event is in the past; an event later than date gives a negative
        // result.
        var diff = date.time - dateformat2.time  //date systeme - evenement
        var seconds = diff / 1000
        var minutes = seconds / 60
        // Each division truncates toward zero, so 90 minutes gives 1 hour and 59 minutes gives 0.
        var hours = minutes / 60

        return hours
    }
    /**
     * Shared by all five fetches; the caller supplies visibility, icon, title and text.
     */
    private fun presentHeadsUpNotification(context: Context, visibility: Int, icon: Int, title: String, text: String) {

        val notificationIntent = Intent(context, MainActivity::class.java)
        // Request code 0 and flags 0, so every notification reuses the same PendingIntent that
        // opens MainActivity.
        val contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0)

        // The action button and a tap on the body both open MainActivity through contentIntent;
        // BigTextStyle lets the multi-line messages built by the fetches show in full when
        // expanded.
        val notification = NotificationCompat.Builder(context)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setContentTitle(title)
                .setContentText(text).setStyle(NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setVisibility(visibility)
                .addAction(android.R.drawable.ic_menu_view,
                        context.getString(R.string.view_details), contentIntent)
                .setContentIntent(contentIntent)

                // heads-up
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(longArrayOf(1000L, 1000L, 1000L, 1000L, 1000L))


                .build()

        // Posting uses notification_id, so a newer alert takes the place of the one already on
        // screen.
        val notificationManager = context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(notification_id, notification)

    }

}

/*
 * Tests each event kind's alert rule against events that StandIn serves, fetched by ManageData as
 * if the user stood at (0, 0). fetch waits until the kind's DAO holds as many rows as events
 * served, then reads the alert rows from AlerteDAO and the notifications posted. Every served
 * event gets an alert row, but only the one inside the distance, age and field rules gets "true"
 * and a notification.
 */
package com.lanriren.yannis.onde

import android.app.Notification
import android.app.NotificationManager
import com.lanriren.yannis.onde.StandIn.Companion.ago
import com.lanriren.yannis.onde.StandIn.Companion.event
import com.lanriren.yannis.onde.StandIn.Companion.north
import com.lanriren.yannis.onde.controleur.ManageData
import com.lanriren.yannis.onde.models.DAO.AlerteDAO
import com.lanriren.yannis.onde.models.DAO.EarthquakesDAO
import com.lanriren.yannis.onde.models.DAO.HurricanesDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.TsunamisDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each kind's rule at its edges; the event that qualifies comes last, as the app shows one notification at a time. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    /**
     * Its server is stopped after each test by stop.
     */
    private val standIn = StandIn()
    private val context get() = Phone.app
    /**
     * A getter, so each use reads the NotificationManager's shadow afresh.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = standIn.server.stop()

    /**
     * Counts the rows stored for a kind; any kind not named in the first four branches reads the
     * nuclear table.
     */
    private fun stored(kind: String) = when (kind) {
        "earthquakes" -> EarthquakesDAO(context).run { allEarthquakes.also { close() } }
        "volcanoes" -> VolcanoesDAO(context).run { allVolcan.also { close() } }
        "tsunamis" -> TsunamisDAO(context).run { allTsunamis.also { close() } }
        "hurricanes" -> HurricanesDAO(context).run { allHurricanes.also { close() } }
        else -> NuclearDAO(context).run { allNuclear.also { close() } }
    }.size

    /** Fetches the events from (0, 0); returns the alerts recorded, id to sent, and the notification shown. */
    private fun fetch(kind: String, vararg events: JSONObject): Pair<List<Pair<String, String>>, String?> {
        standIn.events(kind, *events)
        val manageData = ManageData()
        when (kind) {
            "earthquakes" -> manageData.getEarthquakes(context, "0", "0")
            "volcanoes" -> manageData.getVolcanoes(context, "0", "0")
            "tsunamis" -> manageData.getTsunamis(context, "0", "0")
            "hurricanes" -> manageData.getHurricanes(context, "0", "0")
            else -> manageData.getNuclears(context, "0", "0")
        }
        // Downloads and storing run asynchronously, so this polls until every served event is
        // stored before the alerts are read.
        Phone.await { stored(kind) == events.size }
        val alerts = AlerteDAO(context).run { getAllAlerte().also { close() } }.map { it.id_Alert to it.sended }
        val shown = notifications.allNotifications.map {
            it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() + ": " + it.extras.getCharSequence(Notification.EXTRA_TEXT)
        }
        // singleOrNull gives null for no notification and for more than one, so a test only gets
        // text when exactly one was posted.
        return alerts to shown.singleOrNull()
    }

    @Test
    fun earthquakeWithinFortyKmPerMagnitudeAboveTwoAndTwelveHoursOnceOnly() {
        // magnitude 4.5: 100 km
        val tooOld = event("earthquakes", "id" to "old", "magnitude" to 4.5, "latitude" to north(95.0), "time" to ago(13 * 60 + 10))
        // No time given; it fails on distance alone, since 105 km is over the (4.5 − 2) × 40 = 100
        // km a magnitude of 4.5 allows.
        val tooFar = event("earthquakes", "id" to "far", "magnitude" to 4.5, "latitude" to north(105.0))
        // 12 h 50 min old and 95 km away: inside both limits, unlike old at 13 h 10 min.
        val alert = event("earthquakes", "id" to "near", "magnitude" to 4.5, "latitude" to north(95.0), "time" to ago(12 * 60 + 50), "place" to "Near, Land")
        val (alerts, shown) = fetch("earthquakes", tooOld, tooFar, alert)
        assertEquals(listOf("old" to "false", "far" to "false", "near" to "true"), alerts)
        // The text gives place, magnitude and the distance to two decimals.
        assertEquals(true, shown!!.startsWith("Earthquake alert: Near, Land\n 4.5 Ml\n 95.00 Km"))

        // Clears the posted notification so the second fetch can be checked for none.
        context.getSystemService(NotificationManager::class.java).cancelAll()
        val another = event("earthquakes", "id" to "another", "magnitude" to 2.0)
        // The same events again, plus one of magnitude 2.0, whose range is (2.0 − 2) × 40 = 0 km.
        val (again, none) = fetch("earthquakes", tooOld, tooFar, alert, another)
        // Earlier rows keep their order and values; near, already alerted, posts nothing new.
        assertEquals(alerts + ("another" to "false"), again)
        assertEquals(null, none)
    }

    @Test
    fun volcanoWithAHeadlineWithin500KmAndEightDays() {
        // An empty headline fails even at 100 km.
        val noHeadline = event("volcanoes", "id" to "quiet", "headline" to "", "latitude" to north(100.0))
        val tooFar = event("volcanoes", "id" to "far", "latitude" to north(510.0))
        // Exactly eight days old is out, while the next event, 30 minutes younger, is in.
        val tooOld = event("volcanoes", "id" to "old", "latitude" to north(490.0), "datetime" to ago(8 * 24 * 60))
        val alert = event("volcanoes", "id" to "near", "name" to "Mount", "latitude" to north(490.0), "datetime" to ago(8 * 24 * 60 - 30))
        val (alerts, shown) = fetch("volcanoes", noHeadline, tooFar, tooOld, alert)
        assertEquals(listOf("quiet" to "false", "far" to "false", "old" to "false", "near" to "true"), alerts)
        assertEquals("Volcano alert: Mount", shown)
    }

    @Test
    fun tsunamiWithAnInstructionAndTwelveHoursAtAnyDistance() {
        // Tsunamis are keyed by twcid rather than id.
        val noInstruction = event("tsunamis", "twcid" to "none", "instruction" to "")
        val tooOld = event("tsunamis", "twcid" to "old", "datetime" to ago(13 * 60 + 10))
        // 3000 km north still alerts, as tsunamis have no distance limit.
        val alert = event("tsunamis", "twcid" to "far", "name" to "Coast", "latitude" to north(3000.0), "datetime" to ago(12 * 60 + 50))
        val (alerts, shown) = fetch("tsunamis", noInstruction, tooOld, alert)
        assertEquals(listOf("none" to "false", "old" to "false", "far" to "true"), alerts)
        // The notification shows the distance the app computed, to two decimals.
        assertEquals(true, shown!!.startsWith("Tsunami alert: Coast \n At 3002.16 Km"))
    }

    @Test
    fun hurricaneWithAHeadlineWithin500KmAtAnyAge() {
        val noHeadline = event("hurricanes", "id" to "quiet", "headline" to "")
        val tooFar = event("hurricanes", "id" to "far", "latitude" to north(510.0))
        // Sixty days old still alerts, since hurricanes have no age limit.
        val alert = event("hurricanes", "id" to "near", "name" to "Alma", "atcf" to "AL01", "latitude" to north(490.0), "datetime" to ago(60 * 24 * 60))
        val (alerts, shown) = fetch("hurricanes", noHeadline, tooFar, alert)
        assertEquals(listOf("quiet" to "false", "far" to "false", "near" to "true"), alerts)
        assertEquals("Hurricane alert: Alma", shown)
    }

    @Test
    fun nuclearWithinTenKmPerLevelSquaredAndFiveDays() {
        // level 3: 90 km
        val levelZero = event("nuclears", "id" to "zero", "level" to 0)
        // Level 3 allows 10 × 3² = 90 km, so 95 km is beyond it; zero above gets 0 km.
        val tooFar = event("nuclears", "id" to "far", "level" to 3, "latitude" to north(95.0))
        // 85 km is in range, but exactly five days old is out.
        val tooOld = event("nuclears", "id" to "old", "level" to 3, "latitude" to north(85.0), "date" to ago(5 * 24 * 60))
        val alert = event("nuclears", "id" to "near", "name" to "Plant", "level" to 3, "latitude" to north(85.0), "date" to ago(5 * 24 * 60 - 30))
        val (alerts, shown) = fetch("nuclears", levelZero, tooFar, tooOld, alert)
        assertEquals(listOf("zero" to "false", "far" to "false", "old" to "false", "near" to "true"), alerts)
        assertEquals("Nuclear alert: Plant", shown)
    }
}

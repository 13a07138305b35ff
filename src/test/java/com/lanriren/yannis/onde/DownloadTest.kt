/*
 * Tests how BackgroundService and ManageData store downloaded events. StandIn serves one event of
 * each kind at a known distance north of (0, 0), and stored reads every table back as id and
 * distance pairs in a fixed order. The service takes its position from Landing's companion fields
 * or, when those are empty, from the userUtils table, and it stops itself when neither gives one.
 */
package com.lanriren.yannis.onde

import android.content.Intent
import com.lanriren.yannis.onde.StandIn.Companion.event
import com.lanriren.yannis.onde.StandIn.Companion.north
import com.lanriren.yannis.onde.controleur.ManageData
import com.lanriren.yannis.onde.controleur.services.BackgroundService
import com.lanriren.yannis.onde.models.DAO.EarthquakesDAO
import com.lanriren.yannis.onde.models.DAO.HurricanesDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.TsunamisDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import com.lanriren.yannis.onde.models.DAO.userUtilsDAO
import com.lanriren.yannis.onde.models.userUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    private val standIn = StandIn()
    private val context get() = Phone.app

    @After
    fun stop() = standIn.server.stop()

    /**
     * distance is the stored string, the computed km to two decimals.
     */
    private fun earthquakes() = EarthquakesDAO(context).run { allEarthquakes.also { close() } }.map { it.id_Earthquakes to it.distance }

    private fun stored() = listOf(earthquakes(),
            HurricanesDAO(context).run { allHurricanes.also { close() } }.map { it.id_hurricanes to it.distance },
            TsunamisDAO(context).run { allTsunamis.also { close() } }.map { it.twcid to it.distance },
            VolcanoesDAO(context).run { allVolcan.also { close() } }.map { it.id_volcan to it.distance },
            NuclearDAO(context).run { allNuclear.also { close() } }.map { it.id_nuclear to it.distance })

    /** Each event lacks a key that its model reads, which stays empty. */
    private fun serveOneEventOfEachKind() {
        // The earthquake also carries a timezone, which is checked after the download.
        standIn.events("earthquakes", event("earthquakes", "id" to "e1", "latitude" to north(10.0), "timezone" to "Europe/Rome").apply { remove("sig") })
        standIn.events("hurricanes", event("hurricanes", "id" to "h1", "latitude" to north(20.0)).apply { remove("speed") })
        standIn.events("tsunamis", event("tsunamis", "twcid" to "t1", "latitude" to north(30.0)).apply { remove("sender") })
        standIn.events("volcanoes", event("volcanoes", "id" to "v1", "latitude" to north(40.0)).apply { remove("headline") })
        standIn.events("nuclears", event("nuclears", "id" to "n1", "latitude" to north(50.0)).apply { remove("wiki") })
    }

    /**
     * In stored's order: earthquakes, hurricanes, tsunamis, volcanoes, nuclear; north(10.0) gives
     * 10.00 and so on.
     */
    private val expected = listOf(listOf("e1" to "10.00"), listOf("h1" to "20.00"), listOf("t1" to "30.00"),
            listOf("v1" to "40.00"), listOf("n1" to "50.00"))

    @Test
    fun storesEachKindWithItsDistanceAndAFetchReplacesTheLastSet() {
        serveOneEventOfEachKind()
        // Set directly, as Landing would after reading a position.
        Landing.lat = "0.0"
        Landing.lng = "0.0"
        // startCommand runs onStartCommand with an empty but non-null intent.
        Robolectric.buildService(BackgroundService::class.java, Intent()).create().startCommand(0, 1)
        Phone.await { stored().all { it.isNotEmpty() } }
        assertEquals(expected, stored())
        assertEquals("Europe/Rome", EarthquakesDAO(context).run { allEarthquakes.also { close() } }.single().timezone)

        // A second earthquake download, of two events, replaces e1 rather than adding to it.
        standIn.events("earthquakes", event("earthquakes", "id" to "e2", "latitude" to north(50.0)),
                event("earthquakes", "id" to "e3", "latitude" to north(60.0)))
        ManageData().getEarthquakes(context, "0.0", "0.0")
        Phone.await { earthquakes().size == 2 }
        assertEquals(listOf("e2" to "50.00", "e3" to "60.00"), earthquakes())
    }

    @Test
    fun withoutAPositionFromLandingUsesTheStoredOneOrStopsItself() {
        serveOneEventOfEachKind()
        Landing.lat = ""
        Landing.lng = ""
        // None stored yet, as on a fresh install; the system's restart of a sticky service hands no intent
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        service.onStartCommand(null, 0, 1)
        // With no position in the fields or the table, the service stops itself and stores
        // nothing.
        Phone.await { shadowOf(service).isStoppedBySelf }
        assertEquals(List(5) { emptyList<Pair<String, String>>() }, stored())

        // A stored position is enough, though Landing's fields stay empty.
        userUtilsDAO(context).run { saveUserUtils(userUtils("0.0", "0.0")); close() }
        Robolectric.buildService(BackgroundService::class.java, Intent()).create().startCommand(0, 1)
        Phone.await { stored().all { it.isNotEmpty() } }
        assertEquals(expected, stored())
    }
}

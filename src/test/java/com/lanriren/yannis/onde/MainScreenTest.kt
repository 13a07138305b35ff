/*
 * Tests MainActivity's six rows, one per event kind plus the project page, each with a title, a
 * summary and a cover. The first test runs the whole path from Landing through the download to the
 * rows. The others fill the DAOs and AlerteDAO directly and open MainActivity through Phone. They
 * check which events a summary names, that pull to refresh and the refresh item reopen Landing,
 * and how UpdateService reloads the rows a second after resume and every 59 seconds until pause.
 */
package com.lanriren.yannis.onde

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lanriren.yannis.onde.StandIn.Companion.ago
import com.lanriren.yannis.onde.StandIn.Companion.event
import com.lanriren.yannis.onde.controleur.services.UpdateService
import com.lanriren.yannis.onde.models.Alerte
import com.lanriren.yannis.onde.models.DAO.AlerteDAO
import com.lanriren.yannis.onde.models.DAO.EarthquakesDAO
import com.lanriren.yannis.onde.models.DAO.HurricanesDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.TsunamisDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import com.lanriren.yannis.onde.models.Earthquakes
import com.lanriren.yannis.onde.models.Nuclear
import com.lanriren.yannis.onde.models.Tsunamis
import com.lanriren.yannis.onde.models.Volcan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MainScreenTest {
    private val context get() = Phone.app

    /**
     * Child views in layout order; the tall screen qualifier lets all six rows be laid out.
     */
    private fun rows(main: MainActivity) = main.findViewById<RecyclerView>(R.id.recycler_view)!!.let { recycler ->
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun summaries(main: MainActivity) = rows(main).map { it.findViewById<TextView>(R.id.SubtitleEvents)!!.text.toString() }

    /**
     * Adds a volcano without clearing the table, dated now unless a date is given.
     */
    private fun volcano(id: String, name: String, distance: String, datetime: String = ago(0)) = VolcanoesDAO(context).run {
        saveVolcanoes(Volcan().apply { id_volcan = id; this.name = name; country = "Land"; this.datetime = datetime; this.distance = distance }); close()
    }

    private fun nuclear(id: String, name: String, distance: String, date: String = ago(0)) = NuclearDAO(context).run {
        saveNuclear(Nuclear().apply { id_nuclear = id; this.name = name; country = "Land"; this.date = date; this.distance = distance }); close()
    }

    private fun sent(type: String, id: String) = AlerteDAO(context).run { saveAlerte(Alerte(id, ago(0), "", "", "true", "", type)); close() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsTheDownloadedEventsInSixRowsAndOpensARowsDetail() {
        val standIn = StandIn()
        // Fixed dates, as the summaries compare them in full.
        standIn.events("earthquakes", event("earthquakes", "id" to "e1", "magnitude" to 3.1, "place" to "Town, Land", "time" to "2026-12-01 10:00:00"))
        standIn.events("hurricanes", event("hurricanes", "id" to "h1", "name" to "Alma", "atcf" to "AL01", "datetime" to "2026-12-02 11:00:00"))
        standIn.events("tsunamis", event("tsunamis", "twcid" to "t1", "name" to "Coast", "severity" to "Minor", "datetime" to "2026-12-03 12:00:00"))
        standIn.events("volcanoes", event("volcanoes", "id" to "v1", "name" to "Mount", "headline" to ""))
        // No nuclear events, so that row shows no current alert.
        standIn.events("nuclears")
        Phone.locate(0.0, 0.0)
        Robolectric.buildActivity(Landing::class.java).setup()
        val main = Phone.startAsked().filterIsInstance<MainActivity>().single()
        // The result of this second call is not used.
        Phone.startAsked()
        Phone.await {
            listOf(EarthquakesDAO(context).run { allEarthquakes.also { close() } }, HurricanesDAO(context).run { allHurricanes.also { close() } },
                    TsunamisDAO(context).run { allTsunamis.also { close() } }, VolcanoesDAO(context).run { allVolcan.also { close() } }).all { it.isNotEmpty() }
        }
        // Lets a second of main-looper time pass so the rows reload from the stored data.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(1))
        standIn.server.stop()

        val rows = rows(main)
        assertEquals(listOf("Earthquake alert", "Hurricane alert", "Tsunami alert", "Volcano alert", "Nuclear alert", "The Onde project"),
                rows.map { it.findViewById<TextView>(R.id.titleEvents)!!.text.toString() })
        // The earthquake summary is lower-cased while the others keep their case; the volcano has
        // an empty headline, so only its name shows.
        assertEquals(listOf("3.1 - town, land\ntue 01 dec 2026 at 10:00", "AlmaAL01\nWed 02 Dec 2026 at 11:00", "Minor - Coast\nThu 03 Dec 2026 at 12:00",
                "Mount", "No current alert", "Support us all over the world"), summaries(main))
        val covers = listOf(R.drawable.seisme, R.drawable.houragan, R.drawable.tsunami, R.drawable.volcan, R.drawable.humain, R.drawable.projet_onde)
        Phone.await { rows.all { it.findViewById<ImageView>(R.id.picture)!!.drawable != null } }
        // Each cover's centre pixel is compared with pixel (0, 0) of the row's drawable resource.
        assertEquals(covers.map { BitmapFactory.decodeResource(main.resources, it).getPixel(0, 0) },
                rows.map { (it.findViewById<ImageView>(R.id.picture)!!.drawable as BitmapDrawable).bitmap.let { b -> b.getPixel(b.width / 2, b.height / 2) } })

        val recycler = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        shadowOf(context).clearNextStartedActivities()
        // The tap also sets MainActivity's static TITLE, typeEvent and eventsData, checked below
        // for row 2.
        Phone.tap(recycler, 20f, rows[2].top + 20f)
        assertEquals(DetailActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertEquals(Triple(R.string.tsunami_alert, R.string.tsunami, "t1"),
                Triple(MainActivity.TITLE, MainActivity.typeEvent, (MainActivity.eventsData!!.single() as Tsunamis).twcid))
    }

    @Test
    fun volcanoesNearestFirstUpToTheWidthAndTheSentAlertForUnderEightDays() {
        // 400 px wide: 11 characters
        volcano("far", "Far", "300.00")
        volcano("near", "Near", "20.00")
        volcano("farther", "Farther", "400.00")
        volcano("mid", "Mid", "100.00")
        // Nearest first while the names fit: 4 + 3 + 3 = 10 characters, and Farther's 7 more would
        // pass 11, so it is left out.
        assertEquals("Near - Mid - Far", summaries(Phone.openMain().get())[3])

        // Old is exactly 192 hours, eight days, so its sent alert doesn't replace the list.
        volcano("old", "Old", "500.00", ago(192 * 60))
        sent("volcanoes", "old")
        assertEquals("Near - Mid - Far", summaries(Phone.openMain().get())[3])

        VolcanoesDAO(context).run { removeDB(); close() }
        volcano("recent", "Recent", "500.00", ago(191 * 60 + 50))
        // Clears every alert, so only recent's remains.
        AlerteDAO(context).run { getAllAlerte().forEach { removeAlerte(it.id) }; close() }
        sent("volcanoes", "recent")
        // 191 h 50 min old is inside eight days, so the summary becomes the alerted volcano's
        // name, country and more.
        assertTrue(summaries(Phone.openMain().get())[3].startsWith("Recent - Land \n"))
    }

    @Test
    fun nuclearSitesNearestFirstAndTheSentAlertForUnderFiveDays() {
        nuclear("b", "Bbb", "90.00")
        // Aaa is ten minutes short of five days.
        nuclear("a", "Aaa", "9.00", ago(119 * 60 + 50))
        sent("nuclear", "a")
        assertTrue(summaries(Phone.openMain().get())[4].startsWith("Aaa - Land \n"))

        NuclearDAO(context).run { removeDB(); close() }
        nuclear("b", "Bbb", "90.00")
        nuclear("a", "Aaa", "9.00", ago(120 * 60))
        // At exactly five days the alert drops and the names show nearest first.
        assertEquals("Aaa - Bbb", summaries(Phone.openMain().get())[4])
    }

    @Test
    fun pullToRefreshAndTheRefreshItemReopenLanding() {
        val pulled = Phone.openMain().get()
        val swipe = pulled.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)!!
        val time = SystemClock.uptimeMillis()
        // A downward drag from y 10 to 800, sent as raw touch events in 20 px steps.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        for (y in 20..800 step 20) swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100f, y.toFloat(), 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, 100f, 800f, 0))
        assertTrue(swipe.isRefreshing)
        // The layout calls its listener at the end of the spinner's animation, which isn't drawn here
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // onRefresh stops the spinner, starts Landing and finishes the activity.
        assertEquals(false, swipe.isRefreshing)
        assertEquals(Landing::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertTrue(pulled.isFinishing)

        val menu = Phone.openMain().get()
        // The refresh item is clicked through its view in the decor.
        menu.window.decorView.findViewById<View>(R.id.menu_refresh)!!.performClick()
        assertEquals(Landing::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        assertTrue(menu.isFinishing)
    }

    @Test
    fun reloadsASecondAfterResumeAndEvery59SecondsUntilPaused() {
        val controller = Phone.openMain()
        val main = controller.get()
        // Resuming MainActivity started UpdateService.
        val update = shadowOf(context).nextStartedService
        assertEquals(UpdateService::class.java.name, update.component!!.className)
        // Then restarted by the system as a sticky service, with no intent: still one loop
        Robolectric.buildService(UpdateService::class.java, update).create().startCommand(0, 1).get().onStartCommand(null, 0, 2)
        fun quake(magnitude: String) = EarthquakesDAO(context).run {
            removeDB(); saveEarthquakes(Earthquakes().apply { this.magnitude = magnitude; place = "Town"; time = "2026-12-01 10:00:00" }); close()
        }
        // Stored after resume; the first reload, at one second, is the one that shows it.
        quake("2.0")
        // Drawing frames moves the looper's clock on a little, hence the margins
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(900))
        // At 0.9 s nothing has reloaded yet.
        assertEquals("No current alert", summaries(main)[0])
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(200))
        assertTrue(summaries(main)[0].startsWith("2.0 - town"))

        quake("3.0")
        // 1.1 s have passed, and 58.7 s more reach 59.8 s, just short of the reload due at 1 + 59
        // = 60 s.
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(58700))
        assertTrue(summaries(main)[0].startsWith("2.0 - town"))
        shadowOf(main.mainLooper).idleFor(Duration.ofMillis(200))
        assertTrue(summaries(main)[0].startsWith("3.0 - town"))

        // Counts MainActivity's registered GridStartBroadcastReceiver instances.
        fun receivers() = shadowOf(context).registeredReceivers.count { it.broadcastReceiver is MainActivity.GridStartBroadcastReceiver }
        val registered = receivers()
        controller.pause()
        // Pausing stops UpdateService and unregisters one receiver.
        assertEquals(UpdateService::class.java.name, shadowOf(context).nextStoppedService.component!!.className)
        assertEquals(registered - 1, receivers())
    }
}

package com.lanriren.yannis.onde

import android.Manifest
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import dalvik.system.CloseGuard
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StandInServer
import java.io.File
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The phone's part under Robolectric: the position, the permission, and starting the services and
 * activities that the app asks for, as a phone would.
 */
object Phone {
    val app get() = RuntimeEnvironment.getApplication()

    init {
        // The app leaves databases open; the leak reports would bury a run's output
        CloseGuard.setEnabled(false)
    }

    fun locate(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** Starts every service and activity asked for so far; returns the activities. */
    @Suppress("UNCHECKED_CAST")
    fun startAsked(): List<Activity> {
        val activities = ArrayList<Activity>()
        while (true) {
            val service = shadowOf(app).nextStartedService
            if (service != null) {
                Robolectric.buildService(Class.forName(service.component!!.className) as Class<Service>, service).create().startCommand(0, 1)
                continue
            }
            val activity = shadowOf(app).nextStartedActivity ?: break
            if (activity.component == null) continue
            activities.add(Robolectric.buildActivity(Class.forName(activity.component!!.className) as Class<Activity>, activity).setup().get())
        }
        return activities
    }

    /** Landing, with a position, opens the main screen; the phone opens it (the download isn't started here). */
    fun openMain(): ActivityController<MainActivity> {
        locate(0.0, 0.0)
        Robolectric.buildActivity(Landing::class.java).setup()
        shadowOf(app).nextStartedService
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** A finger's tap at (x, y) of the view. */
    fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main thread's work, as the phone does, until done() holds. */
    fun await(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}

/** The alerts server and photo feed stand-ins on loopback, answering from a folder the test writes. */
class StandIn(val data: File = Files.createTempDirectory("onde").toFile()) {
    val server = StandInServer(data)

    init {
        System.setProperty("onde.api.url", server.apiUrl)
        System.setProperty("onde.photos.url", server.photosUrl)
    }

    fun events(kind: String, vararg events: JSONObject) = File(data, "$kind.json").writeText(JSONArray(events.toList()).toString())

    companion object {
        private val keys = mapOf(
                "earthquakes" to "id place magnitude latitude longitude depth time updated timezone tsunami status type sig",
                "volcanoes" to "id name country type latitude longitude elevation datetime headline timezone alert source",
                "tsunamis" to "twcid wmoid name magnitude depth datetime timezone latitude longitude headline alert instruction urgency severity sender",
                "hurricanes" to "id name atcf type wallet movement datetime latitude longitude headline description pressure wind speed",
                "nuclears" to "id name country reactors active underconstruction shutdown report latitude longitude wiki level radius date")

        /** The server's time text (UTC, as the app reads it) of minutes ago. */
        fun ago(minutes: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() - minutes * 60000))

        /** The latitude, on the meridian, of a point that far north of (0, 0). */
        fun north(km: Double) = km / 110.574

        /** An event of that kind with every key its model reads: now, at (0, 0), "1" elsewhere, but for the given values. */
        fun event(kind: String, vararg values: Pair<String, Any>) = JSONObject(keys.getValue(kind).split(" ").associateWith {
            when (it) { "time", "updated", "datetime", "date" -> ago(0); "latitude", "longitude" -> 0; else -> "1" }
        } + values)
    }
}

package com.lanriren.yannis.onde

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.lanriren.yannis.onde.models.DAO.EarthquakesDAO
import com.lanriren.yannis.onde.models.DAO.HurricanesDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.TsunamisDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the app as a phone would, with Robolectric as the phone, against the stand-ins of its alerts
 * server and photo feed (stubs/), on the sample data (stubs/data, or -Donde.data=folder) at the
 * position -Donde.position=lat,lng (Catania by default):  mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // Creating StandIn sets the system properties that point the app at the loopback server,
        // so it must happen before any activity starts.
        val standIn = StandIn(File(System.getProperty("onde.data", "stubs/data")))
        // "37.5079,15.0830" gives lat 37.5079 and lng 15.0830; a value with no comma fails here,
        // and any number after the second is ignored.
        val (lat, lng) = System.getProperty("onde.position", "37.5079,15.0830").split(",").map { it.trim().toDouble() }
        Phone.locate(lat, lng)
        Robolectric.buildActivity(Landing::class.java).setup()
        // single() fails the run unless exactly one MainActivity was asked for.
        val main = Phone.startAsked().filterIsInstance<MainActivity>().single()
        // UpdateService, asked for by the main screen
        Phone.startAsked()

        val context = Phone.app
        // Each poll opens, reads and closes all five DAOs; the wait ends when none is empty, or
        // fails after 60 seconds.
        Phone.await(60) {
            listOf(EarthquakesDAO(context).run { allEarthquakes.also { close() } }, HurricanesDAO(context).run { allHurricanes.also { close() } },
                    TsunamisDAO(context).run { allTsunamis.also { close() } }, VolcanoesDAO(context).run { allVolcan.also { close() } },
                    NuclearDAO(context).run { allNuclear.also { close() } }).all { it.isNotEmpty() }
        }
        // The main screen reloads at UpdateService's next broadcast
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(60))
        val recycler = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        // childCount counts only the rows laid out, so rows off screen are neither awaited nor
        // printed.
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        // Waits up to the default 20 seconds for every row's picture from the photo feed.
        Phone.await { rows.all { it.findViewById<ImageView>(R.id.picture)!!.drawable != null } }

        println("== Main screen ==")
        for (row in rows) {
            println("# " + row.findViewById<TextView>(R.id.titleEvents)!!.text)
            println(row.findViewById<TextView>(R.id.SubtitleEvents)!!.text.toString().prependIndent("  "))
        }
        println("== Notifications ==")
        for (notification in shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications) {
            println("# " + notification.extras.getCharSequence(Notification.EXTRA_TITLE))
            println(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().prependIndent("  "))
        }

        val view = main.window.decorView
        // The class's NATIVE graphics mode makes draw() render real pixels into this bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // FileOutputStream does not create target/; a Maven build provides it.
        val shot = File("target/onde-main.png")
        FileOutputStream(shot).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${shot.path} (${view.width}x${view.height}) ==")
        standIn.server.stop()
    }
}

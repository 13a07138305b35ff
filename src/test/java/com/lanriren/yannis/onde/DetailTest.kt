/*
 * Tests DetailActivity reached as a user reaches it. Each test fills the DAOs and the alert table
 * directly, opens MainActivity through Phone, taps a row and builds the detail screen from the
 * intent that the tap started. Rows 0 to 5 are earthquakes, hurricanes, tsunamis, volcanoes,
 * nuclear sites and the project page. screen gathers the title, cover colour, map markers and
 * camera, and card reads the alert card. Further tests cover the event dialog, thumbnails from
 * StandIn's photo folder, sharing and the project page's mail link.
 */
package com.lanriren.yannis.onde

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.MenuItemCompat
import android.support.v7.view.menu.MenuBuilder
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.ShareActionProvider
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.lanriren.yannis.onde.StandIn.Companion.ago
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * A tall screen lets the main list lay out all six rows for getChildAt; native graphics give
 * bitmaps real pixels to compare.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailTest {
    private val standIn = StandIn()
    private val context get() = Phone.app

    @After
    fun stop() = standIn.server.stop()

    /** Taps the main screen's row, as a user reaches the detail screen. */
    private fun openDetail(row: Int): DetailActivity {
        // A new MainActivity on each call, so the rows reflect data stored just before.
        val main = Phone.openMain().get()
        val recycler = main.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Taps 20 px into the row; the row's top comes from the laid-out child.
        Phone.tap(recycler, 20f, recycler.getChildAt(row).top + 20f)
        // nextStartedActivity consumes the intent, so each call builds from the one its own tap
        // started.
        return Robolectric.buildActivity(DetailActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
    }

    private fun text(detail: DetailActivity, id: Int) = detail.findViewById<TextView>(id)!!.text.toString()

    private fun card(detail: DetailActivity) = text(detail, R.id.titleAlertDisplay) to text(detail, R.id.display_alertinfo)

    /**
     * What the card shows when no alert qualifies: a fixed title and the kind's info text.
     */
    private fun noAlert(info: Int) = "No current alert" to context.getString(info)

    private fun list(detail: DetailActivity) = detail.findViewById<RecyclerView>(R.id.recycler_Event)!!.let { recycler ->
        (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.textPlace)!!.text.toString() }
    }

    /** The title, the cover's colour, and the map's markers (position, title, hue) and camera. */
    private fun screen(detail: DetailActivity): List<Any?> {
        // getMapAsync hands the map over later, hence the wait below.
        var map: GoogleMap? = null
        (detail.supportFragmentManager.findFragmentById(R.id.map2) as SupportMapFragment).getMapAsync { map = it }
        val picture = detail.findViewById<ImageView>(R.id.picture)!!
        Phone.await { map != null && picture.drawable != null }
        // The cover's centre pixel stands for its colour and is matched against pixel (0, 0) of
        // the drawable resource in color.
        val cover = (picture.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        return listOf(detail.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.title.toString(), cover,
                map!!.markers.map { Triple(it.position, it.title, it.icon!!.hue) }, map!!.cameraTarget)
    }

    private fun color(cover: Int) = BitmapFactory.decodeResource(context.resources, cover).getPixel(0, 0)

    /**
     * Records an alert with sended "true", dated now, for the given type and id.
     */
    private fun sent(type: String, id: String) = AlerteDAO(context).run { saveAlerte(Alerte(id, ago(0), "", "", "true", "", type)); close() }

    /**
     * removeDB first, so each call leaves exactly these quakes.
     */
    private fun quakes(vararg quakes: Earthquakes) = EarthquakesDAO(context).run { removeDB(); quakes.forEach { saveEarthquakes(it) }; close() }

    private fun quake(id: String, place: String, latitude: String, time: String, distance: String) = Earthquakes().apply {
        id_Earthquakes = id; this.place = place; magnitude = "4.5"; depth = "10"; this.latitude = latitude; longitude = "2.0"; this.time = time; this.distance = distance
    }

    @Test
    fun earthquakeDetailWithTheAlertForTwelveHoursTheListAndTheMap() {
        // q1 is 12 h 50 min old and 10 km away, q2 one hour old and 50 km away; q1's alert is
        // still inside twelve hours.
        quakes(quake("q1", "Near, Land", "1.0", ago(12 * 60 + 50), "10.00"), quake("q2", "Far, Land", "3.0", ago(60), "50.00"))
        sent("earthquakes", "q1")
        val detail = openDetail(0)
        // The first listed event gets hue 0 and the camera, the others hue 30.
        assertEquals(listOf("Earthquake alert", color(R.drawable.seisme),
                listOf(Triple(LatLng(1.0, 2.0), "Near, Land", 0f), Triple(LatLng(3.0, 2.0), "Far, Land", 30f)), LatLng(1.0, 2.0)), screen(detail))
        assertEquals("Last alert", card(detail).first)
        assertTrue(card(detail).second.startsWith("Near, Land \n Magnitude 4.5 \n "))
        assertEquals(listOf("Near, Land", "Far, Land"), list(detail))

        // q1 at 13 h 10 min is past twelve hours; its alert row remains, yet the card falls back
        // to the info text.
        quakes(quake("q1", "Near, Land", "1.0", ago(13 * 60 + 10), "10.00"))
        assertEquals(noAlert(R.string.earthquake_info), card(openDetail(0)))
    }

    private fun volcanoes(vararg volcanoes: Volcan) = VolcanoesDAO(context).run { removeDB(); volcanoes.forEach { saveVolcanoes(it) }; close() }

    private fun volcano(id: String, latitude: String, datetime: String, distance: String, headline: String) = Volcan().apply {
        id_volcan = id; name = id; country = "Land"; type = "Cone"; elevation = "900"; this.latitude = latitude; longitude = "2.0"
        this.datetime = datetime; this.distance = distance; this.headline = headline; alert = ""
    }

    @Test
    fun volcanoDetailNearestFirstWithTheAlertForUnderEightDaysAndItsHeadline() {
        // Far is 191 h 50 min old, ten minutes under eight days, with a headline; Near is one hour
        // old and has none.
        volcanoes(volcano("Far", "3.0", ago(191 * 60 + 50), "300.00", "Ash plume"), volcano("Near", "1.0", ago(60), "20.00", ""))
        sent("volcanoes", "Far")
        // Row 3 is the volcano row.
        val detail = openDetail(3)
        assertEquals(listOf("Volcano alert", color(R.drawable.volcan),
                listOf(Triple(LatLng(1.0, 2.0), "Near", 0f), Triple(LatLng(3.0, 2.0), "Far", 30f)), LatLng(1.0, 2.0)), screen(detail))
        // With a headline, the card's text is just the headline.
        assertEquals("Last alert" to "Ash plume", card(detail))
        // Ordered by distance, Near before Far, though Far was stored first.
        assertEquals(listOf("Near", "Far"), list(detail))

        // Without a headline the card shows name, country and more lines.
        volcanoes(volcano("Far", "3.0", ago(191 * 60 + 50), "300.00", ""))
        assertTrue(card(openDetail(3)).second.startsWith("Far \n Land \n "))

        // 192 hours is exactly eight days, no longer inside the limit.
        volcanoes(volcano("Far", "3.0", ago(192 * 60), "300.00", "Ash plume"))
        assertEquals(noAlert(R.string.volcano_info), card(openDetail(3)))
    }

    /**
     * Leaves a single tsunami, t1, 70 km away, dated datetime.
     */
    private fun tsunami(datetime: String) = TsunamisDAO(context).run {
        removeDB()
        saveTsunamis(Tsunamis().apply { twcid = "t1"; name = "Coast"; magnitude = "5.0"; latitude = "1.0"; longitude = "2.0"; this.datetime = datetime; distance = "70.00"; instruction = "Go up" })
        close()
    }

    @Test
    fun tsunamiDetailWithTheAlertForTwelveHours() {
        tsunami(ago(12 * 60 + 50))
        sent("tsunamis", "t1")
        val detail = openDetail(2)
        assertEquals(listOf("Tsunami alert", color(R.drawable.tsunami), listOf(Triple(LatLng(1.0, 2.0), "Coast", 0f)), LatLng(1.0, 2.0)), screen(detail))
        assertEquals("Last alert", card(detail).first)
        // Only the start and the end, magnitude and distance, are compared; the part between is
        // not.
        assertTrue(card(detail).second.let { it.startsWith("Coast \n ") && it.endsWith(" \n Magnitude 5.0 \n 70.00 km") })

        tsunami(ago(13 * 60 + 10))
        assertEquals(noAlert(R.string.tsunami_info), card(openDetail(2)))
    }

    private fun hurricane(datetime: String) = HurricanesDAO(context).run {
        removeDB()
        // Hurricanes take their id through setId_hurricanes.
        saveHurricanes(Hurricanes().apply { setId_hurricanes("h1"); name = "Alma"; wallet = "2"; latitude = "1.0"; longitude = "2.0"; this.datetime = datetime; distance = "300.00" })
        close()
    }

    @Test
    fun hurricaneDetailWithTheAlertForTwelveHours() {
        hurricane(ago(12 * 60 + 50))
        sent("hurricanes", "h1")
        val detail = openDetail(1)
        assertEquals(listOf("Hurricane alert", color(R.drawable.houragan), listOf(Triple(LatLng(1.0, 2.0), "Alma", 0f)), LatLng(1.0, 2.0)), screen(detail))
        // The card title isn't checked here, only its text.
        assertTrue(card(detail).second.let { it.startsWith("Alma \n ") && it.endsWith(" \n 300.00 km") })

        hurricane(ago(13 * 60 + 10))
        assertEquals(noAlert(R.string.hurricane_info), card(openDetail(1)))
    }

    private fun plants(vararg plants: Nuclear) = NuclearDAO(context).run { removeDB(); plants.forEach { saveNuclear(it) }; close() }

    private fun plant(id: String, latitude: String, date: String, distance: String) = Nuclear().apply {
        id_nuclear = id; name = id; country = "Land"; level = "2"; this.latitude = latitude; longitude = "2.0"; this.date = date; this.distance = distance
    }

    @Test
    fun nuclearDetailNearestFirstWithTheAlertForUnderFiveDays() {
        // Far is ten minutes short of 120 hours, five days; Near is one hour old.
        plants(plant("Far", "3.0", ago(119 * 60 + 50), "90.00"), plant("Near", "1.0", ago(60), "9.00"))
        // Alerts for nuclear sites use the type "nuclear", while the fetch kind elsewhere is
        // "nuclears".
        sent("nuclear", "Far")
        val detail = openDetail(4)
        assertEquals(listOf("Nuclear alert", color(R.drawable.humain),
                listOf(Triple(LatLng(1.0, 2.0), "Near", 0f), Triple(LatLng(3.0, 2.0), "Far", 30f)), LatLng(1.0, 2.0)), screen(detail))
        assertTrue(card(detail).second.let { it.startsWith("Far \n Land \n ") && it.endsWith(" \n 90.00 km") })
        assertEquals(listOf("Near", "Far"), list(detail))

        // Exactly 120 hours drops the alert.
        plants(plant("Far", "3.0", ago(120 * 60), "90.00"))
        assertEquals(noAlert(R.string.human_info), card(openDetail(4)))
    }

    @Test
    fun tappingAnEventOpensItsDialogWithItsMapUntilDismissed() {
        // A fixed date rather than ago, because the dialog's date line is compared in full.
        quakes(quake("q1", "Near, Land", "1.0", "2026-12-01 10:00:00", "10.00"))
        val detail = openDetail(0)
        val events = detail.findViewById<RecyclerView>(R.id.recycler_Event)!!
        // Taps the first row of the detail's event list, which opens a dialog.
        Phone.tap(events, 20f, events.getChildAt(0).top + 10f)

        val dialog = ShadowDialog.getLatestDialog()
        val texts = listOf(R.id.titre, R.id.soustitre, R.id.alert, R.id.txtinfo).map { dialog.findViewById<TextView>(it)!!.text.toString() }
        // The alert line is empty for this quake; the info gives magnitude, depth and distance.
        assertEquals(listOf("Near, Land", "Tue 01 Dec 2026 at 10:00", "", " Magnitude 4.5\n Depth: 10\n Distance: 10.00 km"), texts)
        var map: GoogleMap? = null
        dialog.findViewById<MapView>(R.id.mapView2)!!.getMapAsync { map = it }
        Phone.await { map != null }
        assertEquals(listOf(LatLng(1.0, 2.0) to "Near, Land"), map!!.markers.map { it.position to it.title })
        assertEquals(LatLng(1.0, 2.0), map!!.cameraTarget)
        val root = detail.findViewById<View>(R.id.detail_root)!!
        // The screen is dimmed to 0.1 while the dialog shows.
        assertEquals(0.1f, root.alpha)

        dialog.dismiss()
        // Awaited, as the alpha may come back only after dismissal is processed.
        Phone.await { root.alpha == 1f }
    }

    /**
     * Writes tags.txt with one "file tag,tag" line per photo and copies one sample image under
     * each name. Files from an earlier call stay in the folder, but only those listed are tagged.
     */
    private fun photos(vararg lines: String) {
        File(standIn.data, "photos").mkdirs()
        File(standIn.data, "photos/tags.txt").writeText(lines.joinToString("\n"))
        // The source path is relative to the test run's working directory.
        for (line in lines) File("stubs/data/photos/quake1.png").copyTo(File(standIn.data, "photos/" + line.substringBefore(" ")), true)
    }

    private fun thumbnails(detail: DetailActivity): List<String?> {
        val views = listOf(R.id.img1, R.id.img2, R.id.img3, R.id.img4).map { detail.findViewById<ImageView>(it)!! }
        // The description holds the photo's path and is set once a thumbnail is loaded.
        Phone.await { views[0].contentDescription != null }
        // Keeps the file name after the last slash; a view with no photo gives null.
        return views.map { it.contentDescription?.toString()?.substringAfterLast("/") }
    }

    @Test
    fun thumbnailsComeFromTheKindAndThePlaceThenFromThePlaceAlone() {
        quakes(quake("q1", "Near, Land", "1.0", ago(60), "10.00"))
        // The place "Near, Land" gives the tag land: a and b carry both earthquakes and land, c
        // lacks earthquakes and d lacks land.
        photos("a.png earthquakes,land", "b.png earthquakes,land,town", "c.png land", "d.png earthquakes,sea")
        assertEquals(listOf("a.png", "b.png", null, null), thumbnails(openDetail(0)))

        // No photo has both tags now, so those tagged land alone, c and e, are used.
        photos("c.png land", "e.png land,town", "d.png earthquakes,sea")
        assertEquals(listOf("c.png", "e.png", null, null), thumbnails(openDetail(0)))
    }

    @Test
    fun tappingAThumbnailShowsItEnlargedAndDimsTheScreenUntilDismissed() {
        quakes(quake("q1", "Near, Land", "1.0", ago(60), "10.00"))
        photos("a.png earthquakes,land")
        val detail = openDetail(0)
        thumbnails(detail)
        // Clicks the first thumbnail.
        detail.findViewById<ImageView>(R.id.img1)!!.performClick()

        // The enlarged image is in a PopupWindow, not a dialog.
        val popup = shadowOf(context).latestPopupWindow
        assertTrue(popup.isShowing)
        val enlarged = popup.contentView.findViewById<ImageView>(R.id.impop)!!
        Phone.await { enlarged.drawable != null }
        val root = detail.findViewById<View>(R.id.detail_root)!!
        assertEquals(0.1f, root.alpha)
        popup.dismiss()
        // Unlike the dialog's, this alpha is back at once after dismissal.
        assertEquals(1f, root.alpha)
    }

    @Test
    fun theShareActionSharesTheAlertCard() {
        quakes(quake("q1", "Near, Land", "1.0", ago(60), "10.00"))
        sent("earthquakes", "q1")
        // An activity that accepts text/plain ACTION_SEND gives the share provider one choice to
        // list.
        val app = ComponentName("com.example.mail", "com.example.mail.Send")
        shadowOf(context.packageManager).addActivityIfNotPresent(app)
        shadowOf(context.packageManager).addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        val detail = openDetail(0)
        val item = detail.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.action_share)
        // The provider fills this throwaway submenu with its choices; picking the first sends the
        // share.
        val choices = MenuBuilder(detail).addSubMenu("share")
        (MenuItemCompat.getActionProvider(item) as ShareActionProvider).onPrepareSubMenu(choices)
        choices.performIdentifierAction(choices.getItem(0).itemId, 0)

        val shared = shadowOf(context).nextStartedActivity
        assertEquals(app, shared.component)
        // The shared text is the card's title and text followed by the app's sign-off.
        assertEquals("Last alert\n" + card(detail).second + "\n From Onde app,\n http://app.example", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theProjectPageHidesTheMapCardAndPhotosAndItsTextOpensAMail() {
        // Row 5 is the project page.
        val detail = openDetail(5)
        assertEquals("The Onde project", detail.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)!!.title.toString())
        // The map fragment's view, the alert card and the photos are all hidden.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), listOf(detail.supportFragmentManager.findFragmentById(R.id.map2)!!.view!!,
                detail.findViewById<View>(R.id.card_view2)!!, detail.findViewById<View>(R.id.pictures1)!!).map { it.visibility })
        assertEquals("Contribute", text(detail, R.id.titleAlertDisplay))

        // Clicking the text starts a chooser around a send-mail intent.
        detail.findViewById<View>(R.id.display_alertinfo)!!.performClick()
        val chooser = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to listOf("contact@app.example"), mail.action to mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        // Runs pending main-looper work before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

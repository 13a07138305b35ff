/*
 * Shows the detail screen for one category of events, chosen by MainActivity.typeEvent, whose
 * items sit in the shared MainActivity.eventsData list. onCreate sets up the screen for that
 * category: the header picture, the list adapter, the latest-alert card and the photo search
 * terms. onMapReady then pins every event on the embedded map, and tapping a list row opens a
 * dialog with a map of its own. Photos arrive through ApiService callbacks that fill four
 * thumbnails, with a place-only search when the tagged search finds none. Each thumbnail keeps its
 * URL as its content description, so a tap can reopen it in a popup. The alert text built in
 * onCreate is kept in broadcastText and read when the options menu builds the share intent.
 */
package com.lanriren.yannis.onde

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SEND
import android.content.Intent.EXTRA_EMAIL
import android.content.Intent.EXTRA_SUBJECT
import android.content.Intent.EXTRA_TEXT
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.MenuItemCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.CardView
import android.support.v7.widget.GridLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.ShareActionProvider
import android.support.v7.widget.Toolbar
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lanriren.yannis.onde.MainActivity.Companion.TITLE
import com.lanriren.yannis.onde.MainActivity.Companion.eventsData
import com.lanriren.yannis.onde.MainActivity.Companion.typeEvent
import com.lanriren.yannis.onde.adapters.EathquakesAdapter
import com.lanriren.yannis.onde.adapters.HurricanesAdapter
import com.lanriren.yannis.onde.adapters.NuclearAdapter
import com.lanriren.yannis.onde.adapters.TsunamisAdapter
import com.lanriren.yannis.onde.adapters.VolcanoesAdapter
import com.lanriren.yannis.onde.controleur.ApiService
import com.lanriren.yannis.onde.helper.ScreenHelper
import com.lanriren.yannis.onde.helper.WorkaroundMapFragment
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

import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Implements OnMapReadyCallback so the embedded map fragment reports back to onMapReady once
 * onCreate has called getMapAsync.
 */
class DetailActivity : AppCompatActivity(), OnMapReadyCallback {
    /**
     * Event list; it is assigned in onCreate and used again there to attach the row click
     * listener, so it is non-null after onCreate.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Root of the layout; its alpha drops to 0.1 while the event dialog or thumbnail popup is open
     * and returns to 1 when either is dismissed, and its size feeds p.
     */
    private var mRootView: ViewGroup? = null
    /**
     * Assigned only in onWindowFocusChanged, so reading it before the first focus change throws
     * UninitializedPropertyAccessException.
     */
    lateinit var p: Point

    /**
     * Text for the share intent; every event branch in onCreate overwrites it with an alert
     * summary or generic info, so this default remains only when no branch sets it, as for the
     * project category.
     */
    private var broadcastText = "No information to share"

    /**
     * Converts density-independent pixels to pixels using the display density, e.g. 10 dp on a
     * screen of density 2.0 gives 20 px, and logs the result under the PX tag.
     */
    fun getPixelsFromDPs(dps: Float): Float {
        val r = resources
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.displayMetrics)
        Log.i("PX", "" + px)
        return px
    }

    /**
     * Gives the alert card a 6 dp elevation with a 10 dp ceiling, both converted to pixels; it
     * looks the card up by id, so it must run after setContentView.
     */
    fun initShadow() {
        val card2 = findViewById(R.id.card_view2) as CardView
        card2.maxCardElevation = getPixelsFromDPs(10f)
        card2.cardElevation = getPixelsFromDPs(6f)
    }

    /**
     * Builds the whole screen for the current typeEvent in one pass: toolbar and title, map
     * visibility, list adapter, latest-alert card, photo search, then the row tap listener. Each
     * event branch repeats the same steps with its own model type, DAO, alert type string and
     * freshness window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_v2)
        mRootView = findViewById(R.id.detail_root) as ViewGroup
        // The toolbar becomes the support action bar, so the share menu inflated in
        // onCreateOptionsMenu and the back arrow set below appear on it.
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar)

        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // TITLE is a string resource id taken from MainActivity's companion object; the same text
        // titles the collapsing toolbar and describes the header picture.
        val title = getString(TITLE)
        val collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        collapsingToolbarLayout.title = title

        val mapFragment = supportFragmentManager
                .findFragmentById(R.id.map2) as WorkaroundMapFragment
        val mScrollView = findViewById(R.id.mscrollview) as NestedScrollView

        // The map starts hidden; it is shown and getMapAsync is called only for event categories,
        // so onMapReady never runs for the project category.
        mapFragment.view!!.visibility = View.INVISIBLE

        if (typeEvent != R.string.onde_app_project) {
            (mapFragment.view!!).visibility = View.VISIBLE
            mapFragment.getMapAsync(this)
            // retrieve the nested scrollview touch event;
            mapFragment
                    .setListener(object : WorkaroundMapFragment.OnTouchListener {
                        // Any touch on the map asks the enclosing NestedScrollView to stop
                        // intercepting the gesture, so dragging pans the map instead of scrolling
                        // the page.
                        override fun onTouch() {
                            mScrollView
                                    .requestDisallowInterceptTouchEvent(true)
                        }
                    })
        }
        //Chargement de l'image
        val pictureView = findViewById(R.id.picture) as ImageView
        pictureView.contentDescription = title
        mRecyclerView = findViewById(R.id.recycler_Event) as RecyclerView
        val image1 = findViewById(R.id.img1) as ImageView
        val image2 = findViewById(R.id.img2) as ImageView
        val image3 = findViewById(R.id.img3) as ImageView
        val image4 = findViewById(R.id.img4) as ImageView
        val titleAlert = findViewById(R.id.titleAlertDisplay) as TextView
        val subtitle = findViewById(R.id.display_alertinfo) as TextView

        val adapter: RecyclerView.Adapter<*>
        // Not focusable, so the list does not take focus when the screen opens.
        mRecyclerView!!.setFocusable(false)
        // Fixed size tells the RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself on updates.
        mRecyclerView!!.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.setLayoutManager(mLayoutManager)
        initShadow()

        val type = typeEvent

        val alertdao = AlerteDAO(this)

        // All stored alerts are loaded once here; each event branch filters them by its own type
        // string.
        val arrayAlert = alertdao.getAllAlerte()
        // tag and place become the photo search terms; both stay empty for the project category or
        // any typeEvent with no branch.
        var tag = ""
        var place = ""

        // Each branch casts eventsData to its model list; the casts are unchecked, so eventsData
        // must really hold that model for the chosen typeEvent, or reading an element throws
        // ClassCastException.
        when (type) {
            R.string.earthquake -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.seisme).into(pictureView)
                tag = "earthquakes"
                val EventArray = eventsData as ArrayList<Earthquakes>
                adapter = EathquakesAdapter(EventArray)
                // The adapter receives the default display and this activity as context; the
                // hurricane and volcano branches pass only the display.
                val defaultDisplay = windowManager.defaultDisplay
                adapter.setDisplay(defaultDisplay)
                adapter.setContext(this)
                mRecyclerView!!.setAdapter(adapter)
                adapter.notifyDataSetChanged()

                // The list starts with a placeholder that is removed again after mapTo, leaving
                // one "id,date" entry for each earthquake alert whose sended string is "true" in
                // any case. For example, an alert with id_Alert 17 gives "17," followed by its
                // date. Only the first match is shown.
                val arrayIdEarth: ArrayList<String> = arrayListOf("first")
                arrayAlert.filter { it.type == "earthquakes" && it.sended.toBoolean() }
                        .mapTo(arrayIdEarth) { it.id_Alert +","+ it.date }
                arrayIdEarth.remove("first")
                if (arrayIdEarth.size != 0) {
                    // dropLastWhile trims only trailing empty pieces; result[0] is the alert id
                    // because the id comes before the first comma.
                    val result = arrayIdEarth.first().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                    // Fetches the earthquake the alert refers to; first() below throws
                    // NoSuchElementException if the DAO returns no rows.
                    val EarArr: ArrayList<Earthquakes> = EarthquakesDAO(this@DetailActivity).getEarthquakesBy(result[0].toString())
                    EarthquakesDAO(this@DetailActivity).close()

                    val plce = EarArr.first().place
                    val mag = EarArr.first().magnitude
                    val d1 = Date()
                    // Whole hours since the event, truncated, so the alert counts as current up to
                    // 12 h 59 min (value 12) but not at 13 hours. An event time later than now
                    // gives a negative count, which also passes.
                    val interval = countHoursBetweenDate(d1, EarArr.first().time.toString())
                    if (interval <= 12) {
                        val time = dateFormat(EarArr.first().time.toString())
                        titleAlert.setText(R.string.last_alert)
                        val rMag = resources.getString(R.string.mag)
                        val str = (plce + " \n " + rMag
                                + " " + mag + " \n " + time)
                        subtitle.setText(str)
                        broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                    }else {
                        // An alert older than the window shows the same generic text as having no
                        // alert at all.
                        titleAlert.setText(R.string.no_current_Alert)
                        subtitle.setText(R.string.earthquake_info)
                        broadcastText = resources.getString(R.string.no_current_Alert) + "\n" +
                                resources.getString(R.string.earthquake_info)
                    }
                } else {
                    titleAlert.setText(R.string.no_current_Alert)
                    subtitle.setText(R.string.earthquake_info)
                    broadcastText = resources.getString(R.string.no_current_Alert) + "\n" +
                            resources.getString(R.string.earthquake_info)
                }

                // The photo place is the last comma-separated part of the first event's place,
                // URL-encoded. For example, a place ending in ", Chile" gives " Chile", encoded as
                // "+Chile" because URLEncoder turns spaces into plus signs.
                if (EventArray.size != 0) {
                    val plces = EventArray.first().place
                    val result = plces!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    place = URLEncoder.encode(result.last(), "UTF-8")
                }
            }
            R.string.human -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.humain).into(pictureView)
                tag = "nuclear"
                val EventArray = eventsData as ArrayList<Nuclear>
                adapter = NuclearAdapter(EventArray)
                val defaultDisplay = windowManager.defaultDisplay
                adapter.setDisplay(defaultDisplay)
                adapter.setContext(this)
                mRecyclerView!!.setAdapter(adapter)
                adapter.notifyDataSetChanged()

                // Same placeholder-and-filter selection as for earthquakes, here for alerts typed
                // "nuclear".
                val arrayIdNuclear = arrayListOf("first")
                arrayAlert.filter { it.type == "nuclear" && it.sended.toBoolean() }
                        .mapTo(arrayIdNuclear) { it.id_Alert +","+ it.date }
                arrayIdNuclear.remove("first")
                if (arrayIdNuclear.size != 0) {
                    val result = arrayIdNuclear.first().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    // The DAO lookup returns a list; only its first row is read below.
                    val tsums = NuclearDAO(this@DetailActivity).getNuclearBy(result[0].toString())
                    NuclearDAO(this@DetailActivity).close()
                    val name = tsums.first().name
                    val distance = tsums.first().distance
                    val cntry = tsums.first().country
                    val d1 = Date()
                    val interval = countHoursBetweenDate(d1, tsums.first().date.toString())
                    // Nuclear alerts use a day window: whole days since the event must be under 5,
                    // so up to 119 hours shows the alert and 120 hours does not.
                    val day = (interval/24)
                    if ( day < 5) {
                        val time = dateFormat(tsums.first().date.toString())
                        titleAlert.setText(R.string.last_alert)
                        val str = (name + " \n " + cntry
                                + " \n " + time + " \n " + distance + " km")
                        subtitle.setText(str)
                        broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                    }else {
                        titleAlert.setText(R.string.no_current_Alert)
                        subtitle.setText(R.string.human_info)
                        broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                                resources.getString(R.string.human_info)
                    }
                } else {
                    titleAlert.setText(R.string.no_current_Alert)
                    subtitle.setText(R.string.human_info)
                    broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                            resources.getString(R.string.human_info)
                }
                // The place term is the first site's name with each space replaced by a comma,
                // e.g. "Site Name" becomes "Site,Name"; unlike the earthquake and hurricane terms,
                // it is not URL-encoded.
                if (EventArray.size != 0) {
                    val plces = EventArray.first().name
                    val result = plces!!.replace(" ", ",")
                    place = result
                }
            }
            R.string.hurricane -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.houragan).into(pictureView)
                // The tag holds two comma-separated keywords for the photo search.
                tag = "hurricane,storm"
                val EventArray = eventsData as ArrayList<Hurricanes>
                adapter = HurricanesAdapter(EventArray)
                val defaultDisplay = windowManager.defaultDisplay
                adapter.setDisplay(defaultDisplay)
                mRecyclerView!!.setAdapter(adapter)
                adapter.notifyDataSetChanged()

                val arrayIdHurricane = arrayListOf("first")
                // Hurricane alerts are matched by the plural type "hurricanes", while the photo
                // tag above uses the singular words.
                arrayAlert.filter { it.type == "hurricanes" && it.sended.toBoolean() }
                        .mapTo(arrayIdHurricane) { it.id_Alert +","+ it.date }
                arrayIdHurricane.remove("first")
                if (arrayIdHurricane.size != 0) {
                    val result = arrayIdHurricane.first().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val HurcArray = HurricanesDAO(this@DetailActivity).getHurricanesBy(result[0].toString())
                    HurricanesDAO(this@DetailActivity).close()

                    val name = HurcArray.first().name
                    val distance = HurcArray.first().distance
                    val d1 = Date()
                    val interval = countHoursBetweenDate(d1, HurcArray.first().datetime.toString())
                    // Same 12-hour window as earthquakes, measured from the hurricane's datetime.
                    if (interval <= 12) {
                        val time = dateFormat(HurcArray.first().datetime.toString())
                        titleAlert.setText(R.string.last_alert)
                        val str = (name + " \n " + time + " \n " + distance + " km")
                        subtitle.setText(str)
                        broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                    }else {
                        titleAlert.setText(R.string.no_current_Alert)
                        subtitle.setText(R.string.hurricane_info)
                        broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                                resources.getString(R.string.hurricane_info)
                    }
                } else {
                    titleAlert.setText(R.string.no_current_Alert)
                    subtitle.setText(R.string.hurricane_info)
                    broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                            resources.getString(R.string.hurricane_info)
                }
                // As for earthquakes, the last comma-separated part of the first hurricane's name,
                // URL-encoded.
                if (EventArray.size != 0) {
                    val plces = EventArray.first().name
                    val result = plces!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    place = URLEncoder.encode(result.last(), "UTF-8")
                }
            }
            // The project category has no events: it shows a contribution text, hides the alert
            // card and thumbnail grid, and leaves tag and place empty.
            R.string.onde_app_project -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.projet_onde).into(pictureView)
                titleAlert.setText(R.string.contribute)
                subtitle.setText(R.string.welcome_to_onde)
                subtitle.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY)
                // Tapping the text opens a chooser for a plain-text send intent addressed to the
                // project contact, with fixed subject and body and an empty chooser title.
                subtitle.setOnClickListener {
                    val intent = Intent(ACTION_SEND)
                    intent.type = "plain/text"
                    intent.putExtra(EXTRA_EMAIL, arrayOf("contact@app.example"))
                    intent.putExtra(EXTRA_SUBJECT, "subject")
                    intent.putExtra(EXTRA_TEXT, "mail body")
                    startActivity(Intent.createChooser(intent, ""))
                }
                val grid = findViewById(R.id.pictures1) as GridLayout
                val card2 = findViewById(R.id.card_view2) as CardView
                // INVISIBLE rather than GONE, so the card and grid still take up their layout
                // space.
                card2.visibility = View.INVISIBLE
                grid.visibility = View.INVISIBLE
            }
            R.string.tsunami -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.tsunami).into(pictureView)
                tag = "tsunami"
                val EventArray = eventsData as ArrayList<Tsunamis>
                adapter = TsunamisAdapter(EventArray)
                val defaultDisplay = windowManager.defaultDisplay
                adapter.setDisplay(defaultDisplay)
                adapter.setContext(this)
                mRecyclerView!!.setAdapter(adapter)
                adapter.notifyDataSetChanged()

                val arrayIdTsunamis = arrayListOf("first")
                // Same placeholder-and-filter selection as for earthquakes, here for alerts typed
                // "tsunamis".
                arrayAlert.filter { it.type == "tsunamis" && it.sended.toBoolean() }
                        .mapTo(arrayIdTsunamis) { it.id_Alert  +","+ it.date }
                arrayIdTsunamis.remove("first")
                if (arrayIdTsunamis.size != 0) {
                    val result = arrayIdTsunamis.first().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val tsums = TsunamisDAO(this@DetailActivity).getTsunamisBy(result[0].toString())
                    TsunamisDAO(this@DetailActivity).close()
                    val name = tsums.first().name
                    val distance = tsums.first().distance
                    val mag = tsums.first().magnitude
                    val d1 = Date()
                    val interval = countHoursBetweenDate(d1, tsums.first().datetime.toString())
                    // 12-hour window as for earthquakes; the text adds magnitude and distance
                    // after the time.
                    if (interval <= 12) {
                        val time = dateFormat(tsums.first().datetime.toString())
                        titleAlert.setText(R.string.last_alert)
                        val rMag = resources.getString(R.string.mag)
                        val str = (name + " \n " + time
                                + " \n " + rMag + " " + mag+ " \n " + distance + " km")
                        subtitle.setText(str)
                        broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                    }else {
                        titleAlert.setText(R.string.no_current_Alert)
                        subtitle.setText(R.string.tsunami_info)
                        broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                                resources.getString(R.string.tsunami_info)
                    }
                } else {
                    titleAlert.setText(R.string.no_current_Alert)
                    subtitle.setText(R.string.tsunami_info)
                    broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                            resources.getString(R.string.tsunami_info)
                }
                // Same place rule as for nuclear sites: spaces in the first name become commas.
                if (EventArray.size != 0) {
                    val plces = EventArray.first().name
                    val result = plces!!.replace(" ", ",")
                    place = result
                }
            }
            R.string.volcano -> {
                Glide.with(this).asBitmap().
                        load(R.drawable.volcan).into(pictureView)

                tag = "volcano"
                val EventArray = eventsData as ArrayList<Volcan>
                adapter = VolcanoesAdapter(EventArray)
                val defaultDisplay = windowManager.defaultDisplay
                adapter.setDisplay(defaultDisplay)
                mRecyclerView!!.setAdapter(adapter)
                adapter.notifyDataSetChanged()

                val arrayIdVolcan = arrayListOf("first")
                arrayAlert.filter { it.type == "volcanoes" && it.sended.toBoolean() }
                        .mapTo(arrayIdVolcan) { it.id_Alert +","+ it.date }

                arrayIdVolcan.remove("first")
                if (arrayIdVolcan.size != 0) {
                    val result = arrayIdVolcan.first().split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                    val tsums = VolcanoesDAO(this@DetailActivity).getVolcanBy(result[0].toString())
                    VolcanoesDAO(this@DetailActivity).close()
                    val name = tsums.first().name
                    val distance = tsums.first().distance
                    val cntry = tsums.first().country
                    val d1 = Date()
                    // Volcano alerts stay current for under 8 whole days: hours divided by 24 must
                    // be below 8, so up to 191 hours shows the alert.
                    val interval = (countHoursBetweenDate(d1, tsums.first().datetime.toString())/24)
                    if (interval < 8) {
                        titleAlert.setText(R.string.last_alert)
                        // A non-empty headline replaces the composed name, country, time and
                        // distance text; a null headline throws NullPointerException here.
                        if (tsums.first().headline!!.isNotEmpty()) {
                            val str = (tsums.first().headline)
                            subtitle.setText(str)
                            broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                        } else {
                            val time = dateFormat(tsums.first().datetime.toString())
                            val str = name + " \n " + cntry + " \n " + time + " \n " + distance + " km"
                            subtitle.setText(str)
                            broadcastText = resources.getString(R.string.last_alert) + "\n" + str
                        }
                    }else {
                        titleAlert.setText(R.string.no_current_Alert)
                        subtitle.setText(R.string.volcano_info)
                        broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                                resources.getString(R.string.volcano_info)
                    }
                } else {
                    titleAlert.setText(R.string.no_current_Alert)
                    subtitle.setText(R.string.volcano_info)
                    broadcastText = resources.getString(R.string.no_current_Alert) + "\n\n" +
                            resources.getString(R.string.volcano_info)
                }
                if (EventArray.size != 0) {
                    val plces = EventArray.first().name
                    val result = plces!!.replace(" ", ",")
                    place = result
                }
            }
        }

        /**
         * Call the API to retrieve pictures according to the event's type and place.
         * */
        fun photoCallback(response:String) {
            // Local to onCreate, so it captures the four thumbnails and the place computed above;
            // the list returned by giveArrayPhoto is changed below as chosen URLs are removed.
            val data = ApiService().giveArrayPhoto(response)!!
            val TabImg = arrayListOf(image1,
                    image2,
                    image3,
                    image4)
            // With more than five URLs, each thumbnail gets a random index below size-1, and that
            // URL is then removed so it cannot repeat. With five or fewer, thumbnail i gets
            // data[i], so three URLs fill three thumbnails and leave the fourth as it was. The
            // test runs again on each pass, so removals can switch from random to ordered picks
            // partway.
            if (data.size != 0){//meaning that we have got some image's URL
                var randNumber = 0
                // The range is fixed from the starting size, but only the first four passes load
                // anything; later passes just advance randNumber.
                for(i in 0..(data.size -1)){
                    val rnd = Random()
                    var randNumber2 = 0
                    if (i < TabImg.size){
                        if ((data.size-1) > 4){
                            randNumber2 = rnd.nextInt(data.size-1) + 0
                        }else{
                            randNumber2 = randNumber
                        }
                        Glide.with(this@DetailActivity).asBitmap().
                                load(data[randNumber2]).into(TabImg[i])
                        // The URL is kept as the content description; createPopup reads it back to
                        // load the enlarged picture.
                        TabImg[i]!!.contentDescription = data[randNumber2]
                        if ((data.size-1) > 4) {data.removeAt(randNumber2)}
                    }
                    randNumber++
                }
            }else{//if we don't get image's URL
                // With no URLs the search retries with the place alone, and getPhotoPlace fills
                // the same four thumbnails.
                getPhotoPlace(place.toLowerCase(),TabImg)
            }
        }

        // Starts the tagged photo search; photoCallback handles the response, and the failure
        // lambda does nothing, so on error the thumbnails keep what the layout gave them.
        ApiService().getPhoto(tag.toLowerCase(), place.toLowerCase(), ::photoCallback, { })
        //Click on one event to display a dialog on the centre of the window that gather all information abour this event and display a mapView with a marker on the event's location
        mRecyclerView!!.addOnItemTouchListener(
                RecyclerItemClickListener(this, object : RecyclerItemClickListener.OnItemClickListener {
                    // position indexes eventsData directly, so the adapter must list events in the
                    // same order. Each branch gathers a title, subtitle, alert line, body text and
                    // coordinates and passes them to display.
                    override fun onItemClick(view: View, position: Int) {
                        when (type) {
                            R.string.earthquake -> {
                                val EventArray = eventsData as ArrayList<Earthquakes>
                                val earth = EventArray[position]
                                val places = LatLng(earth.latitude!!.toDouble(), earth.longitude!!.toDouble())
                                val title = earth.place.toString()
                                val soustitre = dateFormat(earth.time.toString())
                                val txtinfo = " " + this@DetailActivity.resources.getString(R.string.mag) + " " + earth.magnitude + "\n " + this@DetailActivity.resources.getString(R.string.depth_maj) + " " + earth.depth + "\n " + this@DetailActivity.resources.getString(R.string.distance_maj) + earth.distance + " km"
                                val alert = ""
                                display(title, soustitre, alert, txtinfo, places)
                            }
                            R.string.human -> {
                                val EventArray = eventsData as ArrayList<Nuclear>
                                val nuclear = EventArray[position]
                                val places = LatLng(nuclear.latitude!!.toDouble(), nuclear.longitude!!.toDouble())
                                val title = nuclear.name.toString()
                                val soustitre = nuclear.country.toString()
                                // The alert line reads as the level, then active over total
                                // reactors. For example, level 2 with 1 of 2 reactors active gives
                                // the level word, "2 - 1/2", then the reactors word.
                                val alert = this@DetailActivity.resources.getString(R.string.level) +" "+
                                        nuclear.level + " - " + nuclear.active + "/" + nuclear.reactors + " " +
                                        this@DetailActivity.getString(R.string.reactors_min)
                                val txtinfo = nuclear.wiki + "\n\n" + nuclear.report
                                display(title, soustitre, alert, txtinfo, places)
                            }
                            R.string.hurricane -> {
                                val EventArray = eventsData as ArrayList<Hurricanes>
                                val hurri = EventArray[position]
                                val places = LatLng(hurri.latitude!!.toDouble(), hurri.longitude!!.toDouble())
                                val title = hurri.name.toString()
                                val soustitre = dateFormat(hurri.datetime.toString())
                                val alert = hurri.headline.toString()
                                val txtinfo = hurri.alert.toString()
                                display(title, soustitre, alert, txtinfo, places)
                            }
                            R.string.tsunami -> {
                                val EventArray = eventsData as ArrayList<Tsunamis>
                                val tsuna = EventArray[position]
                                val places = LatLng(tsuna.latitude!!.toDouble(), tsuna.longitude!!.toDouble())
                                val title = tsuna.name.toString()
                                val soustitre = dateFormat(tsuna.datetime.toString())
                                val alert = tsuna.headline.toString()
                                val txtinfo = tsuna.instruction + "\n\n\n" + tsuna.alert.toString()
                                display(title, soustitre, alert, txtinfo, places)
                            }
                            R.string.volcano -> {
                                val EventArray = eventsData as ArrayList<Volcan>
                                val volcan = EventArray[position]
                                val places = LatLng(volcan.latitude!!.toDouble(), volcan.longitude!!.toDouble())
                                val title = volcan.name.toString()
                                val soustitre = volcan.country.toString()
                                val alert = volcan.headline.toString()
                                var txtinfo = ""
                                // Without alert text, the body shows elevation, type and distance
                                // instead.
                                if (volcan.alert!!.isEmpty()) {
                                    txtinfo = " " + this@DetailActivity.resources.getString(R.string.alt) + volcan.elevation + "m \n " + this@DetailActivity.resources.getString(R.string.type) + volcan.type + "\n " + this@DetailActivity.resources.getString(R.string.distance_maj) + volcan.distance + " km"
                                } else {
                                    txtinfo = volcan.alert.toString()
                                }
                                display(title, soustitre, alert, txtinfo, places)
                            }
                        }
                    }
                })
        )

    }

    /**
     * Shows one event in a dialog with its own MapView. No fragment hosts this MapView, so its
     * lifecycle is driven by hand: onCreate and onResume once the dialog is shown, onPause and
     * onDestroy when it is dismissed. The page behind stays dimmed until then.
     */
    fun display(Titre: String, Soustitre: String, Alerte: String, TextInfo: String, latLng: LatLng) {
        mRootView!!.setAlpha(0.1f)
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialogmap)
        dialog.show()

        // Initialises the Maps SDK before the MapView and marker factories are used.
        MapsInitializer.initialize(this)
        val mMapView = dialog
                .findViewById(R.id.mapView2) as MapView
        val titre = dialog
                .findViewById(R.id.titre) as TextView
        val soustitre = dialog
                .findViewById(R.id.soustitre) as TextView
        val alert = dialog
                .findViewById(R.id.alert) as TextView
        val txtinfo = dialog
                .findViewById(R.id.txtinfo) as TextView
        txtinfo.setMovementMethod(ScrollingMovementMethod())

        titre.text = Titre
        soustitre.text = Soustitre
        alert.text = Alerte
        txtinfo.text = TextInfo
        // The dialog's saved state is passed as the MapView's creation bundle.
        mMapView.onCreate(dialog.onSaveInstanceState())
        mMapView.onResume()

        // When the map is ready it drops one marker titled with the event name and centres on it
        // without changing the zoom.
        mMapView.getMapAsync { googleMap ->
            googleMap.addMarker(MarkerOptions().position(latLng).title(Titre))
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
        }

        // Dismissal undoes the dimming and ends the MapView lifecycle started above.
        dialog.setOnDismissListener { mRootView!!.setAlpha(1f); mMapView.onPause(); mMapView.onDestroy() }
    }

    /**
     * Show a marker on the map for each event's location
     * */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap){
        val mMap = googleMap
        // Enabling the my-location layer needs a granted location permission at runtime; the
        // annotation only silences the lint check.
        mMap.isMyLocationEnabled = true
        if (typeEvent != R.string.onde_app_project) {
            // The cast is unchecked and only passes the list on; extracLatLng and extracTitle read
            // the elements as the model that matches typeEvent.
            val EventArray = eventsData as ArrayList<Earthquakes>
            val ar:ArrayList<LatLng> = extracLatLng(EventArray)
            val arrstring = extracTitle(EventArray)
            // Positions and titles come from the same list in the same order, so index i pairs
            // them; the first event gets a red marker and the rest orange.
            if (!ar.isEmpty()) {
                for (i in 0..(ar.size - 1)) {
                    if(i==0)
                        mMap.addMarker(
                                MarkerOptions()
                                        .position(ar.get(i))
                                        .title(arrstring.get(i))
                                        .icon(BitmapDescriptorFactory
                                                .defaultMarker(BitmapDescriptorFactory.HUE_RED)))
                    else
                        mMap.addMarker(
                                MarkerOptions()
                                        .position(ar.get(i))
                                        .title(arrstring.get(i))
                                        .icon(BitmapDescriptorFactory
                                                .defaultMarker(BitmapDescriptorFactory.HUE_ORANGE)))
                    // The camera is animated to the first event at zoom 7 on every pass, so the
                    // final view is the same however many events there are.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ar.get(0), 7f))
                }
            }
        }
    }
    /**
     * CoordinatorLayout creates a behaviour declared in XML through this two-argument constructor.
     */
    class CustomFloatingActionButtonBehavior(context: Context, attrs: AttributeSet) : FloatingActionButton.Behavior() {

        /**
         * Overriding without calling the base method skips FloatingActionButton.Behavior's own
         * layout handling for the button.
         */
        override fun onLayoutChild(parent: CoordinatorLayout,
                                   child: FloatingActionButton,
                                   layoutDirection: Int): Boolean {

            return false // returning false lets the parent apply its default layout
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Builds the share menu; the intent is created once here, so it carries broadcastText as it
     * stands when the menu is built.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu resource file.
        menuInflater.inflate(R.menu.share, menu)

        // Locate MenuItem with ShareActionProvider
        val item = menu.findItem(R.id.action_share)

        // Fetch reference to the share action provider
        val mShareActionProvider = MenuItemCompat.getActionProvider(item) as ShareActionProvider
        // Attach an intent to this ShareActionProvider.
        mShareActionProvider.setShareIntent(createShareIntent())
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Appends the app footer to the broadcastText field itself and sends the result as plain text,
     * so the shared message is the alert summary followed by the footer.
     */
    private fun createShareIntent(): Intent {
        val shareIntent = Intent(ACTION_SEND)
        shareIntent.type = "text/plain"
        val dateTime = "\n From Onde app,\n http://app.example"
        broadcastText += dateTime
        shareIntent.putExtra(Intent.EXTRA_TEXT, broadcastText)
        return shareIntent

    }

    /**
     * Recomputes p on every focus change as one twelfth of the root width and one third of its
     * height, e.g. a 1080 by 1920 root gives (90, 640).
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        p = Point()
        p.x = mRootView!!.getWidth() / 12
        p.y = mRootView!!.getHeight() / 3
    }

    /**
     * Handles a thumbnail tap: it passes the tapped view and its id to createPopup, which reads
     * that ImageView's content description.
     */
    fun showpopup(view: View) {
        createPopup(this, view.id, view);
    }

    /**
     * Opens the tapped thumbnail enlarged in a focusable popup centred on the screen, sized by
     * ScreenHelper from the default display. Glide loads the URL stored in the content description
     * by the photo callbacks. The page stays dimmed until the popup is dismissed.
     */
    private fun createPopup(context: Activity, id: Int, view: View) {
        mRootView!!.setAlpha(0.1f)
        val display = windowManager.defaultDisplay
        val width = ScreenHelper().popupDisplayVerticalWidth(display)
        val height = ScreenHelper().popupDisplayVerticalHeight(display)
        // Inflate the popup layout
        val viewGroup = context.findViewById(R.id.popup) as LinearLayout?
        val layoutInflater = context.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with attachToRoot false, so the layout is not added to the group and only
        // serves as the popup's content.
        val layout = layoutInflater.inflate(R.layout.view_appear, viewGroup, false)
        //Creating the PopupWindow
        layout.setElevation(96f)
        val picturPop = layout.findViewById(R.id.impop) as ImageView
        val Im = context.findViewById(id) as ImageView
        val str: CharSequence? = Im.contentDescription
        Glide.with(context).load(str).into(picturPop)

        val popup = PopupWindow(context)
        popup.contentView = layout
        popup.width = width.toInt()
        popup.height = height.toInt()
        // Focusable, so the popup takes touch and key input, and the back key dismisses it before
        // reaching the activity.
        popup.isFocusable = true
        popup.setElevation(96f)
        popup.setOnDismissListener { mRootView!!.setAlpha(1f) }
        popup.setBackgroundDrawable(BitmapDrawable())
        // Displaying the popup in the centre.
        popup.showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * Lists event titles in eventsData order for the map markers: the place for earthquakes, the
     * name otherwise. It starts from a placeholder that is removed at the end. remove drops the
     * first equal entry, which is the placeholder at index 0. An empty input or an unmatched
     * typeEvent gives an empty list.
     */
    fun extracTitle(array: ArrayList<*>): ArrayList<String>  {
        val sydney = "sydney"
        val arrayTitle = arrayListOf(sydney)
        when(typeEvent) {
            R.string.earthquake -> {
                val EventArray = array as ArrayList<Earthquakes>
                for (i in 0..(array.size-1)) {
                    arrayTitle.add(EventArray[i].place!!)
                }
            }
            R.string.human-> {
                val EventArray = array as ArrayList<Nuclear>
                for (i in 0..(array.size-1)) {
                    arrayTitle.add(EventArray[i].name!!)
                }
            }

            R.string.hurricane-> {
                val EventArray = array as ArrayList<Hurricanes>
                for (i in 0..(array.size-1)) {
                    arrayTitle.add(EventArray[i].name!!)
                }
            }

            R.string.tsunami-> {
                val EventArray = array as ArrayList<Tsunamis>
                for (i in 0..(array.size-1)) {
                    arrayTitle.add(EventArray[i].name!!)
                }
            }
            R.string.volcano-> {
                val EventArray = array as ArrayList<Volcan>
                for (i in 0..(array.size-1))
                    arrayTitle.add(EventArray[i].name!!)
            }
        }
        arrayTitle.remove(sydney)
        return arrayTitle
    }

    /**
     * Lists event coordinates in eventsData order, matching extracTitle index for index. The
     * placeholder is removed the same way. LatLng compares by value, but the first equal entry is
     * still the placeholder at index 0, so an event at those coordinates keeps its point.
     */
    fun extracLatLng(array: ArrayList<*>): ArrayList<LatLng>  {
        val sydney = LatLng(-34.0, 151.0)
        val arrayLatLng = arrayListOf(sydney)
        when(typeEvent) {
            R.string.earthquake -> {
                val EventArray = array as ArrayList<Earthquakes>
                for (i in 0..(array.size-1)) {
                    val latlng = LatLng(EventArray[i].latitude!!.toDouble(), EventArray[i].longitude!!.toDouble())
                    arrayLatLng.add(latlng)
                }
            }
            R.string.human-> {
                val EventArray = array as ArrayList<Nuclear>
                for (i in 0..(array.size-1)) {
                    val latlng = LatLng(EventArray[i].latitude!!.toDouble(), EventArray[i].longitude!!.toDouble())
                    arrayLatLng.add(latlng)
                }
            }
            R.string.hurricane-> {
                val EventArray = array as ArrayList<Hurricanes>
                for (i in 0..(array.size-1)) {
                    val latlng = LatLng(EventArray[i].latitude!!.toDouble(), EventArray[i].longitude!!.toDouble())
                    arrayLatLng.add(latlng)
                }
            }
            R.string.tsunami-> {
                val EventArray = array as ArrayList<Tsunamis>
                for (i in 0..(array.size-1)) {
                    val latlng = LatLng(EventArray[i].latitude!!.toDouble(), EventArray[i].longitude!!.toDouble())
                    arrayLatLng.add(latlng)
                }
            }
            R.string.volcano-> {
                val EventArray = array as ArrayList<Volcan>
                for (i in 0..(array.size-1)) {
                    val latlng = LatLng(EventArray[i].latitude!!.toDouble(), EventArray[i].longitude!!.toDouble())
                    arrayLatLng.add(latlng)
                }
            }
        }
        arrayLatLng.remove(sydney)
        return arrayLatLng
    }

    /**
     * Parses the event time as yyyy-MM-dd HH:mm:ss in the time zone named by the constant and
     * returns whole hours from it to date, truncated toward zero. For example, 90 minutes earlier
     * gives 1 and 30 minutes later gives 0. Text in any other format makes parse throw
     * ParseException, which no caller here catches.
     */
    @Throws(ParseException::class)
    fun countHoursBetweenDate(date:Date ,dateEvent:String):Long {
        val tz = TimeZone.getTimeZone("<local-time-zone>");
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        df.setTimeZone(tz);
        val dateformat2 = df.parse(dateEvent);
        val diff = date.getTime() - dateformat2.getTime();

        return TimeUnit.MILLISECONDS.toHours(diff)
    }

    /**
     * Parses the same stored format, then renders it as abbreviated weekday, day, abbreviated
     * month, year, the localized "at" word as a quoted literal, and hours:minutes in the default
     * locale. The output formatter keeps the device's default time zone instead of the parser's.
     */
    fun dateFormat(DateTime: String):String {
        val tz = TimeZone.getTimeZone("<local-time-zone>");
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        df.setTimeZone(tz);
        val date = df.parse(DateTime)
        val at = resources.getString(R.string.at)
        val sdf = SimpleDateFormat("EEE dd MMM yyyy '$at' HH:mm", Locale.getDefault())
        val time = sdf.format(date)
        return time
    }

    /**
     * Place-only photo search used when the tagged search finds nothing. Its callback assigns URLs
     * to the thumbnails exactly as photoCallback does, and if this search is empty too, the
     * thumbnails are left unchanged.
     */
    fun getPhotoPlace(place: String, TabImg:ArrayList<ImageView> ){
        fun photoPlaceCallback(response:String){
            val data = ApiService().giveArrayPhoto(response)!!
            if (data.size != 0){//meaning that we have got some image's URL
                var randNumber = 0
                for(i in 0..(data.size -1)){
                    val rnd = Random()
                    var randNumber2 = 0
                    if (i < TabImg.size) {
                        if ((data.size-1) > 4){
                            randNumber2 = rnd.nextInt(data.size-1) + 0
                        }else{
                            randNumber2 = randNumber
                        }
                        Glide.with(this@DetailActivity).asBitmap().
                                load(data[randNumber2]).into(TabImg[i])
                        TabImg[i]!!.contentDescription = data[randNumber2]
                        if ((data.size-1) > 4) {data.removeAt(randNumber2)}
                    }
                    randNumber++
                }
            }

        }
        // The failure lambda is empty, so a failed request also leaves the thumbnails untouched.
        ApiService().getPhotoplace(place.toLowerCase(), ::photoPlaceCallback, { })
    }
}

/*
 * The home screen reads five stored event lists through their DAO classes and shows them as rows
 * in a RecyclerView through an EventsAdapter. The lists are earthquakes, hurricanes, tsunamis,
 * volcanoes and nuclear. Tapping a row puts the chosen list, title and type into companion fields
 * and opens DetailActivity with a shared-element transition on the row's picture. While the screen
 * is resumed, UpdateService runs and a GRID_STARTED receiver is registered. That broadcast makes
 * updateUI read the lists again and attach a new adapter. A swipe or the refresh menu item opens
 * Landing and finishes this activity.
 */
package com.lanriren.yannis.onde

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.lanriren.yannis.onde.adapters.EventsAdapter
import com.lanriren.yannis.onde.controleur.services.UpdateService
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

class MainActivity : AppCompatActivity() {

    /**
     * A new receiver is created on each onResume and unregistered in onPause, so this field always
     * holds the one currently registered.
     */
    private var _receiver: GridStartBroadcastReceiver? = null
    /**
     * Built once in onCreate so that startService and stopService act on the same service
     * component.
     */
    lateinit var intents : Intent
    /**
     * Outer order is earthquakes, hurricanes, tsunamis, volcanoes, nuclear, matching the first
     * five entries of coverEvent and titleEvent. Only onCreate fills this field, because updateUI
     * builds its own local list.
     */
    var EventArray  = ArrayList<ArrayList<out Any>>()
    lateinit var arrayVolcanoes : ArrayList<Volcan>
    lateinit var arrayHurricanes : ArrayList<Hurricanes>
    lateinit var arrayEarthquakes: ArrayList<Earthquakes>
    lateinit var arrayTsunamis : ArrayList<Tsunamis>
    lateinit var arrayNuclears : ArrayList<Nuclear>
    private var mRecyclerView : RecyclerView? = null
    private var mLayoutManager: RecyclerView.LayoutManager? = null

    companion object {
        /**
         * Set in onCreate and never cleared; the receiver and updateUI reach the activity through
         * it with non-null assertions.
         */
        var Instance : MainActivity? = null
        @JvmStatic
        var eventsData : ArrayList<out Any>? = null
        @JvmStatic
        var typeEvent : Int = 0
        var TITLE : Int = 0
    }


    /**
     * coverEvent and titleEvent are both indexed by the tapped row position, so their entries must
     * stay in the same order. For example, position 1 gives houragan and hurricane_alert.
     */
    internal  var coverEvent = intArrayOf(R.drawable.seisme, R.drawable.houragan, R.drawable.tsunami, R.drawable.volcan, R.drawable.humain, R.drawable.projet_onde)
    internal var titleEvent = arrayOf(R.string.earthquake_alert, R.string.hurricane_alert, R.string.tsunami_alert, R.string.volcano_alert, R.string.human_alert, R.string.onde_app_project_alert)
    /**
     * The runtime check below splits at API 23, while this annotation declares API 26.
     */
    @RequiresApi(26)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // API 23 and up gets the swipe-to-refresh layout. Older levels get alternative_main with
        // its toolbar set as the action bar. Both layouts need recycler_view, because it is looked
        // up after either branch.
        if (android.os.Build.VERSION.SDK_INT > 22) {

            setContentView(R.layout.activity_main)

                var swipeContainer : SwipeRefreshLayout= findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout
                swipeContainer.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // The spinner is cleared before leaving. Finishing means Back does not
                        // return to this list with its old data.
                        var resh : Intent = Intent(this@MainActivity, Landing::class.java)
                        swipeContainer.isRefreshing = false
                        this@MainActivity.startActivity(resh)
                        finish()
                    }

                })

                swipeContainer.setColorSchemeResources(android.R.color.holo_red_light)
            } else {
                setContentView(R.layout.alternative_main)
                var myToolbar : Toolbar= findViewById<View>(R.id.my_toolbar) as Toolbar
                myToolbar.setTitleTextColor(Color.WHITE)
                setSupportActionBar(myToolbar)

            }


        // Nullable, yet asserted non-null below, so a missing recycler_view fails on first use.
        mRecyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        Instance = this
        intents = Intent(this, UpdateService::class.java)
        val mainIntents = Intent(this, DetailActivity :: class.java)
        val earthquakesDAO = EarthquakesDAO(this)
        val volcanoesDAO = VolcanoesDAO(this)
        val tsunamisDAO = TsunamisDAO(this)
        val hurricanesDAO = HurricanesDAO(this)
        val nuclearDAO = NuclearDAO(this)
         // The DAO reads run on the main thread. The returned lists are kept after the DAOs are
         // closed below.
         arrayVolcanoes = volcanoesDAO.allVolcan
         arrayHurricanes = hurricanesDAO.allHurricanes
         arrayEarthquakes = earthquakesDAO.allEarthquakes
         arrayTsunamis = tsunamisDAO.allTsunamis
         arrayNuclears = nuclearDAO.allNuclear

        earthquakesDAO.close()
        volcanoesDAO.close()
        tsunamisDAO.close()
        hurricanesDAO.close()
        nuclearDAO.close()

        // Insertion order fixes which list each adapter row shows, and it must match coverEvent's
        // order.
        EventArray.add(arrayEarthquakes)
        EventArray.add(arrayHurricanes)
        EventArray.add(arrayTsunamis)
        EventArray.add(arrayVolcanoes)
        EventArray.add(arrayNuclears)

        mRecyclerView?.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(this)
        mRecyclerView!!.setLayoutManager(mLayoutManager)
        // The display and context are set before the adapter is attached, so it has them on its
        // first bind.
        var adpt : EventsAdapter = EventsAdapter(EventArray)
        val display = windowManager.defaultDisplay
        adpt.setDisplay(display)
        adpt.setContext(this@MainActivity)
        mRecyclerView!!.setAdapter(adpt)

        adpt.notifyDataSetChanged()
        mRecyclerView!!.addOnItemTouchListener(
                RecyclerItemClickListener(this@MainActivity, object : RecyclerItemClickListener.OnItemClickListener {

                    override fun onItemClick(view: View, position: Int) {
                        // For example, position 2 sets TITLE to tsunami_alert.
                        TITLE = titleEvent[position]

                        // Branches on the drawable at the tapped position rather than on the
                        // position itself. The sixth row (projet_onde) has no list, so it sets
                        // only typeEvent and leaves eventsData as it was.
                        when(coverEvent[position]) {
                            R.drawable.seisme-> {
                                eventsData = arrayEarthquakes
                                typeEvent = R.string.earthquake
                            }R.drawable.tsunami-> {
                                eventsData = arrayTsunamis
                                typeEvent = R.string.tsunami
                            }R.drawable.houragan-> {
                                eventsData = arrayHurricanes
                                typeEvent = R.string.hurricane
                            }R.drawable.volcan-> {
                                eventsData = arrayVolcanoes
                                typeEvent = R.string.volcano
                            }R.drawable.humain-> {
                                eventsData = arrayNuclears
                                typeEvent = R.string.human
                            }R.drawable.projet_onde-> {
                                    typeEvent = R.string.onde_app_project
                            }
                        }

                        // The row layout must contain a view with id picture, which is the shared
                        // element. DetailActivity has to use the same transition name string.
                        val Image =view.findViewById<ImageView>(R.id.picture)
                        val options = ActivityOptions
                                .makeSceneTransitionAnimation(this@MainActivity, Image, getString(R.string.picture_transition_name))

                        // The selection is handed over through the companion fields TITLE,
                        // eventsData and typeEvent, not through extras on mainIntents.
                        this@MainActivity.startActivity(mainIntents, options.toBundle())

                    }
                }))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.refresh_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This does the same restart through Landing as the swipe refresh. It returns true so
            // the item counts as handled.
            R.id.menu_refresh -> {
                var resh : Intent = Intent(this, Landing::class.java)
                startActivity(resh)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Reloads the event lists when the update service broadcasts GRID_STARTED
    class GridStartBroadcastReceiver : BroadcastReceiver() {

        companion object {
            val GRID_STARTED = "GRID_STARTED"
        }

        /**
         * A null intent throws, and any action other than GRID_STARTED is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                throw  NullPointerException()
            }

            if (intent.action == GRID_STARTED) {
                // The receiver is registered only between onResume and onPause, after onCreate has
                // set Instance.
                Instance!!.updateUI()
            }
        }

    }
    /**
     * finish is called after the default back handling.
     */
    override fun onBackPressed() {

        super.onBackPressed()
        finish()

    }
    /**
     * Each resume starts the service and registers a fresh receiver. This pairs with onPause, so
     * broadcasts are handled only while the screen is in front.
     */
    override fun onResume() {
        super.onResume()

        startService(intents)
        RegisterBroadcastReceiver()
    }

    override fun onPause() {
        super.onPause()

        // Unregistering happens before the service stops, so a broadcast sent while stopping does
        // not reach a paused screen.
        UnRegisterBroadcastReceiver()
        stopService(intents)
    }

    private fun RegisterBroadcastReceiver() {
        // Matches only the GRID_STARTED action, and adds the default category.
        val filter = IntentFilter(GridStartBroadcastReceiver.GRID_STARTED)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        _receiver = GridStartBroadcastReceiver()
        registerReceiver(_receiver, filter)
    }

    private fun UnRegisterBroadcastReceiver() {
        unregisterReceiver(_receiver)
    }


    /**
     * The lists are read again through Instance's base context. The list fields are reassigned, so
     * later taps hand the fresh lists to DetailActivity.
     */
    fun updateUI() {

        val earthquakesDAO = EarthquakesDAO(Instance!!.baseContext)
        val volcanoesDAO = VolcanoesDAO(Instance!!.baseContext)
        val tsunamisDAO = TsunamisDAO(Instance!!.baseContext)
        val hurricanesDAO = HurricanesDAO(Instance!!.baseContext)
        val nuclearDAO = NuclearDAO(Instance!!.baseContext)
        arrayVolcanoes = volcanoesDAO.allVolcan
        arrayHurricanes = hurricanesDAO.allHurricanes
        arrayEarthquakes = earthquakesDAO.allEarthquakes
        arrayTsunamis = tsunamisDAO.allTsunamis
        arrayNuclears = nuclearDAO.allNuclear
        // This local list shadows the EventArray field, which keeps the lists loaded in onCreate.
        var EventArray  = ArrayList<ArrayList<out Any>>()
        EventArray.add(arrayEarthquakes)
        EventArray.add(arrayHurricanes)
        EventArray.add(arrayTsunamis)
        EventArray.add(arrayVolcanoes)
        EventArray.add(arrayNuclears)


        earthquakesDAO.close()
        volcanoesDAO.close()
        tsunamisDAO.close()
        hurricanesDAO.close()
        nuclearDAO.close()

        var adpt : EventsAdapter = EventsAdapter(EventArray)
        val display = windowManager.defaultDisplay
        adpt.setDisplay(display)
        adpt.setContext(this@MainActivity)
        // A new adapter replaces the old one instead of updating its data, so the list starts
        // again from its new contents.
        mRecyclerView!!.setAdapter(adpt)
        adpt.notifyDataSetChanged()



    }

}

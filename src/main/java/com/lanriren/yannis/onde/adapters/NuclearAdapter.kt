/*
 * Shows a list of Nuclear entries in a RecyclerView, one row per entry, each inflated from
 * info_event_recycler and filled in onBindViewHolder. The constructor sorts the passed list in
 * place by ascending parsed distance, so the caller's own list is reordered too. setContext and
 * setDisplay must both be called before any row is bound. Binding reads the context for strings
 * and the display for the screen's character budget, which sets each row's font sizes and name
 * truncation.
 */
package com.lanriren.yannis.onde.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanriren.yannis.onde.R
import com.lanriren.yannis.onde.helper.ScreenHelper
import com.lanriren.yannis.onde.models.Nuclear
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class NuclearAdapter(private var nuclearList: ArrayList<Nuclear>): RecyclerView.Adapter<NuclearAdapter.ViewHolder>(){


    init{
        // Lists of zero or one element are left as they are, and the order is set only here, at
        // construction.
        if(nuclearList.size > 1) {

            // sort by distance, closest first
            nuclearList.sortWith(object : Comparator<Nuclear> {
                // Distances are strings parsed with the default locale's NumberFormat, so "3"
                // sorts before "12.5" by value, not by text. A string whose start is not a number
                // makes parse throw and aborts the sort.
                override fun compare(v1: Nuclear, v2: Nuclear): Int {

                    val nf: NumberFormat = NumberFormat.getInstance() //for the general notion of a number
                    val d1: Number = nf.parse(v1.distance)
                    val d2: Number = nf.parse(v2.distance)
                    return java.lang.Double.compare(d1.toDouble(),d2.toDouble())

                }
            })

        }
    }

    /**
     * Both fields stay null until their setters run, and binding dereferences them with !!, so
     * binding first throws.
     */
    internal var display: Display? = null
    internal var context: Context? = null

    fun setContext(context: Context) {

        this.context = context

    }

    fun setDisplay(display: Display) {
        this.display = display
    }

    override fun getItemCount(): Int {
        return nuclearList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.info_event_recycler, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nuclearListAdapter = nuclearList[position]
        dateFormat(nuclearListAdapter.date.toString())
        holder.textPlace.text = nuclearListAdapter.name

        var txtsize = 13F
        val helper = ScreenHelper()
        // maxLetters is how many characters a row can show on this display; it drives both the
        // font size and the truncation below.
        val maxLetters = helper.getMaxCharEvent(display!!).toInt()

        // smaller screens get a smaller font
        if (maxLetters < 22) {
            txtsize = 10F


            if (holder.prof != null) {
                holder.prof.textSize = txtsize
            }
            if (holder.nbrReactor != null) {
                holder.nbrReactor.textSize = txtsize
            }
            if (holder.textDistance != null) {
                holder.textDistance.textSize = txtsize
            }

        }

        if (holder.textPlace != null) {
            holder.textPlace.textSize = txtsize
            }

        // truncate names that don't fit on the screen
        if (nuclearListAdapter.name!!.length > maxLetters) {
            holder.textPlace.text = nuclearListAdapter.name!!.subSequence(0, maxLetters - 3).toString() + "..."

        }

        holder.subplace.text = nuclearListAdapter.country


        holder.prof.setText(R.string.alert)
        holder.textInfoEvent.text = " " + context!!.resources.getString(R.string.level) + " "+ nuclearListAdapter.level
        holder.nbrReactor.setText(R.string.reactors)
        holder.textDistance.setText(R.string.distance_maj)
        // Active reactors over total, e.g. 2 active of 4 shows "2/4".
        holder.lblReactors.text = nuclearListAdapter.active.toString() + "/" + nuclearListAdapter.reactors.toString()
        holder.textResultDist.text = "${nuclearListAdapter.distance} Km"
        // Resetting to 14 on every bind stops a recycled holder from keeping a smaller size set
        // for an earlier row.
        holder.textResultDist.textSize = 14f


        // shrink the distance text when it gets long
        if (nuclearListAdapter.distance!!.length == 7) {

            holder.textResultDist.text = "${nuclearListAdapter.distance} Km"
            holder.textResultDist.textSize = 10f

        } else if (nuclearListAdapter.distance!!.length > 7){


                holder.textResultDist.text = "${nuclearListAdapter.distance} Km"
                holder.textResultDist.textSize = 8f

        }

    }



    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" string in the named time zone and rewrites it as weekday, day,
     * month, year, the R.string.at text quoted as a literal, then hours and minutes. The output
     * uses the default locale and the device's default time zone. Input that doesn't match the
     * pattern makes parse throw ParseException.
     */
    fun dateFormat(DateTime: String): String {

        var tz = TimeZone.getTimeZone("<local-time-zone>")
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        formatter.timeZone = tz
        var gmt = formatter.parse(DateTime)
        val formatterGMT = SimpleDateFormat("EEE dd MMM yyyy '" + context!!.getString(R.string.at) + "' HH:mm", Locale.getDefault());
        var dateString = formatterGMT.format(gmt);

        return dateString
    }

    /**
     * Each row view is looked up once, when the holder is created, and binding reuses these
     * references. Field names differ from the layout ids, e.g. nbrReactor reads textMagAlt.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textPlace: TextView = v.findViewById(R.id.textPlace) as TextView
        var subplace: TextView = v.findViewById(R.id.dateTimeOrSubplace) as TextView
        var prof: TextView = v.findViewById(R.id.typeOrAlerte) as TextView
        var textInfoEvent: TextView = v.findViewById(R.id.textInfoEvent) as TextView
        var nbrReactor: TextView = v.findViewById(R.id.textMagAlt) as TextView
        var textDistance: TextView = v.findViewById(R.id.textDistance) as TextView
        var lblReactors: TextView = v.findViewById(R.id.textResultMagAlt) as TextView
        var textResultDist: TextView = v.findViewById(R.id.textResultDist) as TextView
    }
}

/*
 * Shows a list of Volcan records as recycler rows, sorting them by distance once when the adapter
 * is built and sizing text to fit the screen. Sorting happens in place, so the caller's list is
 * reordered too. setDisplay must run before any row is bound, because onBindViewHolder reads
 * display with !!. Each row's eight TextViews are looked up once, when its layout is inflated, and
 * then filled on every bind.
 */
package com.lanriren.yannis.onde.adapters

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lanriren.yannis.onde.R
import com.lanriren.yannis.onde.helper.ScreenHelper
import com.lanriren.yannis.onde.models.Volcan

import java.text.NumberFormat

class VolcanoesAdapter(earthquakesList: ArrayList<Volcan>) : RecyclerView.Adapter<VolcanoesAdapter.ViewHolder>() {

    /**
     * This is the same list object that was passed in, not a copy, so the sort below changes the
     * caller's list.
     */
    private val VolcanoesList: ArrayList<Volcan> = earthquakesList
    internal var display: Display? = null


    init {
        // Sort volcanoes by distance, nearest first
        if (VolcanoesList.size > 1)
            // Distances are text, parsed with the default locale's NumberFormat, so the decimal
            // separator depends on the device locale. A string with no leading number makes parse
            // throw.
            VolcanoesList.sortWith(Comparator { v1, v2 ->
                val nf = NumberFormat.getInstance()
                val d1 = nf.parse(v1.distance)
                val d2 = nf.parse(v2.distance)
                d1.toDouble().compareTo(d2.toDouble())

            })
    }

    @SuppressLint("StringFormatMatches")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val volcano: Volcan = VolcanoesList[position]

        var txtsize = 13.0f

        holder?.textPlace?.text = volcano.name
        holder?.textPlace?.textSize = txtsize
        val helper = ScreenHelper()
        // max is the number of characters a name may show. Below 22, the three label views shrink
        // to 10sp.
        val max = helper.getMaxCharEvent(display!!).toInt()
        if (max < 22) {
            txtsize = 10f
            holder?.type?.textSize = txtsize
            holder?.magnitude?.textSize = txtsize
            holder?.textDistance?.textSize = txtsize

        }
        // Truncate names that don't fit on screen
        if (volcano.name!!.length > max) {
            // Example: with max 20 and a 25-character name, the first 17 characters plus "..."
            // give exactly 20.
            holder?.textPlace?.text = "${volcano.name!!.subSequence(0, max - 3).toString()}..."
        }
        holder?.dateTimeOrSubplace?.text = volcano.country
        holder?.type?.setText(R.string.type)
        holder?.textInfoEvent?.text = volcano.type
        holder?.magnitude?.setText(R.string.alt)
        holder?.textDistance?.setText(R.string.distance_maj)
        holder?.textResultMag?.text = "${volcano.elevation} m"
        holder?.textResultDist?.text = "${volcano.distance} Km"
        // Rows are recycled, so the 14sp size is set again on every bind to undo a smaller size
        // left over from an earlier row.
        holder?.textResultDist?.textSize = 14f

        // Longer distance strings get a smaller font: 7 characters use 10sp and more than 7 use
        // 8sp. Shorter ones keep 14sp.
        if (volcano.distance!!.length == 7 ) {
            // Example: "1234.56" has 7 characters and gets 10sp.
            holder!!.textResultDist.text = "${volcano.distance} Km"
            holder.textResultDist.setTextSize(10F)
        }else if(volcano.distance!!.length > 7 ){
            holder!!.textResultDist.text = "${volcano.distance} Km"
            holder.textResultDist.setTextSize(8F)
        }
    }

    fun setDisplay(display: Display) {
        this.display = display
    }


    /**
     * The count and positions follow the sorted list.
     */
    override fun getItemCount(): Int {
        return VolcanoesList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.info_event_recycler, parent, false)
        return ViewHolder(v)
    }

    /**
     * Holds the row's TextViews so each bind skips the findViewById lookups.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textPlace: TextView
        var dateTimeOrSubplace: TextView
        var type: TextView
        var textInfoEvent: TextView
        var magnitude: TextView
        var textDistance : TextView
        var textResultMag: TextView
        var textResultDist: TextView


        init {
            textPlace = v.findViewById(R.id.textPlace)
            dateTimeOrSubplace = v.findViewById(R.id.dateTimeOrSubplace)
            type = v.findViewById(R.id.typeOrAlerte)
            textInfoEvent = v.findViewById(R.id.textInfoEvent)
            magnitude = v.findViewById(R.id.textMagAlt)
            textDistance = v.findViewById(R.id.textDistance)
            textResultMag = v.findViewById(R.id.textResultMagAlt)
            textResultDist = v.findViewById(R.id.textResultDist)
        }
    }
}

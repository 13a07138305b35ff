/*
 * Shows a list of Hurricanes records as rows built from the info_event_recycler layout, reusing
 * that row's fields for name, type, headline, category and distance. onCreateViewHolder inflates a
 * row, and ViewHolder looks up its eight TextViews once. onBindViewHolder then fills them for each
 * position. setDisplay must be called before any row is bound, because binding dereferences
 * display with !! to size the text.
 */
package com.lanriren.yannis.onde.adapters

import android.support.v7.widget.RecyclerView
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanriren.yannis.onde.R
import com.lanriren.yannis.onde.helper.ScreenHelper
import com.lanriren.yannis.onde.models.Hurricanes

class HurricanesAdapter(earthquakesList: ArrayList<Hurricanes>) : RecyclerView.Adapter<HurricanesAdapter.ViewHolder>() {
    /**
     * Keeps the caller's ArrayList itself rather than a copy, so changes the caller makes show up
     * once the adapter is notified.
     */
    private var HurricanesList: ArrayList<Hurricanes> = earthquakesList
    internal var display: Display? = null

    fun setDisplay(display: Display) {
        this.display = display
    }


    override fun getItemCount(): Int {
        return HurricanesList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val HurricanesListAdapter = HurricanesList[position]

        holder?.textPlace?.text = HurricanesListAdapter.name

        var txtsize = 13f
        val helper = ScreenHelper()

        // The width limit is the number of characters a row can hold on this display. When it is
        // below 22, the label texts shrink from 13 to 10.
        val max = helper.getMaxCharEvent(display!!).toInt()
        if (max < 22) {
            txtsize = 10f
            holder?.type?.textSize = txtsize
            holder?.magnitude?.textSize = txtsize
            holder?.textDistance?.textSize = txtsize
        }
        holder?.textPlace?.textSize = txtsize

        // Truncate names that don't fit on the screen
        if (HurricanesListAdapter.name?.length!! > max) {
            // With max 20 and a 25-character name, the first 17 characters plus "..." fill exactly
            // 20 characters.
            holder?.textPlace?.text =
                HurricanesListAdapter.name!!.subSequence(0, max - 3).toString() + "..."
        }
        holder?.dateEarthquakes?.text = HurricanesListAdapter.type
        holder?.type?.setText(R.string.wind)
        holder?.textInfoEvent?.text = HurricanesListAdapter.headline

        holder?.magnitude?.setText(R.string.cat)
        holder?.textDistance?.setText(R.string.distance_maj)
        // Only the first character of wallet is shown as the category. A null wallet leaves the
        // field empty.
        holder?.textResultMag?.text = HurricanesListAdapter.wallet?.substring(0, 1)
        holder?.textResultDist?.text = HurricanesListAdapter.distance + " Km/h"
        holder?.textResultDist?.textSize = 14f
        // A 7-character distance gets the " Km" suffix at size 10, and a longer one gets " Km" at
        // size 8. Anything shorter keeps " Km/h" at size 14.
        if (HurricanesListAdapter.distance!!.length == 7) {
            holder!!.textResultDist.text = HurricanesListAdapter.distance + " Km"
            holder.textResultDist.textSize = 10f
        } else if (HurricanesListAdapter.distance!!.length > 7) {
            holder!!.textResultDist.text = HurricanesListAdapter.distance + " Km"
            holder.textResultDist.textSize = 8f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.info_event_recycler,
                parent, false
            )
        return ViewHolder(v)
    }


    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textPlace: TextView
        var dateEarthquakes: TextView
        var type: TextView
        var textInfoEvent: TextView
        var magnitude: TextView
        var textDistance: TextView
        var textResultMag: TextView
        var textResultDist: TextView


        /**
         * The casts fail when the row is created if any of these ids is missing or is not a
         * TextView.
         */
        init {
            textPlace = v.findViewById<View>(R.id.textPlace) as TextView
            dateEarthquakes = v.findViewById<View>(R.id.dateTimeOrSubplace) as TextView
            type = v.findViewById<View>(R.id.typeOrAlerte) as TextView
            textInfoEvent = v.findViewById<View>(R.id.textInfoEvent) as TextView
            magnitude = v.findViewById<View>(R.id.textMagAlt) as TextView
            textDistance = v.findViewById<View>(R.id.textDistance) as TextView
            textResultMag = v.findViewById<View>(R.id.textResultMagAlt) as TextView
            textResultDist = v.findViewById<View>(R.id.textResultDist) as TextView
        }
    }
}

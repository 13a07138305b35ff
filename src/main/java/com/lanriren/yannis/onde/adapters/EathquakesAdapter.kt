/*
 * Binds a list of Earthquakes to rows inflated from info_event_recycler. For each row,
 * onBindViewHolder writes place, date, depth, magnitude and distance into the cached views. The
 * character limit from ScreenHelper sets the text sizes and where the place is cut. dateFormat
 * rewrites the time using the context's "at" string. Both setters must be called before the first
 * bind.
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
import com.lanriren.yannis.onde.models.Earthquakes

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * After creating an EathquakesAdapter, set an instance
 * of Context and Display: the display decides the text sizes
 * and how long the place name may be before it is cut.
 */

class EathquakesAdapter(private val earthquakesList: ArrayList<Earthquakes>) : RecyclerView.Adapter<EathquakesAdapter.ViewHolder>() {


    /**
     * Read with !! in onBindViewHolder, so it must be set before any row is bound.
     */
    internal var display: Display? = null
    /**
     * Read with !! in dateFormat for R.string.at, so it must be set before binding.
     */
    internal var context: Context? = null
    fun setContext(context: Context) {
        this.context = context
    }

    fun setDisplay(display: Display) {
        this.display = display
    }

    override fun getItemCount(): Int {
        return earthquakesList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.info_event_recycler, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val EathquakesListAdapter = earthquakesList[position]
        // The time's string form must match the yyyy-MM-dd HH:mm:ss pattern, or parse throws a
        // ParseException.
        val dateform = dateFormat(EathquakesListAdapter.time.toString())
        holder.textPlace.text = EathquakesListAdapter.place
        // Under 22 characters, the place and the three labels drop to 10f. Otherwise only the
        // place is set, to 13f.
        var txtsize = 13f

        val helper = ScreenHelper()
        val max = helper.getMaxCharEvent(display!!).toInt()
        if (max < 22) {
            txtsize = 10f
            holder.prof.textSize = txtsize; holder.magnitude.textSize = txtsize
            holder.textDistance.textSize = txtsize

        }
        holder.textPlace.textSize = txtsize
        // Place must be non-null. With max 20 and a 25-character place, it keeps the first 17
        // characters plus "...", 20 in all.
        if (EathquakesListAdapter.place?.length!! > max) {
            holder.textPlace.text = "${EathquakesListAdapter.place!!.subSequence(0, max - 3)}..."
        }

        holder.dateEarthquakes.text = dateform
        holder.prof.setText(R.string.depth_maj)
        holder.textInfoEvent.text = "${EathquakesListAdapter.depth} Km"
        holder.magnitude.setText(R.string.mag)
        holder.textDistance.setText(R.string.distance_maj)
        holder.textResultMag.text = EathquakesListAdapter.magnitude
        holder.textResultDist.text = "${EathquakesListAdapter.distance} Km"
        holder.textResultDist.textSize = 14f
        // Only the text size changes between branches. A seven-character distance such as
        // "1234.56" gets 10f, a longer one 8f, and a shorter one keeps 14f.
        when {
            EathquakesListAdapter.distance!!.length == 7 -> {
                holder.textResultDist.text = "${EathquakesListAdapter.distance} Km"; holder.textResultDist.textSize = 10f
            }
            EathquakesListAdapter.distance!!.length > 7 -> {
                holder.textResultDist.text = "${EathquakesListAdapter.distance} Km"; holder.textResultDist.textSize = 8f
            }
        }

    }

    /**
     * convert timestamp in date
     * @return String
     */
    fun dateFormat(DateTime: String): String {

        // The input is read in this zone. sdf sets no zone, so output uses the default time zone.
        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.timeZone = tz
        val date = format.parse(DateTime)
        val at = context!!.getString(R.string.at)
        // Wrapping the at string in quotes makes it a literal, so it prints as is. Day and month
        // names follow the default locale.
        val sdf = SimpleDateFormat("EEE dd MMM yyyy '$at' HH:mm", Locale.getDefault());
        return sdf.format(date)

    }

    /**
     * Looks each row's views up once at inflation, so rebinding a recycled row only sets text and
     * sizes.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textPlace: TextView = v.findViewById(R.id.textPlace)
        var dateEarthquakes: TextView = v.findViewById(R.id.dateTimeOrSubplace)
        var prof: TextView = v.findViewById(R.id.typeOrAlerte)
        var textInfoEvent: TextView = v.findViewById(R.id.textInfoEvent)
        var magnitude: TextView = v.findViewById(R.id.textMagAlt)
        var textDistance: TextView = v.findViewById(R.id.textDistance)
        var textResultMag: TextView = v.findViewById(R.id.textResultMagAlt)
        var textResultDist: TextView = v.findViewById(R.id.textResultDist)

    }
}

/*
 * Shows a list of tsunami entries in a RecyclerView, one row per item, by inflating the
 * info_event_recycler layout into a ViewHolder and filling its text views. Callers must call
 * setDisplay and setContext before any row is bound, because binding reads display and date
 * formatting reads context through non-null assertions. Binding sizes text from how many
 * characters fit on the screen, cuts long place names and instructions short, and reformats the
 * stored date and time.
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
import com.lanriren.yannis.onde.models.Tsunamis
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class TsunamisAdapter(private val TsunamisList: ArrayList<Tsunamis>) :
    RecyclerView.Adapter<TsunamisAdapter.ViewHolder>() {
    /**
     * Both stay null until their setters run, and binding a row before that throws.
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
        return TsunamisList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val helper = ScreenHelper()
        // ScreenHelper turns the display into a maximum number of characters per line; under 22,
        // the labels and place name drop from 13 to 10.
        val max = helper.getMaxCharEvent(display!!).toInt()
        var txtsize = 13f
        if (max < 22) {
            txtsize = 10f
            holder?.alerte?.textSize = txtsize
            holder?.magnitude?.textSize = txtsize
            holder?.textDistance?.textSize = txtsize
        }
        val TsunamisListAdapter = TsunamisList[position]
        val dateform = dateFormat(TsunamisListAdapter.datetime.toString())
        holder?.textPlace?.text = TsunamisListAdapter.name
        holder?.textPlace?.textSize = txtsize
        // Truncate place names that do not fit on the screen
        if (TsunamisListAdapter.name?.length!! > max) {
            // For example, with max 20 a 25-character name shows its first 17 characters plus
            // "...", which is 20 characters in all.
            holder?.textPlace?.text =
                TsunamisListAdapter.name!!.subSequence(0, max - 3).toString() + "..."
        }
        // Severity and the reformatted date share one view, joined by a hyphen.
        holder?.Severity_time?.text = TsunamisListAdapter.severity + "-" + dateform

        holder?.alerte?.setText(R.string.alert)

        val str=TsunamisListAdapter.instruction
        holder?.textInfoEvent?.setText(str)
        // Instructions are capped at 25 characters plus "...", so a 30-character instruction shows
        // as 28.
        if (str!!.length > 25) {
            holder?.textInfoEvent?.setText(str.substring(0, 25) + "...")
        }

        holder?.magnitude?.setText(R.string.mag)
        holder?.textDistance?.setText(R.string.distance_maj)

        holder?.textResultMag?.text = TsunamisListAdapter.magnitude
        holder?.textResultDist?.text = TsunamisListAdapter.distance + " Km"
        // Every bind starts from 14, so a recycled row does not keep a smaller size from its last
        // item.
        holder?.textResultDist?.textSize = 14f

        // Shrink the font for long distance values
        if (TsunamisListAdapter.distance!!.length == 7) {
            holder?.textResultDist?.text = TsunamisListAdapter.distance + " Km"
            holder?.textResultDist?.textSize = 10f
        } else {
            // Exactly 7 characters gives 10 and more than 7 gives 8, while shorter values stay at
            // 14.
            if (TsunamisListAdapter.distance!!.length > 7) {
                holder?.textResultDist?.text = TsunamisListAdapter.distance + " Km"
                holder?.textResultDist?.textSize = 8f
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.info_event_recycler, parent, false)
        return ViewHolder(v)
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the named zone and rewrites it as weekday, day, month, year,
     * the localized "at" word quoted as literal text, then hour and minute; input in any other
     * layout makes parse throw ParseException.
     */
    fun dateFormat(DateTime: String): String {

        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        formatter.timeZone = tz
        val date = formatter.parse(DateTime)
        val at = context!!.getString(R.string.at)
        val sdf = SimpleDateFormat("EEE dd MMM yyyy '" + at + "' HH:mm", Locale.getDefault())

        return sdf.format(date)

    }

    /**
     * Looks up the eight text views once when the row is created, so each later bind only sets
     * their text and size.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var textPlace: TextView
        var Severity_time: TextView
        var alerte: TextView
        var textInfoEvent: TextView
        var magnitude: TextView
        var textDistance: TextView
        var textResultMag: TextView
        var textResultDist: TextView

        init {

            textPlace = v.findViewById(R.id.textPlace)
            Severity_time = v.findViewById(R.id.dateTimeOrSubplace)
            alerte = v.findViewById(R.id.typeOrAlerte)
            textInfoEvent = v.findViewById(R.id.textInfoEvent)
            magnitude = v.findViewById(R.id.textMagAlt)
            textDistance = v.findViewById(R.id.textDistance)
            textResultMag = v.findViewById(R.id.textResultMagAlt)
            textResultDist = v.findViewById(R.id.textResultDist)

        }
    }
}

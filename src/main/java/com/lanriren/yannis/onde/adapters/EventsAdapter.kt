/*
 * A RecyclerView adapter that shows a fixed set of six alert cards, one per category, each with a
 * title, a cover image loaded through Glide and a subtitle built from the matching inner list of
 * events. Row position picks the title, cover and event list by index, and the cover drawable then
 * decides how the subtitle is formatted. Volcano and nuclear rows sort their events by distance,
 * join names up to a screen-width limit, and may replace that text with a recent sent alert looked
 * up through the DAOs. setContext and setDisplay must be called before any row is bound, because
 * binding dereferences both with !!.
 */
package com.lanriren.yannis.onde.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.lanriren.yannis.onde.R
import com.lanriren.yannis.onde.helper.ScreenHelper
import com.lanriren.yannis.onde.models.DAO.AlerteDAO
import com.lanriren.yannis.onde.models.DAO.NuclearDAO
import com.lanriren.yannis.onde.models.DAO.VolcanoesDAO
import com.lanriren.yannis.onde.models.Earthquakes
import com.lanriren.yannis.onde.models.Hurricanes
import com.lanriren.yannis.onde.models.Nuclear
import com.lanriren.yannis.onde.models.Tsunamis
import com.lanriren.yannis.onde.models.Volcan

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EventsAdapter(listEvents: ArrayList<ArrayList<*>>) : RecyclerView.Adapter<EventsAdapter.ViewHolder>() {

    /**
     * Used only to ask ScreenHelper for the character limit of the volcano and nuclear subtitles.
     */
    internal var display: Display? = null
    /**
     * Needed for the DAOs and for the localized word inserted by dateFormat; binding fails while
     * it is null.
     */
    internal var context: Context? = null

    /**
     * Index i of titleEvent, coverEvent and the outer event list all describe the same card, so
     * the three must stay in the same order.
     */
    internal var titleEvent = arrayOf(R.string.earthquake_alert, R.string.hurricane_alert, R.string.tsunami_alert, R.string.volcano_alert, R.string.human_alert, R.string.onde_app_project_alert)

    internal var coverEvent = intArrayOf(R.drawable.seisme, R.drawable.houragan, R.drawable.tsunami, R.drawable.volcan, R.drawable.humain, R.drawable.projet_onde)

    private var eventList: ArrayList<ArrayList<*>> = listEvents

    fun setDisplay(display: Display){
        this.display = display
    }

    fun setContext(context: Context){
        this.context = context
    }

    override fun getItemCount(): Int {
        // The row count comes from the fixed titles, not from eventList, so all six cards show
        // even when fewer event lists are supplied.
        return titleEvent.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.event_list_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var event: ArrayList<*>? = null

        // Event stays null when eventList has no entry for this position.
        if (eventList.size > position) { event = eventList[position] }

        val cover = coverEvent[position]

        val title = titleEvent[position]

        holder.titleEvent.setText(title)

        Glide.with(holder.itemView).asBitmap().load(cover).into(holder.converEvents)

        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // All stored alerts are read on every bind, although only the volcano and nuclear branches
        // use them.
        val arrayAlert = AlerteDAO(context!!).getAllAlerte()

        // The branch is chosen by the cover drawable, so changing an entry in coverEvent also
        // changes which formatting applies.
        when (cover) {
            R.drawable.seisme -> if (event!!.size != 0) {
                val seisme = event.first() as Earthquakes
                val myDate = dateFormat(seisme.time.toString())

                val textinfo = StringBuilder()
                        .append("").append(seisme.magnitude).append(" - ")
                        .append(seisme.place).append("\n")
                        .append(myDate).toString()
                // Only the earthquake subtitle is lowercased, which also lowercases the place and
                // the formatted date.
                holder.subtitleEvent.text = textinfo.toLowerCase()
            } else {
                holder.subtitleEvent.setText(R.string.no_current_Alert)
            }
            R.drawable.houragan -> if (event!!.size != 0) {
                val houragan = event.first() as Hurricanes
                val myDate = dateFormat(houragan.datetime.toString())

                val textinfo = StringBuilder()
                        .append("").append(houragan.name).append(houragan.actf).append("\n")
                        .append(myDate).toString()
                holder.subtitleEvent.text = textinfo
            } else {
                holder.subtitleEvent.setText(R.string.no_current_Alert)
            }
            R.drawable.tsunami -> if (event!!.size != 0) {
                val tsunami = event.first() as Tsunamis
                val myDate = dateFormat(tsunami.datetime.toString())

                var textinfo = StringBuilder()
                        .append("").append(tsunami.severity).append(" - ")
                        .append(tsunami.name).append("\n")
                        .append(myDate).toString()
                holder.subtitleEvent.text = textinfo
            } else {
                holder.subtitleEvent.setText(R.string.no_current_Alert)
            }
            R.drawable.volcan -> if (event!!.size != 0) {

                // The list holds "id,date" strings, one per volcano alert whose sended text parses
                // as true; the placeholder is added and then removed, so the list ends up empty
                // when no alert matches.
                val arrayIdVolcan = arrayListOf("first")

                for (i in arrayAlert) {
                    if (i.type == "volcanoes" && java.lang.Boolean.parseBoolean(i.sended)) {
                        arrayIdVolcan.add((i.id_Alert).toString() + "," + i.date.toString())
                    }
                }
                arrayIdVolcan.remove("first")

                val volcanoesList = event as ArrayList<Volcan>

                // Distances are parsed with the device-locale NumberFormat and sorted ascending,
                // so the nearest volcano comes first; for example "3" sorts before "12.5".
                volcanoesList.sortWith(Comparator { v1, v2 ->
                    val nf = NumberFormat.getInstance()

                    java.lang.Double.valueOf(nf.parse(v1.distance).toDouble()).compareTo(
                            nf.parse(v2.distance).toDouble())
                })

                val volcan = volcanoesList.first()
                dateFormat(volcan.datetime.toString())

                val max_char = ScreenHelper().getMaxChar(display!!).toInt()

                var textinfo = "${volcan.name!!}"

                // Names are appended until the text reaches max_char, so it can run past the limit
                // by one entry: with a limit of 20, "Etna" then " - Stromboli" (16 chars) then " -
                // Vesuvius" gives 27 and stops.
                if ((volcan.name!!).length < max_char){
                    for (nb_volcan in 1 until volcanoesList.size){
                        textinfo += " - ${volcanoesList[nb_volcan].name}"
                        if (textinfo.length >= max_char) { break }
                    }
                }

                // The first matching alert wins; its id is the part before the comma, so
                // "42,<date>" looks up volcano 42.
                if (arrayIdVolcan.size != 0) {

                    val keyValuePairs = Regex(",").split(arrayIdVolcan.first(),0).dropLastWhile { it.isEmpty() }.toTypedArray()

                    val volc = VolcanoesDAO(context!!).getVolcanBy(keyValuePairs[0])

                    VolcanoesDAO(context!!).close()

                    val nameV = volc.first().name

                    val ctnry = volc.first().country.toString()

                    val dat = dateFormat(volc.first().datetime.toString())

                    // Dividing the hour count by 24 gives whole days, so the alert text replaces
                    // the joined names only when fewer than 8 days have passed; 200 hours gives 8
                    // and keeps the names.
                    val diffInHours = countHoursBetweenDate(Date(),(volc.first()).datetime.toString()) / 24

                    if (diffInHours < 8) {
                        textinfo = "$nameV - $ctnry \n$dat"
                    }

                }

                holder.subtitleEvent.text = textinfo

            } else {
                holder.subtitleEvent.setText(R.string.no_current_Alert)
            }
            R.drawable.humain -> if (event!!.size != 0) {

                val arrayIdNuclear = arrayListOf("first")

                for (i in arrayAlert) {
                    if (i.type == "nuclear" && java.lang.Boolean.parseBoolean(i.sended)) {
                        arrayIdNuclear.add((i.id_Alert).toString() + "," + i.date.toString())
                    }
                }
                arrayIdNuclear.remove("first")

                val nuclearList = event as ArrayList<Nuclear>

                // Unlike the volcano branch, sorting is skipped for a single entry, which gives
                // the same result.
                if (nuclearList.size > 1){
                    nuclearList.sortWith(Comparator { v1, v2 ->
                        val nf = NumberFormat.getInstance()

                        java.lang.Double.valueOf(nf.parse(v1.distance).toDouble()).compareTo(
                                nf.parse(v2.distance).toDouble())
                    })
                }

                val nuclear = nuclearList.first()
                dateFormat(nuclear.date.toString())

                val max_char = ScreenHelper().getMaxChar(display!!).toInt()

                var textinfo = "${nuclear.name!!}"

                if ((nuclear.name!!).length < max_char){
                    for (nb_nuclear in 1 until nuclearList.size){
                        textinfo += " - ${nuclearList[nb_nuclear].name}"
                        if (textinfo.length >= max_char) { break }
                    }
                }

                // The first sent nuclear alert's id is looked up, and its name, country and date
                // replace the list when it is under 5 whole days old.
                if (arrayIdNuclear.size != 0) {

                    val keyValuePairs = Regex(",").split(arrayIdNuclear.first(),0).dropLastWhile { it.isEmpty() }.toTypedArray()

                    val tsums = NuclearDAO(context!!).getNuclearBy(keyValuePairs[0])

                    NuclearDAO(context!!).close()

                    val nameV = tsums.first().name

                    val dat = dateFormat(tsums.first().date.toString())

                    val cntry = tsums.first().country.toString()

                    val diffInHours = countHoursBetweenDate(Date(), (tsums.first()).date.toString()) / 24
                    if (diffInHours < 5) {
                        textinfo = "$nameV - $cntry \n$dat"
                    }

                }

                holder.subtitleEvent.text = textinfo

            } else {
                holder.subtitleEvent.setText(R.string.no_current_Alert)
            }
            // This card uses fixed text and never reads its event list.
            R.drawable.projet_onde -> holder.subtitleEvent.text = "Support us all over the world"
        }
    }

    /**
     * Parses dateEvent as "yyyy-MM-dd HH:mm:ss" and returns the gap to date in whole hours,
     * truncated toward zero; for example, 90 minutes gives 1, and an event after date gives a
     * negative value.
     */
    fun countHoursBetweenDate(date: Date, dateEvent: String): Long{

        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.timeZone = tz
        val dateformat2 = format.parse(dateEvent)

        val diff = date.time - dateformat2.time
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours = minutes / 60

        return hours
    }

    /**
     * Re-parses a "yyyy-MM-dd HH:mm:ss" string and renders it as weekday, day, month, year, the
     * localized R.string.at word and hour:minute; a string in any other shape makes parse throw.
     */
    fun dateFormat(DateTime: String): String{
        val tz = TimeZone.getTimeZone("<local-time-zone>")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.timeZone = tz
        val date = format.parse(DateTime)
        val at = context!!.getString(R.string.at)
        // The localized word sits inside single quotes, so SimpleDateFormat prints it as literal
        // text rather than reading its letters as pattern symbols.
        val sdf = SimpleDateFormat("EEE dd MMM yyyy '$at' HH:mm", Locale.getDefault())
        val time = sdf.format(date)

        return time
    }

    /**
     * Looks up the three views once when the holder is created so that binding can reuse them;
     * every title gets a letter spacing of 0.5 em.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var titleEvent: TextView = v.findViewById(R.id.titleEvents)
        var subtitleEvent: TextView = v.findViewById(R.id.SubtitleEvents)
        var converEvents: ImageView = v.findViewById(R.id.picture)

        init {
            titleEvent.letterSpacing = 0.5f
        }
    }
}

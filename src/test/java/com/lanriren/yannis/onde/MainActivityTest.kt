package com.lanriren.yannis.onde

import android.support.v7.widget.RecyclerView
import android.widget.TextView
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MainActivityTest {

    @Test
    fun showsTheSixRowsFromTheDatabase() {
        val context = Phone.app
        EarthquakesDAO(context).run {
            saveEarthquakes(Earthquakes().apply {
                id_Earthquakes = "eq1"; place = "10km SW of Town, Land"; magnitude = "4.5"; time = "2026-12-16 10:00:00"; distance = "12.00"
            })
            close()
        }
        HurricanesDAO(context).run {
            saveHurricanes(Hurricanes().apply {
                setId_hurricanesn("h1"); name = "Irma"; actf = "AL11"; datetime = "2026-12-15 08:30:00"; distance = "300.00"
            })
            close()
        }
        TsunamisDAO(context).run {
            saveTsunamis(Tsunamis().apply {
                twcid = "t1"; name = "Coast"; severity = "Severe"; datetime = "2026-12-14 06:00:00"; distance = "40.00"
            })
            close()
        }
        VolcanoesDAO(context).run {
            saveVolcanoes(Volcan().apply {
                id_volcan = "v1"; name = "Etna"; country = "Italy"; datetime = "2026-12-13 00:00:00"; distance = "80.00"
            })
            close()
        }
        NuclearDAO(context).run {
            saveNuclear(Nuclear().apply {
                id_nuclear = "n1"; name = "Plant"; country = "Land"; date = "2026-12-12 00:00:00"; distance = "90.00"
            })
            close()
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.titleEvents).text.toString() to it.findViewById<TextView>(R.id.SubtitleEvents).text.toString()
        }

        assertEquals(listOf(
                "Earthquake alert" to "4.5 - 10km sw of town, land\nwed 16 dec 2026 at 10:00",
                "Hurricane alert" to "IrmaAL11\nTue 15 Dec 2026 at 08:30",
                "Tsunami alert" to "Severe - Coast\nMon 14 Dec 2026 at 06:00",
                "Volcano alert" to "Etna",
                "Nuclear alert" to "Plant",
                "The Onde project" to "Support us all over the world"), rows)
    }
}

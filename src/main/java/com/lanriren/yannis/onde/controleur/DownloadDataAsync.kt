/*
 * Runs five ManageData fetches for one position on a background thread through AsyncTask; the
 * position is fixed at construction and the params passed to execute are not read.
 */
package com.lanriren.yannis.onde.controleur

import android.content.Context
import android.os.AsyncTask

class DownloadDataAsync(val context: Context, var lat:String, var lng: String) :AsyncTask<String, String, String>() {

    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: String?): String {
        ManageData().getEarthquakes(context,lng,lat)
        ManageData().getHurricanes(context,lng,lat)
        ManageData().getTsunamis(context,lng,lat)
        ManageData().getVolcanoes(context,lng,lat)
        ManageData().getNuclears(context,lng,lat)
        // The fixed result string is only passed to the base onPostExecute.
        return "return"
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
    }
}

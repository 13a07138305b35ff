package com.lanriren.yannis.onde.controleur.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.lanriren.yannis.onde.Landing
import com.lanriren.yannis.onde.controleur.DownloadDataAsync
import com.lanriren.yannis.onde.models.DAO.userUtilsDAO

/**
 * One thread is made per service instance; a Thread can be started only once, so onStartCommand
 * guards its start with isRunning.
 */
class BackgroundService : Service() {
    private var isRunning: Boolean = false
    private var context: Context? = null
    private var backgroundThread: Thread? = null
    private var latitude = ""
    private var longitude = ""

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        context = this
        isRunning = false
        backgroundThread = Thread(myTask)
        latitude = Landing.lat
        longitude = Landing.lng
    }

    // Falls back to the stored user position when none is known, then downloads data for it
    private val myTask = Runnable {
        // Both coordinates empty means Landing had no position, so the first stored user entry, if
        // any, is used instead.
        if (latitude == "" && longitude == "") {
            val userUtilsDAO = userUtilsDAO(this)
            val userUtilsList = userUtilsDAO.getAllUserUtils()
            latitude = userUtilsList.firstOrNull()?.latitude ?: ""
            longitude = userUtilsList.firstOrNull()?.longitude ?: ""
            userUtilsDAO.close()
        }
        if (latitude != "" && longitude != "") {
            DownloadDataAsync(baseContext, latitude, longitude).execute()
        }
        // The service stops itself once the download is started, whether or not a position was
        // found.
        stopSelf()
    }

    override fun onDestroy() {
        isRunning = false

    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (!isRunning) {
            isRunning = true
            backgroundThread!!.start()
        }
        return START_STICKY
    }

}

/*
 * Keeps sending a grid-started broadcast to MainActivity's receiver while the service runs. Each
 * start command cancels any pending run and schedules a new one a second later. Each run then
 * reposts itself every 59 seconds until onDestroy removes it.
 */
package com.lanriren.yannis.onde.controleur.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder

import com.lanriren.yannis.onde.MainActivity

class UpdateService : Service() {
    private val handler = Handler()
    lateinit var intent: Intent
    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Removing the pending run first means repeated start commands restart a single loop
        // instead of stacking several loops on the handler.
        handler.removeCallbacks(sendUpdatesToUI)
        handler.postDelayed(sendUpdatesToUI, 1000)
        return START_STICKY
    }

    private fun BroadcastStarted() {
        val BroadcastIntent = Intent(this, MainActivity.GridStartBroadcastReceiver::class.java)
        BroadcastIntent.action = MainActivity.GridStartBroadcastReceiver.GRID_STARTED
        BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT)
        sendBroadcast(BroadcastIntent)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
    private val sendUpdatesToUI = object : Runnable {
        override fun run(){
            BroadcastStarted()
            handler.postDelayed(this, 59000)
    }
        }

    override fun onDestroy() {
        handler.removeCallbacks(sendUpdatesToUI)
        super.onDestroy()
    }

}

/*
 * Reads the device's last known position when fine location is granted, publishes it through the
 * companion's lat and lng, and replaces the stored userUtils row with it. It then starts
 * BackgroundService, opens MainActivity and finishes. onCreate either calls start at once or asks
 * for the permission first. onRequestPermissionsResult calls start whatever the answer, so the
 * download and the main screen still open when there is no position.
 */
package com.lanriren.yannis.onde

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

import com.lanriren.yannis.onde.controleur.services.BackgroundService
import com.lanriren.yannis.onde.models.DAO.userUtilsDAO
import com.lanriren.yannis.onde.models.userUtils

/**
 * Launcher: takes the device's last known position, keeps it, starts the background download and
 * opens the main screen.
 */
class Landing : AppCompatActivity() {

    /**
     * These keep the last position read in this process and stay empty strings until one is read;
     * a run that finds no position leaves them unchanged.
     */
    companion object {
        var lat = ""
        var lng = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            start()
        } else {
            // Request code 1 is not checked when the answer comes back.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1)
        }
    }

    // Goes on once the permission is answered, with or without a position
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        start()
    }

    @SuppressLint("MissingPermission")
    private fun start() {
        // Checked again because start also runs after a denied request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Takes the first enabled provider that has a cached fix and never asks for a fresh
            // one. With nothing cached, location is null and nothing is stored.
            val location = locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.firstOrNull()
            if (location != null) {
                lat = location.latitude.toString()
                lng = location.longitude.toString()
                // One stored position: BackgroundService falls back to the first one
                val userUtilsDAO = userUtilsDAO(this)
                userUtilsDAO.removeDB()
                userUtilsDAO.saveUserUtils(userUtils(lat, lng))
                userUtilsDAO.close()
            }
        }
        // Runs whether or not a position was found; finish takes this screen off the back stack.
        startService(Intent(this, BackgroundService::class.java))
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}

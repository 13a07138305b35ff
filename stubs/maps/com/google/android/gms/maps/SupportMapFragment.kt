// Stand-in for Google Play services' maps (SupportMapFragment): an empty view that hands its one
// GoogleMap to the callbacks, on the main thread, as the real fragment does once it is ready.
package com.google.android.gms.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

open class SupportMapFragment : Fragment() {
    private val map = GoogleMap()

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstance: Bundle?): View? =
        FrameLayout(layoutInflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

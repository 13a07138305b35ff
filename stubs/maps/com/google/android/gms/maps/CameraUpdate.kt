// Stand-in for Google Play services' maps (CameraUpdate, CameraUpdateFactory).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate(val target: LatLng, val zoom: Float?)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(latLng, null)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

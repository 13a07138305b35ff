// Stand-in for Google Play services' maps (GoogleMap): draws nothing, keeps what the app puts on
// the map (markers, camera target) so a run can read it.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap {
    var isMyLocationEnabled = false
    val markers = ArrayList<MarkerOptions>()
    var cameraTarget: LatLng? = null

    fun addMarker(options: MarkerOptions) {
        markers.add(options)
    }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
    }

    fun animateCamera(update: CameraUpdate) {
        cameraTarget = update.target
    }
}

// Stand-in for Google Play services' maps (OnMapReadyCallback): Play services can't run here.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

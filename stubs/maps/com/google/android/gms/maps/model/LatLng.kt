// Stand-in for Google Play services' maps (LatLng): a position, equal by value.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

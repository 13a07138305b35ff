// Stand-in for Google Play services' maps (MarkerOptions): keeps what the app sets.
package com.google.android.gms.maps.model

class MarkerOptions {
    var position: LatLng? = null
    var title: String? = null
    var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }

    fun title(title: String) = apply { this.title = title }

    fun icon(icon: BitmapDescriptor) = apply { this.icon = icon }
}

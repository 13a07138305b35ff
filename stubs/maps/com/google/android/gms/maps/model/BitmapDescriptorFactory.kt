// Stand-in for Google Play services' maps (BitmapDescriptor, BitmapDescriptorFactory): a marker
// icon is only its hue here.
package com.google.android.gms.maps.model

class BitmapDescriptor(val hue: Float)

object BitmapDescriptorFactory {
    const val HUE_RED = 0f
    const val HUE_ORANGE = 30f

    @JvmStatic
    fun defaultMarker(hue: Float) = BitmapDescriptor(hue)
}

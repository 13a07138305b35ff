// Stand-in for Google Play services' maps (MapsInitializer): nothing to load here.
package com.google.android.gms.maps

import android.content.Context

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context): Int = 0
}

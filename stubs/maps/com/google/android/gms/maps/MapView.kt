// Stand-in for Google Play services' maps (MapView): an empty view that hands its one GoogleMap
// to the callbacks, on the main thread; its lifecycle calls have nothing to do here.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val map = GoogleMap()

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onResume() {}

    fun onPause() {}

    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

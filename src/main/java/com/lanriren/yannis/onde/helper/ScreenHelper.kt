/*
 * Scales the display's pixel size by fixed factors to size popups for portrait and landscape, and
 * to derive character limits from the screen width. Each method reads the current size into a new
 * Point and multiplies one axis. For example, a display 1080 pixels wide gives 1080 * .834 =
 * 900.72 for the portrait popup width.
 */
package com.lanriren.yannis.onde.helper

import android.graphics.Point
import android.view.Display

class ScreenHelper {
    fun popupDisplayVerticalWidth(display: Display): Double {
        val size = Point()
        display.getSize(size)
        val width = size.x
        return width * .834
    }
    fun popupDisplayVerticalHeight(display: Display): Double {
        val size = Point()
        display.getSize(size)
        val height = size.y
        return height * .44499999999999995
    }
    fun popupDisplayHorizontalWidth(display: Display): Double {
        val size = Point()
        display.getSize(size)
        val width = size.x
        return width * .594
    }
    fun popupDisplayHorizontalHeight(display: Display): Double {
        val size = Point()
        display.getSize(size)
        val height = size.y
        return height * .6950000000000001
    }
    /**
     * The result is returned unrounded as a Double, for example 1080 * .028 = 30.24.
     */
    fun getMaxChar(display: Display) : Double{
        val size = Point()
        display.getSize(size)
        val width = size.x
        return width * .028
    }
    fun getMaxCharEvent(display: Display) : Double{
        val size = Point()
        display.getSize(size)
        val width = size.x
        return width * .044
    }

}

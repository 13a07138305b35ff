/*
 * Tests Landing's two paths. With a last known position set on the device, Landing keeps it in its
 * companion and the userUtils table, asks for BackgroundService and MainActivity, and finishes.
 * Without the permission granted, it requests fine location, starts nothing until the answer
 * comes, and stores nothing when the answer is a denial.
 */
package com.lanriren.yannis.onde

import android.Manifest
import android.content.pm.PackageManager
import com.lanriren.yannis.onde.controleur.services.BackgroundService
import com.lanriren.yannis.onde.models.DAO.userUtilsDAO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingTest {

    /**
     * Each call consumes the next started service and activity from the application's shadow.
     */
    private fun assertAskedForTheDownloadAndTheMainScreen() {
        assertEquals(BackgroundService::class.java.name, shadowOf(Phone.app).nextStartedService.component!!.className)
        assertEquals(MainActivity::class.java.name, shadowOf(Phone.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun keepsThePositionThenStartsTheDownloadAndTheMainScreen() {
        // Sets a last known position of 45.5, 5.25 before Landing starts.
        Phone.locate(45.5, 5.25)
        val landing = Robolectric.buildActivity(Landing::class.java).setup().get()

        assertEquals("45.5" to "5.25", Landing.lat to Landing.lng)
        // single fails unless exactly one row was stored.
        val stored = userUtilsDAO(landing).getAllUserUtils().single()
        assertEquals("45.5" to "5.25", stored.latitude to stored.longitude)
        assertAskedForTheDownloadAndTheMainScreen()
        assertTrue(landing.isFinishing)
    }

    @Test
    fun asksForTheLocationAndGoesOnOnceAnswered() {
        val landing = Robolectric.buildActivity(Landing::class.java).setup().get()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(landing).lastRequestedPermission.requestedPermissions.single())
        // Nothing is started before the answer.
        assertEquals(null, shadowOf(Phone.app).nextStartedService)
        // Discards any activity queued so far, so the later check sees the one start asks for.
        shadowOf(Phone.app).nextStartedActivity

        // A denial still leads to start, which then skips the position.
        landing.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertAskedForTheDownloadAndTheMainScreen()
        assertTrue(userUtilsDAO(landing).getAllUserUtils().isEmpty())
    }
}

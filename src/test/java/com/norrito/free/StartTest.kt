/*
 * Checks under Robolectric that the application is MyApplication. After Host places Perl and
 * HomeActivity's unpack succeeds, the home screen must show Photos, Videos and Files, and
 * homeFragment must be the current navigation destination.
 */
package com.norrito.free

import com.norrito.free.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun appStartsOnHome() {
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        Host.placePerl()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(Host.idleUntil { activity.viewModel.unpackSuccess.value == true })
        val texts = Host.texts(activity)
        // The whole text list is the failure message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Photos", "Videos", "Files")))
        assertEquals(R.id.homeFragment, androidx.navigation.Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id)
    }
}

/*
 * Places the Perl files through Host, starts HomeActivity with native graphics and waits until its
 * view model reports a successful unpack. It then idles once more, draws the window's decor view
 * into a bitmap and writes it as a PNG under target in the working directory. Last, it prints that
 * path and each text Host reads from the activity.
 */
package com.norrito.free

import android.graphics.Bitmap
import android.graphics.Canvas
import com.norrito.free.ui.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The start command (build/start.sh): launches the app, saves a picture of the screen, prints its texts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.placePerl()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        Host.idleUntil { activity.viewModel.unpackSuccess.value == true }
        // The condition never holds, so this call only idles, giving late work time to settle
        // before the picture is taken.
        Host.idleUntil(2) { false }
        val root = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so a decor view that is still 0
        // wide gets a 1×1 bitmap instead.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("user.dir"), "target/start-screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: $png")
        Host.texts(activity).forEach { println("  $it") }
    }
}

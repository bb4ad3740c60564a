package com.alronex.usketch

import android.graphics.Bitmap
import android.graphics.Canvas
import com.alronex.usketch.ui.DashboardActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the phone would (the manifest's application, then the launcher activity) and
 * writes a screenshot of its screen to the file named by -Dscreenshot (app/target/dashboard.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppExample {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/dashboard.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}

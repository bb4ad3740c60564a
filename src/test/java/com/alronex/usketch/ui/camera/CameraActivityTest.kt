/*
 * Runs the camera flow through the dashboard. A shot is previewed, saved with RESULT_OK and handed
 * back, and the dashboard opens the editor with the photo's URI. Other tests check the camera
 * button needs all three permissions and trace the flash cycle, including the reset on a lens
 * switch. They also cover a write to a missing folder coming back as an error, and an unreadable
 * frame giving a toast and a shutter that works again.
 */
package com.alronex.usketch.ui.camera

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.view.View
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.idleMain
import com.alronex.usketch.ui.DashboardActivity
import com.alronex.usketch.ui.camera.impl.CameraImpl
import com.alronex.usketch.ui.camera.impl.FacingMode
import com.alronex.usketch.ui.camera.impl.FlashMode
import com.alronex.usketch.ui.photo.PhotoEditActivity
import com.alronex.usketch.waitFor
import io.fotoapparat.Fotoapparat
import io.fotoapparat.view.CameraView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraActivityTest {

    /**
     * The last test points FRAME_PROPERTY at an unreadable file; clearing it after each test stops
     * that reaching later tests.
     */
    @After
    fun clearFrame() {
        System.clearProperty(Fotoapparat.FRAME_PROPERTY)
    }

    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /**
     * Returns the dashboard and the camera intent it started, or null if none; other started
     * activities are drained and skipped.
     */
    private fun openCamera(): Pair<DashboardActivity, android.content.Intent?> {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        click(dashboard.findViewById<View>(R.id.cameraButton))
        val started = generateSequence { shadowOf(dashboard).nextStartedActivity }
        return dashboard to started.firstOrNull { it.component?.className == CameraActivity::class.java.name }
    }

    @Test
    fun shotIsPreviewedSavedAndEdited() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (dashboard, intent) = openCamera()
        val camera = Robolectric.buildActivity(CameraActivity::class.java, intent).setup().get()

        // The shot finishes off the main thread, so waitFor runs the main looper until the preview
        // fragment shows up.
        click(camera.findViewById<View>(R.id.cameraTakePhoto))
        waitFor("the preview") { camera.supportFragmentManager.findFragmentByTag("preview") != null }
        assertEquals(View.GONE, camera.findViewById<View>(R.id.cameraBottomBar).visibility)
        // Saving should finish the camera and return the photo's file URI.
        shadowOf(camera).clickMenuItem(R.id.save)

        assertTrue(camera.isFinishing)
        val result = shadowOf(camera).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val photo = File(result.data!!.path!!)
        assertTrue(photo.length() > 0)

        // If no request for result was recorded, the result is delivered against the camera intent
        // instead.
        val request = shadowOf(dashboard).nextStartedActivityForResult
        shadowOf(dashboard).receiveResult(request?.intent ?: intent, Activity.RESULT_OK, result)
        idleMain()
        // The dashboard answers the result by opening the editor with that photo's file URI under
        // image_uri.
        val editor = shadowOf(dashboard).nextStartedActivity
        assertEquals(PhotoEditActivity::class.java.name, editor.component!!.className)
        assertEquals(Uri.fromFile(photo).toString(), editor.getStringExtra("image_uri"))
    }

    @Test
    fun cameraNeedsAllThreePermissions() {
        // Write permission is missing here, so the dashboard must start no camera.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        assertNull(openCamera().second)
    }

    @Test
    fun flashCyclesAndLensSwitchPutsItBackOff() {
        val camera = CameraImpl(RuntimeEnvironment.getApplication())
        camera.initialize(CameraView(RuntimeEnvironment.getApplication()))
        assertEquals(FlashMode.AUTO, camera.config.toggleFlashMode())
        assertEquals(FlashMode.ON, camera.config.toggleFlashMode())
        assertEquals(FlashMode.OFF, camera.config.toggleFlashMode())
        camera.config.toggleFlashMode()
        assertEquals(FacingMode.FRONT, camera.config.changeCamera())
        assertEquals(FlashMode.OFF, camera.config.getFlashMode())
        assertEquals(FacingMode.BACK, camera.config.changeCamera())
    }

    @Test
    fun shotThatCantBeWrittenIsReportedAsAnError() {
        val camera = CameraImpl(RuntimeEnvironment.getApplication())
        camera.initialize(CameraView(RuntimeEnvironment.getApplication()))
        var outcome: Pair<String?, Throwable?>? = null
        // The folder named missing does not exist, so the write fails and the callback gets a null
        // path plus the error.
        camera.takePicture(Uri.fromFile(File(RuntimeEnvironment.getApplication().cacheDir, "missing/shot.jpg")).toString()) { path, error -> outcome = path to error }
        waitFor("the outcome") { outcome != null }
        assertNull(outcome!!.first)
        assertEquals("Could not save picture.", outcome!!.second?.message)
    }

    @Test
    fun failedCaptureShowsToastAndEnablesShutter() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val unreadable = File.createTempFile("frame", ".jpg").apply { writeText("not a picture") }
        System.setProperty(Fotoapparat.FRAME_PROPERTY, unreadable.path)
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        val shutter = camera.findViewById<View>(R.id.cameraTakePhoto)

        // No idling after the click, so the disabled shutter is seen before posted work runs.
        shutter.performClick()
        assertEquals(false, shutter.isEnabled)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Could not capture picture.", ShadowToast.getTextOfLatestToast())
        assertTrue(shutter.isEnabled)
        assertNull(camera.supportFragmentManager.findFragmentByTag("preview"))
    }
}

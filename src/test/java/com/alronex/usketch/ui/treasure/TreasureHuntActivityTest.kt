/*
 * Drives TreasureHuntActivity past its welcome page through scanning, resuming after a shared
 * sketch, and the camera permission flow. Each test begins from a new process state with the event
 * flag and the landing-page flag set. A scan is simulated in two ways: by a generated QR image
 * whose path goes into CodeScanner's frame property, or by calling the scanner fragment's
 * onDecoded directly. Waits cover the background step loading and fragment swaps, and checks read
 * the fragment shown in the container and its texts.
 */
package com.alronex.usketch.ui.treasure

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.newProcess
import com.alronex.usketch.ui.qr.ScannerFragment
import com.alronex.usketch.ui.treasure.fragment.ComebackFragment
import com.alronex.usketch.ui.treasure.fragment.GrantPermissionFragment
import com.alronex.usketch.ui.treasure.fragment.StepProgressFragment
import com.alronex.usketch.waitFor
import com.budiyev.android.codescanner.CodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TreasureHuntActivityTest {

    private val application = RuntimeEnvironment.getApplication()

    @Before
    fun pastTheWelcomePage() {
        newProcess()
        // With the landing-page flag set, the activity skips the welcome page.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(application.getString(R.string.key_untold_event_flag), true)
                .putBoolean(application.getString(R.string.key_untold_landing_page_flag), true)
                .apply()
    }

    @After
    fun noFrame() {
        // The frame path is a process-wide system property, so it is cleared after each test to
        // keep it out of the next one.
        System.clearProperty(CodeScanner.FRAME_PROPERTY)
    }

    /**
     * Encodes the text as a 200×200 QR matrix, paints set modules black and the rest white, and
     * writes the result as a PNG in the cache.
     */
    private fun qrCode(text: String): File {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return File(application.cacheDir, "code.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    private fun resumeHunt(): TreasureHuntActivity {
        val hunt = Robolectric.buildActivity(TreasureHuntActivity::class.java).setup().get()
        val model = ViewModelProviders.of(hunt).get(TreasureHuntViewModel::class.java)
        // The steps load in the background. The hunt is ready once all four are present and the
        // current index is 0.
        waitFor("the steps") { model.treasureHunt.stepSize() == 4 && model.treasureHunt.currentIndex == 0 }
        // After the landing page, the first screen is the comeback page, whose navigate button
        // moves on to scanning.
        assertTrue(hunt.current() is ComebackFragment)
        click(hunt.findViewById(R.id.navigate_hunt))
        return hunt
    }

    private fun TreasureHuntActivity.current() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun TreasureHuntActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun scanningTheFirstStepsCodeShowsTwentyFivePercent() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        // The image path is set before the activity is built, so it is in place when scanning
        // starts.
        System.setProperty(CodeScanner.FRAME_PROPERTY, qrCode("ScanQR/entrance").path)
        val hunt = resumeHunt()

        waitFor("the progress") { hunt.current() is StepProgressFragment }
        // One of four steps done gives 25%.
        assertEquals("25% completed", hunt.text(R.id.completed_percentage))
        assertEquals("Yeey!", hunt.text(R.id.congrats_title))
    }

    @Test
    fun aSharedSketchOnAFreshStartOpensTheScannerAtTheSketchStep() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(application.getString(R.string.key_untold_completed_sketch_flag), true)
                .putInt(application.getString(R.string.key_untold_last_completed_index), 1)
                .apply()
        // A last completed index of 1 with the sketch flag set, plus a social network id in the
        // intent, opens the scanner straight at the sketch step without the comeback page.
        val shared = Intent(application, TreasureHuntActivity::class.java).putExtra(TreasureHuntActivity.EXTRA_SOCIAL_NETWORK_ID, 0)
        val hunt = Robolectric.buildActivity(TreasureHuntActivity::class.java, shared).setup().get()
        waitFor("the scanner") { hunt.current() is ScannerFragment }
        assertEquals("Sketch time", hunt.text(R.id.hint_title))
    }

    @Test
    fun scannerSplitsTheCodesText() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        val hunt = resumeHunt()
        val scanner = hunt.current() as ScannerFragment
        assertEquals("The entrance", hunt.text(R.id.hint_title))

        // The text is split at slashes. An empty step name is refused with the invalid-code error.
        scanner.onDecoded(Result("ScanQR//", null, null, BarcodeFormat.QR_CODE))
        waitFor("the error") { hunt.findViewById<View>(R.id.error_text).visibility == View.VISIBLE }
        assertEquals("Invalid code", hunt.text(R.id.error_text))

        // Parts after the step name are ignored, so this still completes the entrance step.
        scanner.onDecoded(Result("ScanQR/entrance/more", null, null, BarcodeFormat.QR_CODE))
        waitFor("the progress") { hunt.current() is StepProgressFragment }
    }

    @Test
    fun deniedCameraAsksAgainThenScans() {
        // No camera permission is granted here, so the activity asks for it.
        val hunt = resumeHunt()
        // the user's part: the camera request is refused
        waitFor("the camera request") { shadowOf(hunt).lastRequestedPermission != null }
        val request = shadowOf(hunt).lastRequestedPermission
        // The result is fed back by hand with the request's own code and permissions, marked
        // denied.
        hunt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitFor("the permission screen") { hunt.current() is GrantPermissionFragment }
        // Granting the permission afterwards and pressing the grant button lets the scanner open.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        click(hunt.findViewById(R.id.grant_permission))
        waitFor("the scanner") { hunt.current() is ScannerFragment }
    }
}

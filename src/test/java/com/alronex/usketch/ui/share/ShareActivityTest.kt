/*
 * Checks the share screen for a saved photo. A card shows only when its app is installed, and
 * tapping one sends the photo through the app's own content provider and clears the shared bitmap
 * cache. Going offline gives a snackbar and starts nothing, and a particular pair of installed
 * apps changes the card layout. Packages are faked through the shadow package manager, and the
 * Facebook SDK provider is started by hand before each test.
 */
package com.alronex.usketch.ui.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.view.View
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.app.Cache
import com.alronex.usketch.app.USketchApplication
import com.alronex.usketch.hasText
import com.alronex.usketch.ui.treasure.mapper.getSocialNetworkId
import com.alronex.usketch.ui.treasure.mapper.getSocialNetworkName
import com.facebook.internal.FacebookInitProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import toothpick.Toothpick

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {

    /**
     * The cast holds only while the tests run under the app's own application class, which the
     * storage and mapper calls below need.
     */
    private val application = RuntimeEnvironment.getApplication() as USketchApplication

    @Before
    fun startFacebookSdk() {
        // the phone starts the providers the manifest declares; Robolectric leaves that to the test
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.alronex.usketch.FacebookInitProvider")
    }

    /**
     * Registers a bare package for each name, so the share screen's check for installed apps finds
     * it.
     */
    private fun install(vararg packages: String) = packages.forEach {
        shadowOf(application.packageManager).installPackage(PackageInfo().apply { packageName = it })
    }

    private fun share(): ShareActivity {
        // The file gets text rather than image data; the tests only need an existing file at a URI
        // from the app's storage.
        val photo = File(Uri.parse(application.storage.newImageUri(externalStorage = true)).path!!).apply { writeText("sketch") }
        val intent = Intent(application, ShareActivity::class.java).putExtra("photo_uri", Uri.fromFile(photo).toString())
        return Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
    }

    private fun ShareActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun twitterCardSendsThePhotoToItsComposer() {
        val composer = ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity")
        install("com.twitter.android")
        shadowOf(application.packageManager).addActivityIfNotPresent(composer)
        shadowOf(application.packageManager).addIntentFilterForActivity(composer, IntentFilter(Intent.ACTION_SEND).apply { addDataType("image/*") })
        val activity = share()
        val cache = Toothpick.openScope(application).getInstance(Cache::class.java)
        // A bitmap is put into the shared cache beforehand to show that sharing clears it.
        cache.addBitmap("x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        assertTrue(activity.visible(R.id.shareTwitterCard))
        assertTrue(activity.visible(R.id.shareMailCard))
        // A card whose app is not installed stays hidden.
        assertFalse(activity.visible(R.id.shareFlickrCard))

        click(activity.findViewById<View>(R.id.shareTwitterCard))
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_SEND, sent.intent.action)
        assertEquals(composer, sent.intent.component)
        val stream = sent.intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content URI under the app's provider authority, not the file: URI the
        // activity was given.
        assertEquals("content", stream.scheme)
        assertEquals("com.alronex.usketch.provider", stream.authority)
        assertFalse(cache.bitmapExists("x"))
    }

    @Test
    fun offlineShowsSnackbarAndSendsNothing() {
        val activity = share()
        // The network is removed after the activity is built, so only the click sees the device
        // offline.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        click(activity.findViewById<View>(R.id.shareMailCard))
        assertTrue(activity.window.decorView.hasText("No internet connection"))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun twitterAndInstagramAloneMoveInstagramLeftOfTheGuideline() {
        install("com.twitter.android", "com.instagram.android")
        // With exactly these two apps installed, the Instagram card's start constraint is cleared
        // and its end is tied to the start of the guideline.
        val instagram = share().findViewById<View>(R.id.shareInstagramCard).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(R.id.guideline, instagram.endToStart)
        assertEquals(ConstraintLayout.LayoutParams.UNSET, instagram.startToEnd)
    }

    @Test
    fun networkIdsAndNamesMapBothWays() {
        // Ids and names map both ways through the application. An unknown name gives -1, and an id
        // with no name, above or below the range, gives an empty string.
        assertEquals(1, application.getSocialNetworkId("Twitter"))
        assertEquals(-1, application.getSocialNetworkId("Myspace"))
        assertEquals("Mail", application.getSocialNetworkName(4))
        assertEquals("", application.getSocialNetworkName(5))
        assertEquals("", application.getSocialNetworkName(-1))
    }
}

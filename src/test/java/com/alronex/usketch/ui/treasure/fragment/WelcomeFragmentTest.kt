/*
 * Drives the sign-up form on the treasure hunt's welcome page against a local QuizServer. The
 * server is started once for the class, and RetrofitBuilder is pointed at it through a system
 * property. Each test opens the form on a new process state with a fixed device id, fills the four
 * fields and submits with the GDPR box checked. Results are read back from the server's stored
 * items and from the fragment shown next. The cases cover a stored sign-up, a failed store, going
 * offline and a field that fails validation.
 */
package com.alronex.usketch.ui.treasure.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.provider.Settings
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.alronex.usketch.R
import com.alronex.usketch.click
import com.alronex.usketch.newProcess
import com.alronex.usketch.hasText
import com.alronex.usketch.idleMain
import com.alronex.usketch.ui.qr.ScannerFragment
import com.alronex.usketch.ui.treasure.TreasureHuntActivity
import com.alronex.usketch.ui.treasure.TreasureHuntViewModel
import com.alronex.usketch.ui.treasure.io.service.RetrofitBuilder
import com.alronex.usketch.waitFor
import java.io.File
import java.nio.file.Files
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quizserver.QuizServer

@RunWith(RobolectricTestRunner::class)
class WelcomeFragmentTest {

    companion object {
        /**
         * One store file serves the whole class, inside a new temporary directory, and tests read
         * it back through server.items().
         */
        private val store = File(Files.createTempDirectory("quiz").toFile(), "items.jsonl")
        private lateinit var server: QuizServer

        @BeforeClass
        @JvmStatic
        fun startQuizServer() {
            // The base URL is set before any activity is built, so the app's requests reach this
            // server.
            server = QuizServer(0, store)
            System.setProperty(RetrofitBuilder.BASE_URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopQuizServer() = server.stop()
    }

    private lateinit var hunt: TreasureHuntActivity

    @Before
    fun openTheForm() {
        newProcess()
        val application = RuntimeEnvironment.getApplication()
        // Only the event flag is set, not the landing-page flag, so the hunt opens on the welcome
        // page.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean(application.getString(R.string.key_untold_event_flag), true).apply()
        // A fixed ANDROID_ID, which the sign-up sends as user_identifier.
        Settings.Secure.putString(application.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        hunt = Robolectric.buildActivity(TreasureHuntActivity::class.java).setup().get()
        val steps = ViewModelProviders.of(hunt).get(TreasureHuntViewModel::class.java)
        waitFor("the steps") { steps.treasureHunt.stepSize() == 4 }
        assertTrue(hunt.supportFragmentManager.findFragmentById(R.id.fragment_container) is WelcomeFragment)
        // Starting the form swaps the welcome content for the personal-info layout.
        click(hunt.findViewById<View>(R.id.start_personal_info))
        assertEquals(View.VISIBLE, hunt.findViewById<View>(R.id.layout_personal_info).visibility)
        assertEquals(View.GONE, hunt.findViewById<View>(R.id.first_page_content).visibility)
    }

    private fun fill(name: String, email: String, phone: String, occupation: String) {
        hunt.findViewById<EditText>(R.id.name_edittext).setText(name)
        hunt.findViewById<EditText>(R.id.email_address_edittext).setText(email)
        hunt.findViewById<EditText>(R.id.phone_edittext).setText(phone)
        hunt.findViewById<EditText>(R.id.occupation_edittext).setText(occupation)
    }

    private fun submit(): View {
        // The helper checks the GDPR box and asserts that submit is enabled before clicking it;
        // the invalid-field test shows that submit stays off when a field is wrong.
        hunt.findViewById<CheckBox>(R.id.gdpr_checkbox).isChecked = true
        val submit = hunt.findViewById<View>(R.id.submit_personal_info)
        assertTrue(submit.isEnabled)
        click(submit)
        return submit
    }

    private fun scannerShown() = hunt.supportFragmentManager.findFragmentById(R.id.fragment_container) is ScannerFragment

    @Test
    fun signUpIsPostedAndTheHuntStarts() {
        fill("Ada Lovelace", "ada@example.com", "+40 721 234 567", "Engineer")
        // The count is taken first because the store may already hold items from earlier tests.
        val before = server.items().size
        submit()
        waitFor("the hunt") { scannerShown() }
        val item = server.items().last()
        assertEquals(before + 1, server.items().size)
        assertEquals("Ada Lovelace", item["name"].asString)
        assertEquals("ada@example.com", item["email"].asString)
        // The occupation is sent lowercased as guild; the phone is not checked.
        assertEquals("engineer", item["guild"].asString)
        assertEquals("test-device", item["user_identifier"].asString)
        // A stored sign-up also sets the landing-page flag.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(hunt).getBoolean(hunt.getString(R.string.key_untold_landing_page_flag), false))
    }

    @Test
    fun aFailedStoreStillStartsTheHunt() {
        // A directory replaces the store file, so the server ends with no stored items, yet the
        // hunt must still start.
        store.delete()
        store.mkdirs()
        var scanners = 0
        // ScannerFragment attachments are counted, without child fragments. The count must stay at
        // one even after the main looper has drained.
        hunt.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f is ScannerFragment) scanners++
            }
        }, false)
        try {
            fill("Grace Hopper", "grace@example.com", "0721234567", "Admiral")
            submit()
            waitFor("the hunt") { scannerShown() }
            idleMain()
            assertEquals(1, scanners)
            assertEquals(0, server.items().size)
        } finally {
            // The directory is removed whatever the outcome, so it is not left at the store path
            // for later tests.
            store.delete()
        }
    }

    @Test
    fun offlineWarnsAndSendsNothing() {
        fill("Alan Turing", "alan@example.com", "0721234567", "Mathematician")
        // The network goes away after the form is filled and before it is submitted.
        shadowOf(hunt.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val before = server.items().size
        submit()
        idleMain()
        // The warning comes from the string resource; the hunt doesn't start and nothing reaches
        // the server.
        assertTrue(hunt.window.decorView.hasText(hunt.getString(R.string.no_internet_warning_user_info)))
        assertFalse(scannerShown())
        assertEquals(before, server.items().size)
    }

    @Test
    fun aWrongFieldTurnsRedAndKeepsSubmitOff() {
        fill("Ada Lovelace", "not an address", "0721234567", "Engineer")
        hunt.findViewById<CheckBox>(R.id.gdpr_checkbox).isChecked = true
        // A wrong email alone gives that field the invalid color and a right-hand compound
        // drawable (index 2 of left, top, right, bottom). Submit stays disabled even with the GDPR
        // box checked.
        val email = hunt.findViewById<EditText>(R.id.email_address_edittext)
        assertEquals(hunt.getColor(R.color.invalid_personal_info), email.currentTextColor)
        assertTrue(email.compoundDrawables[2] != null)
        assertFalse(hunt.findViewById<View>(R.id.submit_personal_info).isEnabled)
    }
}
